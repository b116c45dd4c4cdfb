/*
 * Listener with start and completion callbacks, typed to a ResponseBean subclass.
 */
package com.calnotia.android.tools.net.http;

public abstract class RequestListener<T extends ResponseBean> {

	public abstract void onComplete(T t);

	public abstract void onStart();

}
