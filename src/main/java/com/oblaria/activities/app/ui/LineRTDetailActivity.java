/*
 * Shows live bus positions for one line as a single row of stop columns, one column per stop.
 * onCreate takes the line result stored in AppSession, fills detailList through LineRTHelper,
 * places the chosen stop in RTStopCache from intent extras, and binds an adapter that shares
 * detailList and mHandler. Buses are refreshed three ways: a one-shot BusQueryTask from the update
 * button, a self-rescheduling loop on QueryHandlerThread that posts MSG_AUTO_UPDATE_BUS back to
 * mHandler, and MSG_MOVE_TO_STOP messages carrying a stop index. Toggling direction runs
 * LineRTQueryTask and replaces lineDetail and lineRTResult. The query thread is created in
 * onResume and quit in onPause.
 */
package com.oblaria.activities.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblaria.activities.app.adapter.LineRTDetailAdapter;
import com.oblaria.activities.app.adapter.MenuPopAdapter;
import com.oblaria.activities.app.application.AppContext;
import com.oblaria.activities.app.application.AppSession;
import com.oblaria.activities.app.common.FeedbackParam;
import com.oblaria.activities.app.fav.FavLineEntity;
import com.oblaria.activities.app.feedback.FeedbackHelper;
import com.oblaria.activities.app.line.LineRTHelper;
import com.oblaria.activities.app.line.RTStopCache;
import com.oblaria.activities.app.newline.Bus;
import com.oblaria.activities.app.newline.BusDetail;
import com.oblaria.activities.app.newline.LineDetail;
import com.oblaria.activities.app.newline.LineRTResult;
import com.oblaria.activities.app.task.QueryHandlerThread;
import com.oblaria.activities.app.task.line.BusQueryTask;
import com.oblaria.activities.app.task.line.LineRTQueryTask;
import com.oblaria.activities.app.task.query.IDataQuery;
import com.oblaria.activities.app.task.query.QueryController;
import com.oblaria.activities.app.tools.UIHelper;
import com.oblaria.activities.app.ui.base.LoadingDialog;
import com.oblaria.activities.app.utils.StringUtils;
import com.pelbevo.wbus.R;
import com.calnotia.android.task.ITaskHandler;
import com.calnotia.android.tools.utils.XLog;
import com.yg.calnotia.ad.AdManager;
import com.yg.calnotia.ad.ui.YG_AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路实时公交页面
 */
public class LineRTDetailActivity extends Activity {
    /**
     * Message codes handled by mHandler: MSG_AUTO_UPDATE_BUS carries a List<Bus> in obj, while
     * MSG_MOVE_TO_STOP and ADD_ALARM_FLAG carry a stop index in arg1.
     */
    public static final int MSG_AUTO_UPDATE_BUS = 1;
    public static final int MSG_MOVE_TO_STOP = 2;
    public static final int ADD_ALARM_FLAG = 3;
    /**
     * Intent extra keys read by initData; when CURRENT_STOP_INDEX is absent, the stop is located
     * by the two name extras instead.
     */
    public static final String CURRENT_STOP_NAME = "currentStopName";
    public static final String NEXT_STOP_NAME = "nextStopName";
    public static final String CURRENT_STOP_INDEX = "currentIndex";

    private Context mContext;
    private Button magicBtn;
    private ImageView updateBtn;
    private TextView startText , destText , firstAndLastText;
    private GridView lineRTDetailGridview;
    
    /**
     * One entry per stop; the helpers fill it in place and the adapter holds this same reference,
     * so the field is never reassigned.
     */
    private List<BusDetail> detailList = new ArrayList<BusDetail>();
    /**
     * Pixel width of one stop column; updateListView sizes the grid as stop count times this, e.g.
     * 20 stops at 60 px gives 1200 px.
     */
    private int colWidth;
    private RTStopCache stopCache;
    private LineDetail lineDetail;
    private LineRTResult lineRTResult;
    private LineRTDetailAdapter lineRTDetailAdapter;
    private QueryHandlerThread busQueryThread;
    /**
     * Flipped by a long press on the update button; read after each auto result to decide whether
     * to schedule the next query.
     */
    private boolean autoUpdateFlag = false;

    private View mMenuView;
    private ListView mMenuListView;                                //menu按钮响应的listview
    private PopupWindow mMenuPopupWindow;
    /**
     * Parallel to menuNames and indexed by list position 0..3, matching the item click switch;
     * entry 0 is rewritten each time the menu opens to reflect favorite state.
     */
    private int menuIcons[] = { R.drawable.yg_magic_menu_add_fav,                      //收藏
            R.drawable.yg_magic_menu_to_map,                              //地图
            R.drawable.yg_magic_menu_feedback,                             //纠错
            R.drawable.yg_magic_menu_to_share                              //分享
    };
    private String menuNames[] = { "收藏", "地图", "纠错", "分享" };

