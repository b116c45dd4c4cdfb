/*
 * Shows passengers from parallel string arrays, one row per index, with the count taken from
 * phones. Each row shows a 1-based number, name, phone, stop and a comma-joined ride date string.
 * The name label depends on the signed-in user's type from PublicApplication rather than on the
 * row. Tapping the date view splits, filters and sorts that row's dates, then opens
 * CalendarDetailActivity with the first and last as the range and the full list as the selection.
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
import com.zt.cbus.ui.CalendarDetailActivity;
import com.zt.publicmodule.core.Constant.PublicApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PassengerDetailAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Reassigned on every getView call and only meaningful during that call; the listener below
     * does not depend on it.
     */
    private ViewHolder holder = null;
    private LayoutInflater inflater;
    private String[] names = null;
    private String[] phones = null;
    private String[] onStops = null;
    private String[] dates = null;

    public PassengerDetailAdapter(Context mContext, String[] names, String[] phones, String[] onStops, String[] dates) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.names = names;
        this.phones = phones;
        this.onStops = onStops;
        this.dates = dates;
    }

    @Override
    public int getCount() {
        // Only phones is required to be non-null; a null phones array throws here, while the other
        // arrays are optional and skipped when null or empty.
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
            converView = inflater.inflate(R.layout.adapter_passenger_info, null);
            holder = new ViewHolder();
            holder.nametextView1 = (EditText) converView.findViewById(R.id.order_name_edit1);
            holder.tv01 = (TextView) converView.findViewById(R.id.tv01);
            holder.name_type = (TextView) converView.findViewById(R.id.name_type);
            holder.nametextView2 = (EditText) converView.findViewById(R.id.order_code_edit1);
            holder.phonetextView = (EditText) converView.findViewById(R.id.order_phone_edit1);
            holder.stoptextView = (EditText) converView.findViewById(R.id.order_stop_edit1);
            holder.order_ride_date = (TextView) converView.findViewById(R.id.order_ride_date);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        // Each optional array is read at the same position, so a non-empty array shorter than
        // phones throws ArrayIndexOutOfBoundsException for the later rows.
        if (names != null && names.length > 0) {
            holder.nametextView1.setText(names[position]);
        }
        // User type "1" shows the employee ID label and any other value the passenger name label,
        // the same for every row.
        if (PublicApplication.userMesEtity.getUserType().equals("1")) {
            holder.name_type.setText("工作证及员工编号");
        } else {
            holder.name_type.setText("乘客姓名");
        }
        if (phones != null && phones.length > 0) {
            holder.phonetextView.setText(phones[position]);
        }
        if (onStops != null && onStops.length > 0) {
            holder.stoptextView.setText(onStops[position]);
        }
        // An empty dates array leaves the date view as it was, and the listener below then does
        // nothing on tap.
        if (dates != null && dates.length > 0) {
            holder.order_ride_date.setText(dates[position]);
        }

        holder.tv01.setText((position+1)+"");

        // Rebound on each bind and capturing position, so a recycled row opens the dates of its
        // current position.
        holder.order_ride_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dates != null && dates.length > 0) {
                    // Example: ",c,a" becomes [c, a] after dropping the empty piece, then [a, c]
                    // after sorting, giving startDate a and endDate c.
                    String[] str = dates[position].split(",");
                    List<String> list = new ArrayList<String>();
                    for (String sss : str) {
                        if (!TextUtils.isEmpty(sss)) {
                            list.add(sss);
                        }
                    }
                    // Plain string order, so the first and last entries are the earliest and
                    // latest only when the date text sorts like the dates themselves.
                    Collections.sort(list);
                    Intent intent = new Intent(mContext, CalendarDetailActivity.class);
                    intent.putExtra("accessMode", "2");
                    intent.putExtra("calendarState", "1");
                    // An entry with no non-empty date leaves list empty and opens nothing.
                    if (list.isEmpty()) {
                        return;
                    }
                    intent.putExtra("startDate", list.get(0));
                    intent.putExtra("endDate", list.get(list.size()-1));
                    intent.putExtra("goDate","");
                    // The sorted list goes along whole as a Serializable extra; it is an
                    // ArrayList, so the cast holds.
                    intent.putExtra("userSelectedGoDate",(Serializable)list);
                    mContext.startActivity(intent);
                }
            }
        });
        return converView;
    }

    class ViewHolder {
        EditText nametextView1;
        EditText nametextView2;
        EditText phonetextView;
        EditText stoptextView;
        TextView name_type;
        TextView tv01;
        TextView order_ride_date;

    }
}
