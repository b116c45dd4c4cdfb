/*
 * Shows the logged-in user's nickname, phone, real name and avatar, read through getUser_2 from
 * the user-info JSON in WbusPreferences. Rows open UserModifyActivity to edit a name,
 * UpdatePasswordActivity, a logout, and an account cancellation behind a ChooseDialog.
 * onActivityResult writes an edited name back into its text view, or closes the page on result
 * 2013. onResume re-reads the stored info, so the fields match it each time the page returns to
 * the foreground.
 */
package com.zt.wbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.cache.ImageCacheManager;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.model.UserInfoBean;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.wbus.R;
import com.zt.wbus.dialog.ChooseDialog;
import com.zt.wbus.util.AppUserExit;

/**
 * @类说明:查看个人信息 页面
 */
public class UserInfoActivity extends BaseActivity{
    private RoundedImageView headImage;
    private TextView nickName;
    private TextView userPhone;
    private TextView realName;
    /**
     * Rebuilt from stored info in both initView and onResume; it is not kept in sync in between.
     */
    private User user;
    /**
     * A new dialog is created on each tap of the cancellation row.
     */
    ChooseDialog nDialog = null;
    private ImageCacheManager imageCacheManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo,false);
        setTitle("个人信息");
        initView();
    }
    /**
     * The click handlers are attached before the text views are looked up. The handlers read
     * nickName and realName only when tapped, and by then both are assigned.
     */
    public void initView(){
        imageCacheManager = ImageCacheManager.getInstance();
        headImage = (RoundedImageView)findViewById(R.id.user_head_image);
        findViewById(R.id.userinfo_user_name_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this,UserModifyActivity.class);
                // "flag" tells UserModifyActivity which field it edits, and "name" carries the
                // current value. The result is matched in onActivityResult by resultCode, not by
                // this request code.
                intent.putExtra("flag", "nickName");
                intent.putExtra("name", nickName.getText().toString());

                startActivityForResult(intent, 2012);
            }
        });
        findViewById(R.id.userinfo_user_addr_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this,UserModifyActivity.class);
                intent.putExtra("flag", "realName");
                // Here the extra is the CharSequence from getText, not a String as in the nickname
                // row.
                intent.putExtra("name", realName.getText());

                startActivityForResult(intent, 2019);
            }
        });
        findViewById(R.id.userinfo_modify_pwd_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this,UpdatePasswordActivity.class);
                // On success UpdatePasswordActivity returns 2013, which makes onActivityResult
                // finish this page as well.
                startActivityForResult(intent, 2013);
            }
        });
        findViewById(R.id.userinfo_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out through AppUserExit using the application context, then closes this
                // page.
                new AppUserExit().exit(getApplicationContext());
                finish();
            }
        });
        findViewById(R.id.userinfo_zx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 注销账号前弹出确认框
                nDialog = new ChooseDialog(UserInfoActivity.this,
                        "一旦您注销智能账号，将无法使用智能公交全线用户产品服务，因此请您谨慎操作！",
                        R.style.Dialog1, new ChooseDialog.PriorityListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming opens ZXActivity with request code 2015 and then finishes
                        // this page right away.
                        Intent intent = new Intent(UserInfoActivity.this,
                                ZXActivity.class);
                        startActivityForResult(intent, 2015);
                        finish();
                    }
                    @Override
                    public void onCancel() {
                    }
                });


                // Centres the dialog through its window attributes before it is shown. Because
                // touches outside do not dismiss it, the user has to choose confirm or cancel.
                nDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
                nDialog.setCanceledOnTouchOutside(false);
                nDialog.show();
            }
        });
        nickName = (TextView)findViewById(R.id.userinfo_user_name);
        userPhone = (TextView)findViewById(R.id.userinfo_user_phone);
        realName = (TextView)findViewById(R.id.userinfo_user_realname);
        user = getUser_2();
        // Initial fill of the fields. onResume, which runs after onCreate, sets them again from
        // freshly read info.
        nickName.setText(""+user.getNikeName());
        userPhone.setText(""+user.getPhone());
        realName.setText(""+user.getRealName());
        // The avatar is loaded only when a head icon is stored; otherwise the image from the
        // layout stays.
        if(!TextUtils.isEmpty(user.getHeadIcon())){
            ImageLoader.getInstance().displayImage(user.getHeadIcon(), headImage);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each check is independent and tests resultCode only. An edited name comes back in the
        // "flag" extra, and 2013 from the password page closes this page.
        if(resultCode == Constant.MODIFY_USERNAME){
            nickName.setText(data.getStringExtra("flag"));
        }
        if(resultCode == Constant.MODIFY_REALNAME){
            realName.setText(data.getStringExtra("flag"));
        }
        if (resultCode == 2013) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // Re-reading here shows any change saved to WbusPreferences while another page was on top.
        // It also copies the phone into SharePrefUtil each time.
        user =getUser_2();
        nickName.setText(user.getNikeName());
        userPhone.setText(user.getPhone());
        SharePrefUtil.setAppPHONE(user.getPhone());
        realName.setText(user.getRealName());
        super.onResume();
    }
    /**
     * Same mapping as in UpdatePasswordActivity, except that a null parse result is guarded and
     * leaves the returned User blank.
     */
    User getUser_2(){
        User mUser = new User();

        String userInfoStr = WbusPreferences.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(userInfoStr)) {
            Gson gson = new GsonBuilder().create();//创建gson
            UserInfoBean userInfoBean = gson.fromJson(userInfoStr, UserInfoBean.class);
            if (userInfoBean != null) {
                if (!TextUtils.isEmpty(userInfoBean.getHeadIcon()))
                    mUser.setHeadIcon(userInfoBean.getHeadIcon());
                mUser.setLoginName(userInfoBean.getLoginName());
                mUser.setNikeName(userInfoBean.getNikeName());
                mUser.setPhone(userInfoBean.getPhone());
                mUser.setRealName(userInfoBean.getRealName());
                mUser.setUserId(userInfoBean.getUserId());
            }
        }
        return mUser;
    }
}
