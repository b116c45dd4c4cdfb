/*
 * Shows a two-step guide over the whole screen: the first guide image, then, after a tap, the
 * second, and a tap on that closes the dialog. The MainResultPoJo given to showDialog travels
 * through the fragment arguments and is read back when the view is built. Without at least two
 * guide image entries, the dialog closes immediately. The window setup matches the reward dialog:
 * full display size, half-transparent black background, and no cancel by back key or outside
 * touch.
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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.yd.base.util.image.ImageLoadManager;
import com.yd.task.lucky.R;
import com.yd.task.lucky.newyear.pojo.main.MainResultPoJo;

import java.lang.ref.WeakReference;
import java.util.Random;

public class LuckyGuideDialogFragment extends DialogFragment {
    public void showDialog(FragmentManager manager, MainResultPoJo resultPoJo){
        // Ignored when a dialog already exists or no manager is given.
        if (getDialog()==null && manager!=null){
            Bundle bundle=new Bundle();
            bundle.putSerializable("xzDJ82iMCrP&]H",resultPoJo);
            setArguments(bundle);
            try {
                // The tag is a random number from 0 to 4999. A failed show becomes a retry toast,
                // and any error from the toast is swallowed.
                show(manager,""+new Random().nextInt(5000));
            } catch (Exception e) {
                try {
                    if (getActivity()!=null)Toast.makeText(getActivity(),"请重试",Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        WeakReference<Activity> weakReference = new WeakReference<Activity>(getActivity());
        Window window = getDialog().getWindow();
        // Returns early when the activity is gone or the window is missing, leaving the default
        // dialog size.
        if (weakReference.get()==null||window==null)return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ((FragmentActivity) weakReference.get()).getWindowManager().getDefaultDisplay().getMetrics(
                dm);
        window.setLayout(dm.widthPixels, dm.heightPixels);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
        window.setBackgroundDrawable(dw);
        getDialog().setCanceledOnTouchOutside(false);
        // The guide can only be left by tapping through both images.
        getDialog().setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=View.inflate(getContext(), R.layout.lucky_dialog_guide,null);
        loadData(view);
        return view;
    }

    private void loadData(final View view) {
        // Missing arguments or a missing result close the dialog, but onCreateView still returns
        // the inflated view.
        Bundle bundle=getArguments();
        if (bundle==null){
            dismiss();
            return;
        }
        MainResultPoJo resultPoJo= (MainResultPoJo)bundle.getSerializable("xzDJ82iMCrP&]H");
        if (resultPoJo==null){
            dismiss();
            return;
        }
        final ImageView guideImageView=(ImageView)view.findViewById(R.id.guide_iv);
        final ImageView guideTwoImageView=(ImageView)view.findViewById(R.id.guide_two_iv);
        guideImageView.setVisibility(View.VISIBLE);
        // The second image starts INVISIBLE rather than GONE, so it keeps its place in the layout
        // while the first shows.
        guideTwoImageView.setVisibility(View.INVISIBLE);
        // Needs two guide entries. Only the first two are ever loaded; any extra ones are ignored.
        if (resultPoJo.guides.size()<2){
            dismiss();
            return;
        }
        ImageLoadManager.getInstance().loadBigImage(resultPoJo.guides.get(0),guideImageView);
        ImageLoadManager.getInstance().loadBigImage(resultPoJo.guides.get(1),guideTwoImageView);
        guideImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap removes the first image entirely and reveals the second.
                guideImageView.setVisibility(View.GONE);
                guideTwoImageView.setVisibility(View.VISIBLE);
            }
        });
        guideTwoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second tap ends the guide.
                dismiss();
            }
        });
    }

}
