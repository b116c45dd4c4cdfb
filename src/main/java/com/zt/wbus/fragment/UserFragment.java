/*
 * The user's "me" page: it shows the account's name, avatar and check-in state, and opens the
 * account, score, city, message, bus card, settings, about and life screens. The user is rebuilt
 * by getUser in onCreate, onResume and onActivityResult. getUser merges password, score and sign
 * date from SettingPreference with profile fields from a JSON string in WbusPreferences. A
 * check-in, from the button or an ATTENDANCE result, posts through NetApi.checkIn. On success it
 * adds the returned points, saves the user and plays a "+N" label animation. The views must exist
 * from onCreateView before onResume uses them.
 */
package com.zt.wbus.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.GsonBuilder;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.cache.ImageCacheManager;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.model.UserInfoBean;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.ImageUtil;
import com.zt.publicmodule.core.util.LogBus;
import com.zt.publicmodule.core.util.PubFun;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.BaseFragment;
import com.zt.publicmodule.core.widget.flashview.ImageLoaderTools;
import com.zt.wbus.R;
import com.zt.wbus.ui.AboutWbusActivity;
import com.zt.wbus.ui.BusCardActivity;
import com.zt.wbus.ui.LoginActivity;
import com.zt.wbus.ui.MyLifeActivity;
import com.zt.wbus.ui.NoticeActivity;
import com.zt.wbus.ui.ScoreInfosActivity;
import com.zt.wbus.ui.SelectCityActivity;
import com.zt.wbus.ui.SettingSoftActivity;
import com.zt.wbus.ui.UserInfoActivity;

