/*
 * Contact screen with a phone text and an underlined email text, both using one SendEmail listener
 * that switches on the clicked view's id. The phone text opens the dialer with the number filled
 * in; the email text opens an app chooser for a mailto message with a preset subject.
 */
package com.oblaria.activities.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelbevo.wbus.R;

/**
 * 联系我们界面
 */
public class ContactUsActivity extends Activity {


    private TextView phoneTextView;
    private TextView emailTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        initView();
    }

    public void initView(){
        phoneTextView = (TextView)findViewById(R.id.phone_textview);
        emailTextView = (TextView)findViewById(R.id.email_textview);
        emailTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        emailTextView.setOnClickListener(new SendEmail());
        phoneTextView.setOnClickListener(new SendEmail());
    }
    public void doFinish(View view){
        finish();
    }

    private class SendEmail implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.phone_textview://打电话
				Intent DialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-000-0000"));
				// NEW_TASK lets the dialer start in its own task.
				DialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(DialIntent);
				break;
			case R.id.email_textview://发邮件
				Uri uri = Uri.parse("mailto:contact@mail.example");    
		    	// ACTION_SENDTO with a mailto URI is matched only by mail apps; the address also
		    	// goes into EXTRA_CC.
		    	Intent email = new Intent(Intent.ACTION_SENDTO, uri);
		    	String[] emailReciver = new String[]{"contact@mail.example"};
		    	String emailSubject = "关于广告投放申请";
		    	email.putExtra(Intent.EXTRA_CC, emailReciver);
		    	email.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
		    	email.putExtra(Intent.EXTRA_TEXT, "");
		    	// The chooser lets the user pick which mail app sends the message, with the given
		    	// prompt as its title.
		    	startActivity(Intent.createChooser(email, "请选择邮件发送软件"));  
		    	break;
		    default:
		    	break;		
			}
			
		}
	}
}
