/*
 * Listener for DownLoadImageService with three outcomes: a bitmap success, a saved-path success
 * carrying the caller's position, and failure.
 */
package com.hyphenate.easeui.utils;

import android.graphics.Bitmap;

/**
 * 类描述 下载图片的回调
 */
public interface ImageDownLoadCallBack {
    /**
     * 下载成功
     */
    void onDownLoadSuccess(Bitmap bitmap);
    void onDownLoadSuccess(String path,int position);
    /**
     * 下载失败
     */
    void onDownLoadFailed();
}
