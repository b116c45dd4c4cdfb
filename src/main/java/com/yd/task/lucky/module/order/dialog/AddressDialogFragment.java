/*
 * Shows a three-level province, city and county picker as a full-screen dialog, fed by an
 * AddressPoJo passed through the fragment arguments. showDialog stores the model in the arguments
 * and shows the fragment, then onCreateView inflates the layout and loadData wires up three lists.
 * Tapping a province fills the city list, and tapping a city fills the county list. The chosen
 * names are kept in the provinceName, cityName and countyName fields and joined into the text
 * field, and each exit path hands that text to the OnDismiss callback before closing. When the
 * dialog opens, items flagged isSelected in the model are restored and scrolled into view.
 */
package com.yd.task.lucky.module.order.dialog;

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
import com.yd.task.lucky.R;
import com.yd.task.lucky.module.order.adapter.CityAdapter;
import com.yd.task.lucky.module.order.adapter.CountyAdapter;
import com.yd.task.lucky.module.order.adapter.ProvinceAdapter;
import com.yd.task.lucky.module.order.pojo.AddressPoJo;
import com.yd.task.lucky.module.order.widget.OrderRecycleView;

import java.lang.ref.WeakReference;
import java.util.Random;

public class AddressDialogFragment extends DialogFragment {
    private OnDismiss onDismiss;
    String provinceName = "";
    String cityName = "";
    String countyName = "";
    /**
     * These index into the model so the city click handler can find the county list of the current
     * province.
     */
    int provincePosition, cityPosition;

    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private CountyAdapter countyAdapter;

