/*
 * Holds one picture's local path or server address, the address returned after upload, and an
 * uploaded flag; Serializable lets it pass between pages in an Intent.
 */
package com.valsano.qgb.module.purchase.chooseimg;

import java.io.Serializable;

/**
 * 一张图片：本地路径（或服务器图片的地址）、上传后服务器返回的地址和是否已上传。
 * 通过Intent在页面间传递，所以实现Serializable。
 */
public class ImageItem implements Serializable {
    /**
     * A fixed id keeps instances written by one build readable by another, as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String imagePath;
    private String url;
    private boolean uploaded;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
