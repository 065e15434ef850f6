package com.zalvafen.video.sxzg.beans;

/**
 * A tab of the live interaction page, the state of its load and the answer it bound.
 */
public class LiveInteractTab extends BasicLiveInteractTab {

	private String areaLable;

	private BaseEntity<? extends Object> bindData;

	private String content;

	private String id;

	private String liveId;

	private String liveTitle;

	private String name;

	private String path;

	private int refreshType;

	private Status status = Status.PENDING;

	private int type;

	private boolean needLoad = true;

	private String clickParm;

	private String contenttype;

	public String getAreaLable() {
		return areaLable;
	}

	public BaseEntity<? extends Object> getBindData() {
		return bindData;
	}

	public void setBindData(BaseEntity<? extends Object> bindData) {
		this.bindData = bindData;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLiveId() {
		return liveId;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public String getLiveTitle() {
		return liveTitle;
	}

	public void setLiveTitle(String liveTitle) {
		this.liveTitle = liveTitle;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getRefreshType() {
		return refreshType;
	}

	public void setRefreshType(int refreshType) {
		this.refreshType = refreshType;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setNeedLoad(boolean needLoad) {
		this.needLoad = needLoad;
	}

	public void setClickParm(String clickParm) {
		this.clickParm = clickParm;
	}

	public void setContenttype(String contenttype) {
		this.contenttype = contenttype;
	}

	public boolean isNeedLoad() {
		return needLoad;
	}

	/** The load state of a tab. */
	public enum Status {
		PENDING, RUNNING, COMPLETED, NONEEDREFRESHING
	}
}
