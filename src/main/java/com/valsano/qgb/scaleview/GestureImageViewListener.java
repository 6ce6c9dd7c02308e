package com.valsano.qgb.scaleview;

/**
 * 手势图像的监听器
 *
 */
public interface GestureImageViewListener {
	
	/**
	 * 触摸屏幕时触发事件
	 * @param touchX 触摸X轴位置
	 * @param touchY 触摸Y轴位置
	 */
	void onTouch(float touchX, float touchY);
	
	/**
	 * 放大缩小时触发事件
	 * @param scale 当前放大比例
	 */
	void onScale(float scale);
	
	/**
	 * 移动或是放大缩小时触发事件
	 * @param positionX 图像X轴位置
	 * @param positionY 图像Y轴位置
	 */
	void onPosition(float positionX, float positionY);

}
