/*
 * Shows the share-with-friends screen, whose back button calls the base class's toggle(), while
 * the hardware Back key opens QueryLineActivity and closes this screen.
 */
package com.oblaria.activities.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.oblaria.activities.app.base.BaseActivity;
import com.pelbevo.wbus.R;

public class ShareFriendActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_friend_layout);
        Button tobackButton = (Button) findViewById(R.id.back_friend_list);
        tobackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(ShareFriendActivity.this, QueryLineActivity.class);
            startActivity(intent);
            finish();
            // super.onKeyDown is not called for Back, so the default Back handling never runs
            // here.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
