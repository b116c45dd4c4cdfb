/*
 * Shows the reading reward amount and tip from a DialogRewardPoJo passed in the arguments, and
 * closes when the submit button is tapped.
 */
package com.yd.em.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.em.R;
import com.yd.em.pojo.dialog.DialogRewardPoJo;

/**
 * 阅读奖励弹窗（DialogRewardPoJo 在 "jD$JJ&82R$#j.^Yx" 下）
 */
public class EmRewardDialogFragment extends DialogFragment {

    public void showDialog(FragmentManager fragmentManager, Bundle bundle) {
        // Skips the call while a dialog exists or when there is no FragmentManager.
        if (getDialog() != null || fragmentManager == null) {
            return;
        }
        setArguments(bundle);
        show(fragmentManager, "em_reward");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.em_dialog_reward, container, false);
        // The bundle given to showDialog must be non-null and must carry the pojo under this exact
        // key; if the pojo is absent, the texts keep their layout defaults.
        DialogRewardPoJo pojo = (DialogRewardPoJo) getArguments().getSerializable("jD$JJ&82R$#j.^Yx");
        // A reward of 50 shows as "+50"; the tip is shown as given.
        if (pojo != null) {
            ((TextView) view.findViewById(R.id.reward_tv)).setText("+" + pojo.reward);
            ((TextView) view.findViewById(R.id.tip_tv)).setText(pojo.tip);
        }
        view.findViewById(R.id.submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
