/*
 * Builds feedback text from the current epoch-millisecond time, then each argument prefixed by a
 * colon, e.g. ("a","b") gives "<millis>:a:b".
 */
package com.oblaria.activities.app.feedback;

/**
 * 把意见反馈内容拼成以时间戳开头、冒号分隔的格式
 */

public class FeedbackHelper {
    public static String makeContent(String... params) {

        String content = System.currentTimeMillis() + "";
        for (String str : params) {
            content += ":" + str;
        }

        return content;
    }
}
