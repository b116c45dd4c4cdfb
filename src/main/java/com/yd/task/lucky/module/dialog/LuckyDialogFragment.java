/*
 * Shows one lucky-wheel result as a full-screen, non-cancellable dialog and drives the ad flow
 * attached to it. The LuckyDialogPoJo given to showDialog travels through the fragment arguments.
 * onCreateView reads it back, picks a view holder by productPoJo.type (or the rule layout for type
 * 43678), and loads a native template ad into the ad slot. A click with a positive multiple plays
 * a rewarded video through the single YdAdManager. Its reward and close callbacks then ask for the
 * multiple and swap in the doubled controls. Every exit goes through the overridden dismiss, which
 * notifies the listener and releases the holders.
 */
package com.yd.task.lucky.module.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.yd.base.base.CustomActivity;
import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.pojo.AdPoJo;
import com.yd.base.third.YdAdManager;
import com.yd.base.util.DensityUtils;
import com.yd.base.util.log.LogUtil;
import com.yd.config.exception.YdError;
import com.yd.task.lucky.Navigator;
import com.yd.task.lucky.R;
import com.yd.task.lucky.helper.LuckyHttpDataStorage;
import com.yd.task.lucky.module.dialog.holder.AdViewHolder;
import com.yd.task.lucky.module.dialog.holder.DebrisViewHolder;
import com.yd.task.lucky.module.dialog.holder.LuckyControlViewHolder;
import com.yd.task.lucky.module.dialog.holder.ProductViewHolder;
import com.yd.task.lucky.module.dialog.holder.RuleViewHolder;
import com.yd.task.lucky.module.dialog.pojo.LuckyDialogPoJo;
import com.yd.task.lucky.pojo.main.RewardPoJo;

import java.lang.ref.WeakReference;
import java.util.Random;

