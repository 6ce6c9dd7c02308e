package com.valsano.qgb.scaleview;

/**
 * 手势图像缩放动画监听器
 */
public interface ZoomAnimationListener {

	/**
	 * 缩放时触发事件
	 * @param scale 当前缩放比例
	 * @param focusX 焦点X轴位置
	 * @param focusY 焦点Y轴位置
	 */
	void onZoom(float scale, float focusX, float focusY);

	/**
	 * 缩放完成时调用
	 */
	void onComplete();

}
