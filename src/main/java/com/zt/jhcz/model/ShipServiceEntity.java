/*
 * Describes one themed service on a ship: a name, a list image, a short introduction, a longer
 * description and carousel images, all stored exactly as set.
 */
package com.zt.jhcz.model;

/**
 * 游轮主题服务
 */
public class ShipServiceEntity {
    private String id;
    private String serviceName;
    private String imageUrl;
    /**
     * A short summary, kept apart from des, which holds the full text of the service page.
     */
    private String introduce;  // 简介
    private String des;  // 服务介绍
    private String[] imageList;  // 轮播图地址

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    /**
     * Returns the stored array itself, so changes made by a caller show through here.
     */
    public String[] getImageList() {
        return imageList;
    }

    public void setImageList(String[] imageList) {
        this.imageList = imageList;
    }
}
