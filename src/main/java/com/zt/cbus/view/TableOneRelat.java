/*
 * Builds one passenger row of an order form. The row holds an index label, either a name field or
 * a code field depending on the global user type, a phone field, and a boarding-stop spinner
 * filled from a comma-separated string. The three-argument constructor must be used, because it
 * inflates the children, fills the spinner and registers the listeners in that order. A long press
 * puts the label into delete mode and posts message 5012 to the handler. A tap on the row leaves
 * delete mode and posts 4948 with the row index. A tap on the label while in delete mode calls the
 * OnDeleteLister and posts 4963. The getters read the current field text and the last selected
 * stop.
 */
package com.zt.cbus.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zt.cbus.adapter.Spinner1Adapter;
import com.zt.publicmodule.R;
import com.zt.publicmodule.core.Constant.PublicApplication;

public class TableOneRelat extends RelativeLayout implements View.OnLongClickListener, View.OnClickListener{

	private ImageView spinnerImageBtn;                          //选着上车点的图片
	private TextView leftTextView;                //左侧填序号的TV
	private EditText personEdit;                  //乘车人的编辑框
	private EditText phoneEdit;               	  //电话的编辑框
	private EditText codeEdit;                    //学员编号编辑框
	private String[] data;                        //上车点数据的一维数组
	private Spinner upStopSpinner;                //上车点的下拉框
	private String upStop;                        //上车点
	private String upStopID;					  //上车点id
	
	private OnDeleteLister onDeleteLister;        //长按删除事件
	private int index = 1;                        //第几个table
	public boolean isHadOnLongEvent = false;      //标志位，若当前TableRelat有长按事件，则为true，反之为false
	
	/**
	 * All row events are reported through this handler. Only the three-argument constructor
	 * assigns it.
	 */
	public Handler mHandler;
	private LinearLayout nameLinear,codeLinear;

	
	/**
	 * This constructor and the one below only call the superclass, so they create no child views
	 * and set no handler.
	 */
	public TableOneRelat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TableOneRelat(Context context){
		super(context);
	}
	
	public TableOneRelat(Context context, String userType,Handler handler) {
		super(context);
		this.mHandler = handler;
		// initView must run before initData, because initData uses the spinner and image that
		// initView looks up.
		initView(context);
		initData(context, userType);
		initOnEventLisenter();
	}
	
