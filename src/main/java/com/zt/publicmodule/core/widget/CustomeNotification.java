/*
 * Builds and immediately posts a bus-arrival notification for one collected line, all inside the
 * three-argument constructor. It picks a sound and a vibration pattern from the collection record
 * and builds a second Notification through Notification.Builder. That notification gets the line
 * name as title and text from descriptionRemind, and is posted under id 1.
 */
package com.zt.publicmodule.core.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;

import com.zt.publicmodule.R;
import com.zt.publicmodule.core.model.BusLineCollected;

public class CustomeNotification extends Notification{
	
	/**
	 * Passed as arrivalState; any value other than these two leaves the text with no arrival
	 * suffix.
	 */
	public 	final static int ARRIVAL_AT_ONCE=10100;//即将达到该站点
	public 	final static int ARRIVALED=10105;//已到站
	
	

	
	public CustomeNotification(){
		
	}
	

	/**
	 * @param context 
	 * @param theLineCollected 收藏信息
	 * @param arrivalState 到站状态
	 */
	public CustomeNotification(Context context,BusLineCollected theLineCollected,int arrivalState){
		
		this.icon=R.drawable.ic_launcher;
		this.when=System.currentTimeMillis();
		this.tickerText=theLineCollected.getBusLine().getLineName();
		
		// Inner-ring flag "1" selects a ringtone by id under the internal audio store; otherwise a
		// stored sound path is parsed, and with neither the notification has no sound.
		if(theLineCollected.getIsInnerRing()!=null&&theLineCollected.getIsInnerRing().equals("1")){
			//自定义铃声，从data铃声数据中读取
			sound = Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
	        		theLineCollected.getRingId());
		}else{
			if(theLineCollected.getSoundPath()!=null)
				sound = Uri.parse(theLineCollected.getSoundPath());
		}
		
		// Count 0 gives vibrate 300000 ms, pause 100 ms, vibrate 300000 ms; count 1 gives one
		// 60000 ms buzz; any other count leaves vibrate null.
		if(theLineCollected.getVibrationCounts()==0)
			this.vibrate = new long[]{0,300000,100,300000};//震动样式
		else if(theLineCollected.getVibrationCounts()==1){
			this.vibrate = new long[]{0,60000};//震动样式
		}

		this.flags =Notification.FLAG_AUTO_CANCEL;
		
        NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);  
        Notification.Builder   builder=new Notification.Builder(context);
        Intent it =new Intent();
        it.setClassName(context, "com.pelbevo.wbus.ui.MainActivity");
        PendingIntent pit =PendingIntent.getActivity(context, 0, it, 0);
        builder.setContentTitle(theLineCollected.getBusLine().getLineName());
        builder.setContentText(this.descriptionRemind(theLineCollected, arrivalState));
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentIntent(pit);
        // Only m is posted. The sound and vibrate set on this instance are copied onto m.
        Notification  m=builder.getNotification();
        m.sound=this.sound;
        m.vibrate=this.vibrate;
        m.flags |=Notification.FLAG_AUTO_CANCEL;
        // The fixed id 1 means each new arrival notification replaces the one before it.
        mNotificationManager.notify(1, m);
	}
	
	/**
	 * Example: stop "X", earlier 2, ARRIVAL_AT_ONCE gives "X提前2站即将到站"; with earlier 0 it gives
	 * "X站即将到站".
	 */
	private String descriptionRemind(BusLineCollected theLineCollected,int arrivalState){
		 StringBuilder sb=new StringBuilder();
		 sb.append(theLineCollected.getCurrentStopName());
		 
		 int earlier=theLineCollected.getEarilierStop();
		 if(earlier!=0){
			 sb.append("提前"); sb.append(earlier);
		 }
		 
		 if(arrivalState==ARRIVAL_AT_ONCE)
			 sb.append("站即将到站");
		 else if(arrivalState==ARRIVALED)
			 sb.append("站到了");
		 
		return sb.toString();
		
	}

	
	
	public CustomeNotification(Parcel parcel) {
		super(parcel);
	}

}
