/*
 * Holds the process-wide MeetingApplication in a static field and exposes a lazily created
 * singleton whose init does nothing.
 */
package com.fenvetro.basemodule.util;

import com.fenvetro.basemodule.activity.MeetingApplication;
import com.fenvetro.basemodule.inter.IAppInterface;

/**
 * 描述：  Application管理类（AppLike）
 **/
public final class AppLike implements IAppInterface {

    /**
     * 初始化函数，模块的初始化逻辑
     */
    @Override
    public void init() {

    }

    private static MeetingApplication application;

    private AppLike() {
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, thread-safely and
     * without explicit locking.
     */
    private static class AppLikeHolder {
        private static final AppLike INSTANCE = new AppLike();
    }

    public static AppLike getInstance() {
        return AppLikeHolder.INSTANCE;
    }

    public static MeetingApplication getApplication() {
        return application;
    }

    public static void setApplication(MeetingApplication application) {
        AppLike.application = application;
    }

    /**
     * Same effect as setApplication; getApplication returns null until one of them runs.
     */
    public void onCreate(MeetingApplication app) {
        application = app;
    }
}
