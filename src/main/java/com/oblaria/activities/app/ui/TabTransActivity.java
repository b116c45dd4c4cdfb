/*
 * Lets the user pick a start and a destination and searches for transit routes between them. The
 * pick actions open selection screens with request code 1 or 2, and onActivityResult copies the
 * returned name, id and coordinates into startPoi or destPoi and into the matching text view.
 * doSearch checks that both text views are non-empty, runs the route search on the shared executor
 * pool, and on success stores the result in AppSession and opens the scheme list. An ad view is
 * set up once in onCreate.
 */
package com.oblaria.activities.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.MKTransitRouteResult;
import com.oblaria.activities.app.application.AppContext;
import com.oblaria.activities.app.application.AppSession;
import com.oblaria.activities.app.base.BaseMapActivity;
import com.oblaria.activities.app.stop.BaseStopEntity;
import com.oblaria.activities.app.tools.UIHelper;
import com.oblaria.activities.app.trans.BaiduTransAdapter;
import com.oblaria.activities.app.trans.ITransSearch;
import com.oblaria.activities.app.trans.ITransSearchListener;
import com.oblaria.activities.app.ui.base.LoadingDialog;
import com.oblaria.activities.app.utils.StringUtils;
import com.pelbevo.wbus.R;
import com.calnotia.android.tools.utils.XLog;
import com.yg.calnotia.ad.AdManager;
import com.yg.calnotia.ad.ui.YG_AdView;

public class TabTransActivity extends BaseMapActivity {
    /**
     * Request codes that tell onActivityResult which end was picked; the list and map pickers use
     * the same pair.
     */
    private final int START_SELECT_REQUEST_CODE = 1;
    private final int DEST_SELECT_REQUEST_CODE = 2;

    private AppContext app;
    /**
     * Filled only by onActivityResult; doSearch reads coordinates from these objects, not from the
     * text views.
     */
    private BaseStopEntity startPoi = new BaseStopEntity();
    private BaseStopEntity destPoi = new BaseStopEntity();

    private TextView startInput;
    private TextView destInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_trans);
        app = AppContext.getContext(this);
        initView();
        initAd();
    }

    public void initView() {
        startInput = (TextView) findViewById(R.id.start_input);
        destInput = (TextView) findViewById(R.id.dest_input);
    }

    @SuppressWarnings("deprecation")
    public void initAd() {
        YG_AdView flipper_1 = (YG_AdView) findViewById(R.id.ad_flipper_1);
        // Passes the ad view, a fixed code string and the current city id; app must already be
        // set, which onCreate does before calling this.
        AdManager.initAdView(flipper_1, "002", app.getCityId());
    }

    public void toStartSelect(View view) {
        UIHelper.toTransSelect(this, START_SELECT_REQUEST_CODE);
    }

    public void toDestSelect(View view) {
        UIHelper.toTransSelect(this, DEST_SELECT_REQUEST_CODE);
    }

    public void toStartSelectMap(View view) {
        UIHelper.toTransSelectMap(this, START_SELECT_REQUEST_CODE);
    }

    public void toDestSelectMap(View view) {
        UIHelper.toTransSelectMap(this, DEST_SELECT_REQUEST_CODE);
    }

    public void doSearch(View view) {
        final String startInputStr = startInput.getText().toString();
        final String destInputStr = destInput.getText().toString();

        Log.e("dev", "startInputStr:" + startInputStr + "destInputStr:" + destInputStr);
        // Both names must be non-empty, or a tip is shown and nothing is searched; the check uses
        // the displayed text, while the search uses startPoi and destPoi.
        if (!StringUtils.isEmpty(startInputStr) && !StringUtils.isEmpty(destInputStr)) {
            // The dialog also acts as a cancel flag: a success that arrives after it has closed is
            // ignored.
            final LoadingDialog dialog = new LoadingDialog(this);
            dialog.show();
            final ITransSearch transSearch = new BaiduTransAdapter(app.mBMapManager,
                    new ITransSearchListener() {
                        @Override
                        public void onGetTransitRouteSucc(MKTransitRouteResult value) {
                            XLog.v("onGetTransitRouteSucc");
                            if (dialog != null && dialog.isShowing()) {
                                // The route result goes into AppSession before the scheme list
                                // opens, and the two input names are passed along with it.
                                AppSession.putTransRouteResult(value);
                                UIHelper.toTransSchemeList(TabTransActivity.this, startInputStr, destInputStr);
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onGetTransitRouteFailed() {
                            XLog.v("onGetTransitRouteFailed");
                            // The failure tip is shown whether or not the dialog is still open.
                            UIHelper.showTip(TabTransActivity.this, "暂无换乘结果");
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
            // The search call runs on an executor thread, off the thread that handled the click.
            AppContext.getExecutorPool().execute(new Runnable() {
                @Override
                public void run() {
                    transSearch.search(app.getCityName(),
                            startPoi.getLng(),
                            startPoi.getLat(),
                            destPoi.getLng(),
                            destPoi.getLat());
                }
            });
        } else {
            UIHelper.showTip(this, "请输入起点和终点");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Starts from the start pair and switches to the destination only for request code 2, so
        // any other request code updates the start.
        BaseStopEntity currentPoi = startPoi;
        TextView currentInput = startInput;

        // Only RESULT_OK is handled; a cancelled pick leaves both points and both inputs
        // unchanged.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == DEST_SELECT_REQUEST_CODE) {
                    currentPoi = destPoi;
                    currentInput = destInput;
                }
                currentInput.setText(data.getStringExtra("name"));
                currentPoi.setId(data.getStringExtra("id"));
                currentPoi.setName(data.getStringExtra("name"));
                // Missing coordinates default to 0, e.g. a result with a name and an id but no lng
                // extra sets the longitude to 0.0.
                currentPoi.setLng(data.getDoubleExtra("lng", 0));
                currentPoi.setLat(data.getDoubleExtra("lat", 0));
                break;
            default:
                break;
        }
    }

}
