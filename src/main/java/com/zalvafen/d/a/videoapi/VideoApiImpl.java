/*
 * Implements the video API by turning each call into a Volley request on the app-wide queue held
 * by AppConfig. Most methods first report onPreRequest with a fixed integer id. Each then wraps
 * the callback in an ApiRequest listener that forwards success or failure under that same id.
 * HttpRequestBuilder describes the request, and createRequest turns it into a Volley Request whose
 * reply Gson decodes into the type captured by the TypeToken. The request is tagged with the boxed
 * id and queued, and cancelRequest cancels by that tag, so every pending request in an id group
 * (8, 59) is cancelled together.
 */
package com.zalvafen.d.a.videoapi;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.http.ApiRequest;
import com.zalvafen.http.HttpRequestBuilder;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.HistoryBean;
import com.zalvafen.video.sxzg.beans.HistoryTimeEntity;
import com.zalvafen.video.sxzg.beans.LiveScheduleInfo;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.beans.SeriesBean;
import com.zalvafen.video.sxzg.beans.VideoDetailItem;
import com.zalvafen.video.sxzg.beans.VideoPlayInfo;
import com.zalvafen.video.sxzg.beans.ZixunDetailEntity;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds no fields, so calls share no state through this object. The only shared state is the
 * AppConfig request queue and the tags placed on it.
 */
public class VideoApiImpl implements VideoApi {

    /**
     * Requests play info for a program through getPlayInfoDefault, passing null as its second
     * argument. onPreRequest runs before the request is queued, so the callback hears of the
     * request before any result can arrive.
     */
    @Override
    public void getVideoPlayInfo(String programId, final ResponseCallback<ResponseInfo<VideoPlayInfo>> callback) {
        // All four play-info methods use id 8, so one cancelRequest(8) drops any of them still
        // queued, and their results cannot be told apart by id.
        final int id = 8;
        // A null callback is allowed. The request is still sent, and the listener's own null
        // checks drop the result.
        if (callback != null) {
            callback.onPreRequest(id);
        }

        // The anonymous listener captures id and callback, which is why both are final. It is what
        // carries the Volley outcome back to the caller.
        ApiRequest<ResponseInfo<VideoPlayInfo>> request = new ApiRequest<ResponseInfo<VideoPlayInfo>>(new ApiRequest.ResponseListener<ResponseInfo<VideoPlayInfo>>() {

            @Override
            public void onSuccess(ResponseInfo<VideoPlayInfo> response) {
                if (callback != null) {
                    callback.onRequestSuccess(id, response);
                }
            }

            @Override
            public void onFailure(com.zalvafen.video.sxzg.beans.Response error) {
                if (callback != null) {
                    callback.onRequestFail(id, error);
                }
            }
        });
        // The TypeToken subclass keeps the full generic type ResponseInfo<VideoPlayInfo> at
        // runtime so Gson can decode the nested element type. A plain Class object would lose
        // VideoPlayInfo to erasure.
        Request<ResponseInfo<VideoPlayInfo>> newRequest = request.createRequest(HttpRequestBuilder.getInstance().getPlayInfoDefault(programId, null), new TypeToken<ResponseInfo<VideoPlayInfo>>() {
        });
        // The tag is the boxed Integer id; cancelRequest matches it with Integer.valueOf, so both
        // must stay Integer for cancelAll to match.
        newRequest.setTag((Integer) id);
        // Adding to the queue returns at once. The network call and the listener run later, so
        // this method reports no result synchronously.
        AppConfig.getInstance().getRequestQueue().add(newRequest);
    }

