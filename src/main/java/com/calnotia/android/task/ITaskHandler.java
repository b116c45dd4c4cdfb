/*
 * Callback to which QueryTask hands the background result on completion.
 */
package com.calnotia.android.task;

public interface ITaskHandler<T> {

	public void apply(T response);
}
