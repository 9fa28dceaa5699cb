/*
 * Runs submitted Runnables, such as DownLoadImageService, on one cached thread pool. The eager
 * singleton creates the pool on the first runOnQueue call and reuses it afterwards.
 */
package com.fenvetro.httpmodule.glide;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageDownLoadExecutor {

    private static ImageDownLoadExecutor instance = new ImageDownLoadExecutor();
    private static ExecutorService cachedExecutor = null;

    private ImageDownLoadExecutor() {

    }

    public static ImageDownLoadExecutor getInstance() {
        return instance;
    }

    /**
     * 执行下载图片等一起非UI线程工作
     *
     * @param runnable
     */
    public void runOnQueue(Runnable runnable) {
        if (cachedExecutor == null) {
            cachedExecutor = Executors.newCachedThreadPool();
        }
        cachedExecutor.submit(runnable);
    }


}
