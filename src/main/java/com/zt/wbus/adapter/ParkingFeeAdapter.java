/*
 * Renders a user's parking bookings as rows. Each row shows the plate, the booked slot, a status
 * image, a countdown or overrun time and up to two buttons. For each row, getView turns the
 * booking's date, duration and payment fields into millisecond timestamps and derives a state code
 * from appointment and payment status against the current time. It then sets up the row for that
 * state. Buttons on overdue and parking rows open CheckLeaveActivity with the booking as an extra,
 * while the button on rows awaiting entry calls the AppointmentListener set through
 * setAppointmentListener.
 */
package com.zt.wbus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.zt.publicmodule.R;
import com.zt.publicmodule.core.model.parking.BookParkingList;
import com.zt.publicmodule.core.util.DateUtils;
import com.zt.wbus.ui.park.CheckLeaveActivity;
import com.zt.wbus.ui.park.ParkingEnterTimeUtil;

import java.util.List;

/** 我的订单适配器 */
public class ParkingFeeAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<BookParkingList> data;
    /**
     * Stays null until setAppointmentListener is called; the cancel click checks for that.
     */
    private AppointmentListener appointmentListener;
    public ParkingFeeAdapter(Context context, List<BookParkingList> list) {
        this.mContext = context;
        // The context must be an Activity or this cast throws ClassCastException.
        mInflater = ((Activity) mContext).getLayoutInflater();
        data = list;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports ID 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_parking_fee, null);
            viewHolder = new ViewHolder();
            viewHolder.btn1Balance = (Button) convertView.findViewById(R.id.btn1Balance);
            viewHolder.btn2Balance = (Button) convertView.findViewById(R.id.btn2Balance);
            viewHolder.carPlate = (TextView) convertView.findViewById(R.id.carPlate);
            viewHolder.bookTime = (TextView) convertView.findViewById(R.id.bookTime);
            viewHolder.overTime = (TextView) convertView.findViewById(R.id.overTime);
            viewHolder.appointmentImage = (ImageView) convertView.findViewById(R.id.parking_status_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final BookParkingList bookParkingList = data.get(position);
        viewHolder.carPlate.setText("车牌：" + bookParkingList.getPlateNo());
        viewHolder.bookTime.setText("预约时段：" + ParkingEnterTimeUtil.enterTime(bookParkingList));
        //当前时间
        Long nowTime = TimeUtils.getNowMills();
        //缴费时间
        Long payTime = TextUtils.isEmpty(bookParkingList.getLastPayTime()) ? 0 : TimeUtils.date2Millis(TimeUtils.string2Date(bookParkingList.getLastPayTime()));
        //允许出场时间
        Long payOutTime = TextUtils.isEmpty(bookParkingList.getPayOutDuration()) ? 0 : Long.valueOf(bookParkingList.getPayOutDuration());
        //进场时间
        Long enterTime = TimeUtils.date2Millis(TimeUtils.string2Date(bookParkingList.getAppointmentEnterDate() + " " + bookParkingList.getAppointmentEnterTime() + ":00"));
        //允许最晚出场时长（毫秒）
        long maxLeaveTime = Long.valueOf(bookParkingList.getDuration()) * 60 * 60 * 1000;
        //允许最晚出场时间（毫秒）
        Long outTime = maxLeaveTime + TimeUtils.date2Millis(TimeUtils.string2Date(bookParkingList.getAppointmentEnterDate() + " " + bookParkingList.getAppointmentEnterTime() + ":00"));

        // Row state: appointment status "0" gives 6 (awaiting entry). Status "1" and unpaid gives
        // 8 before outTime, otherwise 5. Status "1" and paid gives 7 before payTime +
        // payOutTime, otherwise 5. Any other status leaves type empty and the row is
        // cleared.
        String type = "";
        // All timestamps above are milliseconds. payTime is 0 when no last pay time is set,
        // payOutDuration is added to it as milliseconds, and ":00" is appended to the HH:mm entry
        // time before parsing. duration counts hours, so "2" puts outTime 7,200,000 ms after the
        // entry time. duration, and a non-empty payOutDuration, must be numeric strings or
        // Long.valueOf throws NumberFormatException.
        if (TextUtils.equals("0", bookParkingList.getAppointmentStatus())) {
            type = "6";//待进场
        } else if (TextUtils.equals("1", bookParkingList.getAppointmentStatus())) {
            // A pay status other than "0" or "1" also leaves type empty, so the row falls to the
            // cleared branch.
            if (TextUtils.equals("0", bookParkingList.getPayStatus())) {
                if (nowTime < outTime) {
                    type = "8";//停车中
                } else {
                    type = "5";//超时停车
                }
            } else if (TextUtils.equals("1", bookParkingList.getPayStatus())) {
                if (nowTime < (payTime + payOutTime)) {
                    type = "7";//待出场
                } else {
                    type = "5";//超时停车
                }
            }
        }
        //超时停车
        if (TextUtils.equals("5", type)) {
            // Each state sets both buttons' visibility, the image and the overTime text, because a
            // recycled row may still show another state's setup.
            viewHolder.btn1Balance.setVisibility(View.GONE);
            viewHolder.btn2Balance.setVisibility(View.VISIBLE);
            viewHolder.btn2Balance.setText("结算");
            viewHolder.btn2Balance.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CheckLeaveActivity.class);
                    intent.putExtra("bookParkingList", bookParkingList);
                    mContext.startActivity(intent);
                }
            });
            viewHolder.appointmentImage.setImageResource(R.drawable.overtime_park);
            // Unpaid bookings count the overrun from outTime, paid ones from payTime. For an
            // unpaid booking 30 minutes past outTime, 1,800,000 ms goes to
            // DateUtils.formatTimeWithColon.
            if (TextUtils.equals("0", bookParkingList.getPayStatus())) {
                long overTime = nowTime - outTime;
                viewHolder.overTime.setText("超出时间：" + DateUtils.formatTimeWithColon(overTime));
            } else {
                long overTime = nowTime - payTime;
                viewHolder.overTime.setText("超出时间：" + DateUtils.formatTimeWithColon(overTime));
            }
            //待进场
        } else if (TextUtils.equals("6", type)) {
            viewHolder.btn1Balance.setVisibility(View.GONE);
            viewHolder.btn2Balance.setVisibility(View.VISIBLE);
            viewHolder.btn2Balance.setText("取消预约");
            viewHolder.btn2Balance.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Does nothing until setAppointmentListener has been called.
                    if(appointmentListener != null){
                        appointmentListener.cacelAppointment(bookParkingList.getAppointmentId());
                    }
                }
            });
            viewHolder.appointmentImage.setImageResource(R.drawable.parking_left);


            // afterEnterTimeDuration is added to the entry time as milliseconds. A booking entered
            // 10 minutes ago with an allowance of 300000 gives -300,000, so the timeout label is
            // shown instead of a negative time.
            long enterLeftTime = enterTime + Long.valueOf(bookParkingList.getAfterEnterTimeDuration()) -  nowTime;
            String result = "剩余进场时间：";
            if(enterLeftTime<0){
                result = result + "已超时";
            }else {
                result = result + DateUtils.formatTimeWithColon(enterLeftTime);
            }
            viewHolder.overTime.setText(result);
            //待出场
        } else if (TextUtils.equals("7", type)) {
            // No buttons in this state. The time left stays non-negative because state 7 needs
            // nowTime before payTime + payOutTime.
            viewHolder.btn1Balance.setVisibility(View.GONE);
            viewHolder.btn2Balance.setVisibility(View.GONE);
            viewHolder.appointmentImage.setImageResource(R.drawable.parking_pay);
            long leaveLeftTime = payTime + payOutTime - nowTime;
            viewHolder.overTime.setText("出场剩余时间：" + DateUtils.formatTimeWithColon(leaveLeftTime));
            //停车中
        } else if (TextUtils.equals("8", type)) {
            // Both buttons open CheckLeaveActivity with the same booking. leaveLeftTime is
            // positive because state 8 needs nowTime before outTime.
            viewHolder.btn1Balance.setVisibility(View.VISIBLE);
            viewHolder.btn2Balance.setVisibility(View.VISIBLE);
            viewHolder.btn1Balance.setText("续约");
            viewHolder.btn2Balance.setText("取消预约");
            viewHolder.btn1Balance.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CheckLeaveActivity.class);
                    intent.putExtra("bookParkingList", bookParkingList);
                    mContext.startActivity(intent);
                }
            });
            viewHolder.btn2Balance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CheckLeaveActivity.class);
                    intent.putExtra("bookParkingList", bookParkingList);
                    mContext.startActivity(intent);
                }
            });
            viewHolder.appointmentImage.setImageResource(R.drawable.parking_enter);
            long leaveLeftTime = outTime - nowTime;
            viewHolder.overTime.setText("停车剩余时间：" + DateUtils.formatTimeWithColon(leaveLeftTime));
        } else {
            // Any other state hides both buttons and clears the image and text a recycled row may
            // still show.
            viewHolder.btn1Balance.setVisibility(View.GONE);
            viewHolder.btn2Balance.setVisibility(View.GONE);
            viewHolder.appointmentImage.setImageDrawable(null);
            viewHolder.overTime.setText("");
        }
        return convertView;
    }

    /**
     * Can be called after rows are bound, since the click handler reads the field when tapped.
     */
    public void setAppointmentListener(AppointmentListener appointmentListener) {
        this.appointmentListener = appointmentListener;
    }

    protected class ViewHolder {
        Button btn1Balance;
        TextView carPlate;
        TextView bookTime;
        TextView overTime;
        ImageView appointmentImage;
        Button btn2Balance;
    }

    /**
     * Called with the row's appointment ID when the button of a row awaiting entry is tapped.
     */
    public interface AppointmentListener{
        void cacelAppointment(String appointmentId);
    }

}
