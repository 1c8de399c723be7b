/*
 * A plain view that reports a fixed measured height of 55 pixels, passes the width spec through
 * unchanged as its width, and fills its area solid blue.
 */
package com.soltazo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class Loading extends View {
	public Loading(Context context) {
		super(context);
	}

	public Loading(Context context, AttributeSet attributes) {
		super(context, attributes);
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(widthMeasureSpec, 55);
	}
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.BLUE);
	}
}
