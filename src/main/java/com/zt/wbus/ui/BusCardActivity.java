/*
 * Reads a transit card over NFC and shows its printed number, balance and trade records. While the
 * screen is in the foreground, NFC foreground dispatch is on, so a tapped card is sent back to
 * this Activity through onNewIntent. A successful read swaps the "no data" prompt for the data
 * panel, and the back key swaps it back before a second press closes the screen.
 */
package com.zt.wbus.ui;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zt.publicmodule.core.nfc.CommonUtils;
import com.zt.publicmodule.core.nfc.WhtCardInfo;
import com.zt.publicmodule.core.nfc.WhtCardTradeRecord;
import com.zt.publicmodule.core.nfc.WhtCardUtils;
import com.zt.publicmodule.core.util.CardUilt;
import com.zt.wbus.R;
import com.zt.wbus.adapter.CardBalanceAdapter;

import java.util.List;

public class BusCardActivity extends BaseActivity {
	private static final String TAG = "BusCardActivity";
	private TextView mPrintNo;

	private TextView mBalance;
 

	private ListView mRecordListView;

	private CardBalanceAdapter adapter;
	private NfcAdapter mNfcAdapter;
	private WhtCardInfo mCi;
 
	private LinearLayout hasDataLayout;
	private RelativeLayout noHasDataLayout;

	private PendingIntent mPendingIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_card, true);
		setTitle(true, "一卡通查询");
		 mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
		 // SINGLE_TOP lets the running instance receive the scanned tag in onNewIntent, rather
		 // than a new copy of the screen being started.
		 mPendingIntent = PendingIntent.getActivity(
				this,
				0,
				new Intent(this, BusCardActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		hasDataLayout = (LinearLayout) findViewById(R.id.card_has_data_layout);
		// The screen opens on the prompt panel; only refreshView shows the data panel.
		hasDataLayout.setVisibility(View.GONE);
		noHasDataLayout = (RelativeLayout) findViewById(R.id.card_nohas_data_layout);
		noHasDataLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.card_buttom_flag).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// 进入无线网络配置界面
						Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
						BusCardActivity.this.startActivity(intent);
					}
				});

		mPrintNo = (TextView) findViewById(R.id.card_id);
		mBalance = (TextView) findViewById(R.id.card_balance);

		mRecordListView = (ListView) findViewById(R.id.card_listview);
		adapter = new CardBalanceAdapter(this);
		mRecordListView.setAdapter(adapter);
	}

	private void refreshView() {
		hasDataLayout.setVisibility(View.VISIBLE);
		noHasDataLayout.setVisibility(View.GONE);
		mPrintNo.setText("卡号：" + mCi.getPrintNo());
		// The balance is a whole number of cents divided by 100f, so 1234 is formatted from 12.34.
		mBalance.setText(CommonUtils.toAmountString(mCi.getBalance().intValue()/100f));

		List<WhtCardTradeRecord> cardRecords = mCi.getCardRecords();
		// The adapter is given the card's records, and notifyDataSetChanged redraws the list from
		// them.
		adapter.setDataList(cardRecords);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 窗体获取焦点时激活前台调度系统
		if (mNfcAdapter != null)
			mNfcAdapter.enableForegroundDispatch(this, mPendingIntent,
					WhtCardUtils.FILTERS, WhtCardUtils.TECHLISTS);

	}

	@Override
	public void onNewIntent(Intent intent) {
		// 处理该intent
		Parcelable parcelableExtra = intent
				.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		if (parcelableExtra != null) {
			// A tag that cannot be read, or gives a card that fails valid(), produces the same
			// failure toast as an Intent that carries no tag.
			mCi = WhtCardUtils.scanCard(parcelableExtra);
			if (mCi != null && mCi.valid()) {
				CardUilt.toast(BusCardActivity.this, "读取卡片信息成功！")
						.show();
				// refreshView is only called after the valid() check, so it never runs with a null
				// or invalid card.
				refreshView();
			} else {
				CardUilt.toast(BusCardActivity.this, "读取卡片信息失败！")
						.show();
			}
		} else {
			CardUilt.toast(BusCardActivity.this, "读取卡片信息失败！")
					.show();
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		// 窗体暂停时不激活前台调度系统
		if (mNfcAdapter != null)
			mNfcAdapter.disableForegroundDispatch(this);
	}

	@Override
	public void onBackPressed() {
		// While the prompt is visible, back closes the screen; while card data is visible it only
		// goes back to the prompt.
		if (noHasDataLayout.getVisibility() == View.VISIBLE) {
			finish();
		} else {
			hasDataLayout.setVisibility(View.GONE);
			noHasDataLayout.setVisibility(View.VISIBLE);
		}
	}

}
