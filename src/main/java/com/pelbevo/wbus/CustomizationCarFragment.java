/*
 * Shows the grid for the custom car tab and maps each tapped position to an activity. Booking and
 * orders first check for a saved phone and send users without one to the login screen instead.
 * Other positions open the list, contact, notice and bulletin screens directly.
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
import com.zt.dbus.ui.NoticePassengersActivity;
import com.zt.dbus.ui.OrderListActivity;
import com.zt.dbus.ui.ServiceBulletinsActivity;
import com.zt.dbus.ui.SpecialBookActivity;
import com.zt.dbus.ui.SpecialListActivity;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.AccessCooperate;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.widget.LineGridView;
import com.zt.wbus.ui.LoginActivity;
import com.zt.wbus.ui.MyLifeWebViewActivity;

public class CustomizationCarFragment extends Fragment {
	private LineGridView mLine;

	private SettingPreference settingsPreference;
	private User user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper comes from the activity, so this must run after the fragment is attached.
		settingsPreference = new SettingPreference(
				DatabaseHelper.getHelper(getActivity()));
		user = settingsPreference.getUser();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.customization_car, null);

		mLine = (LineGridView) view
				.findViewById(R.id.specialcar_gridlist);
		// Grid item order comes from the adapter's type 1002, and the switch below depends on that
		// order.
		CustomListAdapter mLineItemAdapter01 = new CustomListAdapter((getActivity()), 1002);
		mLine.setAdapter(mLineItemAdapter01);
		mLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				Intent intent = null;
				switch (arg2) {
				case 0:
					// The user is read again at click time, so a login completed after onCreate
					// counts.
					user = settingsPreference.getUser();
					if (null == user || user.getPhone().equals("")) {
						Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
						loginIntent.putExtra("flag", "special_book");
						// Request code 1 is used; intent stays null, so no second screen starts
						// with the login screen.
						startActivityForResult(loginIntent, 1);
					} else {
						intent = new Intent(getActivity(),
								SpecialBookActivity.class);
					}
					break;
				case 1:// 订单
					user = settingsPreference.getUser();
					if (null == user || user.getPhone().equals("")) {
						Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
						loginIntent.putExtra("flag", "special_order");
						startActivityForResult(loginIntent, 1);
					} else {
						intent = new Intent(getActivity(), OrderListActivity.class);
					}
					break;
				case 2:
					intent = new Intent(getActivity(), SpecialListActivity.class);
					break;
				case 3://联系我们
					AccessCooperate mAccessCooperate = new AccessCooperate();
					mAccessCooperate.setName("联系我们");
					mAccessCooperate.setLink("http://dz.transit-app.example/dzzcjson/contactUsInfo.do?");
					mAccessCooperate.setParam("");
					intent = new Intent(getActivity(), MyLifeWebViewActivity.class);
					intent.putExtra("access", mAccessCooperate);
					break;
				case 4:
					// Type 1 is passed here; the transit tab passes 0 to its own notice screen.
					intent=new Intent(CustomizationCarFragment.this.getActivity(),NoticePassengersActivity.class);
					intent.putExtra("type",1);
					break;
				case 5:
					intent=new Intent(CustomizationCarFragment.this.getActivity(),ServiceBulletinsActivity.class);
					break;
				default:
					break;
				}
				// Positions that set no intent open nothing and get no transition.
				if (intent != null) {
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_alpha_in, R.anim.slide_alpha_out);
				}
			}
		});
		return view;
	}

	/**
	 * Arguments are empty and only ensure a Bundle exists.
	 */
	public static CustomizationCarFragment newInstance() {
		Bundle args = new Bundle();
		CustomizationCarFragment fragment = new CustomizationCarFragment();
		fragment.setArguments(args);
		return fragment;
	}
}
