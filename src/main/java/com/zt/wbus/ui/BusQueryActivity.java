/*
 * Runs the line-and-stop search screen. With the box empty, the list shows saved history from
 * BusDbHelper. The first keystroke of a new input sends one network query, and its lines and stops
 * are cached in temtpList. Later keystrokes only filter that cache through loadExistData until the
 * box is cleared or the request fails, both of which reset isLoadedData. Choosing a row saves it
 * back to history and opens the stop or line detail, so history and search results both reach
 * showDetail through the one adapter.
 */
package com.zt.wbus.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.model.BusEntity;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.Tools;
import com.zt.wbus.R;
import com.zt.wbus.adapter.BusSearchAutoCompleteAdapter;
import com.zt.wbus.entity.BusLine;
import com.zt.wbus.entity.BusSearchResult;
import com.zt.wbus.entity.BusStop;
import com.zt.wbus.util.BusUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交线路查询
 */

public class BusQueryActivity extends BaseActivity implements View.OnClickListener , BusLineSearch.OnBusLineSearchListener{
	private String TAG=BusQueryActivity.class.getSimpleName();
    private EditText search;
    private ListView busListView;
    
    private RelativeLayout searchLayout;
    private RelativeLayout serach_history_tag;
    private View footView;

    // 搜索布局
    private TextView cannel;
    private TextView cleanHistory;
    private DatabaseHelper databaseHelper;
    protected BusSearchAutoCompleteAdapter searchAdapter;
    private List<BusEntity> list=null;
    private Drawable imgInable;
    
    /**
     * Holds the lines and stops from the last successful network query, in that order. Possibly
     * BusLineItem entries are placed first by onBusLineSearched. Later keystrokes filter this list
     * instead of querying again.
     */
    private List<Object> temtpList = new ArrayList<Object>();
    private InputMethodManager imm ;
    //当前输入是否已加载过网络搜索结果
    private boolean isLoadedData = false;
    private BusSearchResult busSearchResult;
    /**
     * Latest text of the search box, set on every change. busHandler and metroRoutehandler read
     * it, and onSuccess reads it again when the response arrives, so the filter uses whatever is
     * typed by then.
     */
    private String key=null;

