/*
 * Builds the travel screen: a view pager whose three child fragments appear as tabs in a sliding
 * tab strip. onCreate loads the saved user before onCreateView wires the pager, its adapter and
 * the strip. Each private select helper takes a grid position and either sends a user with no
 * saved phone to the login screen or opens a contact page in a web view activity.
 */
package com.pelbevo.wbus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.astuetz.PagerSlidingTabStrip;
import com.zt.cbus.adapter.CustomListAdapter;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.AccessCooperate;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.util.Tools;
import com.zt.publicmodule.core.widget.BaseFragment;
import com.zt.wbus.ui.LoginActivity;
import com.zt.wbus.ui.MyLifeWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomBusFragment extends BaseFragment {

	private ViewPager pager;
	private PagerSlidingTabStrip tabs;
	private MyPagerAdapter adapter;

	private User user;
	private SettingPreference settingsPreference;
	private GridView customList;
	private GridView cruiseCarList;
	private GridView taxiList;
	private CustomListAdapter customAdapter;
	private CustomListAdapter cruiseAdapter;
	private CustomListAdapter taxiAdapter;
	private GridView specialCarList;
	private CustomListAdapter specialCarAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = getViews(inflater, R.layout.fragment_custombus_demo,
				container, false, true);
		setTitle("出行");
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		pager = (ViewPager) view.findViewById(R.id.pager);
		// The child fragment manager is used because the pages live inside this fragment.
		adapter = new MyPagerAdapter(getChildFragmentManager());

		pager.setAdapter(adapter);

		// Converts 4 dp to pixels for the current density; for example, density 2.0 gives 8 px.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);

		tabs.setShouldExpand(true);
		tabs.setUnderlineHeight(3);
		// The strip takes pixels, so 14 dp is converted first.
		tabs.setTextSize((int) Tools.dp2Px(getActivity(), 14));
		tabs.setTabPaddingLeftRight(5);
		tabs.setIndicatorColor(getResources().getColor(R.color.color_orange));
		// The strip reads its tab titles from the pager's adapter, so the adapter is set first.
		tabs.setViewPager(pager);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// databaseHelper is inherited from the base fragment.
		settingsPreference = new SettingPreference(databaseHelper);
		user = settingsPreference.getUser();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {
		/**
		 * The pages are created once, in the constructor. Their order must match TITLES, and
		 * because getCount uses TITLES.length, an extra title with no fragment makes getItem
		 * throw.
		 */
		List<Fragment> mlist = new ArrayList<Fragment>();
		private final String[] TITLES = { "定制公交", "定制专车", "两江游览" };

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			mlist.add(CustomizationTransitFragment.newInstance());
			mlist.add(CustomizationCarFragment.newInstance());
			mlist.add(RiverVisitFragment.newInstance());
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			return mlist.get(position);
		}

	}

	/**
	 * Positions 0 and 1 only start the login screen when there is no user or the phone is empty; a
	 * signed-in user leaves intent null, so nothing opens. The null check comes first so getPhone
	 * is never called on a null user.
	 */
	private void SpecialBussinessSelect(int arg2) {
		Intent intent = null;

		switch (arg2) {
		case 0:
			user = settingsPreference.getUser();
			if (null == user || user.getPhone().equals("")) {
				Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
				loginIntent.putExtra("flag", "special_book");
				startActivityForResult(loginIntent, 1);
			}
			break;
		case 1:// 订单
			user = settingsPreference.getUser();
			if (null == user || user.getPhone().equals("")) {
				Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
				loginIntent.putExtra("flag", "special_order");
				startActivityForResult(loginIntent, 1);
			}
			break;
		case 3:// 联系我们
			// The contact page travels to the web view activity as the "access" extra, with an
			// empty param.
			AccessCooperate mAccessCooperate = new AccessCooperate();
			mAccessCooperate.setName("联系我们");
			mAccessCooperate
					.setLink("http://dz.transit-app.example/dzzcjson/contactUsInfo.do?");
			mAccessCooperate.setParam("");
			intent = new Intent(getActivity(), MyLifeWebViewActivity.class);
			intent.putExtra("access", mAccessCooperate);
			break;
		default:
			break;
		}
		// Only the contact case sets intent, so only it gets the slide transition.
		if (intent != null) {
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_alpha_in,
					R.anim.slide_alpha_out);
		}
	}

	/**
	 * Position 3 requires login with the "cruise_login" flag, and position 5 opens that section's
	 * contact page.
	 */
	private void cruiseSelect(int arg2) {
		Intent intent = null;
		switch (arg2) {
		case 3:
			user = settingsPreference.getUser();
			if (null == user || user.getPhone().equals("")) {
				Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
				loginIntent.putExtra("flag", "cruise_login");
				startActivityForResult(loginIntent, 1);
			}
			break;
		case 5:
			AccessCooperate mAccessCooperate = new AccessCooperate();
			mAccessCooperate.setName("联系我们");
			mAccessCooperate
					.setLink("http://dz.transit-app.example/gjdz/jhcz/json/contactUs.do?");
			mAccessCooperate.setParam("");
			intent = new Intent(getActivity(), MyLifeWebViewActivity.class);
			intent.putExtra("access", mAccessCooperate);
			break;
		default:
			break;
		}
		if (intent != null) {
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_alpha_in,
					R.anim.slide_alpha_out);
		}
	}

	/**
	 * Positions 1 and 2 check login, each passing its own flag string. No intent is built here,
	 * and the transition runs after the switch for every position.
	 */
	private void taxiBussinessSelect(int arg2) {
		switch (arg2) {
		case 1:// 订单
			user = settingsPreference.getUser();
			if (null == user || user.getPhone().equals("")) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("flag", "taxi_login_order");
				startActivityForResult(intent, 1);
			}
			break;
		case 2:
			user = settingsPreference.getUser();
			if (null == user || user.getPhone().equals("")) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("flag", "taxi_login_complaint");
				startActivityForResult(intent, 1);
			}
			break;
		default:
			break;
		}
		getActivity().overridePendingTransition(R.anim.slide_alpha_in,
				R.anim.slide_alpha_out);
	}

}
