/*
 * Binds a list of Nearby records into rows of one inflated layout. The record type picks which
 * part of the row is shown: a stop header (types "1" and "4"), a single-direction line row (type
 * "2", and type "3" when only one of its two line IDs is set), a two-direction line row (type "3"
 * with both IDs), or nothing (type "0"). Rows are recycled through a ViewHolder kept as the view
 * tag, so each handled type sets the visibility of all three sections. Each arrival label goes
 * through setBusDistince. parserLineIndex picks the row that gets the header divider.
 */
package com.zt.wbus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.AppCompatImageView;

import com.zt.publicmodule.core.model.Nearby;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.wbus.R;

import java.util.List;

public class NearByAdapter extends XListAdapter<Nearby> {
	@SuppressWarnings("unused")
	private static final String TAG = "NearByAdapter";
	private Context mContext;
	private LayoutInflater mInflater;
	private LayoutClickListener listener;
	/**
	 * Favourite icon shared by every type "2" row. Its bounds are set once in the constructor
	 * because setCompoundDrawables draws with the drawable's own bounds.
	 */
	private Drawable drawabfav;
	/**
	 * Position whose header divider is shown. It stays 0 until parserLineIndex finds a type "3"
	 * record.
	 */
	private int lineIndex = 0;

	public NearByAdapter(Context context, LayoutClickListener listeners) {
		super(context);
		this.mContext = context;
		// The context must be an Activity, because it is cast to get the inflater; any other
		// Context throws ClassCastException here.
		mInflater = ((Activity) mContext).getLayoutInflater();
		listener = listeners;
		Resources res = context.getResources();
		drawabfav = res.getDrawable(R.drawable.fav_home);
		drawabfav.setBounds(0, 0, drawabfav.getMinimumWidth(),
				drawabfav.getMinimumHeight());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView == null) {
			// Inflated with a null parent, so the root's layout_* attributes are not resolved
			// against the list.
			convertView = mInflater.inflate(R.layout.adapter_bus_stop, null);
			viewHolder = new ViewHolder();
			viewHolder.stopLayout = convertView
					.findViewById(R.id.nearby_stopName_layout);
			viewHolder.lineItemLayout = convertView
					.findViewById(R.id.nearby_line_item_layout);
			viewHolder.stopName = (TextView) convertView
					.findViewById(R.id.nearby_stopName_txt_tv);
			viewHolder.stopDistance = (TextView) convertView
					.findViewById(R.id.distance_howfar_main_num_tv);
			viewHolder.lineName = (TextView) convertView
					.findViewById(R.id.nearby_item_line_name);
			viewHolder.nextStop0 = (TextView) convertView
					.findViewById(R.id.upline_stopName_tv);
			viewHolder.distance0 = (TextView) convertView
					.findViewById(R.id.upLine_bus_distance_tv);
			viewHolder.nextStop1 = (TextView) convertView
					.findViewById(R.id.downline_stopName_tv);
			viewHolder.distance1 = (TextView) convertView
					.findViewById(R.id.downLine_bus_distance_tv);
			viewHolder.nearbyItemOnRelative = (RelativeLayout) convertView
					.findViewById(R.id.nearby_item_on_relative);
			viewHolder.nearbyItemOffRelative = (RelativeLayout) convertView
					.findViewById(R.id.nearby_item_off_relative);

			viewHolder.nearbyItemSingleRelative = (RelativeLayout) convertView
					.findViewById(R.id.nearby_item_single_relative);

			viewHolder.singleLineName = (TextView) convertView
					.findViewById(R.id.single_line_name);

			viewHolder.singleStopName = (TextView) convertView
					.findViewById(R.id.single_stopName_tv);

			viewHolder.singleBusDistance = (TextView) convertView
					.findViewById(R.id.single_bus_distance_tv);
			viewHolder.nearbyCollectIV = (ImageView) convertView
					.findViewById(R.id.nearby_collect);
			viewHolder.firstSignal = convertView.findViewById(R.id.firstSignal);
			viewHolder.secondSignal = convertView
					.findViewById(R.id.secondSignal);
			viewHolder.threeSignal = convertView
					.findViewById(R.id.threeSignal);
			viewHolder.head_divider = convertView
					.findViewById(R.id.near_head_divider);
			// Storing the holder as the tag lets a recycled row skip the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		((AnimationDrawable) viewHolder.secondSignal.getDrawable()).start();
		((AnimationDrawable) viewHolder.firstSignal.getDrawable()).start();
		((AnimationDrawable) viewHolder.threeSignal.getDrawable()).start();
		Nearby nearTotal = getData(position);
		if ("0".equals(nearTotal.getType())) {

			viewHolder.stopLayout.setVisibility(View.GONE);
			viewHolder.lineItemLayout.setVisibility(View.GONE);
			viewHolder.nearbyItemSingleRelative.setVisibility(View.GONE);
		} else if ("1".equals(nearTotal.getType())) {
			viewHolder.lineItemLayout.setVisibility(View.GONE);
			viewHolder.nearbyItemSingleRelative.setVisibility(View.GONE);
			viewHolder.stopLayout.setVisibility(View.VISIBLE);

			// Only a stop header at position 1 gets 18sp text and the orange bus icon. Other
			// positions go back to 15sp with no icon, which also clears what a recycled row
			// carried.
			if (position == 1) {
				viewHolder.stopName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				Drawable drawab = mContext.getResources().getDrawable(
						R.drawable.bus_icon_orange);
				drawab.setBounds(0, 0, drawab.getMinimumWidth(),
						drawab.getMinimumHeight());
				viewHolder.stopName.setCompoundDrawables(drawab, null, null,
						null);
			} else {
				viewHolder.stopName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				viewHolder.stopName.setCompoundDrawables(null, null, null, null);
			}

			viewHolder.stopName.setText(nearTotal.getStopName());
			// getDistance is shown with an "m" suffix, so 250 shows as "250m".
			viewHolder.stopDistance.setText(String.valueOf(nearTotal
					.getDistance() + "m"));
			viewHolder.stopDistance.setVisibility(View.VISIBLE);

		} else if ("2".equals(nearTotal.getType())) {
			viewHolder.lineItemLayout.setVisibility(View.GONE);
			viewHolder.stopLayout.setVisibility(View.GONE);
			viewHolder.nearbyItemSingleRelative.setVisibility(View.VISIBLE);
			viewHolder.nearbyCollectIV.setVisibility(View.VISIBLE);
			viewHolder.singleLineName.setText(nearTotal.getLineName());
			viewHolder.singleLineName.setCompoundDrawables(null, null,
					drawabfav, null);
			// Type "2" always shows the favourite icon and the collect image, and uses the third
			// signal image for its one arrival label.
			viewHolder.singleStopName.setText("开往-" + nearTotal.getNextStopName());
			setBusDistince(viewHolder.threeSignal,
					viewHolder.singleBusDistance, nearTotal.getDistance());
		} else if ("3".equals(nearTotal.getType())) {
			// With both line IDs set, both directions go in the two-row layout. The click handlers
			// are bound again here so taps report this record, not the one a recycled row held
			// before.
			if (ValidateUtils.isNotEmpty(nearTotal.getLineId0())
					&& ValidateUtils.isNotEmpty(nearTotal.getLineId1())) {
				viewHolder.lineItemLayout.setVisibility(View.VISIBLE);
				viewHolder.stopLayout.setVisibility(View.GONE);
				viewHolder.nearbyItemSingleRelative.setVisibility(View.GONE);
				viewHolder.myOnClickListener(nearTotal);
				viewHolder.lineName.setText(nearTotal.getLineName());
				viewHolder.nextStop0.setText("开往-" + nearTotal.getNextStopName0());
				setBusDistince(viewHolder.firstSignal, viewHolder.distance0,
						nearTotal.getDistance0());
				viewHolder.nextStop1.setText("开往-" + nearTotal.getNextStopName1());
				setBusDistince(viewHolder.secondSignal, viewHolder.distance1,
						nearTotal.getDistance1());
			} else {
				// With an ID missing, the row falls back to the single layout without the
				// favourite icon or collect image. It shows whichever direction has an ID.
				viewHolder.lineItemLayout.setVisibility(View.GONE);
				viewHolder.stopLayout.setVisibility(View.GONE);
				viewHolder.nearbyItemSingleRelative.setVisibility(View.VISIBLE);
				viewHolder.nearbyCollectIV.setVisibility(View.GONE);
				viewHolder.singleLineName.setText(nearTotal.getLineName());
				viewHolder.singleLineName.setCompoundDrawables(null, null,
						null, null);

				if (ValidateUtils.isEmpty(nearTotal.getLineId0())
						&& ValidateUtils.isNotEmpty(nearTotal.getLineId1())) {
					viewHolder.singleStopName.setText("开往-"
							+ nearTotal.getNextStopName1());
					setBusDistince(viewHolder.threeSignal,
							viewHolder.singleBusDistance,
							nearTotal.getDistance1());
				} else if (ValidateUtils.isNotEmpty(nearTotal.getLineId0())
						&& ValidateUtils.isEmpty(nearTotal.getLineId1())) {
					viewHolder.singleStopName.setText("开往-"
							+ nearTotal.getNextStopName0());
					setBusDistince(viewHolder.threeSignal,
							viewHolder.singleBusDistance,
							nearTotal.getDistance0());
				}

			}
		} else if ("4".equals(nearTotal.getType())) {
			// Type "4" uses the stop header with the orange icon at any position and hides the
			// distance, which type "1" makes visible again.
			viewHolder.lineItemLayout.setVisibility(View.GONE);
			viewHolder.nearbyItemSingleRelative.setVisibility(View.GONE);
			viewHolder.stopLayout.setVisibility(View.VISIBLE);
			viewHolder.stopName.setText(nearTotal.getStopName());
			Drawable drawab = mContext.getResources().getDrawable(
					R.drawable.bus_icon_orange);
			drawab.setBounds(0, 0, drawab.getMinimumWidth(),
					drawab.getMinimumHeight());
			viewHolder.stopName.setCompoundDrawables(drawab, null, null, null);
			viewHolder.stopDistance.setVisibility(View.GONE);
		}
		// The divider is set or cleared on every bind so a recycled row does not keep it. With the
		// default lineIndex of 0 it sits on the first row.
		if (position == lineIndex) {
			viewHolder.head_divider.setVisibility(View.VISIBLE);
		} else {
			viewHolder.head_divider.setVisibility(View.GONE);
		}
		return convertView;

	}

