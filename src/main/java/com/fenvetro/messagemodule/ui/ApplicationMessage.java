/*
 * Holds the module's MeetingApplication in a static field, set through onCreate or setApplication,
 * for other classes such as MsgDownloadContactData to read. getApplication returns null until one
 * of those has run.
 */
package com.fenvetro.messagemodule.ui;

import com.fenvetro.basemodule.activity.MeetingApplication;
import com.fenvetro.basemodule.inter.IAppInterface;

public final class ApplicationMessage implements IAppInterface {

    private ApplicationMessage() {
    }

    /**
     * The holder class is initialized only on the first getInstance call, so the single instance
     * is created lazily by class initialization.
     */
    private static class AppLikeHolder {
        private final static ApplicationMessage INSTANCE = new ApplicationMessage();
    }

    public static ApplicationMessage getInstance() {
        return AppLikeHolder.INSTANCE;
    }


    private static MeetingApplication application;

    public static MeetingApplication getApplication() {
        return application;
    }

    public static void setApplication(MeetingApplication app) {
        application = app;
    }


    public void onCreate(MeetingApplication application) {
        setApplication(application);
    }

    @Override
    public void init() {
    }
}
