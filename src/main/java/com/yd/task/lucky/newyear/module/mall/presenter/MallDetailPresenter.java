/*
 * Shows one exchangeable item and lets the user redeem it. init reads the item id from the intent
 * and leaves through onBackPressed when the id is empty. Otherwise it fetches the detail with
 * requestMallDetail and fills the view through loadData. The submit button stays disabled until
 * loadData sees a status of 0. A click calls reportExchange. On code 200 it sets result 217, then
 * either opens the returned url with an ACTION_VIEW intent or shows ExchangeDialogFragment with
 * the server tip. exchangeId is the only shared state, and both requests send it.
 */
package com.yd.task.lucky.newyear.module.mall.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.yd.base.base.Presenter;
import com.yd.base.util.image.ImageLoadManager;
import com.yd.task.lucky.helper.LuckyConstants;
import com.yd.task.lucky.helper.LuckyHttpDataStorage;
import com.yd.task.lucky.newyear.module.dialog.ExchangeDialogFragment;
import com.yd.task.lucky.newyear.module.dialog.pojo.LuckyExchangePoJo;
import com.yd.task.lucky.newyear.module.dialog.pojo.LuckyTipPoJo;
import com.yd.task.lucky.newyear.module.mall.view.MallDetailView;
import com.yd.task.lucky.newyear.pojo.exchange.mall.MallDetailResultPoJo;
import com.yd.task.lucky.newyear.pojo.exchange.mall.MallPoJo;

/**
 * 商品详情：显示商品，点兑换上报；成功时弹出兑换结果（或打开领取链接），失败时提示服务端的说明
 */
public class MallDetailPresenter extends Presenter<MallDetailView> {

    /**
     * Set once in init from the intent extra and sent by both the detail fetch and the exchange
     * report.
     */
    private String exchangeId;

    public void init() {
        exchangeId = mActivity.getIntent().getStringExtra(LuckyConstants.Bundle.BUNDLE_MALL_DETAIL);
        // A null or empty id ends init here, before any listener or request is set up.
        if (TextUtils.isEmpty(exchangeId)) {
            mActivity.onBackPressed();
            return;
        }
        // Disabled until loadData finds the item redeemable, so a failed or pending detail fetch
        // leaves no way to submit.
        getView().submitButton().setEnabled(false);
        getView().submitButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reportExchange runs only when isFastClick() returns true.
                if (isFastClick()) {
                    reportExchange();
                }
            }
        });
        showProgressBar(true);
        LuckyHttpDataStorage.getInstance().requestMallDetail(exchangeId, new LuckyHttpDataStorage.OnHttpDataListener<MallDetailResultPoJo>() {
            @Override
            public void resort(MallDetailResultPoJo data) {
                hideProgressBar();
                if (!isViewAttached()) {
                    return;
                }
                // Any code other than 200, or a missing item, shows msg (or a fixed retry text
                // when msg is empty) and leaves the button disabled.
                if (data.code != 200 || data.mallPoJo == null) {
                    Toast.makeText(context, TextUtils.isEmpty(data.msg) ? "请重试" : data.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                loadData(data.mallPoJo);
            }

            @Override
            public void error(Exception e) {
                hideProgressBar();
            }
        });
    }

    private void loadData(MallPoJo mallPoJo) {
        MallDetailView view = getView();
        ImageLoadManager.getInstance().loadImage(mallPoJo.imgUrl, view.picImageView());
        ImageLoadManager.getInstance().loadBigImage(mallPoJo.icon, view.descImageView());
        view.nameTextView().setText(mallPoJo.name);
        view.integralTextView().setText(mallPoJo.integral);
        view.nativeIntegralTextView().setText(mallPoJo.oldIntegral);
        view.ruleTextView().setText(mallPoJo.explain);
        view.descTextView().setText(mallPoJo.effectiveTime);
        // Only status 0 enables exchange. Any other value, e.g. 1, keeps the button disabled.
        view.submitButton().setEnabled(mallPoJo.status == 0);
    }

    private void reportExchange() {
        showProgressBar(true);
        LuckyHttpDataStorage.getInstance().reportExchange(exchangeId, new LuckyHttpDataStorage.OnHttpDataListener<LuckyTipPoJo>() {
            @Override
            public void resort(LuckyTipPoJo data) {
                hideProgressBar();
                // The progress bar is hidden first either way. isLeave() then gates all further UI
                // work.
                if (isLeave()) {
                    return;
                }
                // On failure the server msg is shown, with a fixed failure text used when msg is
                // empty.
                if (data.code != 200) {
                    Toast.makeText(context, TextUtils.isEmpty(data.msg) ? "兑换失败" : data.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Set before both success paths, so the caller learns of the exchange whether a
                // url opens or the dialog shows.
                mActivity.setResult(217);
                // The url path needs both isBrowser and a non-empty url. With isBrowser set but no
                // url, the dialog path runs instead.
                if (data.isBrowser && !TextUtils.isEmpty(data.url)) {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.url)));
                    return;
                }
                LuckyExchangePoJo exchangePoJo = new LuckyExchangePoJo();
                // An empty tip is replaced by a fixed success text, so the dialog always has text.
                exchangePoJo.tip = TextUtils.isEmpty(data.tip) ? "兑换成功" : data.tip;
                new ExchangeDialogFragment().showDialog(mActivity.getSupportFragmentManager(), exchangePoJo);
            }

            @Override
            public void error(Exception e) {
                hideProgressBar();
                // The button's enabled state is not changed here, so the user can tap again after
                // a network error.
                if (!isLeave()) {
                    Toast.makeText(context, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
