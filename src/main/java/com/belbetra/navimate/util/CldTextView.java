/*
 * Text view that draws its own text line by line in place of the standard TextView rendering. Each
 * draw takes the view's paint and text, splits the text on newlines and breaks every line to the
 * view width. The pieces are stacked downward from the top-left corner.
 */
package com.belbetra.navimate.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class CldTextView extends TextView {

	private Paint paint;
	private String text = "";
	
	public CldTextView(Context context) {
		this(context,null);
	}
	
	public CldTextView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}
	
	public CldTextView(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		initPaint();
	}
	
	private void initPaint() {
		paint.setAntiAlias(true);
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		// 15 dip converted to pixels by convertDimension; at a density of 2 this is 30.
		paint.setTextSize(convertDimension(TypedValue.COMPLEX_UNIT_DIP, 15));
	}
	
	private void drawWrappedText(Canvas canvas, Paint paint, String text,
			int viewWidth) {
		Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
		float lineHeight = fontMetrics.descent - fontMetrics.ascent;
		String[] lines = text.split("\n");
		if (lines == null) {
			lines = new String[] { text };
		}
		// The first baseline sits one line height down. With ascent -14 and descent 4 that is 18,
		// and each later piece adds leading plus 18.
		float textDrawPoint = lineHeight;
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			int length = line.length();
			int start = 0;
			int availWidth = viewWidth;
			while (true) {
				// breakText always measures from the beginning of the line, so the
				// available width grows by the width of the part already drawn
				int end = paint.breakText(line, true, availWidth, null);
				// A width too narrow for the next glyph still takes one, so every pass advances.
				if (end <= start && start < length) {
					end = start + 1;
				}
				canvas.drawText(line, start, end, 0, textDrawPoint, this.paint);
				textDrawPoint += fontMetrics.leading + lineHeight;
				if (end == length) {
					break;
				}
				availWidth = (int) (availWidth + paint.measureText(line, start, end));
				start = end;
			}
		}
	}

	/**
	 * Falls back to the system resources when the view has no context, so the conversion then
	 * follows the display's metrics.
	 */
	public float convertDimension(int inUnit, float dimension) {
		Context context = getContext();
		Resources res = context == null ? Resources.getSystem() : context
				.getResources();
		return TypedValue.applyDimension(inUnit, dimension,
				res.getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is not called, so only the pieces drawn here appear, and text size and
		// color come from the view's own paint.
		paint = getPaint();
		text = super.getText().toString();
		drawWrappedText(canvas, paint, text, getWidth());
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
