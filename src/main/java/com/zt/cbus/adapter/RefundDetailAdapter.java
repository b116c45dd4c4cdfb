/*
 * Shows refund ticket rows from parallel string arrays, with the count taken from phones. Each row
 * shows name, phone, stop and the refund dates already chosen for it from dateSelect. Tapping the
 * date view opens RefundCalendarActivity for a result through the hosting
 * COrderRefundDetailActivity, with request code 21. It passes the row's offered dates, its index
 * and the line type, and the line type picks which calendar mode flags are sent.
 */
package com.zt.cbus.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.zt.cbus.R;
import com.zt.cbus.ui.COrderRefundDetailActivity;
import com.zt.cbus.ui.RefundCalendarActivity;
import com.zt.publicmodule.core.Constant.PublicApplication;

/**
 * 退款车票信息（adapter）
 */
public class RefundDetailAdapter extends BaseAdapter {
    private Context mContext;
    private ViewHolder holder = null;
    private LayoutInflater inflater;
    private String[] names = null;
    private String[] phones = null;
    private String[] onStops = null;
    private String[] dates = null;
    /**
     * Per-row dates already chosen, shown in the date view when non-empty. dates instead holds the
     * comma-joined dates offered to the refund calendar.
     */
    private String[] dateSelect = null;
    /**
     * Stays empty when the six-argument constructor is used, which sends the calendar the mode for
     * any value other than "0".
     */
    private String lineType = "";

    /**
     * Leaves lineType at its empty default.
     */
    public RefundDetailAdapter(Context mContext, String[] names, String[] phones, String[] onStops, String[] dates, String[] dateSelect) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.names = names;
        this.phones = phones;
        this.onStops = onStops;
        this.dates = dates;
        this.dateSelect = dateSelect;
    }

    public RefundDetailAdapter(Context mContext, String[] names, String[] phones, String[] onStops, String[] dates, String[] dateSelect, String lineType) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.names = names;
        this.phones = phones;
        this.onStops = onStops;
        this.dates = dates;
        this.dateSelect = dateSelect;
        this.lineType =lineType;
    }

    @Override
    public int getCount() {
        // A null phones array throws here; the other arrays are optional and are skipped when null
        // or empty.
        return phones.length;
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup parent) {

            if (converView == null) {
                converView = inflater.inflate(R.layout.adapter_refund_info, null);
                holder = new ViewHolder();
                holder.nametextView1 = (EditText) converView.findViewById(R.id.order_name_edit1);
                holder.name_type = (TextView) converView.findViewById(R.id.name_type);
                holder.tv01 = (TextView) converView.findViewById(R.id.tv01);
                holder.order_refund_date = (TextView) converView.findViewById(R.id.order_refund_date);
                holder.nametextView2 = (EditText) converView.findViewById(R.id.order_code_edit1);
                holder.phonetextView = (EditText) converView.findViewById(R.id.order_phone_edit1);
                holder.stoptextView = (EditText) converView.findViewById(R.id.order_stop_edit1);
                converView.setTag(holder);
            } else {
                holder = (ViewHolder) converView.getTag();
            }
            // The 1-based number is written only inside this branch, so it appears only when names
            // is non-empty.
            if(names != null && names.length>0){
                holder.nametextView1.setText(names[position]);
                holder.tv01.setText((position+1)+"");
            }
            // The label follows the signed-in user's type: "1" shows the employee ID label and
            // anything else the passenger name label.
            if(PublicApplication.userMesEtity.getUserType().equals("1")){
                holder.name_type.setText("工作证及员工编号");
            }else{
                holder.name_type.setText("乘客姓名");
            }
            if(phones != null && phones.length>0){
                holder.phonetextView.setText(phones[position]);
            }
            if(onStops != null && onStops.length>0){
                holder.stoptextView.setText(onStops[position]);
            }
            if(dateSelect != null && dateSelect.length>0){
                // An empty entry keeps whatever the view already showed, such as the layout's own
                // text or a recycled row's dates.
                if(!TextUtils.isEmpty(dateSelect[position])){
                    holder.order_refund_date.setText(dateSelect[position]);
                }
            }

            holder.order_refund_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing opens when dates is null, empty, or when this row's entry is empty.
                    if (dates != null && dates.length > 0) {
                        String date = dates[position];
                        if (!TextUtils.isEmpty(date)) {
                            // Example: "a,b,c" gives startDate a and endDate c, with the unsplit
                            // string as goDate. Unlike the passenger adapters, the pieces are
                            // neither filtered nor sorted, so the string's own order sets the
                            // range.
                            String[] dateStr = date.split(",");
                            // mContext must be a COrderRefundDetailActivity, because the launch
                            // below casts it to start for a result; any other context throws
                            // ClassCastException on tap.
                            Intent intent = new Intent(mContext, RefundCalendarActivity.class);
                            // lineType "0" sends accessMode "2" and calendarState "1"; anything
                            // else, including the empty default, sends "1" and "0".
                            if (!TextUtils.isEmpty(lineType) && lineType.equals("0")) {
                                intent.putExtra("accessMode", "2");
                                intent.putExtra("calendarState", "1");
                            } else {
                                intent.putExtra("accessMode", "1");
                                intent.putExtra("calendarState", "0");
                            }
                            intent.putExtra("startDate", dateStr[0]);
                            intent.putExtra("endDate", dateStr[dateStr.length - 1]);
                            intent.putExtra("goDate", date);
                            // The row position travels as index, together with request code 21, so
                            // a returned result can be matched to this row.
                            intent.putExtra("index", position);
                            intent.putExtra("lineType", lineType);
                            intent.putExtra("ddate", dateStr);
                            ((COrderRefundDetailActivity) mContext).startActivityForResult(intent, 21);
                        }

                    }
                }
            });
        return converView;
    }


    // 退票填写信息
    class ViewHolder {
        EditText nametextView1;
        EditText nametextView2;
        EditText phonetextView;
        EditText stoptextView;
        TextView order_refund_date;
        TextView name_type;
        TextView tv01;
    }

}
