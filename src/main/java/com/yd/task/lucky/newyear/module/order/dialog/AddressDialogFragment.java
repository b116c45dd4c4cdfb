/*
 * Shows a three-level address picker dialog (province, then city, then county) and reports the
 * chosen text through an OnDismiss callback. showDialog stores the AddressPoJo in the fragment
 * arguments, and onCreateView reads it back in loadData. loadData restores any earlier choice from
 * the isSelected flags and wires the three lists so that each click fills the next level down. The
 * name and position fields are shared state between the click handlers. A province must be chosen,
 * by click or by restore, before a city click can be handled, because the city handler looks up
 * counties through provincePosition.
 */
package com.yd.task.lucky.newyear.module.order.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.base.util.MyLayoutAnimationHelper;
import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.module.order.adapter.CityAdapter;
import com.yd.task.lucky.newyear.module.order.adapter.CountyAdapter;
import com.yd.task.lucky.newyear.module.order.adapter.ProvinceAdapter;
import com.yd.task.lucky.newyear.module.order.pojo.AddressPoJo;
import com.yd.task.lucky.newyear.module.order.widget.OrderRecycleView;

import java.lang.ref.WeakReference;
import java.util.Random;

public class AddressDialogFragment extends DialogFragment {

    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private CountyAdapter countyAdapter;
    /**
     * Names start empty so the equals checks in loadData and the click handlers have a non-null
     * receiver before a level is chosen.
     */
    String provinceName = "";
    String cityName = "";
    String countyName = "";
    /**
     * Indices into addressPoJo.provincePoJos and into that province's cityPoJos. They are set by
     * restore or by clicks, and the city handler reads them to find the county list.
     */
    int cityPosition;
    int provincePosition;

