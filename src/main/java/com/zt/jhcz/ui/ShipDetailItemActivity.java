/*
 * Shows one cruise ship. The title comes from the "shipName" extra, and a detail request keyed by
 * the "shipId" extra fills a banner of images, an intro text and one tappable row per related
 * line. onCreate binds the views in initView before initData sends the request, because the
 * success callback writes into those views. Each line row stores its index as a tag, and a tap
 * looks that index up in shipDetailEntity's line list to open ShipLineDetailActivity. Without a
 * shipId no request is made and the views stay unfilled.
 */
package com.zt.jhcz.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.jhcz.R;
import com.zt.jhcz.model.ParseJSON;
import com.zt.jhcz.model.ShipDetailEntity;
import com.zt.jhcz.model.ShipLineEntity;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.widget.flashview.FlashViewAD;
import com.zt.wbus.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 游轮详情界面
 */

 public class ShipDetailItemActivity extends BaseActivity {

    private FlashViewAD flashViewAD;
    private TextView introduceTextView;
    private LinearLayout lineNameLinear,correlationLineLinear;
    private LinearLayout.LayoutParams lParams;
     /**
      * Banner image addresses. Each successful response appends to this list, and the whole list
      * is handed to the banner.
      */
     private List<String> imageUrls = new ArrayList<>();
    private Context mContext;

    private ShipDetailEntity shipDetailEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_detail_item_layout, true);

        String title = getIntent().getStringExtra("shipName");
        // A missing extra gives an empty title rather than passing null.
        if (title != null) {
            setTitle(title);
        } else {
            setTitle("");
        }
        initView();
        initData();
    }

    private void initView() {
        mContext = this;

        flashViewAD = (FlashViewAD) findViewById(R.id.flash_view_AD);
        introduceTextView = (TextView) findViewById(R.id.ship_detail_item_introduce_textView);

        lineNameLinear = (LinearLayout) findViewById(R.id.ship_detail_lineName_linear);
        // One LayoutParams object is shared by every line row: full width, content height, 20dp
        // side margins and a 10dp top gap.
        lParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lParams.setMargins(dip2px(20), dip2px(10), dip2px(20), 0);

        correlationLineLinear = (LinearLayout) findViewById(R.id.correlation_line_linear);
    }

    private void initData() {
        String shipId = getIntent().getStringExtra("shipId");
        if (shipId != null) {
            // A single key-value pair. shipId is already a String, so the appended "" leaves the
            // value unchanged.
            String[][] params = {
                    {"cruisesId", shipId + ""},
            };

            NetApi.queryCruiseShipInfo(this,params, new NetResponseListener(this, false) {
                @Override
                protected void onSuccess(NetResponseResult result) {
                    JSONObject data = result.getDataJSONObject();
                    try {
                        // Every step after parsing sits inside the try, so any exception is
                        // printed and stops the remaining steps, leaving the views partly filled.
                        shipDetailEntity = ParseJSON.parserCruiseShipInfo(data);
                        //更新banner 图
                        String[] imgurls = shipDetailEntity.getImageList();
                        for (int i = 0; i < imgurls.length; i++) {
                            imageUrls.add(imgurls[i]);
                        }
                        // The banner is given the whole accumulated list.
                        flashViewAD.setImageUris(imageUrls);

                        // The two leading tab characters indent the first line of the intro.
                        introduceTextView.setText("\t\t"+shipDetailEntity.getDes()); //设置游轮介绍

                        int length = shipDetailEntity.getCruiseLineList().size();
                        for (int i = 0; i < length; i++) {
                            final ShipLineEntity entity =shipDetailEntity.getCruiseLineList().get(i);
                            TextView contentTextView = new TextView(ShipDetailItemActivity.this);
                            contentTextView.setBackgroundColor(Color.parseColor("#E8EAF2"));
                            contentTextView.setEllipsize(TextUtils.TruncateAt.END);
                            contentTextView.setSingleLine(true);
                            contentTextView.setPadding(dip2px(8), dip2px(3), dip2px(8), dip2px(3));
                            contentTextView.setText(entity.getLineName());
                            contentTextView.setTextColor(Color.parseColor("#696B75"));

                            contentTextView.setTextSize(16);
                            // The loop index is stored as the tag so the click code can find this
                            // row's line. For example, the third row gets tag 2 and opens entry 2
                            // of the line list.
                            contentTextView.setTag(i);
                            contentTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reads back the Integer tag set when the row was built.
                                    int pos = (Integer)v.getTag();
                                    Intent intent = new Intent(ShipDetailItemActivity.this,ShipLineDetailActivity.class);
                                    intent.putExtra("lineId",shipDetailEntity.getCruiseLineList().get(pos).getId());
                                    intent.putExtra("lineName",shipDetailEntity.getCruiseLineList().get(pos).getLineName());
                                    startActivity(intent);
                                }
                            });
                            // Rows are appended in the order of the line list, each with the
                            // shared margins.
                            lineNameLinear.addView(contentTextView, lParams);
                        }

                        // The related-lines section is hidden when the ship has no lines.
                        if (shipDetailEntity.getCruiseLineList().size() == 0) {
                            correlationLineLinear.setVisibility(View.GONE);
                        } else {
                            correlationLineLinear.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(Throwable error, String content) {
                    // Base failure handling runs first, and then a non-empty message is shown in a
                    // toast.
                    super.onFailure(error, content);
                    if (content != null && !content.equals("")) {
                        Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    //根据手机的分辨率从dp 的单位 成px
    public int dip2px(float dpValue) {
        // Multiplies by the screen density and adds 0.5 before the int cast truncates, which
        // rounds positive results to the nearest pixel. Example: at density 2.0, 20dp gives 40.5,
        // which becomes 40; at density 1.5, 3dp gives 5.0, which becomes 5.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
