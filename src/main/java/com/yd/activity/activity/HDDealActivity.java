/*
 * Withdrawal screen. initData shows the balance and approximate money passed in the intent and
 * keeps the draw button disabled. It then sets up the amount list and asks requestDrawMoney for
 * the available pay ways and amounts, and loadDrawMoneyData fills these in and enables the draw
 * button. The current selection lives in one shared DealResultPoJo that the adapter and
 * switchPayWay write and onClick validates. Pay way 2 is checked by requestCheckData and continues
 * on HDAliPayDealActivity. Other ways go to requestSubmitPay: code 200 opens
 * HDDrawPlanDealActivity, and code 115 starts WeChat authorization, whose open id returns through
 * openId and is uploaded before the same screen opens.
 */
package com.yd.activity.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.activity.R;
import com.yd.activity.adapter.DrawMoneyAdapter;
import com.yd.activity.base.HDBaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.activity.helper.HDDataStorage;
import com.yd.activity.helper.HDHttpDataStorage;
import com.yd.base.http.HDHttpCallbackBytesListener;
import com.yd.base.http.HDHttpUtils;
import com.yd.activity.pojo.AliPayPoJo;
import com.yd.activity.pojo.deal.DealDrawMoneyInfoPoJo;
import com.yd.activity.pojo.deal.DealDrawMoneyPoJo;
import com.yd.activity.pojo.deal.DealPoJo;
import com.yd.activity.pojo.deal.DealResultPoJo;
import com.yd.activity.pojo.deal.DealWayPoJo;
import com.yd.activity.pojo.deal.PayResultPoJo;
import com.yd.base.util.DensityUtils;
import com.yd.activity.util.RecyclerViewDivider;
import com.yd.activity.wechat.OnWeChatOpenIdListener;
import com.yd.activity.wechat.WeChatManager;
import com.yd.activity.widget.DrawableLeftCenterButton;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;

import org.json.JSONObject;

public class HDDealActivity extends HDBaseCustomActivity implements ShowTabBarListener, View.OnClickListener, OnWeChatOpenIdListener {

    private DrawMoneyAdapter dealAdapter;
    /**
     * The same object is given to the adapter in initRecyclerView, and switchPayWay writes payWay
     * into it. onClick reads every field from it, so it holds the current selection. On the check
     * path it is passed whole to the next screen.
     */
    private DealResultPoJo dealResultPoJo = new DealResultPoJo();

    private Button drawMoneyButton;
    private DrawableLeftCenterButton weChatButton;
    private DrawableLeftCenterButton aliPayButton;
    private TextView historyTextView;
    private Button moneyHistoryButton;

    private TextView balanceTextView;
    private TextView moneyTextView;

    @Override
    protected void initData() {

        drawMoneyButton = (Button) findViewById(R.id.draw_money_btn);
        weChatButton = (DrawableLeftCenterButton) findViewById(R.id.we_chat_btn);
        aliPayButton = (DrawableLeftCenterButton) findViewById(R.id.a_li_pay_btn);
        historyTextView = (TextView) findViewById(R.id.history_tv);
        moneyHistoryButton = (Button) findViewById(R.id.money_history_btn);
        moneyHistoryButton.setOnClickListener(this);

        balanceTextView = (TextView) findViewById(R.id.balance_tv);
        moneyTextView = (TextView) findViewById(R.id.money_tv);

        Intent mIntent = getIntent();
        // The initial balance and money come from the launching intent, and the money is shown as
        // 约 … 元. onClick reads the money extra again as the limit for the chosen amount.
        String balanceStr = mIntent.getStringExtra("EhCp[ja]cCF78t");
        String moneyStr = "约" + mIntent.getStringExtra("ARRmK6%B^Ae4Ho") + "元";

        balanceTextView.setText(balanceStr);
        moneyTextView.setText(moneyStr);

        // Shared-element transitions match views by name, so this name must equal the one on the
        // matching view at the other end of the transition.
        ViewCompat.setTransitionName(moneyTextView, "NcbB7L7*EMG;Xh");

        // The draw button stays disabled until loadDrawMoneyData has received the amount list.
        drawMoneyButton.setEnabled(false);
        weChatButton.setEnabled(true);

        drawMoneyButton.setOnClickListener(this);
        weChatButton.setOnClickListener(this);
        aliPayButton.setOnClickListener(this);

        initRecyclerView();
        requestDrawMoney();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the figures from HDDataStorage each time the screen resumes and replaces the
        // intent values shown earlier. The limit check in onClick still uses the intent value.
        String balanceStr = HDDataStorage.getInstance().getBalance() + "";
        String moneyStr = "约" + HDDataStorage.getInstance().getMoney() + "元";

        balanceTextView.setText(balanceStr);
        moneyTextView.setText(moneyStr);
    }

