/*
 * Holds one ad's data: string fields plus two lists of monitoring URLs, each reached only through
 * its getter or setter, with no logic beyond storing and returning a field. It is Serializable, so
 * it can be passed whole, for example inside an intent, as long as the lists it holds are
 * serializable too. Gson and AdDB fill it from outside; nothing in the class checks or derives a
 * value, so a field the source leaves out simply stays null.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;
import java.util.List;

/**
 * 广告详情。Gson fills it from the "ad" array of the ad config, keyed by the field names;
 * AdDB fills adId instead of id from its own "id" column.
 */
public class Ad implements Serializable {
    /**
     * The config's own key for the ad; ad groups refer to an ad by this value.
     */
    private String id;
    /**
     * 数据库中的广告ID，Kept apart from id, which is the config's key.
     */
    private String adId;
    private String pic;
    private String picX;
    private String link;
    private String showType;// 广告显示的样式
    private String cid;
    private String close;
    private String type;// "0" 本地广告, "1" 云校平台广告, "2" 小码广告
    private String mediaId;
    private String ahAppId;
    private String ahSpaceId;
    private List<String> viewLogs;// 曝光监播URL
    private List<String> linkLogs;// 点击监播URL

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPicX() {
        return picX;
    }

    public void setPicX(String picX) {
        this.picX = picX;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public String getType() {
        return type;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getAhAppId() {
        return ahAppId;
    }

    public String getAhSpaceId() {
        return ahSpaceId;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this ad.
     */
    public List<String> getViewLogs() {
        return viewLogs;
    }

    public void setViewLogs(List<String> viewLogs) {
        this.viewLogs = viewLogs;
    }

    /**
     * Returns the stored list itself, with no copy, like getViewLogs.
     */
    public List<String> getLinkLogs() {
        return linkLogs;
    }

    public void setLinkLogs(List<String> linkLogs) {
        this.linkLogs = linkLogs;
    }
}
