/*
 * Turns one AMap bus route (BusPath) into an ordered list of walk, bus and subway legs. Each leg
 * is drawn as a row with an icon column, a distance text and an HTML-styled description. setData
 * runs praseBusTransPlan once to build the rows, and getView only reads them. getView picks the
 * icon from each row's type and hides the top or bottom piece of the icon column on the first and
 * last row. setData does not notify, so the caller must call notifyDataSetChanged afterwards.
 */
package com.zt.wbus.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.zt.wbus.R;

import java.util.LinkedList;
import java.util.List;

public class TransDetailAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Null until setData runs; meanwhile getCount reports 0, while getItem would throw.
     */
    private List<TransDetail> list;

    public TransDetailAdapter(Context mContext) {
        this.mContext = mContext;
        // The context must be an Activity, since the inflater is taken from it.
        mInflater = ((Activity) mContext).getLayoutInflater();
    }

    public void setData(BusPath busPath, String city) {
        this.list = praseBusTransPlan(busPath, city);
    }

    /**
     * Walks the steps in order and, within each step, adds the walk row before that step's
     * bus-line rows, so the output follows travel order. A step can add no rows (no walk and no
     * bus lines), one row, or several.
     */
    private List<TransDetail> praseBusTransPlan(BusPath busPath, String city) {
        List<TransDetail> list = new LinkedList<TransDetail>();

        for (int i = 0; i < busPath.getSteps().size(); i++) {
            BusStep busstep = busPath.getSteps().get(i);

            RouteBusWalkItem walkItem = busstep.getWalk(); //走几米
            if (walkItem != null) {
                TransDetail item = new TransDetail();
                item.setType(TransDetail.TYPE_ROUTE);
                // The distance text is the walk distance with a meter suffix, e.g. 120 becomes
                // "120米".
                item.setDistanceLike(walkItem.getDistance() + "米");
                // The walk in the last step ends at the destination, so the city string is shown
                // as its target. Every earlier walk reads its departure station from the bus line in
                // the same step, and shows no target when that step has no bus line.
                if (i == busPath.getSteps().size() - 1) {
                    item.setDiscrible(Html.fromHtml("步行" + walkItem.getDistance() + "米到达" + "<font color=#f99120>" + city + "</font>"));
                    list.add(item);
                } else if (busstep.getBusLine() == null) {
                    item.setDiscrible(Html.fromHtml("步行" + walkItem.getDistance() + "米"));
                    list.add(item);
                } else {
                    item.setDiscrible(Html.fromHtml("步行" + walkItem.getDistance() + "米到达" + "<font color=#f99120>" + busstep.getBusLine().getDepartureBusStation().getBusStationName()
                            + "</font>"));
                    list.add(item);
                }
            }

            // Each bus line of a step becomes its own row.
            List<RouteBusLineItem> buslines = busstep.getBusLines();//路或者线
            if (buslines != null && buslines.size() > 0) {
                for (RouteBusLineItem routeBusLineItem : buslines) {
                    TransDetail item = new TransDetail();
                    // The addition runs before the string concatenation, so a line that passes 5
                    // stations shows "6站", counting the arrival stop.
                    item.setDistanceLike(routeBusLineItem.getPassStationNum() + 1 + "站");
                    String buslinename = routeBusLineItem.getBusLineName();
                    // The line name is cut just after its first "路" or "线", e.g. "302路(A-B)"
                    // becomes "302路". "路" is checked first, so a name containing both characters
                    // counts as a bus. A name that is empty or has neither character keeps its
                    // full text, and its type stays 0, which equals TYPE_ROUTE, so that row draws
                    // the walk icon.
                    if (!TextUtils.isEmpty(buslinename)) {
                        if (buslinename.contains("路")) {
                            item.setType(TransDetail.TYPE_BUS);
                            buslinename = buslinename.substring(0, buslinename.indexOf("路") + 1);
                        } else if (buslinename.contains("线")) {
                            item.setType(TransDetail.TYPE_SUBWAY);
                            buslinename = buslinename.substring(0, buslinename.indexOf("线") + 1);
                        }
                    }
                    // The description is set only when the arrival station has a name; otherwise
                    // the row keeps a null description.
                    if (routeBusLineItem != null && routeBusLineItem.getArrivalBusStation() != null && !TextUtils.isEmpty(routeBusLineItem.getArrivalBusStation().getBusStationName())) {
                        item.setDiscrible(Html.fromHtml("乘坐" + buslinename + "到达" + "<font color=#f99120>" + routeBusLineItem.getArrivalBusStation().getBusStationName() + "</font>"));
                    }
                    list.add(item);
                }
            }
        }

        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public TransDetail getItem(int position) {
        // Throws if setData has not been called yet.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_trans_detail, null);
            holder = new ViewHolder();
            holder.typeImg1 = (TextView) convertView.findViewById(R.id.plan_type_img1);
            holder.typeImg2 = (TextView) convertView.findViewById(R.id.plan_type_img2);
            holder.typeImg3 = (TextView) convertView.findViewById(R.id.plan_type_img3);
            holder.distanceView = (TextView) convertView.findViewById(R.id.distance_text);
            holder.discribleView = (TextView) convertView.findViewById(R.id.discrible_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TransDetail transDetail = getItem(position);
        // Walk rows use trans_walk, TYPE_BUS uses trans_bus, and every other type, including
        // TYPE_SUBWAY, uses trans_way_bus.
        int typeImg = R.drawable.trans_walk;
        if (transDetail.getType() != TransDetail.TYPE_ROUTE) {
            if (TransDetail.TYPE_BUS == transDetail.getType()) {
                typeImg = R.drawable.trans_bus;
            } else {
                typeImg = R.drawable.trans_way_bus;
            }
        }
        // The first row hides the upper piece and the last row hides the lower piece. The
        // first-row check runs first, so a single-row list hides only the upper piece. Each branch
        // sets both visibilities explicitly, so a recycled row never carries over the state of
        // another position.
        if (position == 0) {
            holder.typeImg1.setVisibility(View.INVISIBLE);
            holder.typeImg2.setBackgroundResource(typeImg);
            holder.typeImg3.setVisibility(View.VISIBLE);
        } else if (getCount() - 1 == position) {
            holder.typeImg1.setVisibility(View.VISIBLE);
            holder.typeImg2.setBackgroundResource(typeImg);
            holder.typeImg3.setVisibility(View.INVISIBLE);
        } else {
            holder.typeImg1.setVisibility(View.VISIBLE);
            holder.typeImg2.setBackgroundResource(typeImg);
            holder.typeImg3.setVisibility(View.VISIBLE);
        }
        holder.discribleView.setText(transDetail.getDiscrible());
        holder.distanceView.setText(transDetail.getDistanceLike());
        return convertView;
    }

    class ViewHolder {
        private TextView typeImg1;
        private TextView typeImg2;
        private TextView typeImg3;
        private TextView distanceView;
        private TextView discribleView;
    }

    /**
     * One row of the plan: type picks the icon, discrible is the styled description and
     * distanceLike is the text in the distance column.
     */
    class TransDetail {
        private int type;
        private Spanned discrible;
        private String distanceLike;

        public final static int TYPE_BUS = 1;
        /**
         * TYPE_ROUTE is 0, the int default, so a TransDetail whose type is never set counts as a
         * walk row.
         */
        public final static int TYPE_ROUTE = 0;
        public final static int TYPE_SUBWAY = 2;
        public final static int TYPE_START = 3;
        public final static int TYPE_END = 4;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Spanned getDiscrible() {
            return discrible;
        }

        public void setDiscrible(Spanned discrible) {
            this.discrible = discrible;
        }

        public String getDistanceLike() {
            return distanceLike;
        }

        public void setDistanceLike(String distanceLike) {
            this.distanceLike = distanceLike;
        }

    }
}
