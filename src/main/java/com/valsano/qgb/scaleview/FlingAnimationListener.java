package com.valsano.qgb.scaleview;

/**
 * 手势图像滚动动画的监听器
 */
public interface FlingAnimationListener {

	/**
	 * 当移动时触发事件
	 * @param moveX X轴移动距离
	 * @param moveY Y轴移动距离
	 */
	void onMove(float moveX, float moveY);
	
	/**
	 * 当完成移动时触发事件
	 */
	void onComplete();
}
