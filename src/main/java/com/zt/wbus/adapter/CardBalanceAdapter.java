/*
 * Lists card trade records, one row per record, showing the trade time and the amount in yuan.
 * setDataList swaps in the caller's list without notifying the view. getView formats each record
 * into a recycled ViewHolder.
 */
package com.zt.wbus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.publicmodule.core.nfc.CommonUtils;
import com.zt.publicmodule.core.nfc.WhtCardTradeRecord;
import com.zt.wbus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CardBalanceAdapter extends BaseAdapter {
	private List<WhtCardTradeRecord> list = new ArrayList<WhtCardTradeRecord>();
	ViewHolder holder=null;
	protected LayoutInflater inflater;

	public void setDataList(List<WhtCardTradeRecord> list) {
		this.list=list;
	}

	public CardBalanceAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public WhtCardTradeRecord getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_card, null);
			holder = new ViewHolder();
			holder.date = (TextView) convertView
					.findViewById(R.id.card_use_date);
			holder.price = (TextView) convertView
					.findViewById(R.id.card_use_price);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WhtCardTradeRecord whtCardTradeRecord = list.get(position);
		if (whtCardTradeRecord!=null) {
			// Creates a new formatter for each row; the pattern puts four spaces between the date
			// and the time.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss");
			holder.date.setText(format.format(whtCardTradeRecord.getTradeTime()));
			// The stored amount is divided by 100 before formatting, so 150 becomes 1.5.
			// toAmountString then formats it, and 元 is appended.
			String tradeAmount = CommonUtils.toAmountString(whtCardTradeRecord.getTradeAmount().intValue()/100.0F);
			holder.price.setText(tradeAmount+"元");
			
		}
		return convertView;
	}


	class ViewHolder {
		TextView date,price;
	}
}
