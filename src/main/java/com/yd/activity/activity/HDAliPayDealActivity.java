/*
 * Withdrawal form that collects a real name, an account and a repeated account. It validates them,
 * saves them locally through HDDataStorage, and submits them with the payWay, drawMoneyId and
 * timeStamp taken from the DealResultPoJo in the launching intent. A response code of 200 opens
 * HDDrawPlanDealActivity with the result and closes this screen. Any other code shows the server's
 * message in a hint dialog. Saved values are loaded back into the fields each time the screen
 * opens, and leaving with back saves them again.
 */
package com.yd.activity.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.activity.R;
import com.yd.activity.base.HDBaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.activity.dialog.HDHintDialogFragment;
import com.yd.activity.helper.HDDataStorage;
import com.yd.activity.helper.HDHttpDataStorage;
import com.yd.activity.pojo.AliPayPoJo;
import com.yd.activity.pojo.deal.DealResultPoJo;
import com.yd.activity.pojo.deal.PayResultPoJo;
import com.yd.base.pojo.sign.EventSuccessPoJo;
import com.yd.activity.util.image.ImageUtils;

import java.lang.ref.WeakReference;

public class HDAliPayDealActivity extends HDBaseCustomActivity implements ShowTabBarListener, TextView.OnEditorActionListener {

    /**
     * The third field is the confirmation of the second. Its keyboard "done" action runs the same
     * check as the submit button.
     */
    private EditText nameEditText, accountEditText, account1EditText;

    @Override
    protected int getRootCustomLayoutId() {
        return R.layout.hd_activity_alipay_draw_money;
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return this;
    }

