package com.soltazo.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.soltazo.util.Utils;

/**
 * Draws text around the top right corner of its bounds. The bounds serve as
 * the reference position for the text and decide whether the smaller text
 * size is used (when the text fills more than half of their width).
 * */
public class IconBadge extends Drawable {

	/**
	 * Paint, bounds rect and flags are reused on every draw, so each draw does not allocate new
	 * objects.
	 */
	private Paint textPaint;
	private Rect textBounds;
	private boolean visible;
	private final int baseLevel = 0;

	/**
	 * Set by setText so that the next draw picks the text size again. Cleared once draw has picked
	 * it.
	 */
	private boolean needsMeasure;
	private float horizontalOffset;
	private float verticalOffset;

	private final float minOffset;
	private final float textSize;
	private final float smallTextSize;

	private final int spacing = 2;

	private String text;

	public IconBadge(Context context) {
		visible = false;
		needsMeasure = true;
		textBounds = new Rect();

		// Pushes the text 2 dp past the right edge of the bounds. minOffset comes from 0 dp.
		horizontalOffset = Utils.dpToPx(context, spacing);
		minOffset = Utils.dpToPx(context, 0);
		verticalOffset = minOffset;

		textSize = Utils.dpToPx(context,  10);
		smallTextSize = Utils.dpToPx(context,  6);

		textPaint = new Paint();
		textPaint.setTextSize(textSize);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void draw(Canvas canvas) {
		if (visible) {
			if (needsMeasure) {
				Rect bounds = getBounds();
				textPaint.setTextSize(textSize);
				textPaint.getTextBounds(text, 0, text.length(), textBounds);

				// Clamped to at least 1 so that zero-width bounds give a finite ratio instead of
				// dividing by zero.
				float container = Math.max(Math.abs(bounds.right -
						bounds.left), 1);

				// For example, text 30 px wide in bounds 48 px wide fills 0.625, which is above
				// 0.5, so the small size is used.
				float percentageFilled = Math.abs(textBounds.right - textBounds.left)
						/ container;

				// The measurement uses the normal size, not a small size left from earlier text.
				if (percentageFilled > 0.5) {
					textPaint.setTextSize(smallTextSize);
					verticalOffset = 0;
				}
				else {
					textPaint.setTextSize(textSize);
					verticalOffset = minOffset;
				}

				needsMeasure = false;
			}

			Rect bounds = getBounds();
			// Measured again because the text size may have just changed.
			textPaint.getTextBounds(text, 0, text.length(), textBounds);
			final float textWidth = textBounds.right - textBounds.left;
			final float textHeight = textBounds.bottom - textBounds.top;

			// With CENTER alignment x is the middle of the text, so before the offset the text
			// ends half a text width left of the right edge.
			float xPos = bounds.right - textWidth;
			// The baseline is one text height below the top, so the glyphs sit just inside the top
			// edge.
			float yPos = bounds.top + textHeight;

			xPos += horizontalOffset;
			yPos -= verticalOffset;

			canvas.drawText(text, xPos, yPos, textPaint);
		}
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	@Override
	public void setAlpha(int alpha) {		
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {	
	}

	public void setText(String descripter) {
		text = descripter;
		needsMeasure = true;

		// Null or empty text hides the badge. Both cases trigger a redraw.
		if (text != null && !text.isEmpty()) {
			visible = true;

			// invalidate the drawable to trigger redraw
			invalidateSelf(); 
		}

		else {
			visible = false;
			invalidateSelf();
		}
	}
}
