/*
 * Result of one news page; success may receive an empty list.
 */
package com.yd.em.rest;

import com.yd.em.pojo.NewsPojo;

/**
 * 资讯列表一页的请求结果
 */
public interface OnRequestNewsListener {

    void success(java.util.List<NewsPojo> newsPojos);

    void failed();
}
