package com.valsano.qgb.module.purchase.chooseimg;

import java.util.ArrayList;

/**
 * 已选图片的共享存放处：相册页（AlbumActivity）、付款凭证页和图片网格都读写同一个列表。
 */
public class Bimp {
    /**
     * 图片网格已经刷新到的张数，GridAdapter的刷新线程把它逐步追到tempSelectBitmap.size()
     */
    public static int max = 0;

    /**
     * 当前选中的图片
     */
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