	/**
	 * Rebuilt on each metroRoutehandler call; its results arrive in onBusLineSearched.
	 */
	private BusLineSearch mBuslineSearch;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busline_query_layout, false, false);
        databaseHelper = DatabaseHelper.getHelper(this);
        // Only when Constant.isKitkatVersion() holds is the search bar given a top margin equal to
        // the status bar height.
        if (Constant.isKitkatVersion()) {
            searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
            setTopPadding(searchLayout);
        }
        
        serach_history_tag=(RelativeLayout) findViewById(R.id.serach_history_tag);
 
        search = (EditText) findViewById(R.id.bus_search);
        search.setHint("站点\\线路");
        cannel = (TextView) findViewById(R.id.bus_top_cannel);
        cannel.setOnClickListener(this);
        busListView = (ListView) findViewById(R.id.bus_listview);
        //查询键盘
        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        //搜索适配器
        searchAdapter = new BusSearchAutoCompleteAdapter(BusQueryActivity.this,databaseHelper);
        // Shown at the right end of the box while text is present; it sits in the same 50-pixel
        // strip that the touch handler treats as a clear button.
        imgInable = getResources().getDrawable(R.drawable.clean_imput);
        //搜索列表底部数据
        footView = getLayoutInflater().inflate(R.layout.foot_trans_history,null);
        cleanHistory = (TextView) footView.findViewById(R.id.clean_history);
        footView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(BusQueryActivity.this, "清除数据", Toast.LENGTH_SHORT).show();
				// The adapter is emptied and the footer switched to its no-history state only when
				// deleteHistory reports success; on failure the list stays as it was.
				if(BusDbHelper.deleteHistory(databaseHelper)){
					searchAdapter.clearListData();
					dispalyCleanAction(false);
				}
			}
		});
        // The footer is added before setAdapter, since older ListView versions reject
        // addFooterView once an adapter is set.
        busListView.addFooterView(footView);
        
        busListView.setAdapter(searchAdapter);

        search.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					 int rawX = (int) event.getRawX();  
                     int rawY = (int) event.getRawY();  
                     Rect rect = new Rect();  
                     search.getGlobalVisibleRect(rect);  
                     // With the visible rect spanning x 100 to 700, the hit zone becomes x 650 to
                     // 700 over the field's full height.
                     rect.left = rect.right - 50; //将rect的右边缩小50个像素，可判断触摸点是否在这个小区域内
                     if (rect.contains(rawX, rawY))  {//判断触摸点是否在这个小区域内
                    	 // setText fires afterTextChanged at once, which reloads history before
                    	 // the flag is reset here.
                    	 search.setText("");
                    	//触摸点在小区域，将editText Clear
                    	    isLoadedData=false;
                     }
                    
				}
				// Returning false lets the EditText still handle the touch for focus and cursor
				// placement.
				return false;
			}
		});
        
        search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				key=editable.toString();
				// Empty input brings back the history view and makes the next typed text query the
				// network again.
				if(TextUtils.isEmpty(editable)){
					isLoadedData=false;
					loadHistoryData();
				}else{
					// Once this input has a cached result, each edit only re-filters temtpList,
					// for example "1" fetched and then "15" filtered locally.
					if(isLoadedData){
						if(!TextUtils.isEmpty(editable.toString())){
							loadExistData(editable.toString());							
						}
						// Returning here skips the icon call below, which therefore runs only on
						// the keystroke that starts a fetch.
						return;
					}else{
						// The flag is set before the request so keystrokes typed while it is in
						// flight filter the cache. busHandler's failure callbacks clear it again.
						isLoadedData=true;

						busHandler();
					}
					search.setCompoundDrawablesWithIntrinsicBounds(null,null,imgInable,null);
				}
			}
		});

        busListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_MOVE){
					// Hides the keyboard once the user drags the list; returning false keeps
					// scrolling intact.
					imm.hideSoftInputFromWindow(busListView.getWindowToken(), 0);  
				}
				return false;
			}
		});
        busListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(!searchAdapter.isEmpty()){
					// position indexes the adapter's own list, which holds either history entries
					// or filtered search results.
					Object busEntity = searchAdapter.getList().get(position);
					if(busEntity!=null){
						BusQueryActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
						showDetail(busEntity);
					}
				}
			}
		});
        findViewById(R.id.titleBack)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        
        // Fills the list with history before any text is typed.
        loadHistoryData();
        
    }

	/**
	 * Rebuilds the list from stored history for Constant.CITY_CODE and updates the header, footer
	 * and clear icon to match the current text.
	 */
	void loadHistoryData() {
        searchAdapter.clearListData();
		List<BusEntity> list =BusDbHelper.queryBusLineHistory(databaseHelper,Constant.CITY_CODE);
		if(list!=null&&list.size()>0){
			List<Object> objList = new ArrayList<Object>();
			for (BusEntity busEntity : list) {
				// The entity's type flag picks the row kind. For stops, startName and endName
				// carry ln and la, the reverse of how showDetail stores them.
				if(busEntity.type()){
					BusLine busLine = new BusLine();
					busLine.setId(busEntity.getId());
					busLine.setEs(busEntity.getEndName());
					busLine.setSs(busEntity.getStartName());
					busLine.setNm(busEntity.getName());
					busLine.setNo(busEntity.getName());
					busLine.setLineName(busEntity.getName());
					objList.add(busLine);
				}else{
					BusStop busStop = new BusStop();
					busStop.setId(busEntity.getId());
					busStop.setSn(busEntity.getName());
					busStop.setLn(busEntity.getStartName());
					busStop.setLa(busEntity.getEndName());
					objList.add(busStop);
				}
			}
            searchAdapter.setListData(objList);
		}
		// With the box empty, the clear-history footer is active only if history exists. With text
		// present, the icon stays and dispalyCleanAction hides the footer.
		if(search.getText().toString().trim().equals("")){
			if(list!=null&&list.size()>0){
				dispalyCleanAction(true);
			}else{
				dispalyCleanAction(false);
			}
			search.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
		}else{
			
			search.setCompoundDrawablesWithIntrinsicBounds(null,null,imgInable,null);
			dispalyCleanAction(true);
		}
	}
    
    /**
     * Replaces the view's layout params with a full-width LinearLayout params whose top margin is
     * the status bar height.
     */
    private void setTopPadding(View view) {
        int statusBarHeight = Tools.getStatusBarHeight(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        params.topMargin = statusBarHeight;

        view.setLayoutParams(params);
    }
    
    /**
     * Filters temtpList by case-insensitive substring: key "b2" matches "B21". Each name getter
     * must return non-null. When temtpList is empty, the list on screen is emptied.
     */
    private void loadExistData(String key){
    	List<Object> objList = new ArrayList<Object>();
    	if(temtpList!=null){
    		// Filtering mode hides the history header and the footer label.
    		serach_history_tag.setVisibility(View.GONE);
    		cleanHistory.setVisibility(View.GONE);
    		for (Object obj : temtpList) {
				if(obj instanceof BusLine){
					BusLine busLine = (BusLine) obj;
					if(busLine.getLineName().toUpperCase().contains(key.toUpperCase())){
						objList.add(busLine);
					}
				}else if(obj instanceof BusStop){
					BusStop busStop = (BusStop) obj ;
					if(busStop.getSn().toUpperCase().contains(key.toUpperCase())){
						objList.add(busStop);				
					}
				}else if(obj instanceof BusLineItem ){
					BusLineItem busLineItem = (BusLineItem ) obj ;
					if(busLineItem.getBusLineName().toUpperCase().contains(key.toUpperCase())){
						objList.add(busLineItem);				
					}
				}
			}
            // Clears and then refills the adapter, so rows from an earlier key never remain.
            searchAdapter.clearListData();
            searchAdapter.setListData(objList);
            searchAdapter.notifyDataSetChanged();		}
	
    }

    /**
     * Handles a chosen row of any kind. A BusLine goes to BusUtil.query and into history, a
     * BusStop goes into history and opens BusStopDetailActivity, and a BusLineItem opens
     * MetroRouteyMapActivity. Any other object is ignored.
     */
    protected void showDetail(Object obj) {
        databaseHelper = getDatabaseHelper();
        if(obj instanceof BusLine){
        	BusLine result = (BusLine) obj;
            BusUtil.query(BusQueryActivity.this, result.getId(), "", 0, 0, databaseHelper);
            
            BusEntity entity = new BusEntity();
            entity.setCityCode(Constant.CITY_CODE);
            entity.setEndName(result.getEs());
            entity.setId(result.getId());
            entity.setQueryTimes(0);
            entity.setType(true);
            entity.setName(result.getLineName());
            entity.setLineName(result.getLineName());
            entity.setStartName(result.getSs());
            entity.setDirection(result.getDt());
            
            BusDbHelper.addBusHistory(databaseHelper,Constant.CITY_CODE, entity);

        }else if(obj instanceof BusStop){
        	BusStop busStop = (BusStop) obj;
        	com.zt.publicmodule.core.model.BusStop busStopNew = new com.zt.publicmodule.core.model.BusStop();
        	// ln and la are parsed with Double.valueOf, which throws NumberFormatException on
        	// non-numeric text and NullPointerException on null.
        	busStopNew.setJingdu(Double.valueOf(busStop.getLn()));
        	busStopNew.setWeidu(Double.valueOf(busStop.getLa()));
        	busStopNew.setStopName(busStop.getSn());
        	busStopNew.setStopId(busStop.getId());
            BusEntity entity = new BusEntity();
            entity.setCityCode(Constant.CITY_CODE);
            entity.setId(busStop.getId());
            entity.setQueryTimes(0);
            entity.setType(false);
            entity.setName(busStop.getSn());
            entity.setStartName(busStop.getLn());
            entity.setEndName(busStop.getLa());
            BusDbHelper.addBusHistory(databaseHelper,Constant.CITY_CODE, entity);
        	
            Intent intent = new Intent(BusQueryActivity.this,BusStopDetailActivity.class);
            // The detail screen receives the stop under the extra key "busStop".
            intent.putExtra("busStop", busStopNew);
            startActivity(intent);
        }else if(obj instanceof BusLineItem){
        	 Intent intent = new Intent(BusQueryActivity.this,MetroRouteyMapActivity.class);
        	 // The line item also travels under the extra key "busStop".
        	 intent.putExtra("busStop", (BusLineItem)obj);
        	 startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
			case R.id.bus_top_cannel:
				// Hides the keyboard before leaving so it does not stay open over the previous
				// screen.
				BusQueryActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				finish();
				break;
			}
		
	}

	/**
	 * Sets the header and footer for the history view. The footer shows only with an empty box,
	 * and displayHead picks between an enabled "clear" label with the header shown and a disabled
	 * "none" label with the header hidden.
	 */
	private void dispalyCleanAction(boolean displayHead) {
		if(cleanHistory!=null){
			if(search.getText().toString().trim().equals("")){
				footView.setVisibility(View.VISIBLE);
				if(displayHead){
					serach_history_tag.setVisibility(View.VISIBLE);
					cleanHistory.setText("清除历史记录");
					footView.setEnabled(true);
				}else{
					serach_history_tag.setVisibility(View.GONE);
					cleanHistory.setText("暂无历史记录");
					footView.setEnabled(false);
				}
			}else{
				footView.setVisibility(View.INVISIBLE);
			}
		}
	}
    @Override
    public void finish() {
        super.finish();
        // The transition is set right after super.finish so the exit uses these animations; the
        // Back key passes through this finish too.
        overridePendingTransition(R.anim.slide_alpha_in, R.anim.slide_alpha_out);
    }

	@Override
	public void onBackPressed() {
		BusQueryActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onBackPressed();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Asks for the keyboard each time the screen starts, so typing can begin at once.
		BusQueryActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE); 
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Starts an asynchronous line-name search on the key with a fixed prefix; the result is
	 * delivered to onBusLineSearched.
	 */
	void metroRoutehandler(){
		BusLineQuery busLineQuery = new BusLineQuery("轨道交通"+key, BusLineQuery.SearchType.BY_LINE_NAME, "027");
		try {
			mBuslineSearch=new BusLineSearch(this, busLineQuery);
		} catch (Exception e) {
		}
		mBuslineSearch.setOnBusLineSearchListener(this);
		mBuslineSearch.searchBusLineAsyn();
	}
	
	/**
	 * Sends the current key to NetApi.queryMistinessStopLine and, on success, rebuilds temtpList
	 * and filters it by the key as typed at response time.
	 */
	void busHandler(){
		Log.e(TAG, "busHandler");
        NetApi.queryMistinessStopLine(this, key, new NetResponseListener(this,true) {
            @Override
            protected void onSuccess(NetResponseResult result) {
            	Log.e(TAG, "response"+result.getJsonStr());
            	// Clearing first means each response replaces the cache rather than adding to it.
            	temtpList.clear();
            	Gson bg = new GsonBuilder().create();
        		// Gson maps the response JSON onto BusSearchResult, whose data supplies the
        		// separate line and stop lists.
        		busSearchResult = bg.fromJson(result.getJsonStr(), BusSearchResult.class);
        		List<BusLine> listLine = busSearchResult.getData().getLines();
        		for (BusLine busLine : listLine) {
        			temtpList.add(busLine);
				}
        		List<BusStop> listStop = busSearchResult.getData().getStops();
        		for (BusStop busStop : listStop) {
        			temtpList.add(busStop);
				}
        		
        		if(!TextUtils.isEmpty(key)){
					loadExistData(key);		
				}
            }

			@Override
			public void onResponse(NetResponseResult result) {
				super.onResponse(result);
			}

			@Override
			protected void onFailure(Throwable error, String content) {
				// Both failure paths clear the flag, so the next keystroke retries the network
				// instead of filtering an empty cache.
				isLoadedData=false;
				super.onFailure(error, content);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				isLoadedData=false;
				super.onErrorResponse(error);
			}
        });
		
	}

	@Override
	public void onBusLineSearched(BusLineResult busLineResult, int i) {
		List<BusLineItem> busLines = busLineResult.getBusLines();
		if(busLines!=null&&busLines.size()>0){
			boolean isAdd=true;
			for (BusLineItem busLineItem : busLines) {
				// The returned items are added all or nothing: if any one is already cached, none
				// are added.
				if(temtpList.contains(busLineItem)){
					isAdd=false;
				}
			}
			if(isAdd){
				// Inserting at index 0 puts these items ahead of the network lines and stops.
				temtpList.addAll(0, busLines);
			}
		}
		// After the line-name search, the regular network query runs for the same key.
		busHandler();
	}
	
}
