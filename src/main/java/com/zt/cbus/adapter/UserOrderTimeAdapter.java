/*
 * Builds the rows of a user's order list and starts the two actions each row offers. getView fills
 * a recycled row with the order id, the route and the price, and sets the status label from status
 * and canPay. Tapping the row opens OrderDetailActivity for that order, but only when a user is
 * set. Tapping the pay button shows a fresh progress dialog and calls NetApi.NTUrl with the order
 * id and phone. On success the parsed TNEntity is posted to the caller's Handler; on failure the
 * dialog is dismissed and the server message is shown.
 */
package com.zt.cbus.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.cbus.R;
import com.zt.cbus.ui.OrderDetailActivity;
import com.zt.publicmodule.core.model.OrderArrayListEntity;
import com.zt.publicmodule.core.model.TNEntity;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.publicmodule.core.util.LogBus;
import com.zt.publicmodule.core.util.Tools;

import java.util.List;

import org.json.JSONObject;

public class UserOrderTimeAdapter extends BaseAdapter {

    private static final String TAG = "UserOrderTimeAdapter";
    private Context mContext;
    private List<OrderArrayListEntity> orderList = null;
    /**
     * The dialog passed to the constructor is replaced by a new one on every pay tap, and both
     * network callbacks dismiss whichever dialog this field holds at that moment.
     */
    private ProgressDialog mLoadingDialog = null;
    /**
     * Gets one message per successful pay request, with the parsed TNEntity in msg.obj and what
     * left at its default.
     */
    private Handler mHandler = null;
    private User user;

    public UserOrderTimeAdapter(Context context, User user,List<OrderArrayListEntity> list, ProgressDialog progressDialog,Handler handler) {
        mContext = context;
        orderList = list;
        mLoadingDialog = progressDialog;
        mHandler = handler;
        this.user = user;
	}

    /**
     * The list is kept by reference, so after changing it the caller must call
     * notifyDataSetChanged for the row count to follow.
     */
    public int getCount() {
        return orderList.size();
    }

    public Object getItem(int position) {
        return orderList.get(position);
    }

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row carries its ViewHolder in the view tag, so the findViewById lookups run
        // only when a row is first inflated.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_user_order_item, null);
            holder = new ViewHolder();
            holder.bookNum = (TextView) convertView.findViewById(R.id.user_order_booknum);
            holder.lineName = (TextView) convertView.findViewById(R.id.user_order_linename);
            holder.totalPrice = (TextView) convertView.findViewById(R.id.user_order_totalprice);
            holder.orderState = (TextView) convertView.findViewById(R.id.user_order_state);
            holder.orderBtn = (LinearLayout) convertView.findViewById(R.id.user_order_btn);
            holder.view01 = (RelativeLayout) convertView.findViewById(R.id.all_order_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.bookNum.setText("订单号 " + orderList.get(position).getOrderId());
        holder.lineName.setText(orderList.get(position).getStartName()+" --> "+orderList.get(position).getEndName());
        holder.totalPrice.setText(orderList.get(position).getTotalPrice());
        // Listeners are set again on every bind because a recycled row would otherwise keep the
        // closure and position of the order it showed before.
        holder.view01.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		// With no user set the tap does nothing; otherwise the detail screen gets the
        		// order id, the phone and password for its own request, and a fixed type value.
        		if(null != user){
        		Intent intent = new Intent(mContext,OrderDetailActivity.class);
        		intent.putExtra("orderId", orderList.get(position).getOrderId());
        		intent.putExtra("phone", user.getPhone());
        		intent.putExtra("password", user.getPassword());
        		intent.putExtra("type", 1104);
        		mContext.startActivity(intent);
        		}
        	}
		});
        holder.orderBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Indeterminate and with an empty title; it stays up until one of the callbacks
				// below dismisses it.
				mLoadingDialog = ProgressDialog.show(mContext, "", "正在与银联建立连接中,请稍候...", true);
		
				// Key/value pairs for the request; the order id comes from the position captured
				// when this row was bound.
				String[][] params = {
						{"orderId", orderList.get(position).getOrderId()},
						{"phone", user.getPhone()},
				};
				
				LogBus.i(TAG, "NTUrl@params = " + Tools.arrayToString(params));
				
				NetApi.NTUrl(mContext, params, new NetResponseListener(mContext, true){
					protected void onSuccess(NetResponseResult result) {
						// The dialog is dismissed before parsing, so it closes even when parsing
						// fails.
						if (mLoadingDialog.isShowing()) {
							mLoadingDialog.dismiss();
						}
						JSONObject jsonObject = result.getDataJSONObject();
						// If parseNt throws, the handler still gets this blank TNEntity rather
						// than null, so the receiver has to cope with empty fields.
						TNEntity entity = new TNEntity();
						try {
							entity = ParseJSON.parseNt(jsonObject);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Message msg = mHandler.obtainMessage();
						msg.obj = entity;
						mHandler.sendMessage(msg);
						
					};
					protected void onFailure(Throwable error, String content) {
						if (mLoadingDialog.isShowing()) {
							mLoadingDialog.dismiss();
						}
						// A toast appears only for a non-empty message; the superclass handling
						// runs in every case.
						if(content != null && !content.equals(""))
							Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
						super.onFailure(error, content);
					};
				});
				
			}
		});
        
        // Status "1" with canPay "1" shows the red "有效" label and the pay button; status "1"
        // otherwise shows grey "失效"; status "3" shows "支付中" without the button; any other status
        // shows no label and no button.
        String tempstatus = orderList.get(position).getStatus();
        if(tempstatus.equals("1")){
        	if(orderList.get(position).getCanPay().equals("1")){
        		holder.orderState.setText("有效");
        		holder.orderState.setTextColor(Color.parseColor("#ff4421"));
        		holder.orderBtn.setVisibility(View.VISIBLE);
        	} else {
        		holder.orderState.setText("失效");
        		holder.orderState.setTextColor(Color.parseColor("#888888"));
        		holder.orderBtn.setVisibility(View.GONE);
        	}
        } else if(tempstatus.equals("3")){
        	holder.orderState.setText("支付中");
        	holder.orderState.setTextColor(Color.parseColor("#ff4421"));
        	holder.orderBtn.setVisibility(View.GONE);
        } else {
        	holder.orderState.setText("");
        	holder.orderBtn.setVisibility(View.GONE);
        }
        
        return convertView;
    }
    
    /**
     * Caches one row's views so that a recycled row skips the view lookups.
     */
    class ViewHolder {
        public TextView bookNum;
        public TextView lineName;
        public TextView totalPrice;
        public TextView orderState;
        public LinearLayout orderBtn;
        public RelativeLayout view01;
    }

}
