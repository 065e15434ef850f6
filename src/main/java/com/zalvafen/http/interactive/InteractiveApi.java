/*
 * Declares the interactive-content calls of the HTTP layer: fetching, posting, reporting and
 * praising comments; loading spit, activity, rule and answer data for a content id; and loading an
 * interactive list by path. Every method returns nothing and delivers its parsed result through
 * the given ResponseCallback.
 */
package com.zalvafen.http.interactive;

import com.zalvafen.http.BaseApi;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.ActivityInfoEntity;
import com.zalvafen.video.sxzg.beans.AnswerBean;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.CommentInfo;
import com.zalvafen.video.sxzg.beans.CommentNew;
import com.zalvafen.video.sxzg.beans.InteractiveEntity;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.RuleInfo;
import com.zalvafen.video.sxzg.beans.SpitBean;
import com.zalvafen.video.sxzg.beans.staticbean.TabStaticEntity;

import java.util.ArrayList;
import java.util.List;

public interface InteractiveApi extends BaseApi {
	/**
	 * The implementation passes startId, limit and newStamp to the comment-list URL unchanged.
	 */
	void getComments(String contentId, int startId, int limit, int newStamp, ResponseCallback<BaseEntity<CommentInfo>> callback);
	void getSpits(String contentId, ResponseCallback<BaseEntity<ArrayList<SpitBean>>> callback);
	void postComment(String contentId, String content, ResponseCallback<Response> callback);
	void reportComment(String commentId, ResponseCallback<Response> callback);
	void praiseComment(String commentId, ResponseCallback<Response> callback);
	//发布评论
	void publishComment(String description, String content,
						String himgu7, String categoryId, int contentType, String anonymous,
						ResponseCallback<BaseEntity<CommentNew>> callback);

	//获取活动信息
	public void getActivityInfo(String contentId,
								ResponseCallback<ActivityInfoEntity> callback);

	/**
	 * Takes only a content id. The implementation reports it under the same callback tag as
	 * getActivityInfo.
	 */
	public void getRuleInfo(String contentId,
			ResponseCallback<BaseEntity<RuleInfo>> callback);

	public void getAnswers(String contentId,
										ResponseCallback<BaseEntity<List<AnswerBean>>> callback);
	/**
	 * Looks the list up by a path string rather than a content id, and returns a TabStaticEntity
	 * instead of a BaseEntity.
	 */
	void getInteractiveList(String path,
							ResponseCallback<TabStaticEntity<ArrayList<InteractiveEntity.InteractiveListEntity>>> callback);
}
