/*
 * Lists the stored alarms, reading them again through AlarmData every time the list asks for its
 * size or for a row. getAlarmData turns each AlarmEntity into a string-keyed map. getView takes
 * the id, line name, destination and direction text from that map and binds them into a recycled
 * alarm_detail row. Nothing is held between calls, so each count and each row reflects the alarms
 * stored at that moment. Only an adapter built with a Context has what both paths need.
 */
package com.oblaria.activities.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblaria.activities.app.datarecord.AlarmData;
import com.oblaria.activities.app.entity.AlarmEntity;
import com.pelbevo.wbus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlarmListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Leaves the context and inflater null; getView inflates through mInflater, so rows can only
     * be built by an adapter made with the Context constructor.
     */
    public AlarmListAdapter(){}
    public  AlarmListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

       // Runs a fresh selectAlarm on every call; a null or empty result gives 0 rows.
       return getAlarmData().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    /**
     * Holds a row's child views so a recycled row skips the findViewById lookups; it rides on the
     * row as its tag.
     */
    public class ViewHolder{
        public TextView idTextView;
        public TextView lineNameTextView;
        public ImageView imageView;
        public TextView dimTextView;
        public TextView directionTextView;

    }
    @Override
    public View getView(final int position,  View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means a brand-new row: inflate it, look its children up once and tag
        // it with the holder; otherwise the holder is taken back from the tag.
        if (convertView==null){
            holder=new ViewHolder();
            convertView=mInflater.inflate(R.layout.alarm_detail,null);
            holder.idTextView = (TextView) convertView.findViewById(R.id.alarm_id);
            holder.lineNameTextView= (TextView) convertView.findViewById(R.id.alarm_detail_lineName);
            holder.imageView= (ImageView) convertView.findViewById(R.id.alarm_detail_img);
            holder.dimTextView= (TextView) convertView.findViewById(R.id.alarm_detail_finalStop);
            holder.directionTextView= (TextView) convertView.findViewById(R.id.alarm_detail_direction);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        if(getAlarmData()!=null){
            // Each getAlarmData call here is a separate query. The lineName, dim and start_last
            // values must be non-null because toString is called on them, while id is already a
            // string from String.valueOf.
            holder.idTextView.setText(getAlarmData().get(position).get("id").toString());
            holder.lineNameTextView.setText(getAlarmData().get(position).get("lineName").toString());
            // The label and the stored value pass through Html.fromHtml together, so any markup
            // inside the destination or direction text is rendered rather than shown literally.
            holder.dimTextView.setText(Html.fromHtml("目的地："+getAlarmData().get(position).get("dim").toString()));
            holder.directionTextView.setText(Html.fromHtml("线路方向："+getAlarmData().get(position).get("start_last").toString()));
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return convertView;
    }
    private ArrayList<HashMap<String,Object>> getAlarmData(){
        AlarmData db=new AlarmData(mContext);
        List<AlarmEntity> alarmList = db.selectAlarm();
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        if (alarmList==null||alarmList.size()==0){
            return listItem;
        }else{
            for (int i=0;i<alarmList.size();i++){
                HashMap<String, Object> map = new HashMap<String, Object>();
                // These keys are the ones getView reads back, so renaming one needs the matching
                // change there; for example an alarm whose id is 7 is stored under "id" as the
                // string "7".
                map.put("id",String.valueOf(alarmList.get(i).getmId()));
                map.put("lineName",alarmList.get(i).getLineName());
                map.put("dim",alarmList.get(i).getDestinationStop());
                map.put("start_last",alarmList.get(i).getStart_last());
                map.put("direction",alarmList.get(i).getDirection());
                listItem.add(map);
            }

        }
        return  listItem;
    }
}
