/*
 * Shows an order's passengers from four parallel string arrays, one row per phone entry. Each row
 * shows a 1-based number, the phone and the boarding stop. It also shows either the code or the
 * name, depending on the user type held in PublicApplication.userMesEtity. getView inflates a
 * fresh row on every call and writes the found views into public fields, so those fields always
 * point at the most recently built row.
 */
package com.zt.cbus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zt.cbus.R;
import com.zt.publicmodule.core.Constant.PublicApplication;

public class OrderPassengerAdapter extends BaseAdapter {

	private PublicApplication app;
	private Context mContext;
	private LayoutInflater mInflater;
	public TextView order_pay_num;
	public TextView name;
	public TextView phone;
	public TextView upStop;
	public TextView code;

	public LinearLayout nameLinear;
	public LinearLayout codeLinear;
	String[] names = null;
	String[] phones = null;
	String[] upStops = null;
	String[] codes = null;
	private RelativeLayout relat;

	public OrderPassengerAdapter(Context context,
			String[] name, String[] phone, String[] upStop,String[] code) {
		int num = phone.length;
		app = PublicApplication.getInstance();
		names = new String[num];
		codes = new String[num];
		phones = new String[num];
		upStops = new String[num];
		// The adapter keeps the caller's arrays themselves, not copies, so edits to them show on
		// the next bind. names, codes and upStops must be at least as long as phone, because
		// getView indexes them all by the same position.
		names = name;
		codes = code;
		phones = phone;
		upStops = upStop;
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The row count follows phones alone.
		return phones.length;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, so each visible row
		// costs a full inflation.
		View view = mInflater.inflate(R.layout.adapter_order_passenger_infos_item, null);

		relat = (RelativeLayout) view.findViewById(R.id.order_detail_relative);
		order_pay_num = (TextView) view.findViewById(R.id.tv01);
		name = (TextView) view.findViewById(R.id.order_name_edit1);
		code = (TextView) view.findViewById(R.id.order_code_edit1);
		phone = (TextView) view.findViewById(R.id.order_phone_edit1);
		upStop = (TextView) view.findViewById(R.id.order_upstop_edit1);

		nameLinear = (LinearLayout) view.findViewById(R.id.name_linear);
		codeLinear = (LinearLayout) view.findViewById(R.id.code_linear);
		relat.setBackgroundResource(R.drawable.passenger_infos_center_image);
		// Rows are numbered from 1: position 0 shows "1".
		order_pay_num.setText((position+1) + "");
		// User type "1" shows the code row and hides the name row; any other type does the
		// reverse. Only the array for the visible row is read, so codes needs entries only for
		// type "1" and names only otherwise. userMesEtity and its user type must be non-null here.
		if(PublicApplication.userMesEtity.getUserType().equals("1")){
			nameLinear.setVisibility(View.GONE);
			codeLinear.setVisibility(View.VISIBLE);
			code.setText(codes[position]);
		}else{
			nameLinear.setVisibility(View.VISIBLE);
			codeLinear.setVisibility(View.GONE);
			name.setText(names[position]);
		}
		phone.setText(phones[position]);
		upStop.setText(upStops[position]);

		return view;
	}

   
}
