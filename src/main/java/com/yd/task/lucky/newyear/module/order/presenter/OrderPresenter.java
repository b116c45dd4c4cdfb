/*
 * Backs the prize claim form. init takes the product from the intent, shows its image and texts,
 * prefills the four fields from LuckyDataStorage, and wires the region field to showAddress and
 * the button to submit. showAddress fetches the region tree and opens AddressDialogFragment, whose
 * chosen text is written into the region field. submit validates the fields in order, saves them
 * back to storage, and posts the order with the product's id and nonce. A reply with code 200 sets
 * result 217 and closes the screen.
 */
package com.yd.task.lucky.newyear.module.order.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.yd.base.base.Presenter;
import com.yd.base.util.image.ImageLoadManager;
import com.yd.task.lucky.helper.LuckyConstants;
import com.yd.task.lucky.helper.LuckyDataStorage;
import com.yd.task.lucky.helper.LuckyHttpDataStorage;
import com.yd.task.lucky.newyear.module.order.dialog.AddressDialogFragment;
import com.yd.task.lucky.newyear.module.order.pojo.AddressPoJo;
import com.yd.task.lucky.newyear.module.order.view.OrderView;
import com.yd.task.lucky.newyear.pojo.main.ProductPoJo;

import org.json.JSONObject;

/**
 * 领奖订单：上次填过的信息自动带出；地区从省市县选择框选；提交成功后关闭页面
 */
public class OrderPresenter extends Presenter<OrderView> {

    /**
     * Set in init from the intent. submit reads its id and nonce, so submit relies on init having
     * found a product.
     */
    private ProductPoJo productPoJo;

    public void init() {
        productPoJo = (ProductPoJo) mActivity.getIntent().getSerializableExtra(LuckyConstants.Bundle.BUNDLE_PRODUCT);
        // Without a product there is nothing to claim, so the screen closes before any listener is
        // set.
        if (productPoJo == null) {
            mActivity.finish();
            return;
        }
        final OrderView view = getView();
        ImageLoadManager.getInstance().loadImage(productPoJo.url, view.picImageView());
        view.titleTextView().setText(productPoJo.name);
        view.descTextView().setText(productPoJo.desc);
        // Values saved by the last submit are restored, so a returning user finds the form already
        // filled.
        LuckyDataStorage storage = LuckyDataStorage.getInstance();
        view.nameFixedEditText().setText(storage.getOrderName());
        view.phoneFixedEditText().setText(storage.getOrderPhone());
        view.cityFixedEditText().setText(storage.getOrderAddress());
        view.addressFixedEditText().setText(storage.getOrderDetailAddress());
        // Not focusable, so a tap opens the region picker instead of the keyboard.
        view.cityFixedEditText().setFocusable(false);
        view.cityFixedEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddress();
            }
        });
        view.submitButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) {
                    submit();
                }
            }
        });
    }

    private void showAddress() {
        // The region tree is fetched again on every tap. A failed fetch is ignored and no dialog
        // opens.
        LuckyHttpDataStorage.getInstance().requestAddress(new LuckyHttpDataStorage.OnHttpDataListener<AddressPoJo>() {
            @Override
            public void resort(final AddressPoJo data) {
                // Checked before posting to the UI thread, where isLeave() is checked again before
                // the dialog is shown.
                if (mActivity == null) {
                    return;
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isLeave()) {
                            return;
                        }
                        AddressDialogFragment dialogFragment = new AddressDialogFragment();
                        dialogFragment.setOnDismiss(new AddressDialogFragment.OnDismiss() {
                            @Override
                            public void dismiss(String address) {
                                // The dialog can close after the screen detaches, so the view is
                                // checked before writing the chosen region.
                                if (isViewAttached()) {
                                    getView().cityFixedEditText().setText(address);
                                }
                            }
                        });
                        dialogFragment.showDialog(mActivity.getSupportFragmentManager(), data);
                    }
                });
            }

            @Override
            public void error(Exception e) {
            }
        });
    }

    private void submit() {
        OrderView view = getView();
        final String name = view.nameFixedEditText().getText().toString().trim();
        final String phone = view.phoneFixedEditText().getText().toString().trim();
        final String city = view.cityFixedEditText().getText().toString().trim();
        final String address = view.addressFixedEditText().getText().toString().trim();
        // Checks run in order and stop at the first failure, each with its own toast.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(context, "请输入收货人", Toast.LENGTH_SHORT).show();
            return;
        }
        // The whole trimmed text must be 11 digits starting with 1: 13800001111 passes, while
        // 1380000111 or +8613800001111 fails.
        if (!phone.matches("1\\d{10}")) {
            Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(city)) {
            Toast.makeText(context, "请选择所在地区", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(context, "请输入详细地址", Toast.LENGTH_SHORT).show();
            return;
        }
        // Saved before the request is sent, so the next visit is prefilled even when submission
        // fails.
        LuckyDataStorage storage = LuckyDataStorage.getInstance();
        storage.putOrderName(name);
        storage.putOrderPhone(phone);
        storage.putOrderAddress(city);
        storage.putOrderDetailAddress(address);
        showProgressBar(true);
        // Region and detail are sent as one string joined by a single space.
        LuckyHttpDataStorage.getInstance().requestOrderSubmit(name, phone, city + " " + address, productPoJo.id, productPoJo.nonce,
                new LuckyHttpDataStorage.OnHttpDataListener<String>() {
                    @Override
                    public void resort(String data) {
                        hideProgressBar();
                        if (isLeave()) {
                            return;
                        }
                        try {
                            // The reply is raw text parsed here as JSON. Only code 200 counts as
                            // success.
                            JSONObject object = new JSONObject(data);
                            if (object.optInt("code") == 200) {
                                Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                                // Result 217 is set before finishing so the opening screen can
                                // react.
                                mActivity.setResult(217);
                                mActivity.finish();
                            } else {
                                Toast.makeText(context, object.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Text that is not a JSON object ends up here and shows a fixed
                            // failure text.
                            Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void error(Exception e) {
                        // Network errors only hide the progress bar. No message is shown, and the
                        // form keeps what was entered.
                        hideProgressBar();
                    }
                });
    }
}
