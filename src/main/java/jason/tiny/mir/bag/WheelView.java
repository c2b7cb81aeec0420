package jason.tiny.mir.bag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The lucky wheel: eight labelled slots under a pointer at the top. After rotateEnable it turns at
 * the speed given to setDirection, slows down, and when it stops sets WheelActivity.selected to the
 * slot under the pointer and calls onWheelStop.
 */
public class WheelView extends View {
	private static final int SLOTS = 8;
	private static final int FRAME_MS = 20;
	/** Share of the speed kept from one frame to the next. */
	private static final float FRICTION = 0.96f;
	private static final float MIN_SPEED = 0.5f;
	private static final int[] COLORS = { Color.rgb(230, 180, 40),
			Color.rgb(235, 110, 95) };

	private String[] choice = new String[SLOTS];
	/** Rotation in degrees of slot 0's start from the pointer, clockwise. */
	private float angle = 0;
	/** Degrees a frame; the sign gives the direction. */
	private float speed = 0;
	private boolean rotating = false;
	private OnWheelStopListener onWheelStopListener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Runnable frame = new Runnable() {
		public void run() {
			angle = (angle + speed) % 360;
			speed *= FRICTION;
			invalidate();
			if (Math.abs(speed) < MIN_SPEED) {
				rotating = false;
				WheelActivity.selected = getSelected();
				if (onWheelStopListener != null) {
					onWheelStopListener.onWheelStop();
				}
			} else {
				postDelayed(this, FRAME_MS);
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChoice(String[] choice) {
		this.choice = choice;
		invalidate();
	}

	public void setOnWheelStopListener(OnWheelStopListener listener) {
		onWheelStopListener = listener;
	}

	/** Shows the wheel at rest; no slot is won until a spin stops. */
	public void start() {
		WheelActivity.selected = -1;
		invalidate();
	}

	/** clockwise false turns the wheel anticlockwise; speed is in degrees a frame. */
	public void setDirection(boolean clockwise, float speed) {
		this.speed = clockwise ? speed : -speed;
	}

	public void rotateEnable() {
		if (!rotating) {
			rotating = true;
			post(frame);
		}
	}

	/** The slot whose arc lies under the pointer at the top. */
	int getSelected() {
		float under = ((360 - angle) % 360 + 360) % 360;
		return (int) (under / (360 / SLOTS)) % SLOTS;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight()) * 0.9f;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = size / 2;
		RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
		float sweep = 360f / SLOTS;
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < SLOTS; i++) {
			float start = -90 + angle + i * sweep;
			paint.setColor(COLORS[i % 2]);
			canvas.drawArc(oval, start, sweep, true, paint);
			float middle = start + sweep / 2;
			double radians = Math.toRadians(middle);
			String label = choice[i] == null ? "" : choice[i];
			// Each label runs along its slot's radius, shrunk to fit between the hub and the rim,
			// and turned so that it never reads upside down.
			paint.setTextSize(r / 9);
			float width = paint.measureText(label);
			if (width > r * 0.66f) {
				paint.setTextSize(r / 9 * r * 0.66f / width);
			}
			canvas.save();
			canvas.translate(cx + (float) Math.cos(radians) * r * 0.6f,
					cy + (float) Math.sin(radians) * r * 0.6f);
			canvas.rotate(Math.cos(radians) < 0 ? middle + 180 : middle);
			paint.setColor(Color.BLACK);
			canvas.drawText(label, 0, -(paint.ascent() + paint.descent()) / 2, paint);
			canvas.restore();
		}
		Path pointer = new Path();
		pointer.moveTo(cx, cy - r + r / 5);
		pointer.lineTo(cx - r / 12, cy - r - r / 20);
		pointer.lineTo(cx + r / 12, cy - r - r / 20);
		pointer.close();
		paint.setColor(Color.BLUE);
		canvas.drawPath(pointer, paint);
	}

	public interface OnWheelStopListener {
		void onWheelStop();
	}
}
