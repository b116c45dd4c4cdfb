/*
 * Cancelable dialog that shows a tip text from the LuckyExchangePoJo in its arguments, with a
 * single button that closes it.
 */
package com.yd.task.lucky.newyear.module.dialog;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.yd.base.base.BaseDialogFragment;
import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.module.dialog.pojo.LuckyExchangePoJo;

public class ExchangeDialogFragment extends BaseDialogFragment<LuckyExchangePoJo> {


    @Override
    protected int getRootLayoutId() {
        return R.layout.lucky_new_year_dialog_exchange;
    }

    @Override
    protected void initData() {
        TextView tipTextView = (TextView) findViewById(R.id.tip_tv);

        LuckyExchangePoJo  pojo= getBundleSerializable();

        // Each "##" in the tip becomes a line break, so "Done##See records" shows on two lines.
        String tip = pojo.tip.replace("##","\n");
        SpannableStringBuilder builder = new SpannableStringBuilder(tip);
        int index = tip.indexOf("\n");

        tipTextView.setText(builder);

        // The submit button only dismisses the dialog; nothing is sent.
        findViewById(R.id.submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected boolean cancelable() {
        // Both the back press and a tap outside close it, unlike LuckyDialogFragment.
        return true;
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        return true;
    }

}
