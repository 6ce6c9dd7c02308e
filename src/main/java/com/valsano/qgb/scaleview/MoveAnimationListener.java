package com.valsano.qgb.scaleview;

/**
 * 手势图像移动动画监听器
 */
public interface MoveAnimationListener {

	/**
	 * 移动时触发事件
	 * @param moveX X轴移动距离
	 * @param moveY Y轴移动距离
	 */
	void onMove(float moveX, float moveY);

}
