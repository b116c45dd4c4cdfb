/*
 * Inflates a stubbed product-detail layout, then shows the dialog product's image and hands the
 * close button a listener supplied by the caller. The constructor must run before setData, since
 * it inflates the stub before looking up the views.
 */
package com.yd.task.lucky.newyear.module.dialog.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.yd.base.util.image.ImageLoadManager;
import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.module.dialog.pojo.LuckyDialogPoJo;
import com.yd.task.lucky.newyear.pojo.main.ProductPoJo;

public class ProductDetailViewHolder {
    public ImageView picImageView, closeImageView;

    public ProductDetailViewHolder(View view) {
        ((ViewStub) view.findViewById(R.id.product_detail_vs)).inflate();
        picImageView = view.findViewById(R.id.pic_iv);
        closeImageView = view.findViewById(R.id.close_iv);
    }

    /**
     * Returns early when the dialog has no product, so neither the image nor the close button's
     * listener is set in that case.
     */
    public void setData(LuckyDialogPoJo dialogPoJo, View.OnClickListener clickListener) {
        ProductPoJo productPoJo = dialogPoJo.productPoJo;
        if (productPoJo == null) {
            return;
        }

        ImageLoadManager.getInstance().loadImage(productPoJo.url, picImageView);
        closeImageView.setOnClickListener(clickListener);
    }

    public void destroy() {

    }
}
