package com.zalvafen.video.sxzg.beans.staticbean;

/**
 * 露出直播
 *
 */
public class StaticCoverLiveBean extends StaticLiveBean{

    /** 露出商品 */
    private String coverproductId;
    /** 露出单集ID */
    private String covercontentId;
    /** 露出类型 */
    private int coverclickType = -1;
    /** 露出点击地址 */
    private String coverclickParam;
    /***
     * @return the coverproductId
     */
    public String getCoverproductId() {
        return coverproductId;
    }

    /***
     * @param coverproductId the coverproductId to set
     */
    public void setCoverproductId(String coverproductId) {
        this.coverproductId = coverproductId;
    }

    /***
     * @return the covercontentId
     */
    public String getCovercontentId() {
        return covercontentId;
    }

    /***
     * @param covercontentId the covercontentId to set
     */
    public void setCovercontentId(String covercontentId) {
        this.covercontentId = covercontentId;
    }

    /***
     * @return the coverclickType
     */
    public int getCoverclickType() {
        return coverclickType;
    }

    /***
     * @param coverclickType the coverclickType to set
     */
    public void setCoverclickType(int coverclickType) {
        this.coverclickType = coverclickType;
    }

    /***
     * @return the coverclickParam
     */
    public String getCoverclickParam() {
        return coverclickParam;
    }

    /***
     * @param coverclickParam the coverclickParam to set
     */
    public void setCoverclickParam(String coverclickParam) {
        this.coverclickParam = coverclickParam;
    }

}
