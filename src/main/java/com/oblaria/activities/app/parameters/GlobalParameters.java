/*
 * Holds one mutable static int shared across the process, starting at zero.
 */
package com.oblaria.activities.app.parameters;

public class GlobalParameters {

	public static int LEFT_MENU_ID = 0;
}
