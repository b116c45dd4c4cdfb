/*
 * Shows a ride screen that swaps between a login prompt and a ride layout, based on the stored
 * login state. refreshUI makes that choice on create and again on every resume, so a login done
 * elsewhere shows on return. The ride button hands off to another app through an ACTION_VIEW
 * intent on the fixed rideLink URI parsed in onCreateView.
 */
package com.zt.wbus.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.model.UserInfoBean;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.BaseFragment;
import com.zt.wbus.R;

public class RideFragment extends BaseFragment {
    private LinearLayout notLoginLayout;
    private LinearLayout loginLayout;
    private Button loginButton;
    private Button rideButton;
    /**
     * Parsed once in onCreateView and reused by every ride tap.
     */
    private Uri rideLink;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getViews(inflater, R.layout.activity_newride, container, false);
        findViews(view);
        loginButton.setOnClickListener(new LoginButtonClickListener());
        rideButton.setOnClickListener(new RideButtonClickListener());
        rideLink = Uri.parse("alipays://platformapi/startapp?appId=60000098&url=%2Fwww%2Foffline_qrcode.html%3FcardType%3DT0420100%26source%3DWH_BUS_APP%26__webview_options__%3Dsnapshot%253Dno%2526transparentTitle%253Dauto%2526canPullDown%253DNO");
        refreshUI();
        return view;
    }

    private void findViews(View view) {
        notLoginLayout = (LinearLayout) view.findViewById(R.id.notLoginLayout);
        loginLayout = (LinearLayout) view.findViewById(R.id.loginLayout);
        loginButton = (Button) view.findViewById(R.id.loginButton);
        rideButton = (Button) view.findViewById(R.id.rideButton);
        // INVISIBLE hides the back arrow while it still takes up its space in the title bar.
        view.findViewById(R.id.titleBack).setVisibility(View.INVISIBLE);
        ((TextView) view.findViewById(R.id.titleText)).setText("乘车");
    }

    private void refreshUI() {
        if (WbusPreferences.getInstance().getLoginState() == true) {
            notLoginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
        } else {
            notLoginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUI();
    }

    /**
     * Builds a User from the stored user-info JSON and returns an empty User when nothing is
     * stored. The head icon is copied only when it is non-empty, so otherwise the User keeps its
     * own default.
     */
    User getUser() {
        User user = new User();
        String userJson = WbusPreferences.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(userJson)) {
            Gson gson = new GsonBuilder().create();
            UserInfoBean mUserInfoBean = gson.fromJson(userJson, UserInfoBean.class);
            if (!TextUtils.isEmpty(mUserInfoBean.getHeadIcon())) {
                user.setHeadIcon(mUserInfoBean.getHeadIcon());
            }
            user.setLoginName(mUserInfoBean.getLoginName());
            user.setNikeName(mUserInfoBean.getNikeName());
            user.setPhone(mUserInfoBean.getPhone());
            user.setRealName(mUserInfoBean.getRealName());
            user.setUserId(mUserInfoBean.getUserId());
        }
        return user;
    }

    private class LoginButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    private class RideButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent alipayIntent = new Intent(Intent.ACTION_VIEW, rideLink);
            // resolveActivity returns null when no installed app handles the link, so this check
            // keeps startActivity from throwing ActivityNotFoundException; in that case the toast
            // asks the user to install Alipay and try again.
            if (alipayIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(alipayIntent);
            } else {
                Toast.makeText(getActivity(), "请先下载安装支付宝后再试。", Toast.LENGTH_LONG).show();
            }
        }
    }
}
