package com.fenvetro.hefumeeting.ui;

import android.content.Context;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.tencent.smtt.sdk.d_2;
import com.tencent.smtt.sdk.l;
import com.tencent.smtt.sdk.n;

import java.util.HashMap;

/**
 * Process-wide singleton. The tbsInit field is re-read from the "tbs_init" app preference on every
 * init call.
 */
public class TbsInitializer {
    private static TbsInitializer instance;
    boolean tbsInit;

    private TbsInitializer() {
    }

    /**
     * 单例
     */
    public synchronized static TbsInitializer getInstance() {
        if (instance == null) {
            instance = new TbsInitializer();
        }
        return instance;
    }


    public void init(final Context context) {
        // This defaults to false. Until the callback below stores true, a successful result
        // records the flag and a failed one starts installTbsCore.
        tbsInit = (boolean) SPUtils.getAppInfo(context, "tbs_init", false);

        // Settings are applied before d_2.a and d_2.b are called. installTbsCore applies them
        // again after d_2.h.
        configureTbs();

        d_2.a(new n() {

            @Override
            public void c(int i) {
                LogUtil.logVerbose("TbsUtil", "downloading ------ " + i);
            }

            @Override
            public void b(int i) {
                LogUtil.logVerbose("TbsUtil", "installFinish ------ tbs");

            }

            @Override
            public void a(int i) {
                LogUtil.logVerbose("TbsUtil", "downloadFinish ------ tbs");
            }

        });

        d_2.b(context, new d_2.a_2() {

            @Override
            public void a(boolean b) {
                //x5内核初始化完成回调接口，此接口回调并表示已经加载起来了x5，有可能特殊情况下x5内核加载失败，切换到系统内核。
                if (b) {
                    // After "tbs_init" has been saved as true, later failed results no longer call
                    // installTbsCore. Only the preference is written here; the field keeps its
                    // value until the next init.
                    if (!tbsInit) {
                        SPUtils.putAppInfo(context, "tbs_init", true);
                    }
                } else {
                    if (!tbsInit) {
                        installTbsCore(context);
                    }

                }
                // This is written for both outcomes, so it is false after a failed result.
                UserAppParams.isQbSdk = b;
                LogUtil.logWarn("TbsUtil", "onViewInitFinished: " + b);
            }

            @Override
            public void a() {

            }
        });
    }

    /**
     * 首次打开时下载
     * @param context
     */
    private void installTbsCore(Context context) {
        boolean downLoading = l.e();
        // The whole reinstall sequence is skipped while l.e() returns true.
        if (!downLoading) {
            d_2.h(context);
            configureTbs();
            boolean isDown = l.a(context, false);
            l.c(context);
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
        d_2.a(map);
        d_2.c(true);
    }

}
