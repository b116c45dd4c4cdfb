/*
 * Callback interface that NetAsyncTask calls with a non-null response string.
 */
package com.oblaria.activities.app.utils;

public interface NetCallBack {

	void getJson(String json);
}
