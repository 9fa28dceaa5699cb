/*
 * Receives the outcome of a download: the saved file, or an error text.
 */
package com.fenvetro.httpmodule.glide;

import java.io.File;

/**
 * 图片文件服务使用
 */
public interface ImageDownLoadCallBack {
    void onDownLoadSuccess(File file);

    void onDownLoadFail(String errorInfo);
}
