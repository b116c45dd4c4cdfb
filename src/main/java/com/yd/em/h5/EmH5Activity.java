/*
 * Hosts an H5 article page in an EmWebView and, when a user id is configured, adds a
 * reading-reward task on top of it. onCreate loads the url from the launch intent, styles the
 * toolbar and calls requestImportFlow. That request's success sets the channel id and the entry
 * icon, then calls requestTask, whose result drives the tips text, the countdown ring, the float
 * layout and an optional native banner. onStart, onResume and onStop start and stop the countdown,
 * and its finish callback reports the reward. Completion state and countdown progress are shared
 * across instances through static EmConfig fields, read in onCreate and written back in onDestroy.
 */
package com.yd.em.h5;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.DownloadListener;
import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.LogcatUtil;
import com.yd.em.EmConfig;
import com.yd.em.EmH5BarStyle;
import com.yd.em.EmTaskManager;
import com.yd.em.OnEmCustomListener;
import com.yd.em.R;
import com.yd.em.http.EmHttpCallbackBytesListener;
import com.yd.em.http.EmHttpUtils;
import com.yd.em.pojo.ImportFlowVo;
import com.yd.em.pojo.TaskPojo;
import com.yd.em.pojo.dialog.DialogRewardPoJo;
import com.yd.em.rest.EmApiHelper;
import com.yd.em.rest.OnRequestImportFlowListener;
import com.yd.em.rest.OnRequestTaskListener;
import com.yd.em.util.EmDensityUtils;
import com.yd.em.util.EmSPUtil;
import com.yd.em.widget.EmCountDownView;
import com.yd.em.widget.EmFloatLayout;
import com.yd.em.widget.EmRewardDialogFragment;
import com.yd.ydsdk.YdNative;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class EmH5Activity extends FragmentActivity  {

    private EmWebView webView;
    /**
     * Start address from the launch intent; the back button compares the current page against it
     * to decide whether to leave the activity instead of stepping back in history.
     */
    private String url;
    private FrameLayout videoFullContainer;
    private String catId;
    private String locationId;
    private String newsId;
    /**
     * Starts as EmConfig.channelId and is replaced by the import flow's appCode; requestTask,
     * jumpTaskPage and reportReward all send whichever value is current when they run.
     */
    private String channelId;
    private String vUid;
    private boolean isCountDownPause=false;
    private EmCountDownView emCountDownView;
    private TextView tvTips;
    private EmFloatLayout mEmFloatLayout;
    /**
     * Set by a successful requestTask and null until then, which keeps the tip and float clicks
     * inert and, for newsType 0, keeps onResume from starting the countdown.
     */
    private TaskPojo taskPojo;
    private ImageView ivReward;
    private ImageView ivFreeBus;
    private Handler handler;
    /**
     * Whether the reading task counts as done: seeded from EmConfig.isComplete in onCreate,
     * updated by the task and reward callbacks, and copied back to EmConfig.isComplete in
     * onDestroy; while true, onResume does not start the countdown.
     */
    private boolean isCompled;
    private boolean isCountDownFinish;
    private boolean isCountDownStart;
    private FrameLayout adBannerFrameLayout;
    private ImageView adBannerImageView,adlogo;
    private TextView adTextView;
    /**
     * Value from the import flow, sent as the type when the free-bus icon is tapped; it stays 0
     * until that request succeeds.
     */
    private int iconType;
    /**
     * Assigned only in requestNativeAd after a non-empty placement id; onResume and onDestroy
     * null-check it before resuming or destroying.
     */
    private YdNative ydNative;

    /**
     * Passes a null style, so the toolbar keeps the layout's default colors and height.
     */
    public static void launch(Context context, String url, String location_id,String cat_id,String news_id){
        launch(context,url,location_id,cat_id,news_id,null);
    }

    public static void launch(Context context, String url, String location_id,String cat_id,String news_id,EmH5BarStyle style){
        Intent intent =new Intent(context,EmH5Activity.class);
        // NEW_TASK lets callers pass an application or service context, not only an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("url",url);
        intent.putExtra("location_id",location_id);
        intent.putExtra("cat_id",cat_id);
        intent.putExtra("news_id",news_id);
        // The style travels as a Serializable extra; null is allowed and is read back with
        // getSerializableExtra in onCreate.
        intent.putExtra("h5_bar_style",style);
        context.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EmConfig.isComplete=isCompled;
        // Whole seconds on screen, truncated: entering at 10,000 ms and leaving at 105,400 ms
        // gives 95,400 / 1000 = 95.
        long stayTime=(System.currentTimeMillis()-entranceTimestamp)/1000;
        if(entranceTimestamp > 0){
            EmApiHelper.getInstance().reportStatistic(locationId,catId,4,newsId,(int) stayTime);
        }
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Stopping the ring here means no further progress or finish callbacks reach a destroyed
        // activity.
        if(emCountDownView != null){
            emCountDownView.stopCountdown();
            emCountDownView.destroy();
        }
        if(ydNative != null){
            ydNative.destroy();
        }
        // For newsType 1, progress is reset on exit so the next page's ring starts from zero;
        // other types keep EmConfig.progress for startBulletincd to restore.
        if(EmConfig.newsType==1){
            EmConfig.progress=0;
        }

    }

    /**
     * Set in onCreate; onDestroy measures stay time from it and sends no statistic while it is
     * still 0.
     */
    private long entranceTimestamp;
    private long lastTimestamp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window format and portrait lock are requested before super.onCreate and
        // setContentView, so the first layout pass already uses them.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_h5);
        // The shared-preferences and density helpers receive this context before any view or
        // request code can use them.
        EmSPUtil.getInstance().init(this);
        EmDensityUtils.setAppContext(this);
        videoFullContainer = (FrameLayout)findViewById(R.id.em_activity_h5_video_full_container);
        // Hidden until the chrome client shows a fullscreen custom view.
        videoFullContainer.setVisibility(View.GONE);
        isCompled=EmConfig.isComplete;
        entranceTimestamp = System.currentTimeMillis();
        lastTimestamp = System.currentTimeMillis();
        vUid=EmConfig.getUserId();
        locationId=getIntent().getStringExtra("location_id");
        catId=getIntent().getStringExtra("cat_id");
        channelId=EmConfig.channelId;
        newsId=getIntent().getStringExtra("news_id");
        // Null when the activity was started through the five-argument launch.
        EmH5BarStyle style = (EmH5BarStyle) getIntent().getSerializableExtra("h5_bar_style");

        webView = (EmWebView) findViewById(R.id.webView);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        adBannerFrameLayout = (FrameLayout)findViewById(R.id.banner_fl);
        adBannerImageView = (ImageView) findViewById(R.id.banner_iv);
        adlogo = (ImageView) findViewById(R.id.ad_logo);
        adTextView = (TextView) findViewById(R.id.ad_tv);
        Toolbar toolbar =(Toolbar) findViewById(R.id.toolbar);
        emCountDownView = (EmCountDownView)findViewById(R.id.countDownView);
        mEmFloatLayout =  (EmFloatLayout)findViewById(R.id.em_activity_h5_floatlayout);
        ivReward = (ImageView)findViewById(R.id.iv_reward);
        ivFreeBus = (ImageView)findViewById(R.id.iv_free_bus);
        tvTips = (TextView)findViewById(R.id.tv_tips);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If history exists but the current page equals the start url, the activity is
                // left rather than stepping back.
                if(webView.canGoBack()){
                    if(webView.getUrl().equals(url)){
                        EmH5Activity.this.onBackPressed();
                    }else{
                        webView.goBack();
                    }
                }else{
                    EmH5Activity.this.onBackPressed();
                }
            }
        });
        ivFreeBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // newsId is null here, so the broadcast carries no label extra.
                jumpTaskPage(iconType,null);
            }
        });
        tvTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(taskPojo!=null){
                    // The second argument is a label string; jumpTaskPage puts it on the broadcast
                    // only when it is non-empty.
                    jumpTaskPage(taskPojo.tipType,"zxxqy-tip");
                }
            }
        });
        mEmFloatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(taskPojo!=null){
                    jumpTaskPage(taskPojo.tipType,"zxxqy-float");
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmH5Activity.this.onBackPressed();
            }
        });
        url=getIntent().getStringExtra("url");
        // An empty or missing url leaves the web view blank, but the task requests below still
        // run.
        if(!TextUtils.isEmpty(url)){
            webView.loadUrl(url);
        }
        // Colors go through Color.parseColor, which throws on strings it cannot read, so values
        // such as "#FF3300" are expected; barHeight is in pixels, and 0 or less keeps the layout
        // height.
        if (style != null) {
            if(!TextUtils.isEmpty(style.backgroundColor)){
                toolbar.setBackgroundColor(Color.parseColor(style.backgroundColor));
            }
            if(!TextUtils.isEmpty(style.iconColor)){
                ivBack.setColorFilter(Color.parseColor(style.iconColor));
                ivClose.setColorFilter(Color.parseColor(style.iconColor));
            }
            if(style.barHeight>0){
                toolbar.getLayoutParams().height=style.barHeight;
            }
        }
        bindDownloaderListener();
        // Without a user id, none of the icon, task or banner requests start, and the
        // fullscreen-video chrome client is never installed.
        if(!TextUtils.isEmpty(vUid)){
            requestImportFlow();
        }
    }
    /**
     * Fetches the entry-flow config for this user and location. On success it stores appCode and
     * iconType, shows the icon for types 1 to 4 and chains requestTask, so the task request
     * already uses the new channel id.
     */
    private void requestImportFlow() {
        EmApiHelper.getInstance().getImportFlow(vUid,locationId,new OnRequestImportFlowListener(){

            @Override
            public void success(ImportFlowVo importFlowVo) {
                // A null result returns before requestTask, so no task, countdown or banner
                // appears.
                if(importFlowVo==null){
                    return;
                }
                channelId=importFlowVo.appCode;
                iconType=importFlowVo.iconType;
                // An empty iconUrl falls back to the gold icon resource inside loadBitmap.
                loadBitmap(importFlowVo.iconUrl,ivFreeBus);
                if(importFlowVo.iconType==1||importFlowVo.iconType==2||importFlowVo.iconType==3||importFlowVo.iconType==4){
                    ivFreeBus.setVisibility(View.VISIBLE);
                }else{
                    ivFreeBus.setVisibility(View.GONE);
                }
                requestTask();
            }

            @Override
            public void failed() {
                ivFreeBus.setVisibility(View.GONE);
            }
        });
        // Installed right after the request is sent, not in its callback, so it is in place
        // whatever the request's outcome.
        webView.setWebChromeClient(new CustomWebChromeClient(new ProgressBar(this)));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape is entered when a video goes fullscreen; the flags then hide the status bar
        // and restore it in portrait.
        switch (newConfig.orientation){
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    // Sends a broadcast to the host app's task page, only when the task module is present
    private void jumpTaskPage(int type,String newsId){
        // Reporting failures are swallowed so the broadcast below is still attempted.
        try {
            EmApiHelper.getInstance().reportImportFlow(channelId,vUid,locationId);
        } catch (Exception e) {
        }
        try {
            // Class.forName throws ClassNotFoundException when the task module is absent, which
            // lands in the catch, so nothing is sent.
            Class.forName("com.yd.activity.third.pojo.NavigatorPoJo");
            Intent intent = new Intent();
            intent.setAction("yd.intent.action.task.back_flow");
            // Setting the package limits delivery to receivers in this app's own package.
            intent.setPackage(DeviceUtil.getMyPackageName());
            if(!TextUtils.isEmpty(newsId)){
                intent.putExtra("y@3b^Dfs9kyv",newsId);
            }
            intent.putExtra("mvMtLvN.{4J6",channelId);
            intent.putExtra("U3>9;dqWaQDf",vUid);
            intent.putExtra("ViL4%rEk?Z2e",type);
            sendBroadcast(intent);
        } catch (Exception e) {
            LogcatUtil.e(e.getMessage());
        }
    }

    /**
     * Fetches the reading task for this user, channel, location and article. On success it stores
     * the task, publishes costTime to EmConfig and shows the tips, then either hides the countdown
     * (costTime 0 or less) or starts it; a banner placement then triggers requestNativeAd. On
     * failure the task is treated as done and the reward widgets are hidden.
     */
    private void requestTask() {
        EmApiHelper.getInstance().getTask(vUid,channelId,locationId,newsId,new OnRequestTaskListener(){

            @Override
            public void success(TaskPojo pojo) {
                if(pojo==null){
                    return;
                }
                taskPojo=pojo;
                EmConfig.costTime=pojo.costTime;
                // With no current task id, or for newsType 0, saved progress from an earlier page
                // is discarded so the ring starts from zero.
                if(TextUtils.isEmpty(EmConfig.taskId)||EmConfig.newsType==0){
                    isCompled=false;
                    EmConfig.progress=0;
                }
                initTips();
                // Example: costTime 30 leaves the task open and startBulletincd sets a 30000
                // duration; costTime 0 marks it done and resets the ring.
                isCompled= pojo.costTime<=0;
                if(isCompled) {
                    EmConfig.progress=0;
                    emCountDownView.stopCountdown();
                    emCountDownView.setRoundProgress(0);
                    if(mEmFloatLayout!=null){
                        mEmFloatLayout.setVisibility(View.GONE);
                    }
                } else {
                    if(emCountDownView!=null){
                        emCountDownView.setVisibility(View.VISIBLE);
                        if(ivReward!=null){
                            ivReward.setVisibility(View.VISIBLE);
                        }
                        if(mEmFloatLayout!=null){
                            mEmFloatLayout.setVisibility(View.VISIBLE);
                        }
                        startBulletincd();
                    }

                }
                // The banner is requested whether or not the task is complete, as long as the task
                // carries adBanner.
                if(pojo.adBanner==null){
                    return;
                }
                requestNativeAd(pojo.adBanner.nativeMedia);
            }

            @Override
            public void failed() {
                // Failure counts as complete, so later onStart and onResume calls stop the ring
                // instead of running it.
                isCompled= true;
                EmConfig.progress=0;
                if(emCountDownView!=null){
                    emCountDownView.setVisibility(View.GONE);
                }
                if(ivReward!=null){
                    ivReward.setVisibility(View.GONE);
                }
                if(mEmFloatLayout!=null){
                    mEmFloatLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    private void bindDownloaderListener() {
        // Every download the page triggers is handed to an external app instead of being fetched
        // here.
        webView.setDownloadListener(new MyWebViewDownLoadListener());
    }

    private void downloadByBrowser(String url) {
        // ACTION_VIEW with BROWSABLE lets the system choose an app that can open the url, normally
        // a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
    /**
     * Shows the task's tip text, or hides the view when the text is empty; while taskPojo is null
     * it does nothing and the view keeps its layout state.
     */
    private void initTips(){
        if(taskPojo!=null){
            if(!TextUtils.isEmpty(taskPojo.tips)){
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(taskPojo.tips);
            }else{
                tvTips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the reward dialog when the task has a native or template ad placement; otherwise it
     * falls back to a toast of the tip.
     */
    private void showRewardDlg(String tip){
        if(taskPojo!=null&&taskPojo.taskAd!=null&&(!TextUtils.isEmpty(taskPojo.taskAd.nativeMedia)||!TextUtils.isEmpty(taskPojo.taskAd.nativeTemplateMedia))){
            DialogRewardPoJo pojo=new DialogRewardPoJo();
            // The reward amount is all digits in the tip joined together, so "Earned 20 coins"
            // gives "20" and then 20; a tip with no digits makes parseInt throw, which the calling
            // catch absorbs.
            pojo.reward= Integer.parseInt(Pattern.compile("[^0-9]").matcher(tip).replaceAll("").trim());
            pojo.tip=tip;
            pojo.adPoJo=taskPojo.taskAd;
            EmRewardDialogFragment dialog=new EmRewardDialogFragment();
            Bundle bundle=new Bundle();
            bundle.putSerializable("jD$JJ&82R$#j.^Yx",pojo);
            dialog.showDialog(getSupportFragmentManager(),bundle);
        }else{
            Toast.makeText(this,tip,Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Picks a loader from EmConfig.getImageLoaderFactoryType: 1 uses Glide, 2 uses Picasso with
     * the gold icon on error, and any other value downloads raw bytes through EmHttpUtils and
     * decodes them.
     */
    private void loadBitmap(String url,ImageView imageView){
        if(TextUtils.isEmpty(url)){
            imageView.setImageResource(R.mipmap.em_icon_gold);
            return;
        }
        int type = EmConfig.getImageLoaderFactoryType();
        if(type == 1){
            // The application context ties the request to the app rather than to this activity.
            Glide.with(this.getApplicationContext()).load(url).into(imageView);
        }else if(type == 2){
            Picasso.get().load(url).error(R.mipmap.em_icon_gold).into(imageView);
        }else{
            EmHttpUtils.getInstance().doGet(url, new EmHttpCallbackBytesListener() {
                @Override
                public void onSuccess(byte[] done) {
                    // BitmapFactory returns null for bytes it cannot decode, which clears the
                    // image instead of showing the gold fallback.
                    Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(done));
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onError(Exception e) {
                    imageView.setImageResource(R.mipmap.em_icon_gold);
                }
            });
        }
    }



    class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            downloadByBrowser(url);
        }
    }
    /**
     * Moves fullscreen video into videoFullContainer and back, hiding the web view and forcing
     * landscape while the video is shown.
     */
    class CustomWebChromeClient extends EmWebView.HsWebChromeClient {
        CustomWebChromeClient(ProgressBar bar) {
            super(bar);
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            if (videoFullContainer != null) {
                // Clearing first keeps a single fullscreen view in the container even if a second
                // one arrives before the first is hidden.
                videoFullContainer.removeAllViews();
                videoFullContainer.addView(view);
                videoFullContainer.setVisibility(View.VISIBLE);
            }
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }
            if (videoFullContainer != null) {
                videoFullContainer.setVisibility(View.GONE);
                // Removing the views after hiding means the container holds no reference to the
                // finished video view.
                videoFullContainer.removeAllViews();
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }
    @Override
    protected void onStart() {
        super.onStart();
        // For any newsType other than 0, the ring restarts from EmConfig.costTime and
        // EmConfig.progress before a task response arrives; for 0 it waits for requestTask.
        if(EmConfig.newsType!=0){
            startBulletincd();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if(ydNative != null){
            ydNative.resume();
        }
        // Resumes the ring only while the task is open and either newsType is not 0 or a task has
        // been loaded.
        if(emCountDownView!=null&&!isCompled&&(EmConfig.newsType!=0||taskPojo!=null)){
            emCountDownView.startCountdown();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(emCountDownView!=null){
            // Stopping in onStop pauses the reading timer whenever the page is not visible.
            emCountDownView.stopCountdown();
        }
    }


    /**
     * Shows the countdown widgets and starts the ring; if EmConfig.costTime is 0 or less, the ring
     * and reward icon are hidden again right after starting.
     */
    private void startBulletincd(){
        if(isCompled){
            mEmFloatLayout.setVisibility(View.GONE);
            emCountDownView.stopCountdown();
        }else {
            if(emCountDownView!=null){
                emCountDownView.setVisibility(View.VISIBLE);
                if(ivReward!=null){
                    ivReward.setVisibility(View.VISIBLE);
                }
                if(mEmFloatLayout!=null){
                    mEmFloatLayout.setVisibility(View.VISIBLE);
                }
                startCountDown();
                ivReward.setImageResource(R.mipmap.em_icon_gold);
                if (EmConfig.costTime > 0) {
                    // costTime is scaled by 1000, so 30 becomes 30000, and the saved progress is
                    // restored so that returning to the page resumes where it stopped.
                    emCountDownView.setDuration(EmConfig.costTime * 1000);
                    emCountDownView.setRoundProgress(EmConfig.progress);
                } else {
                    if(emCountDownView!=null){
                        emCountDownView.setVisibility(View.GONE);
                    }
                    if(ivReward!=null){
                        ivReward.setVisibility(View.GONE);
                    }
                }
            }

        }
    }
    /**
     * Starts the ring and attaches a listener that copies progress into EmConfig.progress and, on
     * finish, hides the reward widgets and reports completion. newsType 1 reports through
     * reportReward and notifies the location's custom listener; other types report EmConfig.taskId
     * and then show a reward dialog for newsType 0 or a toast otherwise.
     */
    public void startCountDown(){
        if(emCountDownView==null){
            return;
        }
        emCountDownView.startCountdown();
        emCountDownView.setOnCountDownListener(new EmCountDownView.OnCountDownListener() {
                    @Override
                    public void start() {
                    }
                    @Override
                    public void progress(int progress, int total) {
                        // Kept in a static field so a later instance can restore the ring through
                        // setRoundProgress.
                        EmConfig.progress= progress;

                    }
                    @Override
                    public void finish() {
                        if(mEmFloatLayout!=null){
                            mEmFloatLayout.setVisibility(View.GONE);
                        }
                        if(ivReward!=null){
                            ivReward.setVisibility(View.GONE);
                        }
                        if(EmConfig.newsType==1){
                            // Without a loaded task nothing is reported for newsType 1, though the
                            // widgets are still hidden.
                            if(taskPojo!=null){
                                EmApiHelper.getInstance().reportReward(channelId, vUid, taskPojo, new OnRewardListener() {
                                    @Override
                                    public void success(String reward) {
                                        // Clearing costTime makes a later startBulletincd hide the
                                        // ring instead of counting again.
                                        EmConfig.costTime = 0;
                                        isCompled = true;
                                        if(!TextUtils.isEmpty(locationId)){
                                            OnEmCustomListener listener = EmConfig.getEmCustomListener(locationId);
                                            if(listener != null){
                                                listener.reward(locationId);
                                            }
                                        }

                                    }
                                    @Override
                                    public void failed() {
                                    }
                                });
                            }
                        }else {
                            // With no task id nothing is reported and isCompled stays as it was.
                            if(!TextUtils.isEmpty(EmConfig.taskId)){
                                EmApiHelper.getInstance().requestReportTaskComplete(EmConfig.taskId,new OnRewardListener(){
                                    @Override
                                    public void success(String data) {
                                        EmTaskManager.getInstance().onSendSuccess();
                                        EmConfig.costTime=0;
                                        isCompled=true;
                                        if(EmConfig.newsType==0){
                                            try {
                                                JSONObject jsonObject=new JSONObject(data);
                                                // The reward text is read from the "data" key;
                                                // optString returns an empty string when the key is
                                                // missing.
                                                String rewardTip=jsonObject.optString("data");
                                                showRewardDlg(rewardTip);
                                            } catch (Exception e) {
                                            }
                                        }else{
                                            showRewardDialog("完成阅读");
                                        }
                                    }

                                    @Override
                                    public void failed() {
                                        EmTaskManager.getInstance().onSendError();
                                    }
                                });
                            }
                        }
                        // The report calls above only start requests; their callbacks arrive after
                        // this stop.
                        emCountDownView.stopCountdown();
                    }
                });
    }


    private void showRewardDialog(String tip){
        Toast.makeText(this,tip,Toast.LENGTH_LONG).show();
    }

    /**
     * Requests one native ad with a 10-second timeout for the given placement and fills the banner
     * views from the first ad returned.
     */
    public void requestNativeAd(String appPlacementId){
        if(TextUtils.isEmpty(appPlacementId)){
            return;
        }
        try {
            // Class.forName throws rather than returning null, so a missing ad SDK ends in the
            // catch and no request is made.
            Class nativePojoClass = Class.forName("com.yd.common.pojo.YdNativePojo");
            if(nativePojoClass != null){
                ydNative = new YdNative.Builder(this).setKey(appPlacementId).setAdCount(1).setMaxTimeoutSeconds(10).setNativeListener(new AdViewNativeListener() {
                    @Override
                    public void onAdFailed(YdError error) {
                        adBannerFrameLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdDisplay(List<YdNativePojo> ads) {
                        // A null or empty list leaves the banner as it was.
                        if(ads != null && ads.size() > 0){
                            YdNativePojo nativeAd = ads.get(0);
                            Glide.with(EmH5Activity.this.getApplicationContext()).load(nativeAd.imgUrl).into(adBannerImageView);
                            // Without a source image, a text label marks the ad; otherwise the
                            // source image is loaded as the logo.
                            if(TextUtils.isEmpty(nativeAd.source)){
                                adlogo.setVisibility(View.GONE);
                                adTextView.setVisibility(View.VISIBLE);
                            }else{
                                adTextView.setVisibility(View.GONE);
                                adlogo.setVisibility(View.VISIBLE);
                                Glide.with(EmH5Activity.this.getApplicationContext()).load(nativeAd.source).into(adlogo);
                            }
                            nativeAd.bindViewGroup(adBannerFrameLayout);
                            List<View> clickableViews = new ArrayList<>();
                            clickableViews.add(adBannerImageView);
                            // Only the banner image is registered as a click target.
                            nativeAd.bindClickViews(clickableViews);
                            nativeAd.render();
                            adBannerImageView.setBackgroundColor(Color.parseColor("#ffffff"));
                            adBannerFrameLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAdClick(int type,String data) {

                    }
                }).build();
                ydNative.requestNative();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
