/*
 * Full-screen popup for a turntable result, a rule text or a product detail, driven by a
 * serializable LuckyDialogPoJo. showDialog stores the pojo in the fragment arguments and shows the
 * fragment. onCreateView reads the pojo back and checks it; loadData then picks view holders by
 * dialog type or by the product's reward type, and loadAd fills a banner. Taps reach onClick,
 * which either dismisses or, when the prize has a multiple, plays a rewarded video through the
 * shared YdAdManager and then asks LuckyHttpDataStorage for the multiplied reward. Every exit goes
 * through dismiss, which notifies the listener and destroys whichever holders exist.
 */
package com.yd.task.lucky.newyear.module.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.yd.base.base.CustomActivity;
import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.pojo.AdPoJo;
import com.yd.base.third.YdAdManager;
import com.yd.base.util.DensityUtils;
import com.yd.base.util.log.LogUtil;
import com.yd.config.exception.YdError;
import com.yd.task.lucky.newyear.Navigator;
import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.helper.LuckyHttpDataStorage;
import com.yd.task.lucky.newyear.module.dialog.holder.AdViewHolder;
import com.yd.task.lucky.newyear.module.dialog.holder.LuckyControlViewHolder;
import com.yd.task.lucky.newyear.module.dialog.holder.ProductDebrisViewHolder;
import com.yd.task.lucky.newyear.module.dialog.holder.ProductDetailViewHolder;
import com.yd.task.lucky.newyear.module.dialog.holder.ProductViewHolder;
import com.yd.task.lucky.newyear.module.dialog.holder.RuleViewHolder;
import com.yd.task.lucky.newyear.module.dialog.pojo.LuckyDialogPoJo;
import com.yd.task.lucky.newyear.pojo.main.RewardPoJo;

import java.lang.ref.WeakReference;
import java.util.Random;

import org.json.JSONObject;

