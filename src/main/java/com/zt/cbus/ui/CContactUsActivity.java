/*
 * Shows contact details fetched from the server, rendered as HTML in a single text view.
 */
package com.zt.cbus.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.zt.cbus.R;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.wbus.ui.BaseActivity;

import org.json.JSONObject;

public class CContactUsActivity extends BaseActivity {

    private TextView contentTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccontactus_layout, false);

        setTitle(true, "联系我们");

        contentTv = (TextView) this.findViewById(R.id.content);

        // Sent without parameters; on success the text is read from data.content in the response
        // JSON.
        NetApi.contactUs(this, null, new NetResponseListener(this, false) {

            @Override
            protected void onSuccess(NetResponseResult response) {
                if (!TextUtils.isEmpty(response.getJsonStr())) {
                    try {
                        JSONObject json = new JSONObject(response.getJsonStr());
                        // A missing data or content key throws and is caught below, leaving the
                        // text view unchanged, as an empty content string also does.
                        JSONObject jsonObject = json.getJSONObject("data");
                        String content = jsonObject.getString("content");
                        if (!TextUtils.isEmpty(content)) {
                            contentTv.setText(Html.fromHtml(content));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Failures fall back to the base listener's handling, with no extra message here.
            @Override
            protected void onFailure(Throwable error, String errorMsg) {
                super.onFailure(error, errorMsg);
            }
        });
    }

}