public class LuckyDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Read from the arguments in onCreateView. The ad callbacks and onClick all read it
     * afterwards.
     */
    private LuckyDialogPoJo luckyDialogPoJo;

    private AdViewHolder adViewHolder;

    private LuckyControlViewHolder luckyControlViewHolder;

    private DebrisViewHolder debrisViewHolder;

    private ProductViewHolder productViewHolder;

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        WeakReference<Activity> activityWeakReference = new WeakReference<Activity>(getActivity());
        Window window = getDialog().getWindow();
        // Returns early if the host activity is gone or the dialog has no window, so none of the
        // setup below is applied.
        if (activityWeakReference.get() == null || window == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ((FragmentActivity) activityWeakReference.get()).getWindowManager().getDefaultDisplay().getMetrics(
                dm);
        // Stretches the window to the full display so the half-transparent black background covers
        // the whole screen.
        window.setLayout((int) (dm.widthPixels), (int) (dm.heightPixels));
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
        window.setBackgroundDrawable(dw);
        // Neither an outside touch nor the back key closes it; only the code paths that call
        // dismiss do.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    public void showDialog(FragmentManager fm, LuckyDialogPoJo luckyDialogPoJo) {
        // Shows only when this instance has no dialog yet, so a second call on a showing fragment
        // is ignored.
        if (getDialog() == null && fm != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("xzDJ82iMCrP&]H", luckyDialogPoJo);
            setArguments(bundle);
            try {
                // The tag is a random number from 0 to 4999. show can throw, for example
                // IllegalStateException after the activity state is saved. The catch turns that
                // into a retry toast and swallows any error from the toast itself.
                show(fm, "" + new Random().nextInt(5000));
            } catch (Exception e) {
                try {
                    if (getActivity() != null) Toast.makeText(getActivity(), "请重试", Toast.LENGTH_SHORT).show();
                } catch (Exception e2) {
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.lucky_dialog, null);
        Bundle bundle = getArguments();
        // Each failed check dismisses but still returns the inflated view.
        if (bundle == null) {
            dismiss();
            return view;
        }
        // Created before loadData and loadAd because requestVideo and loadInsertAd use this field
        // without a null check.
        ydAdManager=new YdAdManager();
        luckyDialogPoJo = (LuckyDialogPoJo) bundle.getSerializable("xzDJ82iMCrP&]H");
        if (luckyDialogPoJo==null){
            dismiss();
            return view;
        }
        // Every type except the rule type needs productPoJo, because loadData switches on
        // productPoJo.type.
        if (luckyDialogPoJo.productPoJo==null&&luckyDialogPoJo.type!=43678){
            dismiss();
            return view;
        }
        loadData(view);
        // The dialog-level ad goes into an ad view 98dp tall, converted to pixels, whatever reward
        // type is shown.
        loadAd(view,luckyDialogPoJo.adPoJo);
        return view;
    }

    private void loadAd(View view,AdPoJo adPoJo) {
        adViewHolder = new AdViewHolder(view,DensityUtils.dip2px(98));
        adViewHolder.requestNativeTemplateAd(adPoJo);
    }

    private void loadData(View view) {
        luckyControlViewHolder = new LuckyControlViewHolder(view);
        luckyControlViewHolder.closeImageButton.setOnClickListener(this);
        // The title is padded with one space on each side.
        luckyControlViewHolder.setTitleTextView(" " + luckyDialogPoJo.title + " ");
        // The rule type returns before the switch, so productPoJo may be null for it.
        if (luckyDialogPoJo.type == 43678) {
            //规则页面dialog
            new RuleViewHolder(view).show();
            return;
        }
        // Types 1 and 3 share the integral view. Any type outside 1 to 5 gets only the title and
        // close button.
        switch (luckyDialogPoJo.productPoJo.type) {
            case 1:
            case 3:
                luckyControlViewHolder.showIntegral(view,luckyDialogPoJo,this);
                luckyControlViewHolder.integralViewHolder.closeImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                break;
            case 2:
                debrisViewHolder = new DebrisViewHolder(view,this);
                debrisViewHolder.setData(luckyDialogPoJo);
                break;
            case 4:
                productViewHolder = new ProductViewHolder(view);
                productViewHolder.setData(luckyDialogPoJo,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        // Closes this dialog first, then opens the order screen for the same
                        // product.
                        Navigator.getInstance().navigateToOrderActivity(getActivity(),luckyDialogPoJo.productPoJo);
                    }
                });
                break;
            case 5:
                luckyControlViewHolder.masterRelativeLayout.setVisibility(View.GONE);
                // Type 5 hides the main reward layout and plays the product's own ad. The dialog
                // closes when that ad ends or fails.
                luckyControlViewHolder.setTitleTextView(luckyDialogPoJo.productPoJo.name + "'");
                loadProductAd(view,luckyDialogPoJo.productPoJo.adPoJo);
                break;
        }
    }

    private void loadProductAd(View view, AdPoJo adPoJo) {
        if (adPoJo==null){
            dismiss();
            return;
        }
        // Ad kinds are tried in a fixed order: video, then native template, then interstitial.
        // With none set, the dialog closes at once.
        if (!TextUtils.isEmpty(adPoJo.videoMedia)){
            requestVideo(adPoJo);
        }else if (!TextUtils.isEmpty(adPoJo.nativeTemplateMedia)){
            WeakReference<RedPackageAdDialogFragment> dialogFragmentWeakReference = new WeakReference<RedPackageAdDialogFragment>(new RedPackageAdDialogFragment());
            // The template ad opens in its own RedPackageAdDialogFragment, and closing that one
            // closes this dialog too.
            dialogFragmentWeakReference.get().setOnDismiss(new RedPackageAdDialogFragment.OnDismiss() {
                @Override
                public void dismiss() {
                    LuckyDialogFragment.this.dismiss();
                }
            });
            dialogFragmentWeakReference.get().showDialog(getActivity().getSupportFragmentManager(), adPoJo);
        } else if (!TextUtils.isEmpty(adPoJo.insertMedia)){
            loadInsertAd(adPoJo.insertMedia);
        }else {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The close button is handled first. Every other view that sends its clicks here is
        // treated as the reward button.
        if (v == luckyControlViewHolder.closeImageButton) {
            dismiss();
            return;
        }
        if (luckyDialogPoJo==null)return;
        // With a multiple, the click starts the rewarded video. v must be a Button and the host a
        // CustomActivity for the casts below.
        if (luckyDialogPoJo.multiple > 0) {
            //广告翻倍
            v.setEnabled(false);
            ((Button)v).setText("加载中");
            // The button stays disabled with the loading text until a callback replaces the
            // controls or closes the dialog.
            requestVideo(luckyDialogPoJo.adPoJo);
            String label = "";
            if(luckyDialogPoJo.productPoJo != null){
                // Label example: product name "Gold" with multiple 3 gives "Goldx3". Without
                // productPoJo the label stays empty.
                label = luckyDialogPoJo.productPoJo.name + "x" + luckyDialogPoJo.multiple;
            }
            String event;
            // The event depends on the dialog's own type, not productPoJo.type. Types 1 and 3
            // count as a reward-double click; all others as a prize click.
            if(luckyDialogPoJo.type == 1 ||
                    luckyDialogPoJo.type == 3){
                event = "RewardDoubleButtonClick";
            }else {
                event = "PrizeButtonClick";
            }
            ((CustomActivity)getActivity()).baiDuAnalyseEvent(event, label);
        } else {
            // Without a multiple, the button just closes the dialog.
            dismiss();
        }
    }

    /**
     * One manager per dialog, shared by the video and interstitial requests.
     */
    private YdAdManager ydAdManager;

    public void requestVideo(AdPoJo adPoJo) {
        if (getActivity() == null || adPoJo == null) {
            LogUtil.printE("NullException: media id is null or ad is null");
            return;
        }
        // The listener is attached before requestVideo below, so every callback of this request
        // reaches it.
        ydAdManager.setOnVideoListener(new YdAdManager.OnVideoListener() {
            @Override
            public void onAdClose() {
                // After the video closes, types other than 5 swap in the doubled-reward controls,
                // whose button closes the dialog. Type 5 just closes.
                if (luckyDialogPoJo.productPoJo.type != 5) {
                    luckyControlViewHolder.showDoubleControl(luckyDialogPoJo.productPoJo.type, luckyDialogPoJo.productPoJo.url, String.valueOf(luckyDialogPoJo.multiple), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                } else {
                    dismiss();
                }
            }

            @Override
            public void onVideoPrepared() {
                if (ydAdManager==null){
                    return;
                }
                // Plays the video as soon as it is prepared.
                ydAdManager.showVideo();
            }

            @Override
            public void onVideoReward() {
                //激励成功回调
                if (luckyDialogPoJo.productPoJo.type != 5) {
                    // Asks for the multiple with the result's uuid. The null listener means the
                    // reply is not handled here.
                    LuckyHttpDataStorage.getInstance().requestMultiple(luckyDialogPoJo.uuid, null);
                }
            }

            @Override
            public void onAdFailed(YdError error) {
                // On failure, type 2 re-enables the debris holder's double button so it can be
                // tried again. Type 5 has nothing left to show and closes.
                if (luckyDialogPoJo.productPoJo.type == 2) {
                    debrisViewHolder.doubleButton.setEnabled(true);
                } else if (luckyDialogPoJo.productPoJo.type == 5) {
                    dismiss();
                }
            }
        });
        ydAdManager.requestVideo(getActivity(),adPoJo.videoMedia);
    }

    private void loadInsertAd(String mediaId) {
        WeakReference<Activity> activityWeakReference=new WeakReference<Activity>(getActivity());
        if (activityWeakReference.get()==null){
            return;
        }
        int pix = HDBaseDataStorage.getInstance().getWidthPixel();
        // The interstitial is a square a third of the screen width: a 1080-pixel width gives 360
        // by 360.
        pix = pix / 3;
        ydAdManager.requestInterstitial(activityWeakReference.get(), pix, pix, mediaId);
        // Only readiness keeps the dialog open; both close and failure dismiss it.
        ydAdManager.setOnInterstitialListener(new YdAdManager.OnInterstitialListener() {
            @Override
            public void onAdClose() {
                dismiss();
            }

            @Override
            public void onAdReady() {
                ydAdManager.showInterstitial();
            }

            @Override
            public void onAdFailed(YdError error) {
                dismiss();
            }
        });
    }

    /**
     * Optional. It is called from dismiss each time that runs, before the holders are destroyed.
     */
    private OnDismissListener onDismissListener;

    public interface OnDismissListener {
        void dismiss();
    }

    public void setDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    @Override
    public void dismiss() {
        // Order matters: the listener runs first, then each created holder is released, then the
        // fragment is removed. Holders not built for this type are null and skipped.
        if (onDismissListener != null) onDismissListener.dismiss();
        if (debrisViewHolder != null) debrisViewHolder.destroy();
        if (productViewHolder != null)productViewHolder.destroy();
        if (luckyControlViewHolder!=null)luckyControlViewHolder.destroy();
        super.dismiss();
    }

    private void loadProduct(RewardPoJo rewardPoJo) {
    }

    private void loadIntegral(RewardPoJo rewardPoJo) {
    }

    private void loadGold(RewardPoJo rewardPoJo) {
    }

    private void loadDebris(RewardPoJo rewardPoJo) {
    }

}
