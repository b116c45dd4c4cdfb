/*
 * Holds a static, no-argument asyncGetPoi that does nothing when called.
 */
package com.oblaria.activities.app.trans;

public class PoiHelper{
	public static void asyncGetPoi(){
	}
}
