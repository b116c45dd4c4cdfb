/*
 * Gives user feedback: play sounds a ringtone and the vibrator overloads run a single buzz or a
 * pattern. The sound comes from the path stored in SharePrefUtil's ring setting, or from a bundled
 * raw resource when that setting is empty. Each player releases itself when playback completes.
 */
package com.zt.publicmodule.core.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.text.TextUtils;

import com.zt.publicmodule.R;

import java.io.IOException;

public class TipHelper {

    public static long milliseconds = 300;
    public static long[] pattern = {30, 200, 50, 300};

    /**
     * 播放声音
     */
    public static synchronized void play(Context context) {
        MediaPlayer mMediaPlayer;

        if (!TextUtils.isEmpty(SharePrefUtil.getRing())) {
            mMediaPlayer = new MediaPlayer();
            try {
                // The ring setting is split on commas, and its second field is the file path; a
                // value without a comma throws ArrayIndexOutOfBoundsException.
                mMediaPlayer.setDataSource(SharePrefUtil.getRing().split(",")[1]);
                mMediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else
            mMediaPlayer = MediaPlayer.create(context, R.raw.ms);
        // Each play creates a new player, so releasing it on completion frees that player once the
        // sound ends.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mMediaPlayer.start();
    }

    /**
     * 振动
     */
    public static synchronized void vibrator(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    public static void vibrator(Context context, boolean isRepeat) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern alternates a delay and on/off durations in ms; repeat index 1 loops from the
        // second entry until cancelled, and -1 plays it once.
        vibrator.vibrate(pattern, isRepeat ? 1 : -1);
    }
}
