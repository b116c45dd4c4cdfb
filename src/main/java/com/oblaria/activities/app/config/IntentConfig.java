/*
 * Holds string keys, grouped under LineRT, for passing a start stop's index and name and the next
 * stop's name.
 */
package com.oblaria.activities.app.config;

public class IntentConfig {
	public static class LineRT {
		/** 起点站的索引 */
		public static final String CURRENT_STOP_INDEX = "currentIndex";
		/** 起点站的名字 */
		public static final String CURRENT_STOP_NAME = "currentStopName";
		public static final String NEXT_STOP_NAME = "nextStopName";
	}
}
