/*
 * Plain holder for one news item, filled by EmApiHelper.getNews.
 */
package com.yd.em.pojo;

/**
 * 一条资讯
 */
public class NewsPojo {

    public String newsId;
    public String title;
    public String source;
    public String imageUrl;
    public String url;
}
