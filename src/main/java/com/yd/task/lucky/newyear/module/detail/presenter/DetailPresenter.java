/*
 * Loads the product detail image for DetailActivity from the LuckyDialogPoJo in the launching
 * intent, and closes the screen when that data is unusable.
 */
package com.yd.task.lucky.newyear.module.detail.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.yd.base.base.Presenter;
import com.yd.base.util.image.ImageLoadManager;
import com.yd.task.lucky.newyear.module.detail.view.DetailView;
import com.yd.task.lucky.newyear.module.dialog.pojo.LuckyDialogPoJo;

public class DetailPresenter extends Presenter<DetailView> {

    public void init(){
        Intent intent = mActivity.getIntent();
        // The extra must be stored under exactly this key, or the lookup yields null and the
        // screen closes.
        LuckyDialogPoJo dialogPoJo = (LuckyDialogPoJo) intent.getSerializableExtra("P)bemE}Z^.g3x};4");

        // A missing pojo, a missing product or an empty detail URL each back out through
        // onBackPressed; the return keeps the image load from running.
        if (dialogPoJo == null || dialogPoJo.productPoJo == null || TextUtils.isEmpty(dialogPoJo.productPoJo.detailUrl)){
            mActivity.onBackPressed();
            return;
        }

        ImageLoadManager.getInstance().loadBigImage(dialogPoJo.productPoJo.detailUrl,getView().picImageView());
    }

}
