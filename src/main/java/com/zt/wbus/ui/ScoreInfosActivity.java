/*
 * Shows the score centre: a header with the stored user's avatar, name and score, and a list of
 * score actions fetched through NetApi.getActions. onCreate wires the views and starts the
 * asynchronous request. Its success callback parses each JSON object into a ScoreAction, fills
 * actionList and refreshes the adapter. Meanwhile the saved user from SettingPreference fills the
 * header. Tapping the header while no phone is stored opens LoginActivity. When login returns
 * Constant.USER_ACTION, onActivityResult reloads the user and fetches the new avatar through a
 * Volley ImageLoader, whose cache also writes the image to a "<userId>.png" file that onCreate
 * reads on later visits.
 */
package com.zt.wbus.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.cache.ImageCacheManager;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.ScoreAction;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.ImageUtil;
import com.zt.wbus.R;
import com.zt.wbus.adapter.ScoreActionsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：积分中心
 */
public class ScoreInfosActivity extends BaseActivity {

    /**
     * 用户头像
     */
    private ImageView userImage;
    /**
     * 用户名
     */
    private TextView userName;
    /**
     * 用户分数
     */
    private TextView userScore;
    /**
     * 用户信息区域
     */

    private LinearLayout userLayout;
    /**
     * 积分活动列表
     */
    private ListView listView;

    /**
     * Filled only by the getActions success callback and handed to the adapter; item clicks index
     * into it by position, so it must hold what the adapter shows.
     */
    private List<ScoreAction> actionList = new ArrayList<>();

    private ScoreActionsAdapter adapter;

    /**
     * Assigned in onCreate after the request has started and replaced in onActivityResult; the
     * header click listener and the image cache both read it.
     */
    private User user;

    /**
     * Shared cache that the ImageCache in onActivityResult reads from and writes to.
     */
    private ImageCacheManager imageCacheManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_infos, true);
        imageCacheManager = ImageCacheManager.getInstance();
        setTitle("积分中心", "积分规则");
        userLayout = (LinearLayout) findViewById(R.id.score_infos_userinfo);
        userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone means nobody is logged in, and only then does a tap open login,
                // with request code 1 and flag "scoreAction". onActivityResult checks only the
                // result code.
                if ("".equals(user.getPhone())) {
                    Intent intent = new Intent(ScoreInfosActivity.this, LoginActivity.class);
                    intent.putExtra("flag", "scoreAction");
                    startActivityForResult(intent, 1);
                }
            }
        });
        userImage = (ImageView) findViewById(R.id.score_infos_image);
        userName = (TextView) findViewById(R.id.score_infos_name);
        userScore = (TextView) findViewById(R.id.score_infos_score);
        listView = (ListView) findViewById(R.id.score_action_listview);
        adapter = new ScoreActionsAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ScoreInfosActivity.this, ActionDetailActivity.class);
                // The tapped action's name and URL are passed under "titleName" and "actionUrl".
                intent.putExtra("titleName", actionList.get(position).getName());
                intent.putExtra("actionUrl", actionList.get(position).getUrl());
                startActivity(intent);
            }
        });

        // The response arrives later in onSuccess or onFailure; the header below is filled without
        // waiting for it.
        NetApi.getActions(this, new NetResponseListener(this, false) {
            @Override
            protected void onSuccess(NetResponseResult netResponseResult) {
                JSONArray array = netResponseResult.getDataJSONArray();
                // Fields are read with opt getters, so a missing key gives 0 or "" instead of an
                // error. An entry that is not an object throws JSONException, which is printed,
                // and that entry is skipped while the rest still load.
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject object = array.getJSONObject(i);
                        ScoreAction action = new ScoreAction();
                        action.setId(object.optInt("Id"));
                        action.setCreateTime(object.optString("CreateTime"));
                        action.setIco(object.optString("Ico"));
                        action.setImagePath(object.optString("ImagePath"));
                        action.setName(object.optString("Name"));
                        action.setSort(object.optInt("Sort"));
                        action.setType(object.optInt("Type"));
                        action.setTypeName(object.optString("TypeName"));
                        action.setUrl(object.optString("Url"));
                        actionList.add(action);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The adapter receives the same list instance and is then told to redraw.
                adapter.setData(actionList);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(Throwable throwable, String str) {
                super.onFailure(throwable, str);
                // Shows the failure text passed to this callback as a short toast.
                Toast.makeText(ScoreInfosActivity.this, str, Toast.LENGTH_SHORT).show();
            }
        });

        user = new SettingPreference(databaseHelper).getUser();
        // An empty phone shows the login prompts and the not-logged-in avatar in place of user
        // data.
        if ("".equals(user.getPhone())) {
            userName.setText("点击登录");
            userScore.setText("登录后可兑换积分");
            userImage.setBackgroundResource(R.drawable.head_notlogin);
        } else {
            String username = user.getUserName();
            // An empty user name shows a "no nickname yet" placeholder.
            userName.setText("".equals(username) ? "还没有昵称" : username);
            userScore.setText("积分：" + user.getScore());
            // Reads the avatar file that the image cache in onActivityResult writes. When the file
            // is missing, the layout's default image stays.
            Bitmap bmp = ImageUtil.getBitmap(user.getUserId() + ".png");
            if (bmp != null) {
                userImage.setImageBitmap(bmp);
            }
        }
    }

    @Override
    protected void handleTitleBarRightButtonEvent() {
        // Opens the score rules screen, then lets the base class handle the button as well.
        startActivity(new Intent(ScoreInfosActivity.this, ScoreInstructActivity.class));
        super.handleTitleBarRightButtonEvent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The header is refreshed only when login finished with Constant.USER_ACTION; other
        // results leave it unchanged.
        if (Constant.USER_ACTION == resultCode) {
            SettingPreference setPre = new SettingPreference(databaseHelper);
            user = setPre.getUser();
            String str = user.getHeadImagePath();
            // An empty head image path skips the avatar download, but the name and score below are
            // still refreshed.
            if (!"".equals(str)) {
                // Wraps imageCacheManager and writes every non-null bitmap it stores or finds to
                // "<userId>.png". This means a cache hit also refreshes the local file that
                // onCreate shows next time.
                ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
                    @Override
                    public void putBitmap(String s, Bitmap bitmap) {
                        if (bitmap != null) {
                            ImageUtil.writeToSDCard(new BitmapDrawable(bitmap), ImageUtil.createFile(user.getUserId() + ".png"));
                        }
                        imageCacheManager.putBitmap(s, bitmap);
                    }

                    @Override
                    public Bitmap getBitmap(String s) {
                        Bitmap bitmap = imageCacheManager.getBitmap(s);
                        if (bitmap != null) {
                            ImageUtil.writeToSDCard(new BitmapDrawable(bitmap), ImageUtil.createFile(user.getUserId() + ".png"));
                        }
                        return bitmap;
                    }
                };
                ImageLoader imageLoader = new ImageLoader(NetApi.getAdRequestQueue(), imageCache);
                // The portrait drawable is shown while the image loads and also if loading fails.
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(userImage, R.drawable.portrait, R.drawable.portrait);
                // ImageLoader first asks imageCache.getBitmap; on a miss it fetches str through
                // the request queue and stores the result with putBitmap.
                imageLoader.get(str, listener);
            }
            String username = user.getUserName();
            userName.setText("".equals(username) ? "还没有昵称" : username);
            userScore.setText("积分：" + user.getScore());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
