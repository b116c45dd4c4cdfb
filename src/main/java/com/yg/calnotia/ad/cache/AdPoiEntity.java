/*
 * Holds one placement's settings as read by AdPoiDB. isCloseable compares closeFlag with CLOSEABLE
 * and is false for null or any other value.
 */
package com.yg.calnotia.ad.cache;

/**
 * 广告位的设置：能否关闭、展示方式，以及缓存的更新时间（毫秒）。
 */
public class AdPoiEntity {

    /** 可关闭的标记值 */
    public static final String CLOSEABLE = "1";

    private String closeFlag;
    private String showType;
    /**
     * Milliseconds from System.currentTimeMillis, as stored by AdPoiDB.insert.
     */
    private long updateTime;

    public String getCloseFlag() {
        return closeFlag;
    }

    public void setCloseFlag(String closeFlag) {
        this.closeFlag = closeFlag;
    }

    public boolean isCloseable() {
        return CLOSEABLE.equals(closeFlag);
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
