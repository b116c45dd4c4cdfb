/*
 * Collects feedback text and contact details, checks that neither is empty, and posts them with
 * the app key and version code to the feedback endpoint through NetAsyncTask. A loading dialog
 * covers the request, and the callback closes it before reading the reply. A reply whose
 * resultCode equals the String "1" counts as success; any other parsed value shows the
 * invalid-characters tip.
 */
package com.oblaria.activities.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.oblaria.activities.app.application.AppContext;
import com.oblaria.activities.app.ui.base.LoadingDialog;
import com.oblaria.activities.app.utils.NetAsyncTask;
import com.oblaria.activities.app.utils.NetCallBack;
import com.pelbevo.wbus.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends Activity implements View.OnClickListener {

    private AppContext app;
    // 意见或建议
    private EditText contentEdit;
    // 联系方式
    private EditText contactEdit;
    // 提交按钮
    private Button submitBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_layout);
        app = AppContext.getContext(this);
        // 初始化控件
        initView();
    }

    /**
     * 关闭返回
     *
     * @param view
     */
    public void doFinish(View view) {
        finish();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        // 建议或意见
        contentEdit = (EditText) findViewById(R.id.report_content);
        contactEdit = (EditText) findViewById(R.id.report_contact);
        submitBtn = (Button) findViewById(R.id.report_submit);
        submitBtn.setOnClickListener(this);
    }

    /**
     * 检证有效性
     *
     * @param content 建议或意见
     * @param contact 联系方式
     * @return boolean
     */
    public boolean checkValidity(String content, String contact) {
        // Whitespace-only input passes, since only the empty string is rejected.
        boolean result = false;
        // 输入的数据不为空
        if (!"".equals(content) && !"".equals(contact)) {
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        String content = contentEdit.getText().toString();
        String contact = contactEdit.getText().toString();
        boolean validity = checkValidity(content, contact);
        // 用户输入的数据为空
        if (!validity) {
            Toast.makeText(ReportActivity.this, "请将信息填写完整，方便我们给予您回复", 100).show();
        }else {
            // 显示加载框
            final LoadingDialog dialog = new LoadingDialog(this);
            dialog.show();
            // 参数
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("Advice", contentEdit.getText().toString()));
            params.add(new BasicNameValuePair("Contacts", contactEdit.getText().toString()));
            params.add(new BasicNameValuePair("AppNo", app.getAppKey()));
            // Concatenating with "" turns the version code into its decimal text.
            params.add(new BasicNameValuePair("AppVersion", app.getVersionCode() + ""));
            NetCallBack netCallBack = new NetCallBack() {
                @Override
                public void getJson(String jsonStr) {
                    dialog.dismiss();
                    try {
                        // A null reply is parsed as an empty object, so get("resultCode") then
                        // throws JSONException and no tip is shown.
                        JSONObject jsonObject = new JSONObject(jsonStr != null ? jsonStr : "{}");
                        // The comparison is against the String "1", so a JSON number 1, which get
                        // returns as an Integer, lands in the else branch.
                        if (jsonObject.get("resultCode").equals("1")) {
                            Toast.makeText(ReportActivity.this, "提交成功，谢谢您的宝贵意见！", 100).show();
                        } else {
                            Toast.makeText(ReportActivity.this, "您提交的数据存在非法字符！", 100).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            };
            //实例化一个后台任务
            // post 提交参数列表
            NetAsyncTask task = new NetAsyncTask(netCallBack, 2, params);
            // 开始执行
            task.execute("http://www.busapp.example/manage/suggest.do");
        }
    }
}
