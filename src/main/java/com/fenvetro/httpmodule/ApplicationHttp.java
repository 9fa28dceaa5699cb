/*
 * Keeps the module's MeetingApplication in a static field that setApplication and onCreate both
 * overwrite and getApplication reads, while init does nothing. The field is static, so every
 * caller shares one value whatever instance they hold.
 */
package com.fenvetro.httpmodule;

import com.fenvetro.basemodule.activity.MeetingApplication;
import com.fenvetro.basemodule.inter.IAppInterface;

/**
 * 网络模块  参数初始化
 * 单例
 */
public final class ApplicationHttp implements IAppInterface {
    private static MeetingApplication application;


    private ApplicationHttp() {
    }

    public static ApplicationHttp getInstance() {
        return ApplicationHttp.AppLikeHolder.INSTANCE;
    }

    public static MeetingApplication getApplication() {
        return ApplicationHttp.application;
    }

    public static void setApplication(MeetingApplication application) {
        ApplicationHttp.application = application;
    }

    @Override
    public void init() {

    }

    public void onCreate(MeetingApplication application) {
        ApplicationHttp.application = application;
    }

    /**
     * This holder is loaded on the first getInstance call, so the single instance is created
     * lazily and once, under the JVM's class-initialization lock.
     */
    private static class AppLikeHolder {
        private static final ApplicationHttp INSTANCE = new ApplicationHttp();

        private AppLikeHolder() {
        }
    }
}