    @Override
    public void setTopBarViewContent(LinearLayout leftLl, LinearLayout center, LinearLayout right) {
        View backIv = HDBaseTopBarView.backImageView(this, leftLl);
        ((ImageView) backIv).setImageResource(R.drawable.hd_back_unenabled);

        View titleTv = HDBaseTopBarView.contentTextView(this, "支付宝提现", center);
        ((TextView) titleTv).setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    protected void initData() {
        nameEditText = (EditText) findViewById(R.id.name_et);
        accountEditText = (EditText) findViewById(R.id.account_et);
        account1EditText = (EditText) findViewById(R.id.account1_et);
        // Only the confirmation field listens for the keyboard action, because it is the last
        // field in the form.
        account1EditText.setOnEditorActionListener(this);
        ImageView alipayimgIv = (ImageView) findViewById(R.id.alipay_icon_iv);
        Bitmap aliPayIcon = getAliPayIcon();
        if (aliPayIcon != null) {
            alipayimgIv.setImageBitmap(aliPayIcon);
        }
        ImageView appImgIv = (ImageView) findViewById(R.id.app_icon_iv);
        Bitmap bitmap = getBitmap();
        if (bitmap != null) {
            appImgIv.setImageBitmap(bitmap);
        }
        getAliPayIcon();

        // Fields are filled from storage after the listeners are attached.
        findViewById(R.id.draw_money).setOnClickListener(onClickListener());
        loadEditData();
    }

    private View.OnClickListener onClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkoutData();
            }
        };
    }

    /**
     * Checks run in a fixed order. First each field is checked for raw emptiness, then for
     * whitespace-only input, and finally the two accounts are compared. Each failure shows a
     * toast, focuses the failing field and opens the keyboard, and whitespace-only input is also
     * cleared. For example, a name of "  " passes the first check but fails at the trim check and
     * is emptied.
     */
    private void checkoutData() {
        WeakReference<Context> context = new WeakReference<>(mContext);
        Intent sourceIntent = getIntent();
        WeakReference<DealResultPoJo> reference = new WeakReference<>((DealResultPoJo) sourceIntent.getSerializableExtra("PQdP4n3VWK?@Ys"));
        WeakReference<EditText> nameEditText = new WeakReference<>(this.nameEditText);
        WeakReference<EditText> accountEditText = new WeakReference<>(this.accountEditText);
        WeakReference<EditText> account1EditText = new WeakReference<>(this.account1EditText);

        String name = nameEditText.get().getText().toString();
        String account = accountEditText.get().getText().toString();
        String account1 = account1EditText.get().getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(context.get(), "请输入真实姓名", Toast.LENGTH_SHORT).show();
            showInput(nameEditText.get());
            return;
        }
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(context.get(), "请输入账号", Toast.LENGTH_SHORT).show();
            showInput(accountEditText.get());
            return;
        }
        if (TextUtils.isEmpty(account1)) {
            Toast.makeText(context.get(), "请输入确认账号", Toast.LENGTH_SHORT).show();
            showInput(account1EditText.get());
            return;
        }
        if (TextUtils.isEmpty(name.trim())) {
            Toast.makeText(context.get(), "请检查真实姓名", Toast.LENGTH_SHORT).show();
            nameEditText.get().setText("");
            showInput(nameEditText.get());
            return;
        }
        if (TextUtils.isEmpty(account.trim())) {
            Toast.makeText(context.get(), "请检查账号", Toast.LENGTH_SHORT).show();
            accountEditText.get().setText("");
            showInput(accountEditText.get());
            return;
        }
        if (TextUtils.isEmpty(account1.trim())) {
            Toast.makeText(context.get(), "请检查确认账号", Toast.LENGTH_SHORT).show();
            account1EditText.get().setText("");
            showInput(account1EditText.get());
            return;
        }
        // The comparison uses the untrimmed text, so "abc " and "abc" count as different even
        // though saveData would store both as "abc".
        if (!account.equals(account1)) {
            Toast.makeText(context.get(), "账号不一致, 请确认", Toast.LENGTH_SHORT).show();
            account1EditText.get().setText("");
            showInput(account1EditText.get());
            return;
        }

        // Trimmed values are persisted before the request is sent, so they survive a failed
        // submission.
        AliPayPoJo poJo = saveData();
        // The intent extra supplies the pay way, withdrawal id and timestamp sent with the form.
        requestSubmitPay(reference.get().payWay, reference.get().drawMoneyId, poJo, reference.get().timeStamp);
    }

    private void requestSubmitPay(int payWay, String drawMoneyId, AliPayPoJo aliPayPoJo, long timeStamp) {
        // The progress indicator is hidden in both callbacks: after handling the result, or on
        // error.
        showProgressBar(true);
        new HDHttpDataStorage().requestSubmitPay(
                payWay, drawMoneyId, aliPayPoJo, timeStamp,
                new HDHttpDataStorage.OnHttpDataListener<PayResultPoJo>() {

                    @Override
                    public void resort(PayResultPoJo payResult) {
                        // Only code 200 counts as success. The whole result object is passed on to
                        // the next screen.
                        if (payResult.code == 200) {
                            Intent intent = new Intent(new WeakReference<Context>(HDAliPayDealActivity.this).get(), HDDrawPlanDealActivity.class);
                            intent.putExtra("dbw9+gvYU3uP@N", payResult);
                            startActivity(intent);
                            // Closes this form, which also saves the fields again through the
                            // onBackPressed override.
                            onBackPressed();
                        } else {
                            // On failure, the server's message becomes the tip of an
                            // EventSuccessPoJo, which is handed to the hint dialog in a bundle.
                            String msg = payResult.msg;
                            Bundle bundle = new Bundle();
                            EventSuccessPoJo successPoJo = new EventSuccessPoJo();
                            successPoJo.tip = msg;
                            WeakReference<HDAliPayDealActivity> fragment = new WeakReference<HDAliPayDealActivity>((HDAliPayDealActivity) mActivity);
                            WeakReference<HDHintDialogFragment> hintDialogFragment = new WeakReference<>(new HDHintDialogFragment());
                            bundle.putSerializable("LJc&mJ$QKCJB89", successPoJo);
                            hintDialogFragment.get().showDialog(fragment.get().getSupportFragmentManager(), bundle);

                        }
                        hideProgressBar();
                    }

                    @Override
                    public void error(Exception e) {
                        hideProgressBar();
                    }
                });
    }

    /**
     * Restores the last saved values and places each cursor at the end of its text. When nothing
     * is stored, the fields keep their layout defaults.
     */
    private void loadEditData() {
        AliPayPoJo poJo = HDDataStorage.getInstance().getAliPay();
        if (poJo == null) {
            return;
        }
        String name = poJo.username;
        String account = poJo.accountFill;
        String account1 = poJo.accountFill1;
        nameEditText.setText(name);
        accountEditText.setText(account);
        account1EditText.setText(account1);
        nameEditText.setSelection(name.length());
        accountEditText.setSelection(account.length());
        account1EditText.setSelection(account1.length());
    }

    /**
     * Turns this app's own launcher icon into a bitmap, and returns null if the package lookup
     * fails.
     */
    public synchronized Bitmap getBitmap() {
        try {
            PackageManager pm = this.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(this.getPackageName(), 0);
            Drawable applicationIcon = pm.getApplicationIcon(applicationInfo);
            return ImageUtils.drawableToBitmap(applicationIcon);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Returns null when the lookup fails, and the caller then leaves the layout's image in place.
     */
    public Bitmap getAliPayIcon() {
        Bitmap bitmap = null;
        PackageManager pm = getPackageManager();
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo("", 128);
            Drawable applicationIcon = pm.getApplicationIcon(applicationInfo);
            bitmap = ImageUtils.drawableToBitmap(applicationIcon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Trims all three values and stores them. The same object is then sent with the request.
     */
    private AliPayPoJo saveData() {
        String name = nameEditText.getText().toString().trim();
        String account = accountEditText.getText().toString().trim();
        String account1 = account1EditText.getText().toString().trim();
        AliPayPoJo poJo = new AliPayPoJo(name, account, account1);
        HDDataStorage.getInstance().putAliPay(poJo);
        return poJo;
    }

    /**
     * The field takes focus before the keyboard is requested, so that the input goes to it.
     */
    public void showInput(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public int getTopBarColor() {
        return R.color.white;
    }

    /**
     * Every exit through back stores the current field contents.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        saveData();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            checkoutData();
        }
        return false;
    }
}
