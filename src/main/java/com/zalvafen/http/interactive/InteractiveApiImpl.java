/*
 * Implements InteractiveApi with one Volley pattern. A method sends onPreRequest with its integer
 * tag and builds a URL via the HttpRequestBuilder singleton. It wraps the URL in an ApiRequest
 * whose anonymous listener passes on success or failure under that tag, then sets the same tag on
 * the Volley request and adds it to the queue shared through AppConfig. Tags are not unique:
 * getActivityInfo and getRuleInfo both use 74, and getAnswers and getInteractiveList both use 76.
 */
package com.zalvafen.http.interactive;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.http.ApiRequest;
import com.zalvafen.http.HttpRequestBuilder;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.ActivityInfoEntity;
import com.zalvafen.video.sxzg.beans.AnswerBean;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.CommentInfo;
import com.zalvafen.video.sxzg.beans.CommentNew;
import com.zalvafen.video.sxzg.beans.InteractiveEntity;
import com.zalvafen.video.sxzg.beans.LiveScheduleInfo;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.beans.RuleInfo;
import com.zalvafen.video.sxzg.beans.SpitBean;
import com.zalvafen.video.sxzg.beans.staticbean.TabStaticEntity;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.DateUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InteractiveApiImpl implements InteractiveApi {

	/**
	 * Cancels by tag on the shared queue. cancelRequest(74) or cancelRequest(76) therefore stops
	 * both methods that use that number, plus any request from another API class with the same
	 * number.
	 */
	@Override
	public void cancelRequest(int tag) {
		AppConfig.getInstance().getRequestQueue().cancelAll(tag);
	}

	public void getScheduleByDate(String cdnchannel, String date,
			final ResponseCallback<ResponseInfo<LiveScheduleInfo>> callback) {
		if (callback != null) {
			callback.onPreRequest(15);
		}
		// The listener captures callback, hence the final parameter. Each branch re-checks it for
		// null, because a caller may pass none and still fire the request.
		ApiRequest<ResponseInfo<LiveScheduleInfo>> request = new ApiRequest<ResponseInfo<LiveScheduleInfo>>(
				new ApiRequest.ResponseListener<ResponseInfo<LiveScheduleInfo>>() {

					@Override
					public void onSuccess(
							ResponseInfo<LiveScheduleInfo> response) {
						if (callback != null) {
							callback.onRequestSuccess(15, response);
						}
					}

					@Override
					public void onFailure(Response response) {
						if (callback != null) {
							callback.onRequestFail(15, response);
						}
					}
		});
		// An ApiException from this block is only printed. Nothing is queued, and the callback
		// gets onPreRequest without a later success or failure call.
		try {
			String url = HttpRequestBuilder.getInstance().buildScheduleByDateUrl(ViewStateHelper.getInstance().getContext(),
					cdnchannel, DateUtils.formatDate("yyyyMMddHHiiss", date, false));
			Request<ResponseInfo<LiveScheduleInfo>> stringRequest = request.createRequest(url,
					new TypeToken<ResponseInfo<LiveScheduleInfo>>(){});
			// This must equal the callback tag so that cancelRequest(15) finds the request.
			stringRequest.setTag(15);
			AppConfig.getInstance().getRequestQueue().add(stringRequest);
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tag 34. startId, limit and newStamp go to buildCommentListUrl as plain ints. Unlike most
	 * calls in this class, no context from ViewStateHelper is passed.
	 */
	@Override
	public void getComments(String contentId,int startId,
                            int limit, int newStamp, final ResponseCallback<BaseEntity<CommentInfo>> callback) {
		if (callback != null) {
			callback.onPreRequest(34);
		}
		ApiRequest<BaseEntity<CommentInfo>> request = new ApiRequest<BaseEntity<CommentInfo>>(
				new ApiRequest.ResponseListener<BaseEntity<CommentInfo>>() {

					@Override
					public void onSuccess(
							BaseEntity<CommentInfo> response) {
						if (callback != null) {
							callback.onRequestSuccess(34, response);
						}
					}

					@Override
					public void onFailure(Response response) {
						if (callback != null) {
							callback.onRequestFail(34, response);
						}
					}
		});
		try {
			String url = HttpRequestBuilder.getInstance().buildCommentListUrl(contentId, startId, limit, newStamp);
			Request<BaseEntity<CommentInfo>> stringRequest = request.createRequest(url,
					new TypeToken<BaseEntity<CommentInfo>>(){});
			stringRequest.setTag(34);
			AppConfig.getInstance().getRequestQueue().add(stringRequest);
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tag 35. The comment text and content id go to buildPostCommentUrl, so any encoding of the
	 * text is left to that builder. The reply is a plain Response.
	 */
	@Override
	public void postComment(String contentId, String content,
			final ResponseCallback<Response> callback) {
		if (callback != null) {
			callback.onPreRequest(35);
		}
		ApiRequest<Response> request = new ApiRequest<Response>(
				new ApiRequest.ResponseListener<Response>() {

					@Override
					public void onSuccess(
							Response response) {
						if (callback != null) {
							callback.onRequestSuccess(35, response);
						}
					}

					@Override
					public void onFailure(Response response) {
						if (callback != null) {
							callback.onRequestFail(35, response);
						}
					}
				});
		try {
			String url = HttpRequestBuilder.getInstance().buildPostCommentUrl(contentId, content);
			Request<Response> stringRequest = request.createRequest(url,
					new TypeToken<Response>(){});
			stringRequest.setTag(35);
			AppConfig.getInstance().getRequestQueue().add(stringRequest);
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tag 50. Builds the spit list URL from the current context and the content id, and parses the
	 * reply as a BaseEntity wrapping an ArrayList of SpitBean.
	 */
	@Override
	public void getSpits(String contentId, final ResponseCallback<BaseEntity<ArrayList<SpitBean>>> callback) {
		if (callback != null) {
			callback.onPreRequest(50);
		}
		ApiRequest<BaseEntity<ArrayList<SpitBean>>> request = new ApiRequest<BaseEntity<ArrayList<SpitBean>>>(
				new ApiRequest.ResponseListener<BaseEntity<ArrayList<SpitBean>>>() {

					@Override
					public void onSuccess(
							BaseEntity<ArrayList<SpitBean>> response) {
						if (callback != null) {
							callback.onRequestSuccess(50, response);
						}
					}

					@Override
					public void onFailure(Response response) {
						if (callback != null) {
							callback.onRequestFail(50, response);
						}
					}
		});
		try {
			String url = HttpRequestBuilder.getInstance().buildSpitListUrl(ViewStateHelper.getInstance().getContext(), contentId);
			Request<BaseEntity<ArrayList<SpitBean>>> stringRequest = request.createRequest(url,
					new TypeToken<BaseEntity<ArrayList<SpitBean>>>(){});
			stringRequest.setTag(50);
			AppConfig.getInstance().getRequestQueue().add(stringRequest);
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tag 51. Report and praise differ only in the URL builder and the tag, with praise using 52.
	 * Both pass the context from ViewStateHelper and read back a plain Response.
	 */
	@Override
	public void reportComment(final String commentId, final ResponseCallback<Response> callback) {
		if (callback != null) {
			callback.onPreRequest(51);
		}
		ApiRequest<Response> request = new ApiRequest<Response>(
				new ApiRequest.ResponseListener<Response>() {

					@Override
					public void onSuccess(Response response) {
						if (callback != null) {
							callback.onRequestSuccess(51, response);
						}
					}

					@Override
					public void onFailure(Response response) {
						if (callback != null) {
							callback.onRequestFail(51, response);
						}
					}
		});
		try {
			String url = HttpRequestBuilder.getInstance().buildReportCommentUrl(
					ViewStateHelper.getInstance().getContext(), commentId);
			Request<Response> stringRequest = request.createRequest(url,
					new TypeToken<Response>(){});
			stringRequest.setTag(51);
			AppConfig.getInstance().getRequestQueue().add(stringRequest);
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tag 52, with the same structure as reportComment.
	 */
	@Override
	public void praiseComment(final String commentId, final ResponseCallback<Response> callback) {
		if (callback != null) {
			callback.onPreRequest(52);
		}
		ApiRequest<Response> request = new ApiRequest<Response>(
				new ApiRequest.ResponseListener<Response>() {

					@Override
					public void onSuccess(Response response) {
						if (callback != null) {
							callback.onRequestSuccess(52, response);
						}
					}

					@Override
					public void onFailure(Response response) {
						if (callback != null) {
							callback.onRequestFail(52, response);
						}
					}
		});
		try {
			String url = HttpRequestBuilder.getInstance().buildPraiseCommentUrl(
					ViewStateHelper.getInstance().getContext(), commentId);
			Request<Response> stringRequest = request.createRequest(url,
					new TypeToken<Response>(){});
			stringRequest.setTag(52);
			AppConfig.getInstance().getRequestQueue().add(stringRequest);
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tag 70. All six fields go to buildPublishCommentUrl in declaration order, and contentType is
	 * the only int. The reply carries a BaseEntity of CommentNew, unlike postComment, which
	 * returns a plain Response.
	 */
	@Override
	public void publishComment( String description,
			 String content,  String himgu7,  String categoryId,
			int contentType,  String anonymous, final ResponseCallback<BaseEntity<CommentNew>> callback) {
		if (callback != null) {
			callback.onPreRequest(70);
		}
		ApiRequest<BaseEntity<CommentNew>> request = new ApiRequest<BaseEntity<CommentNew>>(
				new ApiRequest.ResponseListener<BaseEntity<CommentNew>>() {

					@Override
					public void onSuccess(BaseEntity<CommentNew> response) {
						if (callback != null) {
							callback.onRequestSuccess(70, response);
						}
					}

					@Override
					public void onFailure(Response response) {
						if (callback != null) {
							callback.onRequestFail(70, response);
						}
					}
		});
		try {
			String url = HttpRequestBuilder.getInstance().buildPublishCommentUrl(
					description, content, himgu7, categoryId, contentType, anonymous);
			Request<BaseEntity<CommentNew>> stringRequest = request.createRequest(url,
					new TypeToken<BaseEntity<CommentNew>>(){});
			stringRequest.setTag(70);
			AppConfig.getInstance().getRequestQueue().add(stringRequest);
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tag 74. The reply is parsed straight into ActivityInfoEntity with no BaseEntity wrapper, so
	 * the TypeToken must describe the unwrapped body.
	 */
	@Override
	public void getActivityInfo( String contentId,
										 final ResponseCallback<ActivityInfoEntity> callback) {
		if (callback != null) {
			callback.onPreRequest(74);
		}
		ApiRequest<ActivityInfoEntity> request = new ApiRequest<ActivityInfoEntity>(
				new ApiRequest.ResponseListener<ActivityInfoEntity>() {

					@Override
					public void onSuccess(ActivityInfoEntity response) {
						if (callback != null) {
							callback.onRequestSuccess(74, response);
						}
					}

					@Override
					public void onFailure(Response response) {
						if (callback != null) {
							callback.onRequestFail(74, response);
						}
					}
				});
		try {
			String url = HttpRequestBuilder.getInstance().buildActivityInfoUrl(
					contentId);
			Request<ActivityInfoEntity> stringRequest = request.createRequest(url,
					new TypeToken<ActivityInfoEntity>(){});
			stringRequest.setTag(74);
			AppConfig.getInstance().getRequestQueue().add(stringRequest);
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Also uses tag 74, the same as getActivityInfo. A callback shared by both calls cannot tell
	 * their results apart by tag alone, and cancelling 74 cancels both requests.
	 */
	@Override
	public void getRuleInfo( String contentId,
							 final ResponseCallback<BaseEntity<RuleInfo>> callback) {
		if (callback != null) {
			callback.onPreRequest(74);
		}
		ApiRequest<BaseEntity<RuleInfo>>  request = new ApiRequest<BaseEntity<RuleInfo>> (
				new ApiRequest.ResponseListener<BaseEntity<RuleInfo>> () {

					@Override
					public void onSuccess(BaseEntity<RuleInfo> response) {
						if (callback != null) {
							callback.onRequestSuccess(74, response);
						}
					}

					@Override
					public void onFailure(Response response) {
						if (callback != null) {
							callback.onRequestFail(74, response);
						}
					}
				});
		try {
			String url = HttpRequestBuilder.getInstance().buildRuleInfoUrl(
					contentId);
			Request<BaseEntity<RuleInfo>> stringRequest = request.createRequest(url,
					new TypeToken<BaseEntity<RuleInfo>>(){});
			stringRequest.setTag(74);
			AppConfig.getInstance().getRequestQueue().add(stringRequest);
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tag 76. The TypeToken keeps the element type of the list, so each entry in the BaseEntity is
	 * parsed as an AnswerBean.
	 */
	@Override
	public void getAnswers(String contentId, final ResponseCallback<BaseEntity<List<AnswerBean>>> callback) {
		if (callback != null) {
			callback.onPreRequest(76);
		}
		ApiRequest<BaseEntity<List<AnswerBean>>>  request = new ApiRequest<BaseEntity<List<AnswerBean>>> (
				new ApiRequest.ResponseListener<BaseEntity<List<AnswerBean>>> () {

					@Override
					public void onSuccess(BaseEntity<List<AnswerBean>> response) {
						if (callback != null) {
							callback.onRequestSuccess(76, response);
						}
					}

					@Override
					public void onFailure(Response response) {
						if (callback != null) {
							callback.onRequestFail(76, response);
						}
					}
				});
		try {
			String url = HttpRequestBuilder.getInstance().buildAnswerListUrl(
					contentId);
			Request<BaseEntity<List<AnswerBean>>> stringRequest = request.createRequest(url,
					new TypeToken<BaseEntity<List<AnswerBean>>>(){});
			stringRequest.setTag(76);
			AppConfig.getInstance().getRequestQueue().add(stringRequest);
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tag 76, shared with getAnswers. The path goes into a single-entry map under the key "path",
	 * and buildInteractiveListUrl turns that map into the URL.
	 */
	@Override
	public void getInteractiveList(String path,
								   final ResponseCallback<TabStaticEntity<ArrayList<InteractiveEntity.InteractiveListEntity>>> callback) {
		if (callback != null) {
			callback.onPreRequest(76);
		}
		ApiRequest<TabStaticEntity<ArrayList<InteractiveEntity.InteractiveListEntity>>>  request = new ApiRequest<TabStaticEntity<ArrayList<InteractiveEntity.InteractiveListEntity>>> (
				new ApiRequest.ResponseListener<TabStaticEntity<ArrayList<InteractiveEntity.InteractiveListEntity>>> () {

					@Override
					public void onSuccess(TabStaticEntity<ArrayList<InteractiveEntity.InteractiveListEntity>> response) {
						if (callback != null) {
							callback.onRequestSuccess(76, response);
						}
					}

					@Override
					public void onFailure(Response response) {
						if (callback != null) {
							callback.onRequestFail(76, response);
						}
					}
				});
		// Unlike the other methods, this URL is built outside any try block. Nothing here catches
		// an exception from buildInteractiveListUrl or createRequest, so it reaches the caller
		// after onPreRequest has already fired.
		Map<String,String> map = new HashMap<>();
		map.put("path", path);
		Request<TabStaticEntity<ArrayList<InteractiveEntity.InteractiveListEntity>>> stringRequest = request.createRequest(HttpRequestBuilder.getInstance().buildInteractiveListUrl(
				map), new TypeToken<TabStaticEntity<ArrayList<InteractiveEntity.InteractiveListEntity>>>(){});
		stringRequest.setTag(76);
		AppConfig.getInstance().getRequestQueue().add(stringRequest);
	}
}
