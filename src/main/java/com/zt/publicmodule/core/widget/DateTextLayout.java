/*
 * Row view that shows a chosen date next to a minus button. Tapping the row opens
 * DatePickertDailog in date mode. The picked date is shown and sent to the handler as a Message
 * whose bundle holds "index" and "date", so the owner can tell which row changed. Tapping minus
 * hands this row to OnDeleteLister.
 */
package com.zt.publicmodule.core.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zt.publicmodule.R;

public class DateTextLayout extends LinearLayout{
	private TextView useCarDateTwoText;
	private RelativeLayout useCarDateTwoLinear;
	private ImageView useCarDateMinus;
	private Context mContext;
	/**
	 * Read when a date is picked, so a later setIndex changes the index that later messages carry.
	 */
	private int index=0;
	private Handler handler;
	private OnDeleteLister onDeleteLister;
	private ContextThemeWrapper contextTheme;

	/**
	 * This constructor skips initView, so the row has no child views, handler or dialog theme.
	 */
	public DateTextLayout(Context context) {
		super(context);
	}
	public DateTextLayout(Context context,Handler handler) {
		super(context);
		this.initView(context);
		this.mContext=context;
		this.handler=handler;
		// Assigned after initView; the click listener reads contextTheme only when the row is
		// tapped, by which time it is set.
		contextTheme = new ContextThemeWrapper(mContext, R.style.pickerdialog);
		
	}
	private void initView(Context context){
		LinearLayout mView=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.date_text_layout, null);
		useCarDateTwoLinear=(RelativeLayout) mView.findViewById(R.id.use_car_date_two_linear);
		useCarDateTwoLinear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DatePickertDailog dialog=new DatePickertDailog(contextTheme
						, new DatePickertDailog.OnDateTimeListener() {
							
							@Override
							public void onDateSet(String date) {
								useCarDateTwoText.setText(date);
								Message message = new Message();
								Bundle bundle = new Bundle();
								bundle.putInt("index", index);
								bundle.putString("date", date);
								message.setData(bundle);
								handler.sendMessage(message);
								
							}
						},0,System.currentTimeMillis(),"date");
	
				dialog.show();
			}
		});
		useCarDateTwoText=(TextView) mView.findViewById(R.id.use_car_date_two);
		useCarDateMinus=(ImageView) mView.findViewById(R.id.use_car_date_minus);
		// setOnDeleteLister must be called before the minus is tapped, since onDeleteLister is
		// used without a null check.
		useCarDateMinus.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 点击减号
				onDeleteLister.onDelete(DateTextLayout.this);
			}
		});
		addView(mView);
	}
	public void setOnDeleteLister(OnDeleteLister lister){
		this.onDeleteLister=lister;
	}
	public interface OnDeleteLister{
		public void onDelete(DateTextLayout layout);
	}
	/**获取索引
	 */
	public int getIndex() {
		return index;
	}
	/**设置索引
	 */
	public void setIndex(int index){
		this.index=index;
	}
}