    /**
     * Created while the activity is instantiated, so messages are handled on the main thread,
     * where touching views is allowed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            List<Bus> buses;
            switch (msg.what) {
                case MSG_AUTO_UPDATE_BUS:
                     // Unchecked cast; whoever posts this code must put a List<Bus> in obj.
                     buses = (List<Bus>) msg.obj;
                    LineRTHelper.updateBusDetail(detailList, buses);
                    updateListView();
                    // Each result schedules the next delayed query with the current code and
                    // direction, so the loop continues until the flag is cleared and follows a
                    // direction change on its next cycle.
                    if (autoUpdateFlag) {
                        busQueryThread.delayUpdateBus(LineRTQueryTask.genParam(lineDetail.getCode(), lineDetail.getDirection()));
                    }
                    break;
                case MSG_MOVE_TO_STOP:
                    // Refreshes buses first, then moves the current stop to arg1 before redrawing.
                    runNewBusTask(msg.arg1);
                    break;
                case ADD_ALARM_FLAG:
                    addAlarm(msg.arg1);
                    break;
            }
        };
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_rt_detail);
        mContext = this;
        appContext = AppContext.getContext(this);
        dataQuery = new QueryController(appContext);

        initData();
        initView();
        setListener();
        updateDetailView(lineDetail);
        updateListView();
        initAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new thread is built on every resume because onPause quits the previous one; handlers
        // that use busQueryThread only work after the first onResume.
        busQueryThread = new QueryHandlerThread(this , dataQuery, mHandler);
        busQueryThread.start();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        busQueryThread.quit();
    }
    
    /**
     * Asks for confirmation; on confirm, moves the stop cache to the chosen index and passes line
     * name, next stop, the chosen stop as destination, a "start->dest" string and direction to
     * ArrivalRemindingActivity, then closes this screen.
     */
    public void addAlarm(final int currentStopIndex){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示");
        builder.setMessage("请确定要以该站点为目的地设置定时提醒？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog , int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog , int which) {
                stopCache.setIndex(detailList, currentStopIndex);
                Intent intent = new Intent(LineRTDetailActivity.this , ArrivalRemindingActivity.class);
                intent.putExtra("lineName", lineDetail.getName());
                intent.putExtra("nextStop", stopCache.getNextStopName()); 
                intent.putExtra("mudidi", stopCache.getCurrentStopName());
                intent.putExtra("start_last", lineDetail.getStartStopName() + "->" + lineDetail.getDestStopName());
                intent.putExtra("direction", lineDetail.getDirection());
                startActivity(intent);
                finish();
            }
        });
        AlertDialog alertD = builder.create();
        alertD.show();
    }

    /**
     * Requires AppSession to already hold a line result, since it is dereferenced immediately.
     */
    public void initData() {
        colWidth = (int) getResources().getDimension(R.dimen.yg_line_rt_detail_grid_w);
        lineRTResult = AppSession.getLineRTResult();
        lineDetail = lineRTResult.getLineDetail();
        // 详细信息的构造
        LineRTHelper.createBusDetail(detailList, lineRTResult.getLineMaps());
        // 公交车详细信息的更新
        LineRTHelper.updateBusDetail(detailList, lineRTResult.getBuses());
        
        Intent intent = getIntent();
        // -1 selects the last stop, e.g. 25 stops gives index 24; the default -2 locates the stop
        // by current and next names plus the line's opposite flag.
        int currentIndex = intent.getIntExtra(CURRENT_STOP_INDEX, -2);
        if (-1 == currentIndex) {
            stopCache = new RTStopCache(detailList, detailList.size() - 1);
        } else if( -2 == currentIndex){
            stopCache = new RTStopCache(detailList, intent.getStringExtra(CURRENT_STOP_NAME), 
                                                intent.getStringExtra(NEXT_STOP_NAME),
                                                lineDetail.isOpposite());
        }
    }

    public void initView() {
        startText = (TextView) findViewById(R.id.start_text);
        destText = (TextView) findViewById(R.id.dest_text);
        firstAndLastText = (TextView) findViewById(R.id.first_last_text);
        lineRTDetailGridview = (GridView) findViewById(R.id.line_rt_detail_gridview);
        updateBtn = (ImageView) findViewById(R.id.update_btn);
        magicBtn = (Button) findViewById(R.id.magic_btn);

        // 解析menu菜单按钮对应的布局资源文件
        mMenuView = LayoutInflater.from(this).inflate(R.layout.yg_menu_popupwindow, null);
        // 获取menu菜单按钮响应的listview
        mMenuListView = (ListView) mMenuView.findViewById(R.id.menu_listview);

        setTitleView(lineDetail.getName());
        setToggleView(lineDetail.isOpposite());
        
        // The flag is stored before the guide is shown, so the guide layer appears only on the
        // first visit.
        if(!appContext.isGuideshown("guide_rt_stop")){
            appContext.setGuideShown("guide_rt_stop");
            initGuideLayer();
        }
    }

    public void setTitleView(String title){
        ((TextView) findViewById(R.id.title_text)).setText(StringUtils.formatLineName(title));
    }
    
    /**
     * The direction toggle button is visible only when the line has an opposite direction.
     */
    public void setToggleView(boolean isOpposite){
        ImageView toggleBtn = (ImageView) findViewById(R.id.toggle_btn);
        if(isOpposite){
            toggleBtn.setVisibility(View.VISIBLE);
        } else {
            toggleBtn.setVisibility(View.GONE);
        }
    }
    
    public void updateDetailView(LineDetail newLineDetail) {
        setStartAndDestView(newLineDetail.getStartStopName(), newLineDetail.getDestStopName());
        setFirstAndLastView(newLineDetail.getFirstTime(), newLineDetail.getLastTime());
    }

    public void setStartAndDestView(String start , String dest) {
        startText.setText(start);
        destText.setText(dest);
    }

    public void setFirstAndLastView(String first , String last) {
        // If either the first or last time is an empty string, the row is hidden rather than
        // showing a half-filled range.
        if (first.equals("") || last.equals("")) {
            firstAndLastText.setVisibility(View.GONE);
        } else {
            firstAndLastText.setText(StringUtils.formatFirstAndLast(first, last));
            firstAndLastText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One column per stop with total width stops times colWidth keeps every stop in a single row,
     * e.g. 12 stops at 60 px gives 12 columns in 720 px; the current stop index is pushed to the
     * adapter before notifying it.
     */
    public void updateListView() {
        int stopSize = detailList.size();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(stopSize * colWidth , LinearLayout.LayoutParams.MATCH_PARENT);
        lineRTDetailGridview.setLayoutParams(params);
        lineRTDetailGridview.setNumColumns(stopSize);
        lineRTDetailAdapter.setCurrentStopIndex(stopCache.getCurrentStopIndex());
        lineRTDetailAdapter.notifyDataSetChanged();
    }
    
    public void initAd(){
        AdManager.initAdView((YG_AdView) this.findViewById(R.id.ad_flipper_1), "001", appContext.getCityId());
    }
    
    /**
     * The circle grows to 4x about its center while fading to 0.2 alpha, and the hand rises 50 px;
     * each cycle is 800 ms and restarts endlessly, since a repeat count of -1 means infinite.
     */
    public void initGuideLayer(){
        findViewById(R.id.guide_layer).setVisibility(View.VISIBLE);

        AnimationSet aSet = new AnimationSet(true); 
        ScaleAnimation sa = new ScaleAnimation(1, 4, 1, 4 ,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(800);
        sa.setRepeatCount(-1);
        sa.setRepeatMode(Animation.RESTART);
        AlphaAnimation aa=new AlphaAnimation(1, 0.2f);
        aa.setDuration(800);
        aa.setRepeatCount(-1);
        aa.setRepeatMode(Animation.RESTART);
        aSet.addAnimation(sa);
        aSet.addAnimation(aa);
        ImageView iv = (ImageView)findViewById(R.id.ani_circle);
        iv.startAnimation(aSet);

        TranslateAnimation ta = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE,-50);
        ta.setDuration(800);
        ta.setRepeatCount(-1);
        ta.setRepeatMode(Animation.RESTART);
        
        iv = (ImageView)this.findViewById(R.id.ani_hand);
        iv.startAnimation(ta);  
    }
    
    /**
     * Hides whichever view is passed in.
     */
    public void doDismiss(View view){
        view.setVisibility(View.GONE);
    }
  
    /**
     * Built fresh on each call, so it reflects the current direction and stop; used both for the
     * existence check and for the insert or delete.
     */
    public FavLineEntity getCurrentFavLineEntity(){
        FavLineEntity favLineEntity = new FavLineEntity();
        favLineEntity.setCityId(appContext.getCityId());
        favLineEntity.setId(lineDetail.getCode());
        favLineEntity.setName(lineDetail.getName());
        favLineEntity.setStart(lineDetail.getStartStopName());
        favLineEntity.setDest(lineDetail.getDestStopName());
        favLineEntity.setDirection(lineDetail.getDirection());
        favLineEntity.setCurrent(stopCache.getCurrentStopName());
        favLineEntity.setNextStop(stopCache.getNextStopName());
        return favLineEntity;
    }

    /**
     * Relabels entry 0 as add or remove favorite and rebuilds the adapter, then creates the popup
     * once at half the screen width; each call toggles between showing below magicBtn and
     * dismissing.
     */
    public void initMenuPopWindow(){
        FavLineEntity favLine = getCurrentFavLineEntity();
        if(appContext.isFavLineExist(favLine)){
            menuIcons[0] = R.drawable.yg_magic_menu_del_fav;
            menuNames[0] = "取消收藏";
        } else {
            menuIcons[0] = R.drawable.yg_magic_menu_add_fav;
            menuNames[0] = "收藏";
        }

        MenuPopAdapter adapter = new MenuPopAdapter(mContext , menuIcons , menuNames);
        mMenuListView.setAdapter(adapter);

        if (mMenuPopupWindow == null) {
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            int width = metric.widthPixels;

            mMenuPopupWindow = new PopupWindow(mMenuView, width / 2,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // On the Android versions this code targets, a focusable PopupWindow with a background
            // drawable is dismissed by touches outside it.
            mMenuPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        if (mMenuPopupWindow.isShowing()) {
            mMenuPopupWindow.dismiss();
        } else {
            mMenuPopupWindow.showAsDropDown(magicBtn, 0, 0);
        }
    }
    
    public void addFav(FavLineEntity favLineEntity){
        appContext.insertFavLine(favLineEntity);
        UIHelper.showTip(this, "添加收藏");
    }
    
    public void delFav(FavLineEntity favLineEntity){
        appContext.deleteFavLine(favLineEntity);
        UIHelper.showTip(this, "取消收藏");
    }
    
    /**
     * Toggles favorite state; the existence check and the change use the same entity snapshot.
     */
    public void updateFav(){
        FavLineEntity favLine = getCurrentFavLineEntity();
        if(appContext.isFavLineExist(favLine)){
            delFav(favLine);
        } else {
            addFav(favLine);
        }
    }
     
    public void doFinish(View view){
        finish();
    }
    
    /**
     * Direction is flipped before querying so the request uses the new direction; runNewLineTask
     * flips it back if the query returns nothing.
     */
    public void doToggle(View view){
        lineDetail.toggleDirection();
        runNewLineTask();
    }
    
    /**
     * Dialog id for the managed showDialog/onCreateDialog pair; the activity creates this dialog
     * once and reuses it.
     */
    private final int FEEDBACK_DIALOG = 1;
    private String feedbackTitle;                                
    private String feedbackCommit;
    private String[] feedbackChoices;
    private AppContext appContext;
    private IDataQuery dataQuery;
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case FEEDBACK_DIALOG:
                // Choices, title and commit text are loaded from resources only on first use.
                feedbackChoices = feedbackChoices == null ? getResources().getStringArray(R.array.feedback_choice) : feedbackChoices;
                feedbackTitle  = feedbackTitle  == null ? getResources().getString(R.string.feedback_title)  : feedbackTitle ;
                feedbackCommit = feedbackCommit == null ? getResources().getString(R.string.feedback_commit) : feedbackCommit;
            
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(feedbackTitle).setItems(
                        feedbackChoices, new DialogInterface.OnClickListener(){
                          @Override
                          public void onClick(DialogInterface dialog , int which) {
                              // The report joins the chosen problem text with line code, direction
                              // and current stop name, and is sent on the app's executor pool so
                              // the click returns immediately.
                              FeedbackParam param = new FeedbackParam(FeedbackHelper.makeContent(feedbackChoices[which] , lineDetail.getCode() , 
                                                                      lineDetail.getDirection() , stopCache.getCurrentStopName()));
                              appContext.getCommonHelper().asyncSendFeedback(AppContext.getExecutorPool(), param);
                              UIHelper.showTip(feedbackCommit);
                          }
                        });
                dialog = builder.create();
                break;
        }
        return dialog;
    }
    
    /**
     * Also constructs the adapter, so it must run before updateListView.
     */
    public void setListener() {
        lineRTDetailAdapter = new LineRTDetailAdapter(this, detailList,mHandler);
        lineRTDetailGridview.setAdapter(lineRTDetailAdapter);

        magicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              initMenuPopWindow();
            }
        });

        mMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent , View view , int position , long id) {
                // Since the popup is showing when an item is tapped, this call dismisses it and
                // refreshes entry 0 before the chosen action runs.
                initMenuPopWindow();
                switch (position) {
                    case 0:
                        updateFav();
                        break;
                    case 1:
                        // The stop map list is handed to StopMapActivity through AppSession under
                        // this key rather than through the intent.
                        AppSession.getInstance().put("STOP_MAP_LIST" , lineRTResult.getMapList());
                        Intent intent = new Intent(LineRTDetailActivity.this , StopMapActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        showDialog(FEEDBACK_DIALOG);
                        break;
                    case 3:
                        UIHelper.toShare((Activity) mContext, appContext.getShareInfo());
                        break;
                }
            }
        });

        updateBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               runNewBusTask();
            }
        });

        updateBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Turning on fires an immediate query whose result starts the loop in mHandler;
                // turning off just stops the rescheduling there.
                autoUpdateFlag = !autoUpdateFlag;
                if (autoUpdateFlag) {
                    busQueryThread.updateBus(LineRTQueryTask.genParam(lineDetail.getCode(), lineDetail.getDirection()));
                }
                return true;
            }
        });
    }

    /**
     * One-shot refresh of bus positions for the current line and direction; the loading dialog is
     * dismissed on both paths, and a null response leaves the grid unchanged.
     */
    public void runNewBusTask() {
        BusQueryTask task = new BusQueryTask(this, dataQuery, LineRTQueryTask.genParam(lineDetail.getCode(), lineDetail.getDirection()));
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        task.setTaskHandler(new ITaskHandler<List<Bus>>() {

            @Override
            public void apply(List<Bus> response) {
                if (response == null) {
                    XLog.v("runNewLineTask result is null");
                    loadingDialog.dismiss();
                    return;
                } else {
                    XLog.v("runNewLineTask result is not null");

                    LineRTHelper.updateBusDetail(detailList,response);
                    updateListView();

                    loadingDialog.dismiss();
                }
            }
        });
        task.start();
    }
    
    /**
     * Same as runNewBusTask, but also moves the stop cache to currentStopIndex after updating
     * buses, so the redraw already shows the new stop.
     */
    public void runNewBusTask(final int currentStopIndex) {
        BusQueryTask task = new BusQueryTask(this, dataQuery,LineRTQueryTask.genParam(lineDetail.getCode(), lineDetail.getDirection()));
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        task.setTaskHandler(new ITaskHandler<List<Bus>>() {

            @Override
            public void apply(List<Bus> response) {
                if (response == null) {
                    XLog.v("runNewLineTask result is null");
                    loadingDialog.dismiss();
                    return;
                } else {
                    XLog.v("runNewLineTask result is not null");
                    
                    LineRTHelper.updateBusDetail(detailList,response);
                    stopCache.setIndex(detailList, currentStopIndex);
                    updateListView();

                    loadingDialog.dismiss();
                }
            }
        });
        task.start();
    }
    
    /**
     * Queries the full line for lineDetail's current, already toggled, direction; on success the
     * stop list is rebuilt from the new line maps and the header and grid are redrawn.
     */
    public void runNewLineTask() {
        LineRTQueryTask task = new LineRTQueryTask(this, dataQuery, LineRTQueryTask.genParam(lineDetail.getCode(), lineDetail.getDirection()));
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        
        task.setTaskHandler(new ITaskHandler<LineRTResult>() {

            @Override
            public void apply(LineRTResult response) {
                if (response == null) {
                    XLog.v("runNewLineTask result is null");
                    // Restores the direction flipped by doToggle, so lineDetail again matches the
                    // data on screen.
                    lineDetail.toggleDirection();
                    loadingDialog.dismiss();
                    return;
                } else {
                    XLog.v("runNewLineTask result is not null");
                    
                    // lineDetail and lineRTResult are both replaced. The map menu item reads its
                    // list from lineRTResult.
                    lineRTResult = response;
                    lineDetail = response.getLineDetail();
                    // 详细信息的构造
                    LineRTHelper.createBusDetail(detailList, response.getLineMaps());
                    // 公交车详细信息的更新
                    LineRTHelper.updateBusDetail(detailList, response.getBuses());

                    // Must follow the list rebuild, since locateIndex reads the new detailList to
                    // find the matching stop in the new direction.
                    stopCache.locateIndex(detailList , lineDetail.isOpposite());
                    updateDetailView(lineDetail);
                    updateListView();

                    loadingDialog.dismiss();
                }
            }
        });
        task.start();
    }
}
