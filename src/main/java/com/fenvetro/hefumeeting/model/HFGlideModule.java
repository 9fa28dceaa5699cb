package com.fenvetro.hefumeeting.model;

import android.content.Context;

import com.bumptech.glide.j;
import com.fenvetro.commonmodule.util.StorageManager;

public class HFGlideModule extends com.bumptech.glide.c.a_2 {

    private String cacheDir;

    @Override
    public void a(Context context, com.bumptech.glide.d_2 builder) {
        cacheDir = StorageManager.getInstance().getImagesDir(context);
        //配置缓存大小
        builder.a(new com.bumptech.glide.load.a.b.d_2(cacheDir, 100*1024*1024));
    }

    @Override
    public void a(Context context, com.bumptech.glide.c_2 glide, j registry) {

    }
}