	/**
	 * 初始化数据
	 * @param context 上下文
	 */
	public void initData(Context context, String userType){
		// The userType argument is split on commas into the stop list, so "A,B,C" gives three
		// spinner entries.
		data = userType.split("\\,");
		spinnerImageBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no stops or no spinner, tapping the image does nothing.
				if(null == data || data.length == 0 || upStopSpinner == null){
					return;
				}
				upStopSpinner.setPressed(true);
				// Pressing the image opens the spinner's dropdown as if the spinner itself had
				// been tapped.
				upStopSpinner.performClick();
			}
		});
		
        //上车点列表数据
        Spinner1Adapter spinner1Adapter = new Spinner1Adapter(context, data);
        upStopSpinner.setAdapter(spinner1Adapter);
        upStopSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// upStop holds the stop name at the selected position and stays null until a
				// selection is reported.
				upStop = data[position];
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 * 初始化布局
	 * @param context 上下文
	 */
	public void initView(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		// The row layout is inflated without a parent and then added as the only child of this
		// RelativeLayout.
		View view = inflater.inflate(R.layout.activity_user_info, null);
        leftTextView = (TextView)view.findViewById(R.id.tv01);
        personEdit = (EditText) view.findViewById(R.id.order_name_edit1);
        phoneEdit = (EditText) view.findViewById(R.id.order_phone_edit1);
        codeEdit = (EditText) view.findViewById(R.id.order_code_edit1);
        nameLinear = (LinearLayout) view.findViewById(R.id.name_linear);
        codeLinear = (LinearLayout) view.findViewById(R.id.code_linear);
        // User type "1" shows the code field and hides the name field; any other value does the
        // reverse.
        if (PublicApplication.userMesEtity.getUserType().equals("1")) {
			codeLinear.setVisibility(VISIBLE);
			nameLinear.setVisibility(GONE);
		} else {
			codeLinear.setVisibility(GONE);
			nameLinear.setVisibility(VISIBLE);
		}
        upStopSpinner = (Spinner) view.findViewById(R.id.order_up_stop_spinner);
        spinnerImageBtn = (ImageView) view.findViewById(R.id.order_up_stop_img);
        addView(view);
        
        //设置图像监听
        leftTextView.setOnClickListener(new ImageOnClick());
	}
	
	/**
	 * 为RELATIVELAYOUT添加事件
	 */
	public void initOnEventLisenter(){
		setOnLongClickListener(this);
		setOnClickListener(this);
	}
	
	/**
	 * 为RELATIVELAYOUT添加长按事件
	 */
	@Override
	public boolean onLongClick(View v) {
		ViewGroup container = (ViewGroup) this.getParent();

		// Delete mode is entered only when the parent holds other rows, so a single remaining row
		// cannot be deleted.
		if(container.getChildCount() != 1){
			
			leftTextView.setBackgroundResource(R.drawable.left_delete);
			leftTextView.setText("");
			// Making the label focusable is the delete-mode marker that ImageOnClick checks.
			leftTextView.setFocusable(true); //将真正响应OnClickListener的控件(leftTextView)设置为可操作
			leftTextView.setFocusableInTouchMode(true); //这句如果没有就无效,不过和上面一句写一句就行.
			leftTextView.requestFocus();// 获取焦点
			isHadOnLongEvent = true;
			Message message = new Message();
            message.what = 5012;
            mHandler.sendMessage(message);
		}
		
		// Returning true consumes the long press in every case, so no click fires after it.
		return true;
	}
	
	/**
	 * 更新后，重新设置setOnClick
	 */
	@Override
	public void onClick(View v) {
        // A row tap restores the label background and removes focusability, which leaves delete
        // mode. The number text is not restored here; setLeftText sets it.
        leftTextView.setBackgroundResource(R.drawable.line_number_bg);
        leftTextView.setFocusable(false);
        Message message = new Message();
        message.what = 4948;
        // The index is sent boxed as an Integer in obj.
        message.obj = getIndex();
		mHandler.sendMessage(message);
	}
	
	/**
	 * 设置的自定义长按事件
	 * @param onDeleteLister l
	 */
	public void setOnDeleteLister(OnDeleteLister onDeleteLister){
		this.onDeleteLister = onDeleteLister;
	}
	
	/**
	 * 长按事件的接口
	 */
	public interface OnDeleteLister{
		void onDelete(TableOneRelat view);
	}
	
	private class ImageOnClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Focusability is set only by onLongClick and cleared only by onClick, so it tells
			// whether the row is in delete mode.
			if (leftTextView.isFocusable()) {
				// Without a listener the tap does nothing, and the row stays in delete mode.
				if (onDeleteLister != null) {
					onDeleteLister.onDelete(TableOneRelat.this);
					isHadOnLongEvent = false;
					Message message = new Message();
					message.what = 4963;
					mHandler.sendMessage(message);
				}
			}
		}
		
	}

	public String getPerson() {
		return personEdit.getText().toString();
	}

	public String getCode() {
		return codeEdit.getText().toString();
	}
	
	public String getPhone() {
		return phoneEdit.getText().toString();
	}

	public String getUpStop() {
		return upStop;
	}

	public void setPerson(String person) {
		this.personEdit.setText(person);
	}

	public void setCode(String code) {
		this.codeEdit.setText(code);
	}

	public void setPhone(String phone) {
		this.phoneEdit.setText(phone);
	}

	/**
	 * 设置上车站点
	 *  
	 */
	public void setUpStop(int id) {
		// The argument is used as a spinner position, that is, an index into the split stop array.
		upStopSpinner.setSelection(id);
		
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	public int getIndex(){
		return index;
	}

	public void setLeftText(int index) {
		// The index is shown as text, so 3 displays as "3".
		leftTextView.setText(index+"");
	}

	public void setLeftBackground(int layout) {
		leftTextView.setBackgroundResource(layout);
	}

	public boolean hadOnLongEvent() {
		return isHadOnLongEvent;
	}

	public void setOnLongEvent(boolean isHadOnLongEvent) {
		this.isHadOnLongEvent = isHadOnLongEvent;
	}

	public String getUpStopID() {
		return upStopID;
	}

}
