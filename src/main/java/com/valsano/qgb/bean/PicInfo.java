/*
 * One picture for a thumbnail list, built from its address alone.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;

/**
 * 一张图片：地址（网络地址或本地路径），以及缩略图上是否显示删除按钮
 */
public class PicInfo implements Serializable {

    private String pic_url;
    private boolean delete;

    /**
     * Leaves delete false, so a new PicInfo shows no delete button.
     */
    public PicInfo(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getPic_url() {
        return pic_url;
    }

    public boolean isDelete() {
        return delete;
    }
}
