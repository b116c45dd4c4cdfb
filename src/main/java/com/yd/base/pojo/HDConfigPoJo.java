/*
 * Builds a JSON-style string by hand: channel "a" with vuid null gives {"channel":"a",
 * "vuid":"null"}.
 */
package com.yd.base.pojo;

import java.io.Serializable;

/**
 * @功能介绍：平台配置
 */

public class HDConfigPoJo implements Serializable {

    public String channel;
    public String vuid;

    @Override
    public String toString() {
        return "{" +
                "\"channel\":" + "\"" + channel + "\"" + ", " +
                "\"vuid\":" + "\"" + vuid + "\"" +
                '}';
    }
}
