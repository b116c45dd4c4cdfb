/*
 * Builds one ViewPager page per BusPath, summarizing a bus transit plan as an HTML title of line
 * names separated by a stop icon and a subtitle of time, distance, transfers and walking.
 * instantiateItem inflates each page, fills it from list, records its detail button in menuList
 * and routes clicks on that button to the registered OnDetailClick with the page position. The
 * title's img tags are resolved by imageGetter into a half-height drawable. Each page view is
 * added to the container and returned as its own key, which isViewFromObject compares by identity.
 */
package com.zt.wbus.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.zt.publicmodule.core.widget.viewpagerindicator.IconPagerAdapter;
import com.zt.wbus.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TransPagerAdapter extends PagerAdapter implements IconPagerAdapter {
	private List<BusPath> list;
	private Context mContext;
	private OnDetailClick onDetailClick;
	/**
	 * 存储设置过的菜单按钮
	 */
	private List<TextView> menuList;

	public TransPagerAdapter(Context context, List<BusPath> list) {
		this.list = list;
		this.mContext = context;
		menuList = new ArrayList<TextView>();
	}

	@Override
	public int getIconResId(int position) {
		return R.drawable.perm_group_calendar;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = LayoutInflater.from(container.getContext()).inflate(
				R.layout.trans_pager_adapter, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView subTitle = (TextView) view.findViewById(R.id.subTitle);
		TextView click = (TextView) view.findViewById(R.id.detail_click);
		menuList.add(click);
		// position is captured per page so each button reports its own page, and onDetailClick is
		// read at click time, so a callback set after the page was built still fires.
		click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onDetailClick != null) {
					onDetailClick.onClick(position);
				}
			}
		});
		BusPath busPath = list.get(position);
		int count = busPath.getSteps().size();
		int changeNum = 0;
		
		String titleStr = "";
		// Each step with bus lines adds one icon-prefixed segment, with alternative lines of that
		// step joined by "/" and any "(...)" suffix cut off. For example, a step with "1路(A-B)"
		// followed by a step with "2路" and "3路" gives " <img src=''></img> /1路 <img src=''></img>
		// 2路/3路" and changeNum 2.
		for (int i = 0; i < count; i++) {
			BusStep busStep = busPath.getSteps().get(i);
			List<RouteBusLineItem> item = busStep.getBusLines();
			if (item != null && item.size() > 0) {
				String busName = "";
				for (RouteBusLineItem lineItem : item) {
					if (lineItem != null) {
						String businame = lineItem.getBusLineName();
						if (!TextUtils.isEmpty(businame)) {
							if (businame.contains("(")) {
								businame = businame.substring(0, businame.indexOf("("));
							}
							busName += "/" + businame;
						}
					}
				}
				// Only segments after the first drop their leading "/"; the first keeps it so the
				// fixed-length cut below removes it together with the icon.
				if (changeNum > 0) {
					if (busName.indexOf("/") == 0) {
						busName = busName.substring(1, busName.length());
					}
				}
				titleStr += " <img src=''></img> " + busName;
				changeNum++;
			}
		}
		// 去掉开头的图标、空格及首个线路名前的"/"
		if (titleStr.indexOf(" <img src=''></img>") == 0) {
			// The 21 characters are the 19-character icon tag, the space after it and the first
			// "/", so the example becomes "1路 <img src=''></img> 2路/3路".
			titleStr = titleStr.substring(21, titleStr.length());
		}
		title.setText(Html.fromHtml(titleStr, imageGetter, null));
		
		//根据是否换成来确定是否显示直达
		String changeStr = "";
		// changeNum counted ridden segments, and transfers are one fewer, so one or zero segments
		// read as direct.
		changeNum = changeNum - 1;
		if (changeNum > 0) {
			changeStr = "换乘" + changeNum + "次";
		} else {
			changeStr = "直达";
		}
		// Duration is read as seconds and truncated to minutes, and distance is scaled by 1000 to
		// two decimals: 1850 and 12345 give "30分钟 | 全程12.35公里". Walk distance is shown unchanged.
		long cost = busPath.getDuration() / 60;
		subTitle.setText(cost + "分钟" + " | " + "全程"
				+ (new DecimalFormat("0.00")).format((busPath.getDistance() / 1000.0)) + "公里" + " | " + changeStr + " | "
				+ busPath.getWalkDistance() + "米");

		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}

	/**
	 * 菜单点击回调接口
	 */
	public interface OnDetailClick {
		public void onClick(int position);
	}

	public void setOnDetailClick(OnDetailClick detailClick) {
		this.onDetailClick = detailClick;
	}
	
	public List<TextView> getMenuList(){
		return menuList;
	}
	
	private Html.ImageGetter imageGetter = new Html.ImageGetter() {
	    @Override
	    public Drawable getDrawable(String source) {
	        Drawable drawable = null;
	        // The source attribute is ignored, so every img tag becomes this drawable, with its
	        // height halved.
	        drawable = mContext.getResources().getDrawable(R.drawable.trans_stop_orientation);
	        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()/2);
	        return drawable;
	    };
	};
}
