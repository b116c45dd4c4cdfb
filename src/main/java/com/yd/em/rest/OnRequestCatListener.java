/*
 * Result of the category request, delivered on the main thread.
 */
package com.yd.em.rest;

import com.yd.em.pojo.CatManagerPojo;

/**
 * 资讯分类的请求结果
 */
public interface OnRequestCatListener {

    void success(CatManagerPojo catManagerPojo);

    void failed();
}
