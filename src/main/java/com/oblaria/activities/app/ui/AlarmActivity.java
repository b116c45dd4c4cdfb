/*
 * Shows an alarm dialog as soon as the activity is created; pressing its single button stops the
 * default ringtone and closes the activity.
 */
package com.oblaria.activities.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.os.Bundle;

public class AlarmActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstancesState) {
		super.onCreate(savedInstancesState);
		AlertDialog dlg = new AlertDialog.Builder(this).setTitle("闹钟").setMessage("时间到了！").setPositiveButton("知道了",new AlarmOnClick()).create();
		dlg.show();
	}
	public class AlarmOnClick implements  DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int which){
			// Looks up a Ringtone for the device's current default ringtone URI and calls stop on
			// it, then finishes the activity.
			RingtoneManager.getRingtone(AlarmActivity.this, RingtoneManager.getActualDefaultRingtoneUri(AlarmActivity.this, RingtoneManager.TYPE_RINGTONE)).stop();
			AlarmActivity.this.finish();
		}
	}
}
