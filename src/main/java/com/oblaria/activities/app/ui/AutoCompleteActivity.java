/*
 * Activity whose onCreate only calls the base class; it sets no layout.
 */
package com.oblaria.activities.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.AutoCompleteTextView;

public class AutoCompleteActivity extends Activity {
	
	private AutoCompleteTextView autoText;

	@Override
	public void onCreate(Bundle outState){
		
		super.onCreate(outState);
		
	}


	
}