public class LuckyDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Dialog-level types are compared with luckyDialogPoJo.type; any other value falls through to
     * the reward switch on productPoJo.type.
     */
    private static final int TYPE_RULE = 43678;
    private static final int TYPE_PRODUCT_DETAIL = 132678;

    /**
     * Reward kinds are compared with productPoJo.type in loadData and in the video callbacks.
     */
    private static final int REWARD_INTEGRAL = 1;
    private static final int REWARD_DEBRIS = 2;
    private static final int REWARD_MONEY = 3;
    private static final int REWARD_PRODUCT = 4;
    private static final int REWARD_VIRTUAL_GOOD = 5;
    private static final int REWARD_MONEY_DEBRIS = 467238;

    /**
     * Optional callback, set through setDismissListener and told before teardown.
     */
    private OnDismissListener onDismissListener;
    private AdViewHolder adViewHolder;

    /**
     * Each holder stays null unless loadData built it for this dialog's type, which is why dismiss
     * null-checks every one.
     */
    private ProductDebrisViewHolder productDebrisViewHolder;
    private ProductViewHolder productViewHolder;
    private LuckyControlViewHolder luckyControlViewHolder;
    private ProductDetailViewHolder productDetailViewHolder;

    private LuckyDialogPoJo luckyDialogPoJo;

    /**
     * One manager per dialog, created in onCreateView and reused for rewarded video and
     * interstitial ads, so each requestVideo replaces the previous video listener.
     */
    private YdAdManager ydAdManager;

    /**
     * Public no-argument constructor so the framework can recreate the fragment; data arrives only
     * through arguments.
     */
    public LuckyDialogFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        WeakReference<Activity> content = new WeakReference<>(getActivity());
        //设置宽度
        Window window = getDialog().getWindow();
        // Returns early if the fragment is detached or the dialog has no window, which leaves the
        // default size.
        if (content.get() == null || window == null) {
            return;
        }
        // The translucent status flag exists only from API 19.
        if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        content.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sizing the window to the display's pixel width and height makes the dialog cover the
        // whole screen.
        window.setLayout(dm.widthPixels, dm.heightPixels);
        //半透明背景，点击弹窗外部区域不退出
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));

        // Neither an outside tap nor back can close it; only the close button, the ad callbacks
        // and other explicit dismiss calls do.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    public void showDialog(FragmentManager fragmentManager, LuckyDialogPoJo dialogPoJo) {

        // An existing dialog means this instance is already showing, so a second call does
        // nothing; with a null manager there is nothing to show on.
        if (getDialog() != null || fragmentManager == null) {
            return;
        }

        Bundle bundle = new Bundle();
        // This key must match the one read in onCreateView.
        bundle.putSerializable("xzDJ82iMCrP&]H", dialogPoJo);
        setArguments(bundle);
        try {
            // A random tag from 0 to 4999 keeps separate instances from usually sharing a tag.
            show(fragmentManager, "" + new Random().nextInt(5000));
        } catch (Exception ignored) {

            // If show throws, the user gets a retry toast; failures while showing the toast are
            // swallowed too.
            try {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "请重试", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception igno) {

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = View.inflate(getContext(), R.layout.lucky_new_year_dialog, null);

        Bundle data = getArguments();
        // Each failed check dismisses but still returns the inflated root.
        if (data == null) {
            dismiss();
            return root;
        }

        // Created before the pojo checks, so requestVideo and loadInsertAd always have a manager
        // once data has loaded.
        ydAdManager = new YdAdManager();
        luckyDialogPoJo = (LuckyDialogPoJo) data.getSerializable("xzDJ82iMCrP&]H");
        if (luckyDialogPoJo == null) {
            dismiss();
            return root;
        }

        //规则弹窗不需要商品数据
        if (luckyDialogPoJo.productPoJo == null && luckyDialogPoJo.type != TYPE_RULE) {
            dismiss();
            return root;
        }

        loadData(root);
        // The banner ad loads for every accepted dialog, rule dialogs included, using the pojo's
        // adPoJo.
        loadAd(root, luckyDialogPoJo.adPoJo);

        return root;
    }

    private void loadAd(View root, AdPoJo adPoJo) {
        // The banner area is 98dp tall, converted to pixels.
        adViewHolder = new AdViewHolder(root, DensityUtils.dip2px(98.0F));
        adViewHolder.requestNativeTemplateAd(adPoJo);
    }

    private void loadData(View root) {
        luckyControlViewHolder = new LuckyControlViewHolder(root);
        // The close button is routed through onClick, which recognises it by identity.
        luckyControlViewHolder.closeImageButton.setOnClickListener(this);
        // The title is padded with one space on each side.
        luckyControlViewHolder.setTitleTextView(" " + luckyDialogPoJo.title + " ");

        // Rule dialogs show only the rule holder and skip the reward switch, so productPoJo is
        // never touched for them.
        if (luckyDialogPoJo.type == TYPE_RULE) {
            new RuleViewHolder(root).show();
            return;
        }

        // Product detail hides the common master layout and uses its own holder, whose button just
        // closes the dialog.
        if(luckyDialogPoJo.type == TYPE_PRODUCT_DETAIL){
            luckyControlViewHolder.masterRelativeLayout.setVisibility(View.GONE);
            productDetailViewHolder = new ProductDetailViewHolder(root);
            productDetailViewHolder.setData(luckyDialogPoJo,new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            return;
        }

        // REWARD_MONEY shares the integral layout; any reward type not listed leaves only the
        // title and the close button.
        switch (luckyDialogPoJo.productPoJo.type) {
            case REWARD_INTEGRAL:
            case REWARD_MONEY:
                luckyControlViewHolder.showIntegral(root, luckyDialogPoJo, this);
                luckyControlViewHolder.integralViewHolder.closeImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
                break;

            case REWARD_PRODUCT:
                productViewHolder = new ProductViewHolder(root);
                // The claim action closes the dialog first, then opens the order screen for this
                // product.
                productViewHolder.setData(luckyDialogPoJo, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        Navigator.getInstance().navigateToOrderActivity(getActivity(), luckyDialogPoJo.productPoJo);
                    }
                });
                break;

            case REWARD_VIRTUAL_GOOD:

                // Virtual goods hide the common layout, use the product name plus an apostrophe as
                // the title, and go straight to the product's own ad.
                luckyControlViewHolder.masterRelativeLayout.setVisibility(View.GONE);
                luckyControlViewHolder.setTitleTextView(luckyDialogPoJo.productPoJo.name + "'");
                loadProductAd(root,luckyDialogPoJo.productPoJo.adPoJo);
                break;

            case REWARD_DEBRIS:
                // The debris holder gets this fragment as its click listener, so its buttons land
                // in onClick.
                productDebrisViewHolder = new ProductDebrisViewHolder(root, this);
                productDebrisViewHolder.setData(luckyDialogPoJo);
                break;

            case REWARD_MONEY_DEBRIS:
                luckyControlViewHolder.showMoneyDebris(root, luckyDialogPoJo, this);
                luckyControlViewHolder.moneyDebrisViewHolder.closeImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
                break;
        }
    }

    private void loadProductAd(View root, AdPoJo adPoJo){
        // With no ad config there is nothing to show, so the dialog closes at once.
        if (adPoJo == null){
            dismiss();
            return;
        }

        // Ad kinds are tried in the order video, native template, interstitial; the first
        // non-empty media id wins, and if there is none the dialog closes.
        if (!TextUtils.isEmpty(adPoJo.videoMedia)){
            // No view is passed, so there is no button to re-enable; for virtual goods the video
            // callbacks close the dialog.
            requestVideo(adPoJo,null);
        }else if (!TextUtils.isEmpty(adPoJo.nativeTemplateMedia)){
            WeakReference<RedPackageAdDialogFragment> weakReference = new WeakReference<>(new RedPackageAdDialogFragment());
            // When the red-package ad dialog closes, it closes this one too.
            weakReference.get().setOnDismiss(new RedPackageAdDialogFragment.OnDismiss() {
                @Override
                public void dismiss() {
                    LuckyDialogFragment.this.dismiss();
                }
            });
            weakReference.get().showDialog(getActivity().getSupportFragmentManager(),adPoJo);
        }else if (!TextUtils.isEmpty(adPoJo.insertMedia)){
            loadInsertAd(adPoJo.insertMedia);
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Any view other than the close button is treated as a reward button.
        if (view == luckyControlViewHolder.closeImageButton) {
            dismiss();
        } else {

            if (luckyDialogPoJo == null) {
                return;
            }

            //有倍数时通过激励视频领取翻倍奖励
            if (luckyDialogPoJo.multiple > 0) {
                // The button stays disabled until the video closes or fails, which blocks repeated
                // taps from starting several videos.
                view.setEnabled(false);
                requestVideo(luckyDialogPoJo.adPoJo, view);

                String val = "";

                if (luckyDialogPoJo.productPoJo != null) {
                    // The event value is name, "x" and multiple; for example, "Gold" with multiple
                    // 3 gives "Goldx3". It stays empty when there is no product.
                    val = luckyDialogPoJo.productPoJo.name + "x" + luckyDialogPoJo.multiple;
                }

                String eventName = "PrizeButtonClick";

                // Here the event name depends on luckyDialogPoJo.type, not on the product's reward
                // type.
                if (luckyDialogPoJo.type == REWARD_INTEGRAL || luckyDialogPoJo.type == REWARD_MONEY) {
                    eventName = "RewardDoubleButtonClick";
                }

                ((CustomActivity) getActivity()).baiDuAnalyseEvent(eventName, val);
            } else {
                // Without a multiple, any button simply closes the dialog.
                dismiss();
            }
        }
    }

    public void requestVideo(AdPoJo adPoJo, final View view) {
        // Without an activity or an ad config no video is requested, and the button is re-enabled
        // so it can be tapped again.
        if (getActivity() == null || adPoJo == null) {
            LogUtil.printE("NullException: media id is null or ad is null");

            if (view != null) {
                view.setEnabled(true);
            }

            return;
        }

        // The listener is set before requestVideo starts loading, so every callback reaches this
        // set of handlers.
        ydAdManager.setOnVideoListener(new YdAdManager.OnVideoListener() {
            @Override
            public void onVideoPrepared() {
                if (ydAdManager == null) {
                    return;
                }

                // The video plays as soon as it is ready, with no extra user step.
                ydAdManager.showVideo();
            }

            @Override
            public void onAdClose() {

                // Closing the video re-enables the button; for virtual goods the whole dialog
                // closes as well.
                if (view != null) {
                    view.setEnabled(true);
                }

                if (luckyDialogPoJo.productPoJo.type == REWARD_VIRTUAL_GOOD) {
                    dismiss();
                }
            }

            @Override
            public void onVideoReward() {
                // Only non-virtual rewards ask the server to apply the multiple, sending the
                // pojo's uuid.
                if (luckyDialogPoJo.productPoJo.type != REWARD_VIRTUAL_GOOD) {
                    LuckyHttpDataStorage.getInstance().requestMultiple(luckyDialogPoJo.uuid, new LuckyHttpDataStorage.OnHttpDataListener<String>() {
                        @Override
                        public void resort(String data) {
                            try {
                                JSONObject json = new JSONObject(data);
                                JSONObject dataObject = json.optJSONObject("data");
                                String multiple = null;
                                if (dataObject != null) {
                                    // The tag from the data object becomes the multiple text; a
                                    // missing data object leaves it null.
                                    multiple = dataObject.optString("tag");
                                }

                                // Switches to the doubled-result controls, whose button closes the
                                // dialog; malformed JSON is swallowed and leaves the dialog as it
                                // was.
                                luckyControlViewHolder.showDoubleControl(multiple, luckyDialogPoJo.productPoJo.type, luckyDialogPoJo.productPoJo.url, String.valueOf(luckyDialogPoJo.multiple), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dismiss();
                                    }
                                });
                            } catch (Exception ignore) {

                            }
                        }

                        // Request failures are ignored, so the doubled controls never appear in
                        // that case.
                        @Override
                        public void error(Exception e) {
                        }
                    });
                }
            }

            @Override
            public void onAdFailed(YdError e) {
                if (view != null) {
                    view.setEnabled(true);
                }

                // Debris dialogs also re-enable the holder's double button, while virtual goods
                // have no fallback and close.
                if (luckyDialogPoJo.productPoJo.type == REWARD_DEBRIS) {
                    productDebrisViewHolder.doubleButton.setEnabled(true);
                }else if(luckyDialogPoJo.productPoJo.type == REWARD_VIRTUAL_GOOD){
                    dismiss();
                }
            }
        });

        ydAdManager.requestVideo(getActivity(), adPoJo.videoMedia);
    }

    private void loadInsertAd(String mediaId) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(getActivity());
        if (activityWeakReference.get() == null) {
            return;
        }
        // The interstitial is a square one third of the screen width wide; a width of 1080 pixels
        // gives 360×360.
        int size = HDBaseDataStorage.getInstance().getWidthPixel() / 3;

        ydAdManager.requestInterstitial(activityWeakReference.get(), size, size, mediaId);
        ydAdManager.setOnInterstitialListener(new YdAdManager.OnInterstitialListener() {
            @Override
            public void onAdReady() {
                // It is shown as soon as it loads; both failure and close end this dialog.
                ydAdManager.showInterstitial();
            }

            @Override
            public void onAdFailed(YdError e) {
                dismiss();
            }

            @Override
            public void onAdClose() {
                dismiss();
            }
        });
    }

    private void loadGold(RewardPoJo rewardPoJo) {
    }

    private void loadProduct(RewardPoJo rewardPoJo) {
    }

    private void loadIntegral(RewardPoJo rewardPoJo) {
    }

    private void loadDebris(RewardPoJo rewardPoJo) {
    }

    public void setDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void dismiss() {

        // The listener runs before teardown, while the holders still exist.
        if (onDismissListener != null) {
            onDismissListener.dismiss();
        }
        // Only holders created for this dialog's type are non-null, so only those get destroyed.
        if (productDebrisViewHolder != null) {
            productDebrisViewHolder.destroy();
        }
        if (productViewHolder != null) {
            productViewHolder.destroy();
        }
        if (luckyControlViewHolder != null) {
            luckyControlViewHolder.destroy();
        }

        if(productDetailViewHolder != null){
            productDetailViewHolder.destroy();
        }

        // After cleanup, super.dismiss performs the actual DialogFragment removal.
        super.dismiss();
    }

    /**
     * Callback for code that must react when this dialog closes.
     */
    public interface OnDismissListener {
        void dismiss();
    }

}
