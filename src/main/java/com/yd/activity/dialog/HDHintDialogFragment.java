/*
 * Dialog that shows the tip from an EventSuccessPoJo passed in its arguments and closes when the
 * submit button is tapped.
 */
package com.yd.activity.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.base.pojo.sign.EventSuccessPoJo;

/**
 * 提示弹窗：显示 EventSuccessPoJo.tip（放在 "LJc&mJ$QKCJB89" 下）
 */
public class HDHintDialogFragment extends DialogFragment {

    public void showDialog(FragmentManager fragmentManager, Bundle bundle) {
        // Shows only when this instance has no dialog yet, so repeat calls on the same fragment do
        // nothing; a null manager is ignored.
        if (getDialog() == null && fragmentManager != null) {
            // Arguments are set before show so that onCreateView can read them.
            setArguments(bundle);
            show(fragmentManager, "hint");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hd_dialog_hint, container, false);
        // Missing arguments or a missing result give an empty tip instead of failing.
        EventSuccessPoJo pojo = getArguments() == null ? null : (EventSuccessPoJo) getArguments().getSerializable("LJc&mJ$QKCJB89");
        ((TextView) view.findViewById(R.id.tip_tv)).setText(pojo == null ? "" : pojo.tip);
        view.findViewById(R.id.submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