    @Override
    public void onClick(View v) {

        WeakReference<Context> mReferenceContext = new WeakReference<Context>(v.getContext());

        if (v == drawMoneyButton) {

            int payWay = dealResultPoJo.payWay;
            String drawMoneyId = dealResultPoJo.drawMoneyId;
            String drawMoneyText = dealResultPoJo.drawMoney;
            long timeStamp = dealResultPoJo.timeStamp;
            DealDrawMoneyInfoPoJo infoPoJo = dealResultPoJo.dealDrawMoneyInfoPoJo;

            // The checks run in a fixed order and stop at the first failure with a toast: an
            // amount entry, a pay way, an amount id, agreement for type 2 plans, the limit from
            // the intent, and finally whether that limit covers the chosen amount.
            if (infoPoJo == null) {
                Toast.makeText(mReferenceContext.get(), "请选择金额", Toast.LENGTH_SHORT).show();
                return;
            }

            int plan = infoPoJo.type;
            boolean ruleStatus = infoPoJo.isAgreement;
            String ruleText = infoPoJo.rule;

            if (payWay == 0) {
                Toast.makeText(mReferenceContext.get(), "请选择提现方式", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(drawMoneyId)) {
                Toast.makeText(mReferenceContext.get(), "请选择金额", Toast.LENGTH_SHORT).show();
                return;
            }

            // A type 2 amount needs the agreement flag; without it, the rule text itself is shown.
            if (plan == 2 && ruleStatus == false) {
                Toast.makeText(mReferenceContext.get(), "" + ruleText, Toast.LENGTH_SHORT).show();
                return;
            }

            String masterMoney = getIntent().getStringExtra("ARRmK6%B^Ae4Ho");
            if (TextUtils.isEmpty(masterMoney)) {
                Toast.makeText(mReferenceContext.get(), "请重试", Toast.LENGTH_SHORT).show();
                return;
            }

            // Both strings must be numeric, because new BigDecimal throws NumberFormatException
            // otherwise. For example, a limit of 5.00 and a chosen amount of 10 give 5.0 < 10.0,
            // so the insufficient-amount toast appears and nothing is sent.
            BigDecimal master = new BigDecimal(masterMoney);
            BigDecimal current = new BigDecimal(drawMoneyText);
            float masterFloat = master.floatValue();
            float currentFloat = current.floatValue();

            if (masterFloat < currentFloat) {
                String msgText = "当前可兑换金额不足 " + drawMoneyText + " 元, 请重新选择";
                Toast.makeText(mReferenceContext.get(), msgText, Toast.LENGTH_SHORT).show();
                return;
            }

            // Pay way 2 goes through requestCheckData first. Any other way is submitted directly
            // with no account data.
            if (payWay == 2) {
                requestCheckData(drawMoneyId);
            } else {
                requestSubmitPay(payWay, drawMoneyId, null, timeStamp);
            }

        } else if (v == weChatButton) {
            switchPayWay(1);
        } else if (v == aliPayButton) {
            switchPayWay(2);
        } else if (v == moneyHistoryButton) {
            startActivity(new Intent(mReferenceContext.get(), HDDealHistoryActivity.class));
        }
    }


    /**
     * The chosen way's button is disabled and the other is enabled, so only the unselected option
     * stays clickable. Values other than 1 and 2 change nothing.
     */
    private void switchPayWay(int payID) {
        if (payID == 1) {
            dealResultPoJo.payWay = 1;
            weChatButton.setEnabled(false);
            aliPayButton.setEnabled(true);
        } else if (payID == 2) {
            dealResultPoJo.payWay = 2;
            weChatButton.setEnabled(true);
            aliPayButton.setEnabled(false);
        }
    }

    private void loadDrawMoneyData(DealPoJo dealPoJo) {

        List<DealWayPoJo> dealWayPoJos = dealPoJo.dealWayPoJos;
        // Way id 1 or 2 shows its button with zero margins, and other ids are ignored. When
        // exactly one way is offered it is also selected automatically, so the pay-way check in
        // onClick passes without a tap.
        for (DealWayPoJo poJo : dealWayPoJos) {

            int payway = poJo.id;
            String icon = poJo.icon;

            if (payway == 1) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) weChatButton.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                weChatButton.setLayoutParams(params);
                weChatButton.setVisibility(View.VISIBLE);
            }

            if (payway == 2) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) aliPayButton.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                aliPayButton.setLayoutParams(params);
                aliPayButton.setVisibility(View.VISIBLE);
            }

            if (dealWayPoJos.size() == 1) {
                switchPayWay(payway);
            }
        }

        List<DealDrawMoneyPoJo> poJoList = dealPoJo.drawMoneys;
        String rule = dealPoJo.rule;

        // The adapter gets the amount list. The rule text replaces the history text only when it
        // is non-empty.
        dealAdapter.setData(poJoList);
        dealAdapter.notifyDataSetChanged();

        // Enabled only here, after a successful response, so a draw cannot start before amounts
        // exist.
        drawMoneyButton.setEnabled(true);

        if (!TextUtils.isEmpty(rule)) {
            historyTextView.setText(rule);
        }

        // Registered once the data is loaded, so open ids from WeChat authorization reach
        // requestUploadOpenId.
        WeChatManager.getInstance().setOnWeChatOpenIdListener(this);
    }

    /**
     * Downloads an icon and places it at the start of the matching pay-way button. An empty URL
     * does nothing, and download errors are ignored.
     */
    private void loadOtherSDKIcon(final int payway, String iconUrl) {

        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }

        HDHttpUtils.getInstance().doGet(iconUrl, new HDHttpCallbackBytesListener() {
            @Override
            public void onSuccess(byte[] bytes) {

                InputStream bais = new ByteArrayInputStream(bytes);
                WeakReference<InputStream> iconReferenceInputSteam = new WeakReference<InputStream>(bais);
                InputStream iconInputStream = iconReferenceInputSteam.get();
                if (iconInputStream == null) return;

                Drawable iconDrawable = new BitmapDrawable(iconInputStream);
                WeakReference<Drawable> iconReferenceDrawable = new WeakReference<Drawable>(iconDrawable);
                iconDrawable = iconReferenceDrawable.get();
                if (iconDrawable == null) return;

                // setCompoundDrawables draws with the drawable's own bounds, so they are set to a
                // 20dp square first.
                int wh = DensityUtils.dip2px(20);
                iconDrawable.setBounds(0, 0, wh, wh);

                if (payway == 1) {
                    weChatButton.setCompoundDrawables(iconDrawable, null, null, null);
                } else if (payway == 2) {
                    aliPayButton.setCompoundDrawables(iconDrawable, null, null, null);
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }


    /**
     * Expects a JSON string with code and msg. Code 200 opens HDAliPayDealActivity with the whole
     * selection record as an extra; any other code shows msg. The progress bar is hidden before
     * parsing, so it closes even if parsing throws.
     */
    private void requestCheckData(String drawId) {

        showProgressBar(true);
        new HDHttpDataStorage().requestCheckData(drawId, new HDHttpDataStorage.OnHttpDataListener<String>() {
            @Override
            public void resort(String s) {
                try {
                    hideProgressBar();

                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");

                    if (code == 200) {
                        final Intent mIntent = new Intent(mActivity, HDAliPayDealActivity.class);
                        mIntent.putExtra("PQdP4n3VWK?@Ys", dealResultPoJo);
                        startActivity(mIntent);
                    } else {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void error(Exception e) {
                hideProgressBar();
            }
        });
    }

    /**
     * Code 200 opens HDDrawPlanDealActivity. Code 115 starts WeChat authorization, whose open id
     * later arrives in openId. Any other code only hides the progress bar.
     */
    private void requestSubmitPay(int payWay, String drawMoneyId, AliPayPoJo aliPayPoJo, long timeStamp) {

        showProgressBar(true);
        new HDHttpDataStorage().requestSubmitPay(payWay, drawMoneyId, aliPayPoJo, timeStamp, new HDHttpDataStorage.OnHttpDataListener<PayResultPoJo>() {
            @Override
            public void resort(PayResultPoJo s) {

                hideProgressBar();

                int code = s.code;

                if (code == 200) {
                    final WeakReference<Activity> mAliPayReferenceActivity = new WeakReference<Activity>(HDDealActivity.this);
                    Intent mIntent = new Intent(mAliPayReferenceActivity.get(), HDDrawPlanDealActivity.class);
                    startActivity(mIntent);
                } else if (code == 115) {
                    WeChatManager.getInstance().sendWeChatAuth();
                }
            }

            @Override
            public void error(Exception e) {
                hideProgressBar();
            }
        });
    }

    private void requestUploadOpenId(final String openId) {

        showProgressBar(true);
        new HDHttpDataStorage().requestUploadOpenId(openId, new HDHttpDataStorage.OnHttpDataListener<PayResultPoJo>() {
            @Override
            public void resort(PayResultPoJo s) {

                // Only code 200 moves on to the plan screen, and the progress bar is hidden
                // afterwards in every case.
                if (s.code == 200) {
                    final WeakReference<Activity> mAliPayReferenceActivity = new WeakReference<Activity>(HDDealActivity.this);
                    Intent mIntent = new Intent(mAliPayReferenceActivity.get(), HDDrawPlanDealActivity.class);
                    startActivity(mIntent);
                }

                hideProgressBar();
            }

            @Override
            public void error(Exception e) {
                hideProgressBar();
            }
        });
    }

    /**
     * Fetches the pay ways and amounts. Any code other than 200 leaves the screen through
     * onBackPressed. A network error changes nothing, so the draw button stays disabled.
     */
    private void requestDrawMoney() {

        new HDHttpDataStorage().requestDrawMoney(new HDHttpDataStorage.OnHttpDataListener<DealPoJo>() {
            @Override
            public void resort(DealPoJo dealPoJo) {
                if (dealPoJo.code != 200) {
                    onBackPressed();
                } else {
                    loadDrawMoneyData(dealPoJo);
                }
            }

            @Override
            public void error(Exception e) {

            }
        });
    }

    private void initRecyclerView() {

        dealAdapter = new DrawMoneyAdapter();
        dealAdapter.setDealResultData(dealResultPoJo);

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.draw_money_rv);
        // The list's layout manager reports that it cannot scroll vertically, so the list does not
        // scroll by itself.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        int color = Color.parseColor("#f2f2f2");
        int dividerHeight = 30;

        // Adds a 30-unit light grey divider between amount rows.
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL, dividerHeight, color));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(dealAdapter);
    }

    @Override
    public void setTopBarViewContent(LinearLayout headTitleLayout, LinearLayout headContentLayout, LinearLayout headEndLayout) {

        // Dark back icon and black title to match the white bar returned by getTopBarColor.
        HDBaseTopBarView.backImageView(this, headTitleLayout).setImageResource(R.drawable.hd_back_unenabled);
        HDBaseTopBarView.contentTextView(this, "我要提现", headContentLayout).setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public int getTopBarColor() {
        return R.color.white;
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return this;
    }

    @Override
    protected int getRootCustomLayoutId() {
        return R.layout.hd_activity_deal;
    }

    /**
     * Called by WeChatManager after authorization; the listener is registered in
     * loadDrawMoneyData.
     */
    @Override
    public void openId(String openId) {
        requestUploadOpenId(openId);
    }
}
