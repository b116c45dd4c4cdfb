package com.calnotia.android.tools.net.http;

/**
 * 此处ResponseBean，作为响应bean的基类而存在
 */
public class ResponseBean {

}
