/*
 * Contract for a response that offers its data, an error message, a version and an availability
 * check.
 */
package com.calnotia.android.tools.net.http;

public interface IBasicResponse<T> {
	
	public T getData();

	public String getErrorMsg();

	public String getVersion();
	
	public boolean checkAvailble();

}
