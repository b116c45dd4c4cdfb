/*
 * Contact page with three phone labels. Tapping a label opens the dialer with a fixed number
 * filled in. doFinish closes the page, and finish plays the slide_alpha transition as it goes.
 */
package com.zt.cbus.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zt.cbus.R;
import com.zt.wbus.ui.BaseActivity;

/**
 * 联系我们
 */
public class ContactUsActivity extends BaseActivity {

    private TextView phone1TextView;
    private TextView phone2TextView;
    private TextView phone3TextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cus_contact, true);
        setTitle("联系我们");
        initView();
    }

    public void initView() {
        phone1TextView = (TextView) findViewById(R.id.phone1_textview);
        // Each label gets its own Send instance, which picks the number from the view id.
        phone1TextView.setOnClickListener(new Send());
        phone2TextView = (TextView) findViewById(R.id.phone2_textview);
        phone2TextView.setOnClickListener(new Send());
        phone3TextView = (TextView) findViewById(R.id.phone3_textview);
        phone3TextView.setOnClickListener(new Send());
    }

    public void doFinish(View v) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // The transition has to be set right after finish so that the closing animation uses these
        // resources.
        overridePendingTransition(R.anim.slide_alpha_in, R.anim.slide_alpha_out);
    }

    private class Send implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.phone1_textview) {
                    // ACTION_DIAL only fills in the dialer; the user still has to press call, so
                    // no call permission is needed.
                    Intent intentPhone1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "13800000000"));
                    intentPhone1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentPhone1);
            } else if (id == R.id.phone2_textview) {
                    Intent intentPhone2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "027-00000001"));
                    intentPhone2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentPhone2);
            } else if (id == R.id.phone3_textview) {
                    Intent intentPhone3 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "027-00000002"));
                    intentPhone3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentPhone3);
            }

        }

    }

}
