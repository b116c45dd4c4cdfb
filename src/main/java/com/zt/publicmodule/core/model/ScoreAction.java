/*
 * Mutable points activity record: id, type and sort are ints, and the names, icon, image path,
 * link and creation time are strings.
 */
package com.zt.publicmodule.core.model;

/**
 * 积分活动
 */
public class ScoreAction {
    /**
     * id and sort are ints, so they read as 0 until set.
     */
    private int id;
    private String name;
    /**
     * Defaults to 0, which is not the activity value unless set.
     */
    private int type;// 1 表示活动
    private String typeName;
    /**
     * Icon and image path are separate strings; neither falls back to the other.
     */
    private String ico;
    private String imagePath;
    /**
     * Link stored as given, without validation.
     */
    private String url;
    private int sort;
    /**
     * Creation time as text; nothing here parses it.
     */
    private String createTime;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
