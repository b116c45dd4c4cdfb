/*
 * Every change is saved as soon as it is made; there is no save button. Radio changes go through
 * onCheckedChanged and the ringtone goes through the system picker and onActivityResult. Both end
 * in saveRemind, which writes the BusLineCollected row back with BusDbHelper.updateCollect only
 * when a favorite was passed in. The stops-ahead count and the ring are always written to the
 * global SharePrefUtil values too. The vibration setting exists only on the favorite.
 */
package com.zt.wbus.ui;

import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.wbus.R;

/**
 * 类描述：到站提醒设置，提前几站提醒、震动方式和提醒铃声。
 * 从收藏列表进入时带着该条提醒（"remind"），设置同时写入这条收藏；
 * 提前站数和铃声也存为全局设置（SharePrefUtil notifyAhead / ring）。
 */
public class RemindSettingsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Request code that onActivityResult matches to pick out the ringtone picker's reply.
     */
    private static final int REQUEST_RING = 1;

    /** 提前 0~3 站 */
    private static final int[] AHEAD_IDS = {R.id.remind_ahead_0, R.id.remind_ahead_1,
            R.id.remind_ahead_2, R.id.remind_ahead_3};
    /** 震动方式，下标即 vibrationCounts：0 一直震动，1 震动一次，2 不震动 */
    private static final int[] VIBRATE_IDS = {R.id.remind_vibrate_always, R.id.remind_vibrate_once,
            R.id.remind_vibrate_none};

    private RadioGroup aheadGroup;
    private RadioGroup vibrateGroup;
    private TextView ringText;

    /**
     * Null when the screen is opened without a favorite. Every write to it is guarded by a null
     * check, except in the vibration branch, which can only run when it is set because that
     * listener is attached only then.
     */
    private BusLineCollected remind;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_settings, false);
        setTitle("提醒设置");
        remind = getIntent().getParcelableExtra("remind");

        aheadGroup = (RadioGroup) findViewById(R.id.remind_ahead_group);
        vibrateGroup = (RadioGroup) findViewById(R.id.remind_vibrate_group);
        ringText = (TextView) findViewById(R.id.remind_ring);

        // The array index is the stop count, so a stored value of 2 checks remind_ahead_2. Values
        // outside 0 to 3 leave no button checked.
        int ahead = remind != null ? remind.getEarilierStop() : SharePrefUtil.getNotifyAhead();
        if (ahead >= 0 && ahead < AHEAD_IDS.length) {
            aheadGroup.check(AHEAD_IDS[ahead]);
        }
        if (remind != null) {
            int vibration = remind.getVibrationCounts();
            if (vibration >= 0 && vibration < VIBRATE_IDS.length) {
                vibrateGroup.check(VIBRATE_IDS[vibration]);
            }
            vibrateGroup.setOnCheckedChangeListener(this);
        } else {
            // 震动方式只属于单条提醒
            vibrateGroup.setVisibility(View.GONE);
        }
        // Attached after the initial check calls, so restoring saved values does not fire
        // onCheckedChanged and rewrite them.
        aheadGroup.setOnCheckedChangeListener(this);
        showRingName();
        ringText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "提醒铃声");
                startActivityForResult(intent, REQUEST_RING);
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == aheadGroup) {
            // The index of the checked id is the new stop count. The global value changes even
            // when a single favorite is being edited.
            for (int i = 0; i < AHEAD_IDS.length; i++) {
                if (AHEAD_IDS[i] == checkedId) {
                    SharePrefUtil.setNotifyAhead(i);
                    if (remind != null) {
                        remind.setEarilierStop(i);
                    }
                }
            }
        } else {
            // Only reached with remind set, since this group's listener is attached only for a
            // favorite.
            for (int i = 0; i < VIBRATE_IDS.length; i++) {
                if (VIBRATE_IDS[i] == checkedId) {
                    remind.setVibrationCounts(i);
                }
            }
        }
        // Runs for every change. It writes to the database only when a favorite is being edited.
        saveRemind();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns no OK result, so the current settings stay unchanged.
        if (requestCode == REQUEST_RING && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri == null) {
                // 选了“无”：恢复默认提示音
                SharePrefUtil.setRing("");
                if (remind != null) {
                    remind.setSoundName(null);
                    remind.setSoundPath(null);
                }
            } else {
                Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
                // Commas become spaces because the global value is read back by splitting on
                // commas. A title "A,B" is stored as "A B," followed by the path, and showRingName
                // then reads "A B".
                String name = ringtone == null ? "" : ringtone.getTitle(this).replace(",", " ");
                // 全局铃声存 "名称,文件路径"，播放时取路径
                SharePrefUtil.setRing(name + "," + getRingPath(uri));
                if (remind != null) {
                    remind.setSoundName(name);
                    // The favorite keeps the content URI, while the global value keeps the file
                    // path from getRingPath.
                    remind.setSoundPath(uri.toString());
                    remind.setIsInnerRing("0");
                }
            }
            saveRemind();
            // Refreshes the label after saving, so it shows the new name, or the default label
            // when the ring was cleared.
            showRingName();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void saveRemind() {
        if (remind != null) {
            BusDbHelper.updateCollect(getDatabaseHelper(), remind);
        }
    }

    private void showRingName() {
        // The favorite's soundName is shown when one is being edited. Otherwise the text before
        // the first comma of the global ring value is shown.
        String name = null;
        if (remind != null) {
            name = remind.getSoundName();
        } else if (!TextUtils.isEmpty(SharePrefUtil.getRing())) {
            name = SharePrefUtil.getRing().split(",")[0];
        }
        ringText.setText("提醒铃声：" + (TextUtils.isEmpty(name) ? "默认" : name));
    }

    /**
     * 铃声的文件路径，查不到时用 uri 本身
     */
    private String getRingPath(Uri uri) {
        String path = uri.toString();
        Cursor cursor = null;
        try {
            // Asks the media provider for the file path column. A missing column, an empty value
            // or a failed query leaves the URI string as the result.
            cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                path = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }
}
