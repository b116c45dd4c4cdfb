/*
 * Mirrors the bottom-arrow bubble: the arrow sits above the box and points up. The top padding is
 * enlarged by ArrowHeight so children start below the arrow, and drawBg repaints both shapes on
 * every draw.
 */
package com.calnotia.android.widget.guidetip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;
import android.view.Gravity;

public class GuideBgWithTopArrow extends GuideBg {
	
	private Paint paint;
	private Path path;
	private RectF rect;
	private int defaultPadding = DEFAULT_ARROW_PADDING;
	private int arrowOffsetX = 0;
	private int arrowOffsetY = 0;
	
	public GuideBgWithTopArrow(Context context,int offsetX,int offsetY) {
		super(context);
		this.arrowOffsetX = offsetX;
		this.arrowOffsetY = offsetY;
		setPadding(defaultPadding, ArrowHeight+defaultPadding, defaultPadding, defaultPadding);
		setGravity(Gravity.CENTER_HORIZONTAL);
		paint = new Paint();
		path = new Path();
		rect = new RectF();
	}

	@Override
	public void drawBg(Canvas canvas, int measuredWidth, int measuredHeight) {
		paint.setAntiAlias(true);
		paint.setColor(0xFFFF6600);
		// The box begins ArrowHeight pixels down, leaving the top strip free for the arrow.
		rect.set(0, ArrowHeight, measuredWidth, measuredHeight);
		canvas.drawRoundRect(rect , defaultPadding, defaultPadding, paint);
		path.reset();
		// With a width of 200, an arrow of 30 by 15 and an offset of 20, the base spans x=105 to
		// x=135 at y=15 and the tip is at (120, 0).
		path.moveTo((measuredWidth-ArrowWidth)/2+arrowOffsetX, ArrowHeight);
		path.lineTo(measuredWidth/2+arrowOffsetX, 0);
		path.lineTo((measuredWidth+ArrowWidth)/2+arrowOffsetX, ArrowHeight);
		path.close();
		canvas.drawPath(path, paint);
		Log.v(getHeight()+"", getWidth()+"");
	}

}