	/**
	 * Maps a distance code to a label. -2, -3, -1 and 0 each hide the signal image (INVISIBLE
	 * keeps its space) and show a fixed word, the last two coloured through Html.fromHtml. Any
	 * other value is shown as a stop count with the image visible, so 3 renders as " 3站" with a
	 * leading space.
	 */
	private void setBusDistince(AppCompatImageView image, TextView textView,
			int distance) {

		if (distance == -2) {
			image.setVisibility(View.INVISIBLE);
			textView.setText("未发车");
		} else if (distance == -3) {
			image.setVisibility(View.INVISIBLE);
			textView.setText("无数据");
		} else if (distance == -1) {
			image.setVisibility(View.INVISIBLE);
			textView.setText(Html
					.fromHtml("<font color=#ff5e0d>" + "将至" + "</font>"));
		} else if (distance == 0) {
			image.setVisibility(View.INVISIBLE);
			textView.setText(Html
					.fromHtml("<font color=#ff5e0d>" + "已到" + "</font>"));
		} else {
			image.setVisibility(View.VISIBLE);
			textView.setText(Html.fromHtml("<font color=#333333"
					+ "> " + distance + "站" + "</font>"));

		}

	}

	/**
	 * Receives taps on the two direction halves of a type "3" row that has both line IDs; each
	 * callback gets that row's Nearby.
	 */
	public interface LayoutClickListener {

