/*
 * Shows the outcome of password-free payment signing when the screen is opened with a URI, reading
 * that URI's "status" query parameter on every resume. Only the exact value "NORMAL" shows the
 * success text. Any other value, or a missing parameter, shows the failure text, and without a URI
 * the text is left unchanged.
 */
package com.zt.paymodule;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.zt.publicmodule.core.Constant.Constant;

public class WithHoldResultActivity extends BasePayActivity{
    String TAG = "xwd" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Constant.releseOutBar(this);
        setContentView(R.layout.withhold_result_activity);
        setTitle(true , "免密支付");
    }

    @Override
    protected void onResume() {
        // Reads the launch intent's data each time the screen resumes.
        getData();
        super.onResume();
    }

    void getData(){
        Uri uri = getIntent().getData();
        if(uri != null) {
            uri.toString();
            Log.e(TAG, "url: " + uri);
            String scheme = uri.getScheme();
            Log.e(TAG, "scheme: " + scheme);
            String host = uri.getHost();
            Log.e(TAG, "host: " + host);
            int port = uri.getPort();
            Log.e(TAG, "host: " + port);

            String path = uri.getPath();
            Log.e(TAG, "path: " + path);

            uri.getPathSegments();

            String query = uri.getQuery();
            Log.e(TAG, "query: " + query);
            String status = uri.getQueryParameter("status");
            Log.e(TAG, "status : " + status);
            // The check is case-sensitive, so "normal" counts as failure, and a null or empty
            // status also gets the failure text.
            if(!TextUtils.isEmpty(status) && status.equals("NORMAL")){
                ((TextView)findViewById(R.id.tv)).setText(R.string.pay_no_pass_success);
            }else{
                ((TextView)findViewById(R.id.tv)).setText(R.string.pay_no_pass_failed);
            }
        }
    }
}