    /**
     * Same flow as getVideoPlayInfo, but the address is built by getLivePlayUrl from the given
     * key, again with null as the second argument.
     */
    @Override
    public void getVideoPlayInfoByKey(String livekey, final ResponseCallback<ResponseInfo<VideoPlayInfo>> callback) {
        final int id = 8;
        if (callback != null) {
            callback.onPreRequest(id);
        }

        ApiRequest<ResponseInfo<VideoPlayInfo>> request = new ApiRequest<ResponseInfo<VideoPlayInfo>>(new ApiRequest.ResponseListener<ResponseInfo<VideoPlayInfo>>() {

            @Override
            public void onFailure(com.zalvafen.video.sxzg.beans.Response error) {
                if (callback != null) {
                    callback.onRequestFail(id, error);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<VideoPlayInfo> response) {
                if (callback != null) {
                    callback.onRequestSuccess(id, response);
                }
            }
        });
        Request<ResponseInfo<VideoPlayInfo>> newRequest = request.createRequest(HttpRequestBuilder.getInstance().getLivePlayUrl(livekey, null),
                new TypeToken<ResponseInfo<VideoPlayInfo>>() {
                });
        newRequest.setTag((Integer) id);
        AppConfig.getInstance().getRequestQueue().add(newRequest);
    }

    /**
     * Passes program, content and source ids together to getPlayUrl, forwarding each as given,
     * plus a trailing null.
     */
    @Override
    public void getVideoPlayInfoWithParams(String programId, String contentId, String sourceId, final ResponseCallback<ResponseInfo<VideoPlayInfo>> callback) {
        final int id = 8;
        if (callback != null) {
            callback.onPreRequest(id);
        }

        ApiRequest<ResponseInfo<VideoPlayInfo>> request = new ApiRequest<ResponseInfo<VideoPlayInfo>>(new ApiRequest.ResponseListener<ResponseInfo<VideoPlayInfo>>() {
            @Override
            public void onFailure(com.zalvafen.video.sxzg.beans.Response error) {
                if (callback != null) {
                    callback.onRequestFail(id, error);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<VideoPlayInfo> response) {
                if (callback != null) {
                    callback.onRequestSuccess(id, response);
                }
            }
        });
        Request<ResponseInfo<VideoPlayInfo>> newRequest = request.createRequest(HttpRequestBuilder.getInstance().getPlayUrl(programId, contentId, sourceId, null), new TypeToken<ResponseInfo<VideoPlayInfo>>() {
        });
        newRequest.setTag((Integer) id);
        AppConfig.getInstance().getRequestQueue().add(newRequest);
    }

    /**
     * Builds its address with getPlayUrlPlat1 from the program id alone. It otherwise follows the
     * other id-8 methods and falls in the same cancel group.
     */
    @Override
    public void getVideoPlayInfoAlt(String programId, final ResponseCallback<ResponseInfo<VideoPlayInfo>> callback) {
        final int id = 8;
        if (callback != null) {
            callback.onPreRequest(id);
        }

        ApiRequest<ResponseInfo<VideoPlayInfo>> request = new ApiRequest<ResponseInfo<VideoPlayInfo>>(new ApiRequest.ResponseListener<ResponseInfo<VideoPlayInfo>>() {

            @Override
            public void onFailure(com.zalvafen.video.sxzg.beans.Response error) {
                if (callback != null) {
                    callback.onRequestFail(id, error);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<VideoPlayInfo> response) {
                if (callback != null) {
                    callback.onRequestSuccess(id, response);
                }
            }
        });
        Request<ResponseInfo<VideoPlayInfo>> newRequest = request.createRequest(HttpRequestBuilder.getInstance().getPlayUrlPlat1(programId, null),
                new TypeToken<ResponseInfo<VideoPlayInfo>>() {
                });
        newRequest.setTag((Integer) id);
        AppConfig.getInstance().getRequestQueue().add(newRequest);
    }

    /**
     * Volley's cancelAll compares tags by reference, not with equals. It still matches because
     * both sides box through Integer.valueOf, which returns cached instances from -128 to 127.
     * Every id tagged here lies between 8 and 73, so the tag set for 59 and Integer.valueOf(59)
     * are the same object. An id above 127 would box to distinct objects and would not be
     * cancelled.
     */
    @Override
    public void cancelRequest(int requestId) {
        AppConfig.getInstance().getRequestQueue().cancelAll(Integer.valueOf(requestId));
    }

    /**
     * Sends user, program, source and supplier values through updatePlayedTime and expects a list
     * of history time entries back under id 9.
     */
    @Override
    public void getHistoryTimes(String userid, String programId, String sourceId, int supplier, final ResponseCallback<ResponseInfo<ArrayList<HistoryTimeEntity.HistoryTimeInfo>>> callback) {
        final int id = 9;
        if (callback != null) {
            callback.onPreRequest(id);
        }

        ApiRequest<ResponseInfo<ArrayList<HistoryTimeEntity.HistoryTimeInfo>>> request = new ApiRequest<ResponseInfo<ArrayList<HistoryTimeEntity.HistoryTimeInfo>>>(new ApiRequest.ResponseListener<ResponseInfo<ArrayList<HistoryTimeEntity.HistoryTimeInfo>>>() {

            @Override
            public void onSuccess(ResponseInfo<ArrayList<HistoryTimeEntity.HistoryTimeInfo>> response) {
                if (callback != null) {
                    callback.onRequestSuccess(id, response);
                }
            }

            @Override
            public void onFailure(com.zalvafen.video.sxzg.beans.Response error) {
                if (callback != null) {
                    callback.onRequestFail(id, error);
                }
            }
        });
        Request<ResponseInfo<ArrayList<HistoryTimeEntity.HistoryTimeInfo>>> newRequest = null;
        // createRequest, setTag and the queue add all sit inside the try. If the builder throws
        // ApiException, nothing is queued, and after the onPreRequest that has already fired the
        // callback gets neither success nor failure.
        try {
            newRequest = request.createRequest(HttpRequestBuilder.getInstance().updatePlayedTime(userid, programId, sourceId, supplier), new TypeToken<ResponseInfo<ArrayList<HistoryTimeEntity.HistoryTimeInfo>>>() {
            });
            newRequest.setTag((Integer) id);
            AppConfig.getInstance().getRequestQueue().add(newRequest);
        } catch (ApiException e) {
            e.printStackTrace();
        }

    }

    /**
     * The local is named typeId because the String parameter already uses the name id. Naming the
     * local id as well would shadow a parameter and not compile.
     */
    @Override
    public void getSeriesInfo(String id, int page, int pageSize, String contentId, String[] fields, final ResponseCallback<ResponseInfo<SeriesBean>> callback) {
        final int typeId = 29;
        if (callback != null) {
            callback.onPreRequest(typeId);
        }

        ApiRequest<ResponseInfo<SeriesBean>> request = new ApiRequest<ResponseInfo<SeriesBean>>(new ApiRequest.ResponseListener<ResponseInfo<SeriesBean>>() {

            @Override
            public void onSuccess(ResponseInfo<SeriesBean> response) {
                if (callback != null) {
                    callback.onRequestSuccess(typeId, response);
                }
            }

            @Override
            public void onFailure(com.zalvafen.video.sxzg.beans.Response error) {
                if (callback != null) {
                    callback.onRequestFail(typeId, error);
                }
            }
        });
        // programSearch receives extra parameters as name/value pairs, and only contentid is
        // added. For example, contentId "c1" yields the single pair contentid=c1, sent alongside
        // the page and pageSize arguments.
        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
        nameValuePairList.add(new BasicNameValuePair("contentid", contentId));
        Request<ResponseInfo<SeriesBean>> newRequest = request.createRequest(HttpRequestBuilder.getInstance().programSearch(id, page, pageSize, nameValuePairList, fields), new TypeToken<ResponseInfo<SeriesBean>>() {
        });
        // A null from createRequest means nothing is queued, while onPreRequest has already fired.
        if (newRequest != null) {
            newRequest.setTag((Integer) typeId);
            AppConfig.getInstance().getRequestQueue().add(newRequest);
        }
    }

    /**
     * The third argument, named sourceId in the interface, is passed to getProgramInfo unchanged
     * along with the point key and the requested fields.
     */
    @Override
    public void getVideoDetail(String pointkey, String[] fields, String adslocator, final ResponseCallback<ResponseInfo<VideoDetailItem>> callback) {
        // id is not declared final but is captured by the listener. That compiles only because it
        // is never reassigned (effectively final), and assigning to it anywhere would break the
        // build.
        int id = 32;
        if (callback != null) {
            callback.onPreRequest(id);
        }

        ApiRequest<ResponseInfo<VideoDetailItem>> request = new ApiRequest<ResponseInfo<VideoDetailItem>>(new ApiRequest.ResponseListener<ResponseInfo<VideoDetailItem>>() {

            @Override
            public void onSuccess(ResponseInfo<VideoDetailItem> response) {
                if (callback != null) {
                    callback.onRequestSuccess(id, response);
                }
            }

            @Override
            public void onFailure(com.zalvafen.video.sxzg.beans.Response error) {
                if (callback != null) {
                    callback.onRequestFail(id, error);
                }
            }
        });
        // Declared outside the try so the null check below can tell whether creation succeeded. An
        // ApiException leaves it null, so the request is skipped.
        Request<ResponseInfo<VideoDetailItem>> newRequest = null;
        try {
            newRequest = request.createRequest(HttpRequestBuilder.getInstance().getProgramInfo(pointkey, fields, adslocator),
                    new TypeToken<ResponseInfo<VideoDetailItem>>() {
                    });
        } catch (ApiException e) {
            e.printStackTrace();
        }
        if (newRequest != null) {
            newRequest.setTag((Integer) id);
            AppConfig.getInstance().getRequestQueue().add(newRequest);
        }
    }

    /**
     * Reports a played item through addPlayed. It sends no onPreRequest, so callers get only the
     * success or failure call, under the literal id 59.
     */
    @Override
    public void submitHistory(String userid, String programId, String sourceId, int supplier, String programinfo, final ResponseCallback<com.zalvafen.video.sxzg.beans.Response> callback) {
        ApiRequest<com.zalvafen.video.sxzg.beans.Response> request = new ApiRequest<com.zalvafen.video.sxzg.beans.Response>(new ApiRequest.ResponseListener<com.zalvafen.video.sxzg.beans.Response>() {
            @Override
            public void onFailure(com.zalvafen.video.sxzg.beans.Response error) {
                if (callback != null) {
                    callback.onRequestFail(59, error);
                }
            }

            @Override
            public void onSuccess(com.zalvafen.video.sxzg.beans.Response response) {
                if (callback != null) {
                    callback.onRequestSuccess(59, response);
                }

            }
        });
        Request<com.zalvafen.video.sxzg.beans.Response> newRequest = null;
        try {
            newRequest = request.createRequest(HttpRequestBuilder.getInstance().addPlayed(userid, programId, sourceId, supplier, programinfo),
                    new TypeToken<com.zalvafen.video.sxzg.beans.Response>() {
                    });
        } catch (ApiException e) {
            e.printStackTrace();
        }
        if (newRequest != null) {
            // Tag 59 is shared with getHistoryList and checkStatus, so cancelRequest(59) cancels
            // whichever of the three are still pending.
            newRequest.setTag((Integer) 59);
            AppConfig.getInstance().getRequestQueue().add(newRequest);
        }

    }

    /**
     * Fetches the played list through getPlayedList, forwarding the array parameter (sourceIds in
     * the interface) as the builder's fields argument. No onPreRequest is sent, and the reply is
     * decoded as BaseEntity rather than ResponseInfo.
     */
    @Override
    public void getHistoryList(String userid, String sourceId, String[] fields, final ResponseCallback<BaseEntity<List<HistoryBean>>> callback) {
        ApiRequest<BaseEntity<List<HistoryBean>>> request = new ApiRequest<BaseEntity<List<HistoryBean>>>(new ApiRequest.ResponseListener<BaseEntity<List<HistoryBean>>>() {

            @Override
            public void onSuccess(BaseEntity<List<HistoryBean>> response) {
                if (callback != null) {
                    callback.onRequestSuccess(59, response);
                }

            }

            @Override
            public void onFailure(com.zalvafen.video.sxzg.beans.Response error) {
                if (callback != null) {
                    callback.onRequestFail(59, error);
                }
            }
        });
        Request<BaseEntity<List<HistoryBean>>> newRequest = null;
        try {
            newRequest = request.createRequest(HttpRequestBuilder.getInstance().getPlayedList(userid, sourceId, fields),
                    new TypeToken<BaseEntity<List<HistoryBean>>>() {
                    });
        } catch (ApiException e) {
            e.printStackTrace();
        }
        if (newRequest != null) {
            newRequest.setTag((Integer) 59);
            AppConfig.getInstance().getRequestQueue().add(newRequest);
        }

    }

    /**
     * Sends the request built by deletePlayed from the user and program ids and decodes the reply
     * as a bare Response. Its id 59 is shared with the two history methods.
     */
    @Override
    public void checkStatus(String userid, String programId, final ResponseCallback<com.zalvafen.video.sxzg.beans.Response> callback) {
        int id = 59;
        if (callback != null) {
            callback.onPreRequest(id);
        }
        ApiRequest<com.zalvafen.video.sxzg.beans.Response> request = new ApiRequest<com.zalvafen.video.sxzg.beans.Response>(new ApiRequest.ResponseListener<com.zalvafen.video.sxzg.beans.Response>() {
            @Override
            public void onFailure(com.zalvafen.video.sxzg.beans.Response error) {
                if (callback != null) {
                    callback.onRequestFail(id, error);
                }
            }

            @Override
            public void onSuccess(com.zalvafen.video.sxzg.beans.Response response) {
                if (callback != null) {
                    callback.onRequestSuccess(id, response);
                }

            }
        });
        Request<com.zalvafen.video.sxzg.beans.Response> newRequest = null;
        try {
            newRequest = request.createRequest(HttpRequestBuilder.getInstance().deletePlayed(userid, programId),
                    new TypeToken<com.zalvafen.video.sxzg.beans.Response>() {
                    });
        } catch (ApiException e) {
            e.printStackTrace();
        }
        if (newRequest != null) {
            newRequest.setTag((Integer) id);
            AppConfig.getInstance().getRequestQueue().add(newRequest);
        }

    }


    /**
     * Fetches a detail record through getProgramInfoSimple, which takes only the point key and
     * fields and no source argument. It reports under id 72.
     */
    @Override
    public void getZixunDetail(String pointkey, String[] fields, final ResponseCallback<ResponseInfo<ZixunDetailEntity>> callback) {
        int id = 72;
        if (callback != null) {
            callback.onPreRequest(id);
        }

        ApiRequest<ResponseInfo<ZixunDetailEntity>> request = new ApiRequest<ResponseInfo<ZixunDetailEntity>>(new ApiRequest.ResponseListener<ResponseInfo<ZixunDetailEntity>>() {

            @Override
            public void onSuccess(ResponseInfo<ZixunDetailEntity> response) {
                if (callback != null) {
                    callback.onRequestSuccess(id, response);
                }
            }

            @Override
            public void onFailure(com.zalvafen.video.sxzg.beans.Response error) {
                if (callback != null) {
                    callback.onRequestFail(id, error);
                }
            }
        });
        Request<ResponseInfo<ZixunDetailEntity>> newRequest = null;
        try {
            newRequest = request.createRequest(HttpRequestBuilder.getInstance().getProgramInfoSimple(pointkey, fields),
                    new TypeToken<ResponseInfo<ZixunDetailEntity>>() {
                    });
        } catch (ApiException e) {
            e.printStackTrace();
        }
        if (newRequest != null) {
            newRequest.setTag((Integer) id);
            AppConfig.getInstance().getRequestQueue().add(newRequest);
        }

    }

    /**
     * Asks getSchedule for one channel on the given date and source and decodes a list of schedule
     * entries. The date string is forwarded unparsed, so its format is whatever the builder
     * expects.
     */
    @Override
    public void getLiveSchedule(String channelId, String date, String sourceId, final ResponseCallback<BaseEntity<ArrayList<LiveScheduleInfo>>> callback) {
        int id = 73;
        if (callback != null) {
            callback.onPreRequest(id);
        }

        ApiRequest<BaseEntity<ArrayList<LiveScheduleInfo>>> request = new ApiRequest<BaseEntity<ArrayList<LiveScheduleInfo>>>(new ApiRequest.ResponseListener<BaseEntity<ArrayList<LiveScheduleInfo>>>() {

            @Override
            public void onSuccess(BaseEntity<ArrayList<LiveScheduleInfo>> response) {
                if (callback != null) {
                    callback.onRequestSuccess(id, response);
                }
            }

            @Override
            public void onFailure(com.zalvafen.video.sxzg.beans.Response error) {
                if (callback != null) {
                    callback.onRequestFail(id, error);
                }
            }
        });
        Request<BaseEntity<ArrayList<LiveScheduleInfo>>> newRequest = null;
        try {
            newRequest = request.createRequest(HttpRequestBuilder.getInstance().getSchedule(channelId, date, sourceId), new TypeToken<BaseEntity<ArrayList<LiveScheduleInfo>>>() {
            });
        } catch (ApiException e) {
            e.printStackTrace();
        }
        if (newRequest != null) {
            newRequest.setTag((Integer) id);
            AppConfig.getInstance().getRequestQueue().add(newRequest);
        }

    }

}
