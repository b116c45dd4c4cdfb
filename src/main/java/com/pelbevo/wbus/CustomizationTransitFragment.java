/*
 * Shows the grid for the custom bus tab and opens the screen for each tapped position. Schedules
 * and orders need both a saved phone and a non-empty auth token; without them the login screen
 * opens with the "dz_login" flag. The other positions open surveys, notices, bulletins, contact
 * and the message board directly.
 */
package com.pelbevo.wbus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zt.cbus.adapter.CustomListAdapter;
import com.zt.cbus.ui.CContactUsActivity;
import com.zt.cbus.ui.MessageBoardActivity;
import com.zt.cbus.ui.MyOrderActivity;
import com.zt.cbus.ui.NoticePassengersActivity;
import com.zt.cbus.ui.ScheduleListActivity;
import com.zt.cbus.ui.ServiceBulletinsForCBusActivity;
import com.zt.cbus.ui.TravelInvestActivity;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.AccessCooperate;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.LineGridView;
import com.zt.wbus.ui.LoginActivity;

public class CustomizationTransitFragment extends Fragment {

	private LineGridView mLine;

	private SettingPreference settingsPreference;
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
		View view = inflater.inflate(R.layout.customization_transit, null);
		mLine = (LineGridView) view.findViewById(R.id.custombus_gridlist);
		// Type 1001 fixes the item order that the switch below relies on.
		CustomListAdapter mLineItemAdapter01 = new CustomListAdapter(
				(getActivity()), 1001);
		mLine.setAdapter(mLineItemAdapter01);

		mLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = null;
				switch (arg2) {
					case 0:
						user = settingsPreference.getUser();
						// The token is checked as well as the phone, so a user with a phone but no
						// token is still sent to login.
						if (null == user || user.getPhone().equals("") || TextUtils.isEmpty(WbusPreferences.getInstance().getAuthtoken())) {
							Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
							loginIntent.putExtra("flag", "dz_login");
							// The login screen uses request code 1 and leaves intent null, so only
							// it opens.
							startActivityForResult(loginIntent, 1);
						} else {
							intent = new Intent(getActivity(), ScheduleListActivity.class);
						}
						break;
					case 1:// 订单
						user = settingsPreference.getUser();
						if (null == user || user.getPhone().equals("") || TextUtils.isEmpty(WbusPreferences.getInstance().getAuthtoken())) {
							Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
							loginIntent.putExtra("flag", "dz_login");
							startActivityForResult(loginIntent, 1);
						} else {
							intent = new Intent(getActivity(), MyOrderActivity.class);
						}
						break;
					case 2:
						intent = new Intent(getActivity(), TravelInvestActivity.class);
						break;
					case 3:
						intent = new Intent(getActivity(), NoticePassengersActivity.class);
						// Type 0 is passed to this notice screen.
						intent.putExtra("type", 0);
						break;
					case 4:
						intent = new Intent(getActivity(), ServiceBulletinsForCBusActivity.class);
						break;
					case 5:
						AccessCooperate mAccessCooperate = new AccessCooperate();
						mAccessCooperate.setName("联系我们");
						mAccessCooperate.setLink("http://dz.transit-app.example/newjson/contactUs.do");
						mAccessCooperate.setParam("");
						// The contact details reach this activity as the "access" extra.
						intent = new Intent(getActivity(), CContactUsActivity.class);
						intent.putExtra("access", mAccessCooperate);
						break;
					case 6:
						intent = new Intent(getActivity(), MessageBoardActivity.class);
						break;

				}
				// Positions outside 0 to 6 match no case, leave intent null and open nothing.
				if (intent != null) {
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_alpha_in, R.anim.slide_alpha_out);
				}
			}
		});
		return view;
	}

	/**
	 * Arguments are empty; the Bundle carries no settings.
	 */
	public static CustomizationTransitFragment newInstance() {
		Bundle args = new Bundle();
		CustomizationTransitFragment fragment = new CustomizationTransitFragment();
		fragment.setArguments(args);
		return fragment;
	}
}
