/*
 * Holds a list of free product entries, each with an id and a name. The accessors are named
 * getData, getFreeProductid and getFreeProductName rather than after their fields.
 */
package com.zalvafen.video.sxzg.beans;

import java.util.List;

public class FreeProductIdListEntity {
	
	private List<FreeProductItem> freeProdcuts;

	public List<FreeProductItem> getData() {
		return freeProdcuts;
	}
	public void setData(List<FreeProductItem> freeProdcuts) {
		this.freeProdcuts = freeProdcuts;
	}

	/**
	 * An inner, non-static class, so creating one directly needs an enclosing
	 * FreeProductIdListEntity instance.
	 */
	public class FreeProductItem{
		private String productId;
		private String prodcutName;
		
		public String getFreeProductid() {
			return productId;
		}
		public void setFreeProductid(String productId) {
			this.productId = productId;
		}
		public String getFreeProductName() {
			return prodcutName;
		}
		public void setFreeProductName(String prodcutName) {
			this.prodcutName = prodcutName;
		}
		
		
	}

}
