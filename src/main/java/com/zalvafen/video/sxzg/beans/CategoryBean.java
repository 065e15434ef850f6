/*
 * Category entry that reuses DataStaticEntity with a list of StaticBean as its payload. It adds a
 * numeric category type and a display type name.
 */
package com.zalvafen.video.sxzg.beans;

import com.zalvafen.video.sxzg.beans.staticbean.DataStaticEntity;
import com.zalvafen.video.sxzg.beans.staticbean.StaticBean;

import java.util.List;

public class CategoryBean extends DataStaticEntity<List<StaticBean>> {

    private int categoryType;
    private String typeName;

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }


}
