/*
 * Draws one bitmap through a single Matrix that maps bitmap pixels to view coordinates, and edits
 * that matrix from touches. Until a bitmap is set and the view has a width, place() returns false,
 * so nothing is drawn and touches pass through. After that, ACTION_DOWN chooses delete, resize or
 * move by testing against the corners mapped through the matrix. ACTION_MOVE then posts either a
 * translation, or a scale and rotation about the centre, onto the same matrix.
 */
package com.pribelor.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap sticker over the whole view. In edit it shows a frame with a delete handle at its first
 * corner and a resize/rotate handle at the opposite one. A touch off the sticker is not consumed,
 * so the views below get it.
 */
public class StickerView extends View {
	private static final int NONE = 0, MOVE = 1, RESIZE = 2;
	private Bitmap bitmap;
	private int scale;
	private final Matrix matrix = new Matrix();
	private boolean placed, inEdit;
	private int mode = NONE;
	/**
	 * The previous touch point, and the previous distance and angle from the centre, so that each
	 * move applies only the change since the last event.
	 */
	private float lastX, lastY, startDistance, startAngle;
	private final float handleRadius;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OperationListener listener;

	public interface OperationListener {
		void onDeleteClick();

		void onEdit(StickerView stickerView);

		void onTop(StickerView stickerView);
	}

	public StickerView(Context context) {
		super(context);
		handleRadius = 12 * context.getResources().getDisplayMetrics().density;
		paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
	}

	public void SetStickBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		scale = Utilsdata.scalet;
		// The next draw or touch refits the new bitmap from scratch, dropping any earlier moves,
		// scaling and turns.
		placed = false;
		invalidate();
	}

	public void setOperationListener(OperationListener listener) {
		this.listener = listener;
	}

	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
		invalidate();
	}

	/** The sticker's four corners on the view, clockwise from its top left. */
	private float[] corners() {
		float[] pts = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
		matrix.mapPoints(pts);
		return pts;
	}

	private float[] center() {
		float[] c = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
		matrix.mapPoints(c);
		return c;
	}

	/** Centres the sticker once the view has its size. */
	private boolean place() {
		// getWidth() > 0 waits for layout. For example, a 720 pixel wide view, scale 6 and a 120
		// pixel bitmap give s = 720 / 6 / 120 = 1 and an x shift of (720 - 120) / 2 = 300.
		if (!placed && bitmap != null && getWidth() > 0) {
			float s = (float) getWidth() / scale / bitmap.getWidth();
			matrix.setScale(s, s);
			matrix.postTranslate((getWidth() - bitmap.getWidth() * s) / 2, (getHeight() - bitmap.getHeight() * s) / 2);
			placed = true;
		}
		return placed;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!place()) {
			return;
		}
		canvas.drawBitmap(bitmap, matrix, null);
		if (inEdit) {
			float[] p = corners();
			paint.setColor(Color.WHITE);
			for (int i = 0; i < 8; i += 2) {
				canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], paint);
			}
			paint.setColor(Color.RED);
			// The delete handle sits on corner 0 and the resize handle on the opposite corner 2
			// (p[4], p[5]), so both follow every move and turn.
			canvas.drawCircle(p[0], p[1], handleRadius, paint);
			paint.setColor(Color.BLUE);
			canvas.drawCircle(p[4], p[5], handleRadius, paint);
		}
	}

	private boolean near(float x, float y, float px, float py) {
		// The hit zone is twice the drawn radius, so a touch up to 24dp from a handle centre
		// counts.
		return Math.hypot(x - px, y - py) <= handleRadius * 2;
	}

	private boolean onSticker(float x, float y) {
		// Mapping back into bitmap pixels with the inverse matrix keeps the hit test right under
		// rotation and scaling; the edges count as inside.
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		float[] p = {x, y};
		inverse.mapPoints(p);
		return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!place()) {
			return false;
		}
		float x = event.getX(), y = event.getY();
		float[] c = center();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				float[] p = corners();
				// Delete is checked before resize and body, and it sets no mode, so any later
				// moves of that touch do nothing.
				if (inEdit && near(x, y, p[0], p[1])) {
					if (listener != null) {
						listener.onDeleteClick();
					}
					return true;
				}
				if (inEdit && near(x, y, p[4], p[5])) {
					mode = RESIZE;
					startDistance = (float) Math.hypot(x - c[0], y - c[1]);
					startAngle = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0]));
				} else if (onSticker(x, y)) {
					mode = MOVE;
					if (listener != null) {
						listener.onEdit(this);
						listener.onTop(this);
					}
				} else {
					// The touch is not consumed, so it reaches the views below and this view gets
					// no more events of that gesture.
					return false;
				}
				lastX = x;
				lastY = y;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (mode == MOVE) {
					matrix.postTranslate(x - lastX, y - lastY);
				} else if (mode == RESIZE) {
					float distance = (float) Math.hypot(x - c[0], y - c[1]);
					float angle = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0]));
					// The ratio and angle change are applied about the centre: a finger going from
					// 50 to 100 pixels out and from 45 to 135 degrees doubles the sticker and
					// turns it 90 degrees clockwise on screen.
					matrix.postScale(distance / startDistance, distance / startDistance, c[0], c[1]);
					matrix.postRotate(angle - startAngle, c[0], c[1]);
					startDistance = distance;
					startAngle = angle;
				}
				lastX = x;
				lastY = y;
				invalidate();
				return true;
			// Up, cancel and pointer events end the gesture but are still consumed.
			default:
				mode = NONE;
				return true;
		}
	}
}
