/*
 * Text field with a voice button, inflated from comp_input_with_voice. Focus changes on the field
 * swap the root's background between the hover and normal drawables. The remaining methods forward
 * text, hint and click handling to the inner views.
 */
package com.oblaria.activities.app.ui.base;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.pelbevo.wbus.R;

public class InputWithVoice extends RelativeLayout{
	
	private Context mContext;
	private EditText editContent;
	private ImageButton btnVoice;
	
	public InputWithVoice(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.comp_input_with_voice,this);
		// Declared final so the focus listener below can capture it.
		final View root = findViewById(R.id.sub_view_root);
		btnVoice = (ImageButton) findViewById(R.id.sub_voice_btn);
		editContent = (EditText) findViewById(R.id.sub_content_input);
		editContent.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					root.setBackgroundResource(R.drawable.yg_input_hover);
				}else{
					root.setBackgroundResource(R.drawable.yg_input_nor);
				}
			}
		});
	}
	
	public void setVoiceOnclickListener(OnClickListener listener){
		btnVoice.setOnClickListener(listener);
	}
	
	public void clear(){
		// Clearing goes through setText, so it behaves exactly like setting any other text.
		setText("");
	}
	
	/**
	 * Returns the field's live Editable rather than a snapshot, so edits to it change the field.
	 */
	public Editable getText(){
		return editContent.getText();
	}
	
	public void setText(String text){
		editContent.setText(text);
	}
	
	public void setHint(String text){
		editContent.setHint(text);
	}
	
	public void disableVoice(){
		// GONE also removes the button's space from the layout.
		btnVoice.setVisibility(View.GONE);
	}
	
}
