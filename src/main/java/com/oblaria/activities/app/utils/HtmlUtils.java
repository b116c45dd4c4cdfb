/*
 * Declares an empty utility class with no fields or methods.
 */
package com.oblaria.activities.app.utils;

public class HtmlUtils {
}
