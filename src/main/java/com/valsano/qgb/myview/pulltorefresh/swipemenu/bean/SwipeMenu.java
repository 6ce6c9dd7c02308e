package com.valsano.qgb.myview.pulltorefresh.swipemenu.bean;

/**
 * 列表一行的侧滑菜单；只作为 SwipeMenuCreator 等接口参数的类型，没有调用方构造它。
 */
public class SwipeMenu {
}
