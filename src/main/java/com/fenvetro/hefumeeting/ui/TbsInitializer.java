/*
 * Initializes the X5 web kernel once per app process through a singleton. init reads a persisted
 * "tbs_init" flag, applies kernel settings, registers a listener that only logs download and
 * install progress, then starts environment initialization. When the callback reports the kernel
 * loaded, the flag is persisted. When the kernel did not load and the flag was still false,
 * installTbsCore resets the SDK and starts a fresh core download. UserAppParams.isQbSdk records
 * each load result for other code to read.
 */
package com.fenvetro.hefumeeting.ui;

import android.content.Context;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;

import java.util.HashMap;

public class TbsInitializer {
    private static TbsInitializer instance;
    boolean tbsInit;

    private TbsInitializer() {
    }

    /**
     * 单例
     */
    public synchronized static TbsInitializer getInstance() {
        // The method is synchronized, so concurrent first calls cannot create two instances.
        if (instance == null) {
            instance = new TbsInitializer();
        }
        return instance;
    }


    public void init(final Context context) {
        // Defaults to false on a first launch, so a failed load then leads to a core download.
        tbsInit = (boolean) SPUtils.getAppInfo(context, "tbs_init", false);

        // Settings are applied before setTbsListener and initX5Environment are called. installTbsCore applies them
        // again after reset.
        configureTbs();

        QbSdk.setTbsListener(new TbsListener() {

            @Override
            public void onDownloadProgress(int progress) {
                LogUtil.logVerbose("TbsUtil", "downloading ------ " + progress);
            }

            @Override
            public void onInstallFinish(int i) {
                LogUtil.logVerbose("TbsUtil", "installFinish ------ tbs");

            }

            @Override
            public void onDownloadFinish(int i) {
                LogUtil.logVerbose("TbsUtil", "downloadFinish ------ tbs");
            }

        });

        // The callback runs after initialization finishes, not before this call returns, so
        // nothing after init may assume the load result is already known.
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean x5Loaded) {
                //x5内核初始化完成回调接口，此接口回调并表示已经加载起来了x5，有可能特殊情况下x5内核加载失败，切换到系统内核。
                if (x5Loaded) {
                    if (!tbsInit) {
                        SPUtils.putAppInfo(context, "tbs_init", true);
                    }
                } else {
                    if (!tbsInit) {
                        installTbsCore(context);
                    }

                }
                UserAppParams.isQbSdk = x5Loaded;
                LogUtil.logWarn("TbsUtil", "onViewInitFinished: " + x5Loaded);
            }

            @Override
            public void onCoreInitFinished() {

            }
        });
    }

    /**
     * 首次打开时下载
     * @param context
     */
    private void installTbsCore(Context context) {
        boolean downLoading = TbsDownloader.isDownloading();
        // The whole reinstall sequence is skipped while TbsDownloader.isDownloading() returns true.
        if (!downLoading) {
            QbSdk.reset(context);
            configureTbs();
            // The needDownload result is only logged; startDownload runs whether it is true or
            // false.
            boolean isDown = TbsDownloader.needDownload(context, false);
            TbsDownloader.startDownload(context);
            LogUtil.logWarn("TbsUtil", "isDownload = " + isDown);
        }
    }

    /**
     * 初始化TBS内核设置
     */
    private void configureTbs() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        // Both keys are set to true before the settings are handed to the SDK.
        QbSdk.initTbsSettings(map);
        // Lets the core download run on mobile data as well as on Wi‑Fi.
        QbSdk.setDownloadWithoutWifi(true);
    }

}
