/*
 * Runs a decaying fling, one step per update call. Each step turns the elapsed milliseconds into a
 * distance, reports it through onMove, shrinks both velocities by factor, and returns whether to
 * keep going. The velocities and listener must be set before the first update.
 */
package com.valsano.qgb.scaleview;

/**
 * 手势图像滚动动画
 */
public class FlingAnimation implements Animation {

	private float velocityX;
	private float velocityY;
	private float factor = 0.95f;
	private float threshold = 10.0f;
	private FlingAnimationListener listener;

	@Override
	public boolean update(GestureImageView imageView, long duration) {
		// 计算经过时间的移动距离
		float secs = duration / 1000.0f;
		// At 1000 px/s over a 16 ms step, the move is 16 px.
		float moveX = velocityX * secs;
		float moveY = velocityY * secs;
		
		// 每次削弱移动速度
		velocityX *= factor;
		velocityY *= factor;

		// 判断是否继续移动
		boolean activity = false;
		// Both axes must stay above the threshold. Once either falls to 10 or below the fling
		// ends, e.g. a Y velocity of 10.5 becomes 9.975 after one step and stops it.
		if (Math.abs(velocityX) > threshold 
				&& Math.abs(velocityY) > threshold) {
			activity = true;
		}

		// 告诉侦听器更新进度
		if (listener != null) {
			listener.onMove(moveX, moveY);
			
			// 移动结束就通知侦听器
			if (activity == false) {
				// The last step still reports its move before onComplete.
				listener.onComplete();
			}
		}

		return activity;
	}

	/**
	 * 设置X轴速度
	 * @param velocityX X轴速度
	 */
	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}
	
	/**
	 * 设置Y轴速度
	 * @param velocityY Y轴速度
	 */
	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}
	
	/**
	 * 设置移动衰减比例
	 * @param factor 移动衰减比例（0-1）
	 */
	public void setFactor(float factor) {
		this.factor = factor;
	}
	
	/**
	 * 设置移动动画监听器
	 * @param listener 移动动画监听器
	 */
	public void setListener(FlingAnimationListener listener) {
		this.listener = listener;
	}

}