    /**
     * Returns early when a dialog already exists or manager is null. The model travels in the
     * arguments bundle, and loadData reads it back under the same key.
     */
    public void showDialog(FragmentManager manager, AddressPoJo addressPoJo) {
        if (getDialog() != null || manager == null) return;

        Bundle data = new Bundle();
        data.putSerializable("xzDJ82iMCrP&]H", addressPoJo);
        setArguments(data);

        try {
            // The tag is a random number from 0 to 4999. If show throws, the error is swallowed
            // and a short toast is shown when an activity is attached.
            show(manager, "" + new Random().nextInt(5000));
        } catch (Exception e) {
            try {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "请重试", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Stretches the dialog window to the full display size, makes the status bar translucent on
     * KitKat and later, and sets a half-transparent black background (alpha 0x80). Taps outside
     * the dialog and the back key cancel it.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        WeakReference<FragmentActivity> weakActivity = new WeakReference<>(getActivity());
        Window window = getDialog().getWindow();
        if (weakActivity.get() != null && window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            weakActivity.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
            window.setLayout(dm.widthPixels, dm.heightPixels);
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().setCancelable(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so no container applies layout params to the
        // root.
        View rootView = View.inflate(getContext(), R.layout.lucky_dialog_address, null);
        loadData(rootView);
        return rootView;
    }

    /**
     * Dismisses at once if the arguments or the model are missing. Each adapter is also stored in
     * a field because the click listeners below use the fields.
     */
    private void loadData(View v) {
        Bundle data = getArguments();
        if (data == null) {
            dismiss();
            return;
        }

        AddressPoJo addressPoJo = (AddressPoJo) data.getSerializable("xzDJ82iMCrP&]H");

        if (addressPoJo == null) {
            dismiss();
            return;
        }

        final EditText address = v.findViewById(R.id.city_et);
        final OrderRecycleView province = v.findViewById(R.id.province_rv);
        final ProvinceAdapter provinceAdapter0 = provinceAdapter = new ProvinceAdapter();
        province.setLayoutManager(new LinearLayoutManager(getActivity()));
        province.setAdapter(provinceAdapter0);

        final OrderRecycleView city = v.findViewById(R.id.city_rv);
        final CityAdapter cityAdapter0 = cityAdapter = new CityAdapter();
        city.setLayoutManager(new LinearLayoutManager(getActivity()));
        city.setAdapter(cityAdapter0);

        final OrderRecycleView countys = v.findViewById(R.id.county_rv);
        final CountyAdapter countyAdapter0 = countyAdapter = new CountyAdapter();
        countys.setLayoutManager(new LinearLayoutManager(getActivity()));
        countys.setAdapter(countyAdapter0);

        provinceAdapter.setData(addressPoJo.provincePoJos);

        // Restores an earlier choice: a province flagged isSelected shows its cities, a flagged
        // city inside it shows its counties, and a flagged county sets countyName. Each match
        // scrolls its list to that row, and if several rows are flagged, the last one sets the
        // names.
        for (int i = 0; i < addressPoJo.provincePoJos.size(); i++) {
            if (addressPoJo.provincePoJos.get(i).isSelected) {
                provinceName = addressPoJo.provincePoJos.get(i).provinceName;
                provincePosition = i;
                cityAdapter.setData(addressPoJo.provincePoJos.get(i).cityPoJos);
                city.setVisibility(View.VISIBLE);
                province.smoothMoveToPosition(i);
                for (int j = 0; j < addressPoJo.provincePoJos.get(i).cityPoJos.size(); j++) {
                    if (addressPoJo.provincePoJos.get(i).cityPoJos.get(j).isSelected) {
                        countyAdapter0.setData(addressPoJo.provincePoJos.get(i).cityPoJos.get(j).countys);
                        cityName = addressPoJo.provincePoJos.get(i).cityPoJos.get(j).cityName;
                        countys.setVisibility(View.VISIBLE);
                        city.smoothMoveToPosition(j);
                        for (int w = 0; w < addressPoJo.provincePoJos.get(i).cityPoJos.get(j).countys.size(); w++) {
                            if (addressPoJo.provincePoJos.get(i).cityPoJos.get(j).countys.get(w).isSelected) {
                                countyName = addressPoJo.provincePoJos.get(i).cityPoJos.get(j).countys.get(w).countyName;
                                countys.setVisibility(View.VISIBLE);
                                countys.smoothMoveToPosition(w);
                            }
                        }
                    }
                }
            }
        }

        // Example: with province "P", city "P" and county "C", this line gives "P". The next line
        // then gives "P P C" because the city differs from the county. With nothing restored, all
        // three names are "" and the text stays "".
        String addressStr = provinceName.equals(cityName) ? provinceName : provinceName + " " + cityName;
        addressStr = cityName.equals(countyName) ? addressStr : provinceName + " " + cityName + " " + countyName;
        address.setText(addressStr);

        // An empty text means nothing was restored, so the province list plays its entrance
        // animation.
        if (TextUtils.isEmpty(address.getText().toString()))
            MyLayoutAnimationHelper.getInstance().playLayoutAnimation(province, 891302);

        // A province tap hides the counties, resets all three lists, clears the city and county
        // adapters, records the position, shows the province name and loads that province's
        // cities. A province with no cities closes the dialog at once with just the province name.
        provinceAdapter.setOnItemClickListener(new ProvinceAdapter.OnItemClickListener() {
            @Override
            public void onItem(TextView textView, int position) {
                countys.setVisibility(View.INVISIBLE);
                city.setVisibility(View.VISIBLE);

                province.init();
                city.init();
                countys.init();
                cityAdapter.initData();
                countyAdapter.initData();

                provincePosition = position;
                provinceAdapter.setSelected(position);

                provinceName = textView.getText().toString();
                address.setText(provinceName);

                cityAdapter.setData(addressPoJo.provincePoJos.get(position).cityPoJos);

                if (cityAdapter.getItemCount() == 0) dismiss(address.getText().toString());

                MyLayoutAnimationHelper.getInstance().playLayoutAnimation(city, 891302);
            }
        });
        // A city tap sets the text to "province city" only when the two names differ; otherwise
        // the earlier text stays. A city with no counties closes the dialog with that text.
        cityAdapter.setOnItemClickListener(new ProvinceAdapter.OnItemClickListener() {
            @Override
            public void onItem(TextView textView, int position) {
                countys.setVisibility(View.VISIBLE);

                city.init();
                countys.init();
                countyAdapter.initData();

                cityPosition = position;
                cityAdapter.setSelected(position);

                cityName = textView.getText().toString();
                if (!provinceName.equals(cityName)) {
                    address.setText(provinceName + " " + cityName);
                }

                // The county list is looked up through provincePosition, which the restore loop or
                // the province click handler sets.
                countyAdapter.setData(addressPoJo.provincePoJos.get(provincePosition).cityPoJos.get(cityPosition).countys);

                if (countyAdapter.getItemCount() == 0) dismiss(address.getText().toString());

                MyLayoutAnimationHelper.getInstance().playLayoutAnimation(countys, 891302);
            }
        });
        // A county tap always closes the dialog. The three-part text is written only when the
        // county name differs from the city name.
        countyAdapter.setOnItemClickListener(new ProvinceAdapter.OnItemClickListener() {
            @Override
            public void onItem(TextView textView, int position) {

                countyAdapter.setSelected(position);

                countys.init();
                if (!cityName.equals(textView.getText().toString())) {
                    address.setText(provinceName + " " + cityName + " " + textView.getText().toString());
                }

                dismiss(address.getText().toString());
            }
        });

        ((ViewGroup) address.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss(address.getText().toString());
            }
        });

        // Both the text field's parent and the OK button close the dialog with whatever text is
        // shown. That may be a partial choice or text typed into the field.
        v.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss(address.getText().toString());
            }
        });
    }

    /**
     * The listener is called before the dialog closes; with no listener set, the dialog just
     * closes.
     */
    public void dismiss(String address) {
        if (onDismiss != null) onDismiss.dismiss(address);
        dismiss();
    }

    public void setOnDismiss(OnDismiss onDismiss) {
        this.onDismiss = onDismiss;
    }

    /**
     * Receives the final address text when the picker closes through dismiss(String).
     */
    public interface OnDismiss {
        void dismiss(String address);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
