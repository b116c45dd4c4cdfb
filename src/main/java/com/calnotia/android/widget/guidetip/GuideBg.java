/*
 * Holds guide-tip content in a full-size vertical LinearLayout and paints its own background. On
 * each draw, onDraw passes the current width and height to drawBg, which each subclass implements
 * to draw a bubble with an arrow of ArrowWidth by ArrowHeight pixels.
 */
package com.calnotia.android.widget.guidetip;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.LinearLayout;

public abstract class GuideBg extends LinearLayout{
	
	public static final int DEFAULT_ARROW_WIDTH=30;
	public static final int DEFAULT_ARROW_HEIGHT=15;
	public static final int DEFAULT_ARROW_PADDING=10;
	
	protected int ArrowWidth=DEFAULT_ARROW_WIDTH;
	protected int ArrowHeight=DEFAULT_ARROW_HEIGHT;
	
	public GuideBg(Context context) {
		super(context);
		// ViewGroups skip onDraw by default; without this call drawBg would never run.
		setWillNotDraw(false);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.VERTICAL);
	}
	
	/**
	 * Only the fields change; subclasses read ArrowHeight for padding in their constructors, so a
	 * later call resizes the drawn arrow but not the space reserved for it.
	 */
	public void setArrowSize(int width,int height){
		ArrowWidth=width;
		ArrowHeight=height;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBg(canvas,getWidth(),getHeight());
	}
	
	public abstract void drawBg(Canvas canvas,int measuredWidth, int measuredHeight);
}