    /**
     * Acts only while no dialog exists yet. The AddressPoJo goes into the arguments under the key
     * loadData reads. The tag is a random number from 0 to 4999. Any exception from show is
     * swallowed, with a short toast if an activity is attached.
     */
    public void showDialog(FragmentManager fragmentManager, AddressPoJo addressPoJo) {
        if (getDialog() == null) {
            if (fragmentManager == null) return;
            Bundle bundle = new Bundle();
            bundle.putSerializable("xzDJ82iMCrP&]H", addressPoJo);
            setArguments(bundle);

            try {
                show(fragmentManager, "" + new Random().nextInt(5000));
            } catch (Exception e) {
                try {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "请重试", Toast.LENGTH_SHORT).show();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizes the window to the display's full pixel width and height. It adds a translucent
        // status bar on API 19 and above, sets a semi-transparent backdrop and lets an outside
        // touch cancel the dialog.
        DisplayMetrics dm = new DisplayMetrics();
        WeakReference<FragmentActivity> weakReference = new WeakReference<>(getActivity());
        Window window = getDialog().getWindow();
        if (weakReference.get() != null && window != null) {
            if (android.os.Build.VERSION.SDK_INT >= 19)
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            weakReference.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
            window.setLayout(dm.widthPixels, dm.heightPixels);
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().setCancelable(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the window size is set later in onStart instead.
        View view = View.inflate(getContext(), R.layout.lucky_new_year_dialog_address, null);

        loadData(view);
        return view;
    }

    /**
     * Without arguments or an AddressPoJo there is nothing to pick from, so the dialog closes at
     * once.
     */
    private void loadData(View view) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            dismiss();
            return;
        }
        final AddressPoJo addressPoJo = (AddressPoJo) bundle.getSerializable("xzDJ82iMCrP&]H");
        if (addressPoJo == null) {
            dismiss();
            return;
        }
        final EditText editText = view.findViewById(R.id.city_et);

        final OrderRecycleView provinceRecyclerView = view.findViewById(R.id.province_rv);
        provinceAdapter = new ProvinceAdapter();
        provinceRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        provinceRecyclerView.setAdapter(provinceAdapter);

        final OrderRecycleView cityRecyclerView = view.findViewById(R.id.city_rv);
        cityAdapter = new CityAdapter();
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        cityRecyclerView.setAdapter(cityAdapter);

        final OrderRecycleView countyRecyclerView = view.findViewById(R.id.county_rv);
        countyAdapter = new CountyAdapter();
        countyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        countyRecyclerView.setAdapter(countyAdapter);

        // Restores an earlier pick by walking the isSelected flags down the tree. The selected
        // province fills and reveals the city list, and the selected city does the same for
        // counties. Each list scrolls to its pick. If several items at one level are flagged, the
        // last one wins.
        provinceAdapter.setData(addressPoJo.provincePoJos);
        for (int i = 0; i < addressPoJo.provincePoJos.size(); i++) {
            if (addressPoJo.provincePoJos.get(i).isSelected) {
                provinceName = addressPoJo.provincePoJos.get(i).provinceName;
                provincePosition = i;
                cityAdapter.setData(addressPoJo.provincePoJos.get(i).cityPoJos);
                cityRecyclerView.setVisibility(View.VISIBLE);
                provinceRecyclerView.smoothMoveToPosition(i);
                for (int j = 0; j < addressPoJo.provincePoJos.get(i).cityPoJos.size(); j++) {
                    if (addressPoJo.provincePoJos.get(i).cityPoJos.get(j).isSelected) {
                        countyAdapter.setData(addressPoJo.provincePoJos.get(i).cityPoJos.get(j).countys);
                        cityName = addressPoJo.provincePoJos.get(i).cityPoJos.get(j).cityName;
                        countyRecyclerView.setVisibility(View.VISIBLE);
                        cityRecyclerView.smoothMoveToPosition(j);
                        for (int k = 0; k < addressPoJo.provincePoJos.get(i).cityPoJos.get(j).countys.size(); k++) {
                            if (addressPoJo.provincePoJos.get(i).cityPoJos.get(j).countys.get(k).isSelected) {
                                countyName = addressPoJo.provincePoJos.get(i).cityPoJos.get(j).countys.get(k).countyName;
                                countyRecyclerView.setVisibility(View.VISIBLE);
                                countyRecyclerView.smoothMoveToPosition(k);
                            }
                        }
                    }
                }
            }
        }
        // Builds the initial text. For example, province A, city B and county C give "A B C".
        // Province X, city X and county Y first give "X", then "X X Y" because the county differs
        // from the city.
        String userSelectCity = "";
        if (!provinceName.equals(cityName)) {
            userSelectCity = provinceName + " " + cityName;
        } else {
            userSelectCity = provinceName;
        }
        if (!cityName.equals(countyName)) {
            userSelectCity = provinceName + " " + cityName + " " + countyName;
        }
        editText.setText(userSelectCity);
        // Empty text means nothing was restored, so the province list animates to invite a first
        // pick.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            MyLayoutAnimationHelper.getInstance().playLayoutAnimation(provinceRecyclerView, 0x000D99A6);
        }

        // A province click clears city and county data, resets all three lists and hides the
        // county list. It records the position and restarts the text as the province name alone.
        provinceAdapter.setOnItemClickListener(new ProvinceAdapter.OnItemClickListener() {
            @Override
            public void onItem(TextView itemView, int position) {
                countyRecyclerView.setVisibility(View.INVISIBLE);
                cityRecyclerView.setVisibility(View.VISIBLE);
                provinceRecyclerView.init();
                cityRecyclerView.init();
                countyRecyclerView.init();
                cityAdapter.initData();
                countyAdapter.initData();
                provincePosition = position;
                provinceAdapter.setSelected(position);
                provinceName = itemView.getText().toString();
                editText.setText(provinceName);
                cityAdapter.setData(addressPoJo.provincePoJos.get(position).cityPoJos);
                // A province with no cities ends the pick with just the province name.
                if (cityAdapter.getItemCount() == 0)
                    dismiss(editText.getText().toString());
                MyLayoutAnimationHelper.getInstance().playLayoutAnimation(cityRecyclerView, 0x000D99A6);
            }
        });
        // Uses provincePosition from the last province click or restore to reach this city's
        // counties. The text gains the city only when its name differs from the province, so
        // province X with city X leaves the text as "X".
        cityAdapter.setOnItemClickListener(new ProvinceAdapter.OnItemClickListener() {
            @Override
            public void onItem(TextView itemView, int position) {
                countyRecyclerView.setVisibility(View.VISIBLE);
                cityRecyclerView.init();
                countyRecyclerView.init();
                countyAdapter.initData();
                cityPosition = position;
                cityAdapter.setSelected(position);
                cityName = itemView.getText().toString();
                if (!provinceName.equals(cityName)) {
                    editText.setText(provinceName + " " + cityName);
                }
                countyAdapter.setData(addressPoJo.provincePoJos.get(provincePosition).cityPoJos.get(cityPosition).countys);
                // A city with no counties ends the pick with the text built so far.
                if (countyAdapter.getItemCount() == 0) {
                    dismiss(editText.getText().toString());
                }
                MyLayoutAnimationHelper.getInstance().playLayoutAnimation(countyRecyclerView, 0x000D99A6);
            }
        });
        // A county click appends the county unless it matches the city name, then always ends the
        // pick.
        countyAdapter.setOnItemClickListener(new ProvinceAdapter.OnItemClickListener() {
            @Override
            public void onItem(TextView itemView, int position) {
                countyAdapter.setSelected(position);
                countyRecyclerView.init();
                if (!cityName.equals(itemView.getText().toString())) {
                    editText.setText(provinceName + " " + cityName + " " + itemView.getText().toString());
                }
                dismiss(editText.getText().toString());
            }
        });

        ((ViewGroup) editText.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(editText.getText().toString());
            }
        });
        // Like a tap on the edit text's container, OK ends the pick with whatever text is shown,
        // which may hold only a province or a city.
        view.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(editText.getText().toString());

            }
        });
    }

    /**
     * Hands the address to the listener first, if one is set, then closes the dialog; with no
     * listener the text is simply dropped.
     */
    public void dismiss(String address) {
        if (onDismiss != null)
            onDismiss.dismiss(address);
        dismiss();
    }

    private OnDismiss onDismiss;

    public void setOnDismiss(OnDismiss onDismiss) {
        this.onDismiss = onDismiss;
    }

    public interface OnDismiss {
        void dismiss(String address);
    }

    /**
     * Only delegates to DialogFragment.dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }
}
