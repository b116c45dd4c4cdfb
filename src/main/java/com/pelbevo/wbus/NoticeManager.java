/*
 * Process-wide cache of notification objects keyed by notice id and reached through static
 * methods. ConcurrentHashMap lets several threads read and store without locking. A null key or
 * value throws NullPointerException.
 */
package com.pelbevo.wbus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 到站提醒已发出的通知，按通知标识（"编号,线路id,站点id"）缓存，重复提醒时复用
 */
public class NoticeManager {

	public static Map<String, CustomeNotification> noticeMap = new ConcurrentHashMap<String, CustomeNotification>();

	public static CustomeNotification getNoticeMap(String noticeId) {
		return noticeMap.get(noticeId);
	}

	public static void setNoticeMap(String noticeId, CustomeNotification notification) {
		noticeMap.put(noticeId, notification);
	}
}
