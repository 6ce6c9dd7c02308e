/*
 * An ImageView that draws its drawable through drawMatrix, which is baseMatrix followed by
 * suppMatrix. baseMatrix fits the drawable fitCenter into the padded area and is recomputed by
 * resetMatrix when the drawable or size changes. suppMatrix holds the user's zoom and pan. Pinches
 * go to a ScaleGestureDetector, and drag, fling, double tap and touch-down go to a GestureDetector
 * whenever no pinch is active. Every change passes through zoomBy or moveBy into applyMatrix,
 * which corrects the position and sets the matrix. Flings run as Animation objects stepped once
 * per frame by a posted Runnable.
 */
package com.valsano.qgb.scaleview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可手势缩放的图像视图：双指缩放、单指拖动、快速滑动后惯性移动（FlingAnimation）、双击放大/还原。
 * 图像先按fitCenter放进视图，再叠加用户的缩放和移动；移动时图像边缘不会离开视图。
 */
public class GestureImageView extends ImageView {

	/**
	 * Scales are relative to the fitted image: 1 is fitCenter and 5 is five times that.
	 */
	private static final float MIN_SCALE = 1.0f;
	private static final float MAX_SCALE = 5.0f;
	private static final float DOUBLE_TAP_SCALE = 2.5f;

	private final Matrix baseMatrix = new Matrix();
	/**
	 * Only this matrix changes with gestures; resetMatrix clears it.
	 */
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF rect = new RectF();

	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	private Animation animation;
	private long lastFrameTime;

	public GestureImageView(Context context) {
		this(context, null);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type makes ImageView draw with the matrix passed to setImageMatrix.
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Touching the image stops a running fling.
				stopAnimation();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Scroll distances are the previous position minus the current one, so they are
				// negated to follow the finger.
				moveBy(-distanceX, -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				FlingAnimation fling = new FlingAnimation();
				fling.setVelocityX(velocityX);
				fling.setVelocityY(velocityY);
				fling.setListener(new FlingAnimationListener() {
					@Override
					public void onMove(float moveX, float moveY) {
						// Each animation step's displacement goes through moveBy, so flings obey
						// the same edge rules as drags.
						moveBy(moveX, moveY);
					}

					@Override
					public void onComplete() {
					}
				});
				animationStart(fling);
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Any zoom above the fitted size returns to it; otherwise the image zooms to 2.5x
				// at the tapped point.
				float target = getScale() > MIN_SCALE ? MIN_SCALE : DOUBLE_TAP_SCALE;
				// The target is absolute, so it is divided by the current scale to get the
				// relative factor zoomBy expects.
				zoomBy(target / getScale(), e.getX(), e.getY());
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView的构造方法里也会调用这里，那时本类的字段还没有初始化
		if (baseMatrix != null) {
			resetMatrix();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees every event so it can notice a second finger; the gesture
		// detector is skipped mid-pinch so the pinch does not also pan.
		boolean handled = scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			handled = gestureDetector.onTouchEvent(event) || handled;
		}
		// Falls back to ImageView's own handling only when neither detector consumed the event.
		return handled || super.onTouchEvent(event);
	}

	/**
	 * 开始一个动画：每帧把距上一帧的毫秒数传给animation.update，直到它返回false
	 */
	public void animationStart(Animation animation) {
		this.animation = animation;
		// Starting the clock here makes the first frame's duration the time since the start.
		lastFrameTime = System.currentTimeMillis();
		postOnAnimation(frame);
	}

	public void stopAnimation() {
		animation = null;
		// Clearing the field also stops a frame that is already running from reposting.
		removeCallbacks(frame);
	}

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			Animation current = animation;
			if (current == null) {
				return;
			}
			long now = System.currentTimeMillis();
			long duration = now - lastFrameTime;
			lastFrameTime = now;
			// The frame reposts only while update returns true and the animation has not been
			// stopped or replaced during update; it clears the field only if it still holds this
			// animation.
			if (current.update(GestureImageView.this, duration) && animation == current) {
				postOnAnimation(this);
			} else if (animation == current) {
				animation = null;
			}
		}
	};

	/**
	 * 当前缩放比例（相对于fitCenter）
	 */
	public float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		// Reads only the user part, so the fitCenter scale is excluded; this assumes suppMatrix
		// holds only scale and translation.
		return values[Matrix.MSCALE_X];
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		float target = getScale() * factor;
		if (target < MIN_SCALE) {
			// The factor is cut so the result lands on a limit; for example, scale 4 with factor
			// 1.5 would give 6, so the factor becomes 5/4 = 1.25.
			factor = MIN_SCALE / getScale();
		} else if (target > MAX_SCALE) {
			factor = MAX_SCALE / getScale();
		}
		suppMatrix.postScale(factor, factor, focusX, focusY);
		applyMatrix();
	}

	private void moveBy(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
		applyMatrix();
	}

	/**
	 * 按fitCenter计算基础矩阵并清除用户的缩放和移动
	 */
	private void resetMatrix() {
		Drawable d = getDrawable();
		baseMatrix.reset();
		suppMatrix.reset();
		int vw = getWidth() - getPaddingLeft() - getPaddingRight();
		int vh = getHeight() - getPaddingTop() - getPaddingBottom();
		// The base stays identity before layout, with no drawable, or for drawables without an
		// intrinsic size.
		if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
		}
		// applyMatrix runs even with an identity base so the cleared user matrix reaches the view.
		applyMatrix();
	}

	/**
	 * 限制位置后把矩阵设置到视图上：图像比视图小的方向居中，比视图大的方向边缘不留空
	 */
	private void applyMatrix() {
		Drawable d = getDrawable();
		if (d != null) {
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(suppMatrix);
			// Maps the drawable's bounds through the full matrix to get its current on-screen
			// rectangle.
			rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			int vw = getWidth() - getPaddingLeft() - getPaddingRight();
			int vh = getHeight() - getPaddingTop() - getPaddingBottom();
			// The correction is appended to suppMatrix itself, so it carries over to later
			// gestures.
			suppMatrix.postTranslate(fix(rect.left, rect.right, vw), fix(rect.top, rect.bottom, vh));
		}
		// Rebuilt after the correction so the view gets the corrected position.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		setImageMatrix(drawMatrix);
	}

	private float fix(float start, float end, int viewSize) {
		float size = end - start;
		if (size <= viewSize) {
			// A side no larger than the view is centred; for example, view 1000 with content at
			// 100..700 (size 600) shifts by 200 - 100 = 100, giving 200..800.
			return (viewSize - size) / 2 - start;
		}
		if (start > 0) {
			// A larger image with a gap at the start is pulled back so its edge meets the view
			// edge.
			return -start;
		}
		if (end < viewSize) {
			// A larger image with a gap at the end is pushed out so its far edge meets the view's
			// far edge.
			return viewSize - end;
		}
		return 0;
	}
}
