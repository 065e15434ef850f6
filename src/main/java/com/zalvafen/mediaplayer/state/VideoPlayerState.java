/*
 * Holds the state of the one video being played, including its ids and titles, the URL for each
 * definition level, playback flags and positions, as one shared object that player screens and
 * dialogs read and write through getters and setters. getInstance creates it on first use and
 * hands it to PlayerEngine as its video source, so the engine and other callers see the same
 * fields. reset returns the fields to empty values so one video's data does not carry over into
 * the next. Several alias accessors, such as getPlayTime, getContentId and setEpisodeVisible, read
 * and write the same fields as the plainer accessors, so a write under one name shows up under the
 * other.
 */
package com.zalvafen.mediaplayer.state;

import android.os.Bundle;

import com.zalvafen.mediaplayer.PlayerEngine;

import com.zalvafen.video.sxzg.beans.VideoDetailItem;
import com.zalvafen.video.sxzg.beans.VideoPlayInfo;

import java.util.ArrayList;

public class VideoPlayerState implements PlayerEngine.VideoSource {

    /**
     * Created lazily by getInstance and never cleared here; reset empties the fields but keeps
     * this same object, so references held elsewhere stay valid.
     */
    private static VideoPlayerState instance;

    private boolean autoPlay;
    private boolean buffering;
    private String playUrl;
    private String detailUrl;
    private boolean finished;
    private boolean live;
    private boolean seeking;
    private boolean fullScreen;
    private boolean prepared;
    private boolean favorited;
    private boolean subscribed;
    private long lastPosition;
    private int progress;
    private String coverUrl;
    private boolean errorShown;
    private boolean loading;
    private Bundle extras;
    /**
     * Starts as an empty string rather than null, and reset puts it back to one; getPlayType and
     * setPlayType read and write this same field.
     */
    private String pageKey = "";
    /**
     * seriesName is also read and written as the content id through getContentId and setContentId,
     * and setProductId writes subtitleName, so setting an alias overwrites the title value stored
     * under the other name.
     */
    private String seriesName, subtitleName, title;// 视频名称
    private String channelId;// 频道id
    private String channelName;// 频道名称
    private String albumName;// 专辑名称
    private String typeName;// 分类名称
    private String categoryId;// 分类id
    private String sourceId;// 视频id
    private boolean muted;// 静音标记位
    private String videoId;
    private String albumId;// 专辑id
    private boolean hasNext;// 是否存在下一集
    private boolean hasPrevious;// 是否存在上一集
    /**
     * Has no initializer, so it is null until reset or setSupportState runs; reset sets it to
     * NONE.
     */
    private SupportStatus supportState;// 是否已经点赞
    private int repeatCount;// 重复播放标记
    private String shareUrl = null;
    /**
     * The setter keeps the caller's list itself and the getter hands that same list back, so
     * changes made through any holder are seen here; getEpisodes and setEpisodes use this field as
     * well.
     */
    private ArrayList<VideoDetailItem> relatedVideos;// 相关视频列表
    /**
     * startTime is also the play position in milliseconds through getPlayTime, and endTime is also
     * the current episode number through getCurrentEpisodeNum.
     */
    private int startTime;
    private int endTime;
    /**
     * Also read and written as the current definition name through getCurrentDefinition; reset
     * sets it to an empty string, not null.
     */
    private String resolution;// 视频清晰度
    private String subtitle;// 字幕
    private String director;
    private String actors;
    private int pageIndex;
    private int pageSize;
    private boolean adPlaying;
    private boolean replaying;
    private String tabName;
    private String tabId;
    private boolean downloading;
    private String sourceUrl;
    private int brightness;
    /**
     * Int code whose text form is what getDefaultDefinition returns; reset sets it to 0.
     */
    private int definition;// 清晰度
    /**
     * setPushContentType also writes this field, so a push content type replaces the value that
     * getLanguage returns.
     */
    private String language;
    private int screenWidth; // 视频宽度
    private int screenHeight; // 视频高度
    /**
     * The setter stores the given array itself, not a copy, so later changes to that array are
     * visible through getPlotAspects.
     */
    private VideoPlayInfo.PlotAspects[] plotAspects; // 情节
    private boolean plotEnabled; // 是否有情节
    private String parentContentId, description, networkType;
    private int headTime, tailTime, duration, bufferCount;
    /**
     * Held as a long, like lastPosition, while the other timing fields next to it are ints; reset
     * sets it to 0.
     */
    private long startLoadingTime;
    private boolean episodeOrderAscend, local;
    /**
     * Starts as an empty string and reset returns it to one, unlike the per-definition URLs and
     * quality ids below, which start and reset as null.
     */
    private String bestResolution = "";
    private String smoothDefinitionUrl, standardDefinitionUrl, highDefinitionUrl, superDefinitionUrl, originalPictureUrl;
    private String smoothQualityId, standardQualityId, superQualityId;
    /**
     * Each flag is stored apart from its matching URL; setting a URL does not set its flag, so
     * callers have to keep the two in step themselves.
     */
    private boolean hasSmoothDefinition, hasStandardDefinition, hasHighDefinition, hasSuperDefinition, hasOriginalPicture;

