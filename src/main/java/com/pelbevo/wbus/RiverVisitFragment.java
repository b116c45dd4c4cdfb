/*
 * Shows a grid of cruise service entries and starts the screen for the tapped cell. The signed-in
 * user is loaded in onCreate and read again when the orders cell is tapped. The grid and its click
 * handler are set up in onCreateView, so each new view gets a new adapter.
 */
package com.pelbevo.wbus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zt.cbus.adapter.CustomListAdapter;
import com.zt.jhcz.ui.CruiseOrderListActivity;
import com.zt.jhcz.ui.PassengersNoticeActivity;
import com.zt.jhcz.ui.ShipDetailActivity;
import com.zt.jhcz.ui.ShipLineActivity;
import com.zt.jhcz.ui.ShipServiceActivity;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.AccessCooperate;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.widget.LineGridView;
import com.zt.wbus.ui.LoginActivity;
import com.zt.wbus.ui.MyLifeWebViewActivity;

/**
 * 两江游览 tab: the cruise grid, positions 0–5 map to fixed ship screens.
 */
public class RiverVisitFragment extends Fragment {
	private LineGridView mLine;

	/**
	 * Built from the app database helper and reused for every user lookup.
	 */
	private SettingPreference settingsPreference;
	/**
	 * Cached in onCreate, but case 3 reads it again before checking it, so a login finished after
	 * creation is still seen.
	 */
	private User user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settingsPreference = new SettingPreference(
				DatabaseHelper.getHelper(getActivity()));
		user = settingsPreference.getUser();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout params of the root layout are not resolved
		// against the container.
		View view = inflater.inflate(R.layout.river_visit, null);

		mLine = (LineGridView) view.findViewById(R.id.cruise_gridlist);
		// The positions handled below must match the order of the items this adapter supplies in
		// CRUISE mode.
		CustomListAdapter mLineItemAdapter01 = new CustomListAdapter((getActivity()), CustomListAdapter.CRUISE);
		mLine.setAdapter(mLineItemAdapter01);
		mLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Intent intent = null;
				// Only position 3 (orders) needs a user with a non-empty phone; otherwise login
				// opens with the "cruise_login" flag and nothing else starts.
				switch (arg2) {
				case 0:// 航线预订
					intent = new Intent(getActivity(), ShipLineActivity.class);
					break;
				case 1:// 主题服务
					intent = new Intent(getActivity(), ShipServiceActivity.class);
					break;
				case 2:// 游轮
					intent = new Intent(getActivity(), ShipDetailActivity.class);
					break;
				case 3:// 我的订单
					user = settingsPreference.getUser();
					// The null check has to come first so that getPhone is only called on an
					// existing user.
					if (null == user || user.getPhone().equals("")) {
						Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
						loginIntent.putExtra("flag", "cruise_login");
						// Started through the fragment with request code 1, so the result comes
						// back to this fragment's onActivityResult and not to the host activity.
						startActivityForResult(loginIntent, 1);
					} else {
						intent = new Intent(getActivity(), CruiseOrderListActivity.class);
					}
					break;
				case 4:// 乘客须知
					intent = new Intent(getActivity(), PassengersNoticeActivity.class);
					break;
				case 5:// 联系我们
					// The web screen gets this entry as the "access" extra, with a fixed title,
					// the contact page link and an empty parameter string.
					AccessCooperate mAccessCooperate = new AccessCooperate();
					mAccessCooperate.setName("联系我们");
					mAccessCooperate.setLink("http://dz.transit-app.example/gjdz/jhcz/json/contactUs.do?");
					mAccessCooperate.setParam("");
					intent = new Intent(getActivity(), MyLifeWebViewActivity.class);
					intent.putExtra("access", mAccessCooperate);
					break;
				// Any other position leaves intent null, so tapping it does nothing.
				default:
					break;
				}
				// The transition only applies when a screen was chosen above; login launches start
				// without it.
				if (intent != null) {
					getActivity().startActivity(intent);
					// This must follow startActivity directly to replace the default transition
					// for that launch.
					getActivity().overridePendingTransition(R.anim.slide_alpha_in, R.anim.slide_alpha_out);
				}
			}
		});
		return view;
	}

	/**
	 * The empty arguments bundle is attached before the fragment is handed to the pager adapter.
	 */
	public static RiverVisitFragment newInstance() {
		// Arguments are set before the fragment is attached. The empty bundle keeps getArguments
		// from returning null.
		Bundle args = new Bundle();
		RiverVisitFragment fragment = new RiverVisitFragment();
		fragment.setArguments(args);
		return fragment;
	}
}
