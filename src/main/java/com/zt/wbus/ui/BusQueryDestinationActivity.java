/*
 * Runs a stop picker that returns its choice to the calling screen. Each edit of the search box is
 * passed to the adapter's Filter, which fills the list. Tapping a row looks up the full stop
 * record by id in BusStopDB and hands it back through setResult with code 2 before closing;
 * nothing is shown beyond the list.
 */
package com.zt.wbus.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.BusStopDB;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.model.BusEntity;
import com.zt.publicmodule.core.model.BusStop;
import com.zt.publicmodule.core.util.Tools;
import com.zt.wbus.R;
import com.zt.wbus.adapter.BusStationSearchAutoCompleteAdapter;

import java.util.List;

/**
 * 公交站点查询
 */

public class BusQueryDestinationActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Result code that the caller checks in onActivityResult to pick up the chosen stop.
	 */
	private static final int RESULT_CODE = 2;
    private EditText search;
    private ListView busListView;
    private RelativeLayout searchLayout;
    private View footView;

    // 搜索布局
    private TextView cancel;
    private TextView cleanHistory;
    private DatabaseHelper databaseHelper;
    protected BusStationSearchAutoCompleteAdapter searchAdapter;
    List<BusEntity> list=null;
    private Drawable imgInable;
    
    private InputMethodManager imm ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busstop_query_layout, false, false);
        databaseHelper = DatabaseHelper.getHelper(this);
        // Only when Constant.isKitkatVersion() holds is the search bar pushed below the status
        // bar.
        if (Constant.isKitkatVersion()) {
            searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
            setTopPadding(searchLayout);
        }
        
        
        search = (EditText) findViewById(R.id.bus_search);
        cancel = (TextView) findViewById(R.id.bus_top_cannel);
        cancel.setOnClickListener(this);
        busListView = (ListView) findViewById(R.id.bus_listview);
        //查询键盘
        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        //搜索适配器
        searchAdapter = new BusStationSearchAutoCompleteAdapter(BusQueryDestinationActivity.this,databaseHelper);
        imgInable = getResources().getDrawable(R.drawable.clean_imput);
        
        busListView.setAdapter(searchAdapter);

        search.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					 int rawX = (int) event.getRawX();  
                     int rawY = (int) event.getRawY();  
                     Rect rect = new Rect();  
                     search.getGlobalVisibleRect(rect);  
                     // With the visible rect spanning x 100 to 700, a release between x 650 and
                     // 700 clears the field.
                     rect.left = rect.right - 50; //将rect的右边缩小50个像素，可判断触摸点是否在这个小区域内
                     if (rect.contains(rawX, rawY))  {//判断触摸点是否在这个小区域内
                    	 // Clearing fires afterTextChanged, which reruns the filter with empty
                    	 // text.
                    	 search.setText("");
                    	 
                    	//触摸点在小区域，将editText Clear
                     }
                    
				}
				// Returning false keeps normal EditText touch handling such as focus and cursor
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
						// All matching is left to the adapter's Filter, which works off the
						// calling thread and publishes results to the list.
						searchAdapter.getFilter().filter(editable);
			}
		});

        busListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_MOVE){
					// Dragging the list hides the keyboard; returning false lets the scroll go on.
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
					// The adapter maps the tapped position to the BusEntity it displays.
					BusEntity busEntity = searchAdapter.getItem(position);
					if(busEntity!=null){
						BusQueryDestinationActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
						showDetail(busEntity);
					}
				}
			}
		});

    }

    /**
     * Gives the view full-width LinearLayout params whose top margin equals the status bar height.
     */
    private void setTopPadding(View view) {
        int statusBarHeight = Tools.getStatusBarHeight(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        params.topMargin = statusBarHeight;

        view.setLayoutParams(params);
    }
    

    /**
     * Loads the stop for Constant.CITY_CODE by the entity's id and returns it as the Parcelable
     * "bundleResult" inside a Bundle under "bundle2". The intent is never started: it only carries
     * the result to the caller with RESULT_CODE before this screen finishes.
     */
    protected void showDetail(BusEntity busEntity) {
		BusStopDB busStopDB = new BusStopDB(Constant.CITY_CODE);
		BusStop queryBusStopByStopId = busStopDB.queryBusStopByStopId(databaseHelper, busEntity.getId());
		Intent intent = new Intent();  
		intent.setClass(BusQueryDestinationActivity.this,BusStopDetailActivity.class);  
		 Bundle bundle = new Bundle();   
		 bundle.putParcelable("bundleResult", queryBusStopByStopId);   
		 intent.putExtra("bundle2", bundle);   
		 setResult(RESULT_CODE, intent);
		 finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
			case R.id.bus_top_cannel:
				// Closing this way sets no result, so the caller gets the default canceled result.
				BusQueryDestinationActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				finish();
				break;
			}
		
	}
		

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied right after super.finish, so both the cancel and result
        // paths use it.
        overridePendingTransition(R.anim.slide_alpha_in, R.anim.slide_alpha_out);
    }

	@Override
	public void onBackPressed() {
		// Hides the keyboard first so it does not stay open over the previous screen.
		BusQueryDestinationActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onBackPressed();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Requests the keyboard on every start so the user can type at once.
		BusQueryDestinationActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE); 
	}

	@Override
	protected void onResume() {
		super.onResume();
	}



	
}