		public void onLayoutOnListener(Nearby station);

		public void onLayoutOffListener(Nearby station);

	}

	/**
	 * Views looked up once per inflated row. As an inner class it reads the adapter's listener
	 * field at click time.
	 */
	protected class ViewHolder {
		private RelativeLayout stopLayout;
		private LinearLayout lineItemLayout;
		private TextView stopName;
		private TextView stopDistance;
		private TextView lineName;
		private TextView nextStop0;
		private TextView distance0;
		private TextView nextStop1;
		private TextView distance1;
		private AppCompatImageView firstSignal;
		private AppCompatImageView secondSignal;
		private AppCompatImageView threeSignal;
		private View head_divider;
		
		private TextView singleLineName;
		private TextView singleStopName;
		private TextView singleBusDistance;

		private RelativeLayout nearbyItemOnRelative;
		private RelativeLayout nearbyItemOffRelative;
		private RelativeLayout nearbyItemSingleRelative;

		private ImageView nearbyCollectIV;

		/**
		 * Replaces any listeners set on the two halves before. listener is read when tapped, so a
		 * null listener makes the taps do nothing.
		 */
		public void myOnClickListener(final Nearby nearTotal) {
			nearbyItemOnRelative
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (listener != null) {
								listener.onLayoutOnListener(nearTotal);
							}

						}
					});
			nearbyItemOffRelative
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (listener != null) {
								listener.onLayoutOffListener(nearTotal);
							}
						}
					});
		}
	}
	@Override
	public void parserLineIndex() {
		 // Scans the whole list and keeps the last index whose type is "3", so types [1, 3, 3, 2]
		 // give 2. With a null or empty list, or no type "3" record, lineIndex keeps its previous
		 // value.
		 List<Nearby> nearbyList = this.getDataList();
     if (nearbyList != null && nearbyList.size() > 0) {
         for (int i = 0; i < nearbyList.size(); i++) {
             if ("3".equals(nearbyList.get(i).getType())) {
                 lineIndex = i;
             }
         }
     }
	}

}
