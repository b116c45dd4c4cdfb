/*
 * Holds one content string with a getter and setter and no checks.
 */
package com.yg.calnotia.ad.net;

/**
 * 广告详情页的文字内容。
 */
public class LinkContentEntity {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
