package com.zalvafen.video.sxzg.beans;

import java.util.List;

/**
 * A static page of live channels.
 */
public class LiveListEntity {

	private List<ProgramEntity.ProgramVideoBean.ProgramVideo> data;

	public List<ProgramEntity.ProgramVideoBean.ProgramVideo> getData() {
		return data;
	}
}
