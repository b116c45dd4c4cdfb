/*
 * Defines a contract for objects that expose and change a code and a name.
 */
package com.oblaria.activities.app.newline;

/**
 * 代表一个通用的键值对
 * 
 *
 */
public interface BasePair {
	public String getCode();

	public void setCode(String code);
	
	public String getName();
	
	public void setName(String name);
}
