/*
 * Supplies the key-value map that a QueryTask receives as its execute argument.
 */
package com.calnotia.android.task;

import java.util.Map;

public abstract class TaskParam {

	public abstract Map<String, String> getParams();
	}
