/*
 * Shows a popup dialog of home-screen ads taken from the cached ad result. The caller invokes
 * initData, which picks matching ads and, only if any are found, shows the dialog and fills an
 * auto-scrolling pager with one image per ad. Showing the dialog first runs onCreate, which
 * inflates the layout and looks up the pager and close button that initData then uses.
 */
package com.zt.publicmodule.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zt.publicmodule.R;
import com.zt.publicmodule.core.adapter.HomeAdScrollAdapter;
import com.zt.publicmodule.core.model.Ad;
import com.zt.publicmodule.core.model.AdNormal;
import com.zt.publicmodule.core.model.AdResult;
import com.zt.publicmodule.core.util.SharePrefUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeAdDialog extends Dialog implements View.OnClickListener{
    private AutoScrollViewPager autoScrollViewPager;
    /**
     * Filled in step with mList, one ImageView per kept ad and in the same order.
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<Ad> mList = new ArrayList<>();
    private ImageView mClose;
    private Context context;
    public HomeAdDialog(Context context) {
        super(context);
        this.context = context;
    }

    public HomeAdDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public HomeAdDialog(Context context, boolean cancelable,
                        OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.home_ad_dialog);
        setCanceledOnTouchOutside(true);
        initView();
    }

    /**
     * Neither list is cleared here, so each call appends to what earlier calls added.
     */
    public void initData(){
        AdResult adResult = SharePrefUtil.getAppAd();
        if (null != adResult){
            List<AdNormal> normalList = adResult.getNormal();
            if (null != normalList && normalList.size() > 0){
                for (AdNormal adNormal : normalList){
                    // Only the entry coded "homePop" is used; its ads act as a list of ids to look
                    // up in the full ad list.
                    if(adNormal.getCode().equals("homePop")){
                        List<Ad> adClickList = adNormal.getAd();
                        if (null != adClickList && adClickList.size() > 0){
                           for(Ad ad : adClickList){
                               List<Ad> adList = adResult.getAd();
                               if (null != adList && adList.size()>0){
                                   for (Ad adAll : adList){
                                       // Example: if homePop lists ids A and B and the full list
                                       // holds A with type "0" and B with type "1", only A is
                                       // kept, giving one page. An id that matches several
                                       // full-list entries adds each of them.
                                       if(adAll.getId().equals(ad.getId()) && "0".equals(adAll.getType())){
                                           mList.add(adAll);
                                       }
                                   }
                               }
                           }
                        }
                    }
                }
            }
        }
        if (mList.size() > 0){
            // Must come before the pager is used, because the first show runs onCreate, which
            // assigns autoScrollViewPager.
            show();
            for (Ad ad : mList){
                ImageView imageView = new ImageView(context);
                ImageLoader.getInstance().displayImage(ad.getPicX(),imageView);
                imageViews.add(imageView);
            }
            autoScrollViewPager.setAdapter(new HomeAdScrollAdapter(context, imageViews));
            autoScrollViewPager.startAutoScroll(3000);
            autoScrollViewPager.setInterval(3000);
        }
    }
    private void initView(){
        autoScrollViewPager = (AutoScrollViewPager) findViewById(R.id.home_ad_pager);
        mClose = (ImageView) findViewById(R.id.park_notify_close);
        // The close button is the only control that dismisses the dialog apart from tapping
        // outside it.
        mClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.park_notify_close){
            dismiss();
        }
    }
}
