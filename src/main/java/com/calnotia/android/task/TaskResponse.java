/*
 * Empty generic base type that declares no members.
 */
package com.calnotia.android.task;

public abstract class TaskResponse<T> {
	
}
