/*
 * Response bean whose String constructor ignores the response it is given.
 */
package com.oblaria.activities.app.trans;

import com.calnotia.android.tools.net.http.ResponseBean;

public class PoiBean extends ResponseBean {
	
	public PoiBean(String response) {
	}

}
