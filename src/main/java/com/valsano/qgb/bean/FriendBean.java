package com.valsano.qgb.bean;

import java.io.Serializable;

/**
 * 通讯录列表适配器的"好友"一栏的数据项；界面只传递这个列表，不读取其中的字段
 */
public class FriendBean implements Serializable {
}
