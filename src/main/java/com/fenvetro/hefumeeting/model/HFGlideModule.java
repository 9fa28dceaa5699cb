/*
 * Sets Glide's disk cache location and size for the app, and registers no extra components.
 */
package com.fenvetro.hefumeeting.model;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.fenvetro.databasemodule.fileutils.FileManage;

public class HFGlideModule extends com.bumptech.glide.module.AppGlideModule {

    private String cacheDir;

    @Override
    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
        // The cache lives in the folder returned by getChatImagePath, and its limit is
        // 100*1024*1024 = 104,857,600 bytes, or 100 MiB.
        cacheDir = FileManage.getInstance().getChatImagePath(context);
        //配置缓存大小
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.DiskLruCacheFactory(cacheDir, 100*1024*1024));
    }

    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry) {

    }
}
