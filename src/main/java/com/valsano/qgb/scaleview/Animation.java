package com.valsano.qgb.scaleview;

/**
 * 手势图像滚动实现类
 */
public interface Animation {
	
	/**
	 * 更新动画
	 * @param imageView 图像视图
	 * @param duration 持续时间
	 * @return 是否继续更新
	 */
	boolean update(GestureImageView imageView, long duration);

}
