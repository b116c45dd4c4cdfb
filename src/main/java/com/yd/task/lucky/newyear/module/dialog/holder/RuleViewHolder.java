/*
 * Shows the activity rules in a WebView inside a stubbed layout. The constructor inflates the
 * stub, styles the WebView and loads the built-in HTML at once, so rules are visible before any
 * network reply arrives. show() then asks LuckyHttpDataStorage for the rules. On success it
 * replaces the page with the HTML taken from the reply's "data" field.
 */
package com.yd.task.lucky.newyear.module.dialog.holder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;

import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.helper.LuckyHttpDataStorage;

import org.json.JSONObject;

public class RuleViewHolder {
    public final WebView ruleWebView;
    /**
     * Built-in rules page with inline CSS for its headings and paragraphs. It stays on screen
     * until show() gets a usable reply.
     */
    public String localHtml = "<style type=\"text/css\"> h2 {font-size: 13;color: rgba(51, 51, 51, 1)}" +
            "p {font-size: 13;color: rgba(98, 146, 254, 1);line-height: 20px;letter-spacing: 2px; } </style>" +
            "<h2>玩法介绍：</h2>" +
            "<p>1、点击大转盘按钮可参与抽奖活动，同一用户每天初始抽奖次数为10次。</p >" +
            "<p>2、抽奖可抽中实物奖品，现金奖品，虚拟奖品碎片，用户在7天内成功集齐奖品碎片，即可兑换对应商品一份时间到期，奖品碎片将被清空，不累计计算。</p >" +
            "<p>3、用户成功兑换奖品后，需填写姓名，联系方式，收获地址等信息。" +
            "工作人员将会在7-14个工作日内发货，如派送过程出现联系不上用户或退货的情况，由用户负责，" +
            "奖品奖品不会二次发出。</p >" +
            "<p>4、如发现用户存在作弊行为，则取消用户奖励。</p >" +
            "<p>5、如有问题，可联系客服电话，12345678900或者qq：5678900 （工作时间：周一至周五9:30-6:30）</p >";

    public RuleViewHolder(View view) {
        ((ViewStub) view.findViewById(R.id.rule_vs)).inflate();

        ruleWebView = view.findViewById(R.id.webview);
        ruleWebView.setBackgroundColor(Color.parseColor("#E8F6FF"));
        ruleWebView.getSettings().setJavaScriptEnabled(true);
        ruleWebView.setHorizontalScrollBarEnabled(false);
        ruleWebView.setVerticalScrollBarEnabled(false);
        ruleWebView.loadDataWithBaseURL(null, localHtml, "text/html", "utf-8", null);
    }

    public void show() {
        // Failures are ignored in both callbacks. A request error, or a reply that is not valid
        // JSON, leaves the page that is already loaded unchanged.
        LuckyHttpDataStorage.getInstance().requestRule(10, new LuckyHttpDataStorage.OnHttpDataListener<String>() {
            @Override
            public void resort(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String webHtml = jsonObject.optString("data");
                    ruleWebView.loadDataWithBaseURL(null, webHtml, "text/html", "utf-8", null);
                } catch (Exception e) {
                }
            }

            @Override
            public void error(Exception e) {
            }
        });
    }
}
