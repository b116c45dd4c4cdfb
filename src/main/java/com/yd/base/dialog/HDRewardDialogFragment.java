/*
 * A dialog fragment that shows the reward and tip of an EventSuccessPoJo passed in its arguments.
 * It has a transparent window background and a button that only dismisses it.
 */
package com.yd.base.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.base.R;
import com.yd.base.pojo.sign.EventSuccessPoJo;

/**
 * 奖励弹窗：EventSuccessPoJo 放在 "CCyQ8U^#N8qioi" 下
 */
public class HDRewardDialogFragment extends DialogFragment {

    public void showDialog(FragmentManager fragmentManager, Bundle bundle) {
        // Shows only when no dialog exists yet and a manager is given, so a repeated call on the
        // same instance is ignored; the bundle becomes the arguments read in onCreateView.
        if (getDialog() == null && fragmentManager != null) {
            setArguments(bundle);
            show(fragmentManager, "@!#$%^&*");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Done in onStart because the dialog window exists only once the dialog has been
            // created.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hd_dialog_reward, container, false);
        EventSuccessPoJo pojo = getArguments() == null ? null : (EventSuccessPoJo) getArguments().getSerializable("CCyQ8U^#N8qioi");
        TextView rewardTextView = view.findViewById(R.id.reward_tv);
        TextView tipTextView = view.findViewById(R.id.tip_tv);
        // Without arguments or the object, the layout's own texts remain.
        if (pojo != null) {
            // The reward gets a plus sign, so reward 50 shows +50; an empty or null tip shows
            // empty text.
            rewardTextView.setText("+" + pojo.reward);
            tipTextView.setText(TextUtils.isEmpty(pojo.tip) ? "" : pojo.tip);
        }
        view.findViewById(R.id.submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
