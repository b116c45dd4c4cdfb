/*
 * Builds a fixed menu of labelled icons for one of four service kinds and supplies it to a grid or
 * list view. The constructor stores the kind and fills businessList at once from hard-coded
 * parallel arrays of labels and drawable ids. After that the list never changes, so getCount,
 * getItem and getView all read the same entries. getView inflates a new row or reuses a recycled
 * one, then binds one entry's icon and label to it.
 */
package com.zt.cbus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.cbus.R;

import java.util.ArrayList;
import java.util.List;

public class CustomListAdapter extends BaseAdapter {
	/**
	 * These four type codes decide which menu addBusnissItem builds. The constructor's type
	 * argument is compared against them.
	 */
	public static final int CUSTOM = 1001;   //包车
	public static final int SPECIAL_CAR = 1002;  //专车
	public static final int CRUISE = 1003;  //游轮
	public static final int TAXI = 1004;  //出租车
	
	private Context mContext;
	private int type;

	private List<CustomBusinessItem> businessList=new ArrayList<CustomBusinessItem>();
	/**
	 * Reassigned on every getView call, so it refers to the current row's holder only for the
	 * length of that call.
	 */
	private ViewHolder holder = null;
	private LayoutInflater inflater;
	public CustomListAdapter(Context context,int type) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.type = type;
		// Runs last in the constructor, after type is set, because addBusnissItem branches on it.
		addBusnissItem();
	}

	/**
	 * Picks label and icon arrays by type and pairs them index by index. CUSTOM and SPECIAL_CAR
	 * give eight entries each, the last two with empty labels and the taxi_none icon; CRUISE gives
	 * six and TAXI four. The trailing comma in the first two label literals adds no element, so
	 * those arrays keep eight labels to match their eight icons.
	 */
	private void addBusnissItem() {
		String [] name = null;
		int []icon = null;
		
		if(this.type == CUSTOM){
			name = new String[]{"预    订","我的订单","出行调查","乘客须知","服务公告","联系我们","","",};
			icon = new int[]{R.drawable.custom_book,R.drawable.my_order,R.drawable.out_line_research,
					R.drawable.cust_notifi_info,R.drawable.service_notice,R.drawable.custom_us,R.drawable.taxi_none,R.drawable.taxi_none};
		}else if(this.type == SPECIAL_CAR){
			name = new String[]{"专车预订","我的订单","专车列表","联系我们","乘客须知","服务公告","","",};
			icon = new int[]{R.drawable.special_book,R.drawable.special_order,R.drawable.special_car_list,
					R.drawable.special_contactus,R.drawable.special_notice_passengers,R.drawable.special_service_bulletins,R.drawable.taxi_none,R.drawable.taxi_none};
		}else if(this.type == CRUISE){
			name = new String[]{"航线预订","主题服务","游轮","我的订单","乘客须知","联系我们"};
			icon = new int[]{R.drawable.ship_line_book,R.drawable.ship_theme_service,R.drawable.ship_cruise,
					R.drawable.ship_my_order,R.drawable.special_notice_passengers,R.drawable.special_contactus};
		}else if(this.type == TAXI){
            name = new String[]{"即约 预约","我的订单","投诉建议","联系我们"};
            icon = new int[]{R.drawable.taxi_book,R.drawable.taxi_order,R.drawable.taixi_complaint,R.drawable.taxi_contact_us};
        }
		
		// name and icon must stay the same length, because icon[i] is read for every label index;
		// an icon array shorter than its labels would throw here.
		for (int i = 0; i < name.length; i++) {
			CustomBusinessItem item = new CustomBusinessItem();
			item.businessName = name[i];
			item.businessIcon = icon[i];
			businessList.add(item);
		}
	}

	@Override
	public int getCount() {
		return businessList.size();
	}

	@Override
	public Object getItem(int position) {
		return businessList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// Every row reports id 0, whatever its position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so one is inflated and its two
		// views are cached in the tag. Otherwise the cached holder is reused, which avoids
		// repeating findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.custom_gridlistitem_layout, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			holder.textView = (TextView) convertView.findViewById(R.id.textView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Binding is skipped when the list is empty; otherwise position is used directly as the
		// list index.
		if (businessList.size() > 0) {
			CustomBusinessItem item = businessList.get(position);
			holder.imageView.setImageDrawable(mContext.getResources().getDrawable(item.businessIcon));
			holder.textView.setText(item.businessName);
		}
		
		return convertView;
	}
	
	/**
	 * One menu entry: its label text and the drawable resource id shown above or beside it.
	 */
	class CustomBusinessItem {
		String businessName;
		int businessIcon;
	}
	
	class ViewHolder {
		ImageView imageView;
		TextView textView;
	}
}
