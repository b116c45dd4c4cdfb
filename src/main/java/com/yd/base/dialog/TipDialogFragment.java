/*
 * A dialog fragment that shows a title, a description and one button from a HelpPoJo in its
 * arguments. The button runs the listener set through setOnSubmitClickListener, or dismisses the
 * dialog when no listener is set. A listener that wants the dialog closed must therefore dismiss
 * it itself.
 */
package com.yd.base.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.base.R;
import com.yd.base.pojo.HelpPoJo;

/**
 * 提示弹窗：标题、说明和一个按钮（HelpPoJo 放在 "xzDJ82iMCrP&]H" 下）
 */
public class TipDialogFragment extends DialogFragment {

    private View.OnClickListener onSubmitClickListener;

    public void showDialog(FragmentManager fragmentManager, Bundle bundle) {
        // Ignored when a dialog already exists or no manager is given.
        if (getDialog() == null && fragmentManager != null) {
            setArguments(bundle);
            show(fragmentManager, "tip");
        }
    }

    public void setOnSubmitClickListener(View.OnClickListener listener) {
        this.onSubmitClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yd_base_dialog_tip, container, false);
        HelpPoJo pojo = getArguments() == null ? null : (HelpPoJo) getArguments().getSerializable("xzDJ82iMCrP&]H");
        // Null arguments or a missing object leave the layout's own texts.
        if (pojo != null) {
            ((TextView) view.findViewById(R.id.title_tv)).setText(pojo.title);
            ((TextView) view.findViewById(R.id.desc_tv)).setText(pojo.desc);
            ((TextView) view.findViewById(R.id.submit_tv)).setText(pojo.button);
        }
        view.findViewById(R.id.submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener replaces the default dismiss rather than running alongside it.
                if (onSubmitClickListener != null) {
                    onSubmitClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        return view;
    }
}
