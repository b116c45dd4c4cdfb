/*
 * Abstract supplier of request parameters as a string-to-string map.
 */
package com.calnotia.android.tools.net.http;

import java.util.Map;

public abstract class RequestParam {
	
	public abstract Map<String, String> getParams();

}
