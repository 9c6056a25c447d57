/*
 * Custom view that draws the floating ball as a scaled bitmap with a centred text label. Its size
 * is fixed at 50 px on an emulator and 120 px otherwise, and onMeasure always reports that size.
 * The drag state picks the image: LEFT and RIGHT use side images at 0.3 alpha, and MOVE uses the
 * full image at full opacity. setDragState stores the state and invalidates, and onDraw rebuilds
 * the bitmap from the current state on every draw.
 */
package com.beldara.twgame.sdk.function.floatball;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.internal.DeviceInfoReader;
import com.beldara.twgame.sdk.internal.Logger;

public class FloatBall extends View {
	private Bitmap bitmap;
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Pixel size used for measuring, bitmap scaling and label text size; it is public so other
	 * code can read the ball's size.
	 */
	public int width;
	public int height;

	/**
	 * Starts in LEFT, so a new ball is translucent and uses the left-side image.
	 */
	private DragState dragState = DragState.LEFT;

	public FloatBall(Context context) {
		super(context);
		initialize(context);
	}

	public FloatBall(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public FloatBall(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize(context);
	}

	public void initialize(Context context) {
		boolean isEmulator = DeviceInfoReader.isEmulator(context);
		Logger.logVerbose("isEmulator=" + isEmulator);
		if (isEmulator) {
			this.width = 50;
			this.height = 50;
		} else {
			this.width = 120;
			this.height = 120;
		}
		labelPaint.setTextAlign(Paint.Align.CENTER);
		// A quarter of the width, giving 30 px on a 120 px ball and 12.5 px on a 50 px ball.
		labelPaint.setTextSize(width / 4f);
		updateBitmap();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs, so the view is always exactly width by height.
		setMeasuredDimension(this.width, this.height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rebuilding here picks up any state set through setDragState; the resource is decoded
		// again on each draw.
		updateBitmap();
		// The scaled bitmap fills the view from its origin. The label's baseline is at (height +
		// 0.7 × textSize) / 2, for example (120 + 21) / 2 = 70.5 on a 120 px ball, which places
		// the baseline below the middle so the letters appear vertically centred.
		canvas.drawBitmap(bitmap, 0, 0, null);
		// the ball's word, centred on it
		canvas.drawText(getResources().getString(R.string.tw_floatball_menu), width / 2f, (height + labelPaint.getTextSize() * 0.7f) / 2f, labelPaint);
	}

	private void updateBitmap() {
		if (dragState == DragState.LEFT) {
			bitmap = Bitmap.createScaledBitmap(
					BitmapFactory.decodeResource(this.getResources(),
							R.drawable.tw_floatball_left), width, height, true);
			setAlpha(0.3f);
		} else if (dragState == DragState.RIGHT) {
			bitmap = Bitmap.createScaledBitmap(
					BitmapFactory.decodeResource(this.getResources(),
							R.drawable.tw_sdk_right), width, height, true);
			setAlpha(0.3f);
		} else {
			bitmap = Bitmap.createScaledBitmap(
					BitmapFactory.decodeResource(this.getResources(),
							R.drawable.tw_floatball), width, height, true);
			setAlpha(1f);
		}
	}

	public void setDragState(DragState status) {
		dragState = status;
		invalidate();
	}

	/**
	 * LEFT and RIGHT use side images at reduced alpha; MOVE uses the full ball image at full
	 * opacity.
	 */
	public enum DragState {
		LEFT, MOVE, RIGHT
	}
}