    public static enum SupportStatus {
        NONE, SUPPORT, UNSUPPORT
    }

    /**
     * Builds the instance only on the first call and registers it with PlayerEngine.setVideoSource
     * at that moment; later calls return the same object without registering it again.
     */
    public static VideoPlayerState getInstance() {
        if (instance == null) {
            instance = new VideoPlayerState();
            PlayerEngine.setVideoSource(instance);
        }
        return instance;
    }

    /**
     * Puts the shared state back to empty values before another video is loaded; some strings
     * return to "" and others to null (playUrl becomes "" while detailUrl becomes null), so a
     * caller must check each field for the empty value it actually gets.
     */
    public void reset() {
        // 清除数据
        this.extras = null;
        this.pageKey = "";
        this.adPlaying = false;// 广告
        this.replaying = false;// 重播
        this.title = null; // 视频主标题
        this.seriesName = null; // 视频主标题
        this.subtitleName = null; // 视频分标题
        this.channelId = null; // 视频频道id
        this.channelName = null; // 视频频道名称
        this.albumName = null; // 视频专辑名称
        this.typeName = null; // 视频类型
        this.categoryId = null; // 视频类型id
        this.sourceId = null; // 视频源id
        this.resolution = "";
        this.subtitle = "";
        this.director = ""; // 导演
        this.actors = null; // 演员
        this.pageIndex = 0;
        this.pageSize = 0;
        this.tabName = null;
        this.tabId = null;
        this.shareUrl = null;
        this.repeatCount = 0;
        this.muted = false; // 静音控制
        this.loading = false; // 是否正在加载数据
        this.startTime = 0;
        this.endTime = 0;
        this.sourceUrl = null;
        this.finished = false; // 完成播放
        this.relatedVideos = null; // 相关视频
        this.detailUrl = null; // 详情页
        this.favorited = false; // 是否收藏
        this.playUrl = ""; // 播放地址
        this.autoPlay = false;
        this.live = false;
        this.buffering = false;// 是否正在缓冲
        this.fullScreen = false; // 全屏状态
        this.seeking = false; // 播放器进度拖放状态
        this.prepared = false; // 准备完成
        this.subscribed = false; // 是否订阅
        this.lastPosition = 0;
        this.progress = 0; // 看过的播放进度
        this.coverUrl = ""; // 封面URL
        this.errorShown = false; // 是否显示错误
        // Empty rather than null, which matches what setAlbumId and setVideoId store when they are
        // passed null.
        this.albumId = "";
        this.videoId = "";
        this.hasNext = false; // 判断是否存在下一集
        this.hasPrevious = false; // 判断是否存在上一集
        // NONE rather than null, so after a reset getSupportState returns a value that callers can
        // switch on.
        this.supportState = SupportStatus.NONE;// 判断是否已经点过赞
        this.downloading = false;// 判断是否已经下载
        this.brightness = 0;
        this.definition = 0;
        this.language = "";

        this.screenWidth = 0;
        this.screenHeight = 0;
        this.plotAspects = null;
        this.plotEnabled = false;
        this.parentContentId = null;
        this.description = null;
        this.networkType = null;
        this.headTime = 0;
        this.tailTime = 0;
        this.duration = 0;
        this.bufferCount = 0;
        this.startLoadingTime = 0;
        this.episodeOrderAscend = false;
        this.local = false;
        this.bestResolution = "";
        // Chained assignment sets these three URL fields to null in one statement; the next line
        // does the same for the other two.
        this.smoothDefinitionUrl = this.standardDefinitionUrl = this.highDefinitionUrl = null;
        this.superDefinitionUrl = this.originalPictureUrl = null;
        this.smoothQualityId = this.standardQualityId = this.superQualityId = null;
        this.hasSmoothDefinition = this.hasStandardDefinition = this.hasHighDefinition = false;
        this.hasSuperDefinition = this.hasOriginalPicture = false;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public String getPageKey() {
        return pageKey;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSubtitleName() {
        return subtitleName;
    }

    public void setSubtitleName(String subtitleName) {
        this.subtitleName = subtitleName;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getActors() {
        return actors;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    /** 是否完成 */
    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /** 相关视频列表 */
    public ArrayList<VideoDetailItem> getRelatedVideos() {
        return relatedVideos;
    }

    public void setRelatedVideos(ArrayList<VideoDetailItem> relatedVideos) {
        this.relatedVideos = relatedVideos;
    }

    /** 详情URL */
    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    /** 播放URL */
    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /** 是否自动播放 */
    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** 是否直播 */
    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    /** 是否缓冲中 */
    public boolean isBuffering() {
        return buffering;
    }

    public void setBuffering(boolean buffering) {
        this.buffering = buffering;
    }

    /** 是否全屏 */
    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /** 是否拖动中 */
    public boolean isSeeking() {
        return seeking;
    }

    public void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    /** 是否准备就绪 */
    public boolean isPrepared() {
        return prepared;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    /** 当前是否收藏 */
    public boolean isFavorited() {
        return favorited;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    /** 当前是否订阅 */
    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    /** 播放器上一次的播放位置 */
    public long getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(long pos) {
        this.lastPosition = pos;
    }

    /** 播放器当前播放位置 */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /** 播放器当前封面 */
    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String url) {
        this.coverUrl = url;
    }

    /** 错误是否已显示 */
    public boolean isErrorShown() {
        return errorShown;
    }

    public void setErrorShown(boolean shown) {
        this.errorShown = shown;
    }

    public boolean isLoading() {
        return loading;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        // Turns null into "", so after this or reset has run the getter returns a non-null string;
        // before either runs, the field still holds Java's default null.
        if (albumId == null) {
            this.albumId = "";
        } else {
            this.albumId = albumId;
        }
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * Applies the same null-to-empty rule as setAlbumId.
     */
    public void setVideoId(String videoId) {
        if (videoId == null) {
            this.videoId = "";
        } else {
            this.videoId = videoId;
        }
    }

    public boolean hasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public boolean hasPrevious() {
        return hasPrevious;
    }

    public void setHasPrevious(boolean hasPrevious) {
        this.hasPrevious = hasPrevious;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public SupportStatus getSupportState() {
        return supportState;
    }

    public void setSupportState(SupportStatus supportState) {
        this.supportState = supportState;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public VideoPlayInfo.PlotAspects[] getPlotAspects() {
        return plotAspects;
    }

    public void setPlotAspects(VideoPlayInfo.PlotAspects[] plotAspects) {
        this.plotAspects = plotAspects;
    }

    public boolean isPlotEnabled() {
        return plotEnabled;
    }

    public void setPlotEnabled(boolean plotEnabled) {
        this.plotEnabled = plotEnabled;
    }

    // 播放器页面写入的名字，指向弹窗读取的同一字段

    /** 播放位置（毫秒），即 startTime */
    public int getPlayTime() {
        return startTime;
    }

    /**
     * Writes startTime, so getStartTime returns the same number afterward.
     */
    public void setPlayTime(int playTime) {
        this.startTime = playTime;
    }

    /** 当前视频 id，即 seriesName */
    public String getContentId() {
        return seriesName;
    }

    /**
     * Replaces seriesName, so getSeriesName and getContentId return the same value.
     */
    public void setContentId(String contentId) {
        this.seriesName = contentId;
    }

    /** 产品 id，即 subtitleName */
    public void setProductId(String productId) {
        this.subtitleName = productId;
    }

    /** 播放类型，即 pageKey */
    public String getPlayType() {
        return pageKey;
    }

    /**
     * Shares pageKey with setPageKey, so whichever of the two runs last decides the value.
     */
    public void setPlayType(String playType) {
        this.pageKey = playType;
    }

    /** 推送的内容类型，即 language */
    public void setPushContentType(String contentType) {
        this.language = contentType;
    }

    /** 选集是否可见，即 finished */
    public boolean isEpisodeVisible() {
        return finished;
    }

    /**
     * Writes finished, so isFinished reports this visibility flag too, and reset clears both names
     * at once.
     */
    public void setEpisodeVisible(boolean visible) {
        this.finished = visible;
    }

    /** 选集列表，即 relatedVideos */
    public ArrayList<VideoDetailItem> getEpisodes() {
        return relatedVideos;
    }

    public void setEpisodes(ArrayList<VideoDetailItem> episodes) {
        this.relatedVideos = episodes;
    }

    /** 当前集数，即 endTime */
    public int getCurrentEpisodeNum() {
        return endTime;
    }

    /**
     * Overwrites endTime, so getEndTime returns this episode number afterward.
     */
    public void setCurrentEpisodeNum(int num) {
        this.endTime = num;
    }

    /** 当前清晰度名称，即 resolution */
    public String getCurrentDefinition() {
        return resolution;
    }

    /**
     * Writes resolution, so getResolution returns the same name.
     */
    public void setCurrentDefinition(String definition) {
        this.resolution = definition;
    }

    /** 默认清晰度："0" 标清，"1" 高清，"2" 超清，即 definition */
    public String getDefaultDefinition() {
        // Converts the int with String.valueOf, so any stored number comes back as its decimal
        // text; for example 5 comes back as "5", and after reset the result is "0".
        return String.valueOf(definition);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public String getParentContentId() {
        return parentContentId;
    }

    public void setParentContentId(String parentContentId) {
        this.parentContentId = parentContentId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setHeadTime(int headTime) {
        this.headTime = headTime;
    }

    public void setTailTime(int tailTime) {
        this.tailTime = tailTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getBufferCount() {
        return bufferCount;
    }

    public void setBufferCount(int bufferCount) {
        this.bufferCount = bufferCount;
    }

    public long getStartLoadingTime() {
        return startLoadingTime;
    }

    public void setStartLoadingTime(long startLoadingTime) {
        this.startLoadingTime = startLoadingTime;
    }

    public boolean isEpisodeOrderAscend() {
        return episodeOrderAscend;
    }

    public void setEpisodeOrderAscend(boolean ascend) {
        this.episodeOrderAscend = ascend;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getBestResolution() {
        return bestResolution;
    }

    public void setBestResolution(String bestResolution) {
        this.bestResolution = bestResolution;
    }

    public String getSmoothDefinitionUrl() {
        return smoothDefinitionUrl;
    }

    public void setSmoothDefinitionUrl(String url) {
        this.smoothDefinitionUrl = url;
    }

    public String getStandardDefinitionUrl() {
        return standardDefinitionUrl;
    }

    public void setStandardDefinitionUrl(String url) {
        this.standardDefinitionUrl = url;
    }

    public String getHighDefinitionUrl() {
        return highDefinitionUrl;
    }

    public void setHighDefinitionUrl(String url) {
        this.highDefinitionUrl = url;
    }

    public String getSuperDefinitionUrl() {
        return superDefinitionUrl;
    }

    public void setSuperDefinitionUrl(String url) {
        this.superDefinitionUrl = url;
    }

    public String getOriginalPictureUrl() {
        return originalPictureUrl;
    }

    public void setOriginalPictureUrl(String url) {
        this.originalPictureUrl = url;
    }

    public String getSmoothQualityId() {
        return smoothQualityId;
    }

    public void setSmoothQualityId(String id) {
        this.smoothQualityId = id;
    }

    public String getStandardQualityId() {
        return standardQualityId;
    }

    public void setStandardQualityId(String id) {
        this.standardQualityId = id;
    }

    public String getSuperQualityId() {
        return superQualityId;
    }

    public void setSuperQualityId(String id) {
        this.superQualityId = id;
    }

    public boolean hasSmoothDefinition() {
        return hasSmoothDefinition;
    }

    public void setHasSmoothDefinition(boolean has) {
        this.hasSmoothDefinition = has;
    }

    public boolean hasStandardDefinition() {
        return hasStandardDefinition;
    }

    public void setHasStandardDefinition(boolean has) {
        this.hasStandardDefinition = has;
    }

    public boolean hasHighDefinition() {
        return hasHighDefinition;
    }

    public void setHasHighDefinition(boolean has) {
        this.hasHighDefinition = has;
    }

    public boolean hasSuperDefinition() {
        return hasSuperDefinition;
    }

    public void setHasSuperDefinition(boolean has) {
        this.hasSuperDefinition = has;
    }

    public boolean hasOriginalPicture() {
        return hasOriginalPicture;
    }

    public void setHasOriginalPicture(boolean has) {
        this.hasOriginalPicture = has;
    }
}
