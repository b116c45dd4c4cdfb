/*
 * Paints a rounded bubble with a triangular arrow pointing down below it, centered horizontally
 * and shifted by arrowOffsetX. The constructor reserves the arrow's height as extra bottom padding
 * so children stay inside the box, and drawBg repaints both shapes on every draw.
 */
package com.calnotia.android.widget.guidetip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;
import android.view.Gravity;

public class GuideBgWithBottomArrow extends GuideBg{
	
	private Paint paint;
	private Path path;
	private RectF rect;
	private int defaultPadding = DEFAULT_ARROW_PADDING;
	private int arrowOffsetX = 0;//箭头在X轴上的偏移量，0为居中
	private int arrowOffsetY = 0;//暂时没用
	
	/**
	 * 创建一个带气泡状箭头的提示框，箭头居下
	 * @param context
	 * @param offsetX 箭头在X轴上的偏移量，0为居中
	 * @param offsetY 没用
	 */
	public GuideBgWithBottomArrow(Context context,int offsetX,int offsetY) {
		super(context);
		this.arrowOffsetX = offsetX;
		this.arrowOffsetY = offsetY;
		// With the default sizes the bottom padding is 10 + 15 = 25 pixels, which keeps child
		// views out of the strip where the arrow is drawn.
		setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding+ArrowHeight);
		setGravity(Gravity.CENTER_HORIZONTAL);
		paint = new Paint();
		path = new Path();
		rect=new RectF();
	}

	@Override
	public void drawBg(Canvas canvas,int measuredWidth, int measuredHeight) {
			paint.setAntiAlias(true);
			paint.setColor(0xFFFF6600);
			// The box stops ArrowHeight pixels above the bottom, and its corner radius reuses
			// defaultPadding.
			rect.set(0, 0, measuredWidth, measuredHeight-ArrowHeight);
			canvas.drawRoundRect(rect , defaultPadding, defaultPadding, paint);
			path.reset();
			// With a width of 300, an arrow of 30 by 15 and an offset of 0, the base runs from
			// x=135 to x=165 at height-15 and the tip sits at (150, height); for odd widths,
			// integer division rounds down.
			path.moveTo((measuredWidth-ArrowWidth)/2+arrowOffsetX, measuredHeight-ArrowHeight);
			path.lineTo(measuredWidth/2+arrowOffsetX, measuredHeight);
			path.lineTo((measuredWidth+ArrowWidth)/2+arrowOffsetX, measuredHeight-ArrowHeight);
			path.close();
			canvas.drawPath(path, paint);
			Log.v(getHeight()+"", getWidth()+"");
	}
}