public class UserFragment extends BaseFragment {
	private static final String TAG = "UserFragment";
    private RelativeLayout userLayout;//用户中心
    private NetworkImageView userHeadImage;//用户头像
    private TextView userName;//用户名称
    private TextView userScore;//用户积分
    /**
     * Disabled after a successful check-in, and re-enabled in onResume only when the stored sign
     * date is not today.
     */
    private Button attendBtn;
    /**
     * Only showNewMsgMark changes its visibility, and onCreateView hides it.
     */
    private ImageView noteNewMsg;
    /**
     * Replaced by a fresh instance from getUser on create, resume and activity result. The
     * check-in callbacks change this same instance and then save it back through
     * settingsPreference.
     */
    private User user;//用户
    private ImageCacheManager imageCacheManager;
    private SettingPreference settingsPreference;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = getViews(inflater, R.layout.fragment_user_layout, container, false, true);
		setTitle("我");
		userHeadImage = (NetworkImageView) view.findViewById(R.id.user_image);
        userName = (TextView) view.findViewById(R.id.user_name);
        userScore = (TextView) view.findViewById(R.id.user_score);
        userScoreAnimation = (TextView) view.findViewById(R.id.user_score_animation);
        attendBtn=(Button) view.findViewById(R.id.attend_button);
        attendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleAttend();
			}
		});
        noteNewMsg=(ImageView) view.findViewById(R.id.remind_new);
        userLayout = (RelativeLayout) view.findViewById(R.id.user_layout);
        userLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty phone number marks a user who is not logged in, so the tap opens login
				// instead of the profile screen.
				startActivity(new Intent(getActivity(), "".equals(user.getPhone()) ? LoginActivity.class : UserInfoActivity.class));
			}
        });
        // Set here so the avatar cache built in onActivityResult always has a backing cache to
        // read from and write to.
        imageCacheManager = ImageCacheManager.getInstance();
        
        view.findViewById(R.id.toScore).setOnClickListener(new View.OnClickListener() {//我的积分
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ScoreInfosActivity.class));
			}
		});
        view.findViewById(R.id.toSelectCity).setOnClickListener(new View.OnClickListener() {//切换城市
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),SelectCityActivity.class);
				getActivity().startActivity(intent);
			}
		});
        view.findViewById(R.id.toMessage).setOnClickListener(new View.OnClickListener() {//我的消息
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),NoticeActivity.class);
				getActivity().startActivity(intent);
			}
		});
        view.findViewById(R.id.toCard).setOnClickListener(new View.OnClickListener() {//公交卡
			@Override
			public void onClick(View v) {
				// Any exception from getDefaultAdapter is swallowed, so the adapter stays null.
				// Both that case and a device with no NFC hardware end in the toast, and the card
				// screen is not opened.
				NfcAdapter mNfcAdapter = null;//判断设备是否支持NFC功能
				try{
				mNfcAdapter=NfcAdapter.getDefaultAdapter(mContext);
				}catch (Exception e) {}
				if (mNfcAdapter==null) {
					Toast.makeText(getActivity(), "设备不支持NFC！", Toast.LENGTH_SHORT).show();
					return ;
				}
				Intent intent=new Intent(getActivity(),BusCardActivity.class);
				getActivity().startActivity(intent);
			}
		});
        view.findViewById(R.id.toSet).setOnClickListener(new View.OnClickListener() {//设置
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SettingSoftActivity.class));
			}
		});
        view.findViewById(R.id.aboutOurs).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), AboutWbusActivity.class));
			}
		});
        view.findViewById(R.id.mylife).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),MyLifeActivity.class);
				getActivity().startActivity(intent);
			}
		});
        // GONE also drops the marker's layout space, unlike INVISIBLE.
        showNewMsgMark(false);
        return view;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before getUser, because getUser reads the stored password, score and sign
		// date through settingsPreference.
		settingsPreference=new SettingPreference(databaseHelper);
		user=getUser();
		LogBus.i(TAG, "local user data = "+user.toString());
	}	
	private void showNewMsgMark(boolean visible) {
		if(visible)
			noteNewMsg.setVisibility(View.VISIBLE);
		else
			noteNewMsg.setVisibility(View.GONE);
	}
	/**
	 * Holds the result of the last isUserAttend call made in onResume; it is not read anywhere
	 * else.
	 */
	private boolean isUserAttrend=false;
	private boolean isUserAttend(){//判断本地是否签到
		// True only for a logged-in user whose stored sign date equals PubFun.getCurrentDate(). If
		// both give the same date string, the button is disabled for the rest of that day.
		return user!=null&&!"".equals(user.getPhone())&&user.getSignDate().equals(PubFun.getCurrentDate());
	}
	/**
	 * Does nothing for a user with an empty phone number. Otherwise it sends phone, password and
	 * the fixed argument "2" to the check-in request.
	 */
	public void handleAttend(){//用户签到
		if(!"".equals(user.getPhone())){//提交签到
			NetApi.checkIn(getActivity(), user.getPhone(), user.getPassword(), "2", new NetResponseListener(getActivity(),false) {
				@Override
				protected void onSuccess(NetResponseResult result) {
		        	// Disabling first blocks a second tap while the result is shown. optInt
		        	// returns 0 when addScore is absent. For example, a stored score of 10 with
		        	// addScore 5 gives a label of "+5", and 15 is saved and shown.
		        	attendBtn.setEnabled(false);
		        	int addScore= result.getDataJSONObject().optInt("addScore");
		        	int score=user.getScore()+addScore;
		        	userScoreAnimation.setText("+"+addScore);
		        	userScoreAnimation.setAnimation(getMsgLayoutOutAnimation());
		        	user.setScore(score);
		        	user.setSignDate(PubFun.getCurrentDate());
		        	settingsPreference.setUser(user);
		        	userScore.setText("积分："+score);
		            // Kept separately from the sign date saved on the user object above.
		            settingsPreference.setAttrendDate(PubFun.getCurrentDate());
				}
				@Override
				protected void onFailure(Throwable t, String error) {
					// Falls back to a generic failure message when the server gave no error text.
					if(TextUtils.isEmpty(error))
                		Toast.makeText(getActivity(), "签到失败", Toast.LENGTH_SHORT).show();
					else
                		Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
					super.onFailure(t, error);
				}
			});
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onResume() {
		// Re-reads both preference stores on every resume, so the button state, name and avatar
		// match what is saved now.
		user=getUser();
		isUserAttrend =isUserAttend();
		if(isUserAttrend){//判断本地签到日期是否为当天
			attendBtn.setEnabled(false);
		}else{
			attendBtn.setEnabled(true);
		}
		String account=user.getLoginName();
		String realName=user.getNikeName();
		String phone=user.getPhone();
        // Picks the first non-empty of nickname, login name and phone, else the not-logged-in
        // label. For example, with no nickname and a login name of "abc", "abc" is shown.
        if(!TextUtils.isEmpty(realName))userName.setText(realName);else if(!TextUtils.isEmpty(account))userName.setText(account);else if(!TextUtils.isEmpty(phone))userName.setText(phone);else userName.setText("未登录");
        // Hidden on every resume. The check-in callbacks update its text but never make it
        // visible.
        userScore.setVisibility(View.GONE);
        // The portrait drawable is used both while loading and when the icon cannot be loaded.
        ImageLoaderTools.getInstance(getActivity()).displayImage(user.getHeadIcon(), userHeadImage, R.drawable.portrait, R.drawable.portrait);
		super.onResume();
	}
	private TextView userScoreAnimation;//签到加分动画
	/**
	 * Builds a fresh animation on each call that moves the label 60 px right and 60 px up over
	 * 1500 ms, in absolute pixels. The listener shows the label only while the animation runs.
	 */
	public Animation getMsgLayoutOutAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 60.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -60.0f);
        translateAnimation.setDuration(1500);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            	userScoreAnimation.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            	userScoreAnimation.setVisibility(View.GONE);
            }
        });
        return translateAnimation;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloaded for every result. requestCode is ignored, and only resultCode chooses what
		// follows.
		user=getUser();
		//返回用户信息或签到标识时刷新头像
      	if(Constant.USERINFO==resultCode||Constant.ATTENDANCE==resultCode){
        	String imgUrl=user.getHeadImagePath();
        	// An empty image path skips the avatar reload.
        	if(!"".equals(imgUrl)){
    	        // Wraps imageCacheManager. Every stored bitmap, and every cache hit, is also
    	        // written to a file named after the user id plus ".png".
    	        ImageLoader.ImageCache imageCache=new ImageLoader.ImageCache() {
    				@Override
    				public void putBitmap(String url, Bitmap bitmap) {
    					if(bitmap!=null){
    						Drawable drawable=new BitmapDrawable(bitmap);
    						ImageUtil.writeToSDCard(drawable, ImageUtil.createFile(user.getUserId()+".png"));
    					}
    					imageCacheManager.putBitmap(url, bitmap);
    				}
    				@Override
    				public Bitmap getBitmap(String url) {
    					Bitmap bitmap=imageCacheManager.getBitmap(url);
    					if(bitmap!=null){
    						Drawable drawable=new BitmapDrawable(bitmap);
    						ImageUtil.writeToSDCard(drawable, ImageUtil.createFile(user.getUserId()+".png"));
    					}
    					return bitmap;
    				}
    			};
                // Creates a new ImageLoader on NetApi's ad request queue for each matching result.
                // The listener puts the portrait drawable in place while loading and on error.
                ImageLoader imageLoader = new ImageLoader(NetApi.getAdRequestQueue(), imageCache);
                imageLoader.get(imgUrl, ImageLoader.getImageListener(userHeadImage, R.drawable.portrait,R.drawable.portrait));
        	}
      	}
		// An ATTENDANCE result triggers a check-in without a tap. Here the attendance date is
		// saved before the score is added, and the score arithmetic matches handleAttend.
		if(Constant.ATTENDANCE==resultCode){//自动签到
			NetApi.checkIn(getActivity(), user.getPhone(), user.getPassword(), "2", new NetResponseListener(getActivity(),true) {
				@Override
				protected void onSuccess(NetResponseResult result) {
		        	attendBtn.setEnabled(false);
		        	settingsPreference.setAttrendDate(PubFun.getCurrentDate());
		        	int addScore= result.getDataJSONObject().optInt("addScore");
		        	int score=user.getScore()+addScore;
		        	userScoreAnimation.setText("+"+addScore);
		        	userScoreAnimation.setAnimation(getMsgLayoutOutAnimation());
		        	user.setScore(score);
		        	user.setSignDate(PubFun.getCurrentDate());
		        	settingsPreference.setUser(user);
		        	userScore.setText("积分："+score);
				}
				@Override
				protected void onFailure(Throwable t, String error) {
					Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
					super.onFailure(t, error);
				}
				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(getActivity(), "网络出错！", Toast.LENGTH_SHORT).show();
					super.onErrorResponse(error);
				}
			});
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Returns a new User on each call. Password, score, sign date and user name come from the
	 * settings table. The remaining profile fields are parsed with Gson from the WbusPreferences
	 * JSON, and only when that string is non-empty.
	 */
	User getUser() {//获取用户基本信息
    	User user=new User();
    	User stored=settingsPreference.getUser();//密码、积分和签到日期存在设置表里
    	user.setPassword(stored.getPassword());
    	user.setScore(stored.getScore());
    	user.setSignDate(stored.getSignDate());
    	user.setUserName(stored.getUserName());
    	String userStr= WbusPreferences.getInstance().getUserInfo();
    	if(!TextUtils.isEmpty(userStr)){
    		UserInfoBean userIfo=new GsonBuilder().create().fromJson(userStr, UserInfoBean.class);
    		// An empty head icon in the JSON leaves the User's own value in place instead of
    		// overwriting it.
    		if(!TextUtils.isEmpty(userIfo.getHeadIcon()))user.setHeadIcon(userIfo.getHeadIcon());
    		user.setLoginName(userIfo.getLoginName());
    		user.setNikeName(userIfo.getNikeName());
    		user.setPhone(userIfo.getPhone());
    		user.setRealName(userIfo.getRealName());
    		user.setUserId(userIfo.getUserId());
    	}
		return user;
	}
}
