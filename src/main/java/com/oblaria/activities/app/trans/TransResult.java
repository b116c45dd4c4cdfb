/*
 * Result type with no fields or methods.
 */
package com.oblaria.activities.app.trans;

public class TransResult {

}
