/*
 * Plain holder for one category as parsed by CatManagerPojo.
 */
package com.yd.em.pojo;

/**
 * 资讯分类；channel 为空是普通资讯，"yilanhaotu" 为小视频，"v380" 为宿主页面
 */
public class CatPojo {

    public String catId;
    public String catName;
    public String channel;
}
