/*
 * Keeps one shared instance of the login module's application hook, which the holder class creates
 * lazily on the first getInstance call. It also keeps a static MeetingApplication reference that
 * onCreate or setApplication fills in; getApplication returns null until one of them has run.
 */
package com.fenvetro.loginmodule;

import com.fenvetro.basemodule.activity.MeetingApplication;
import com.fenvetro.basemodule.inter.IAppInterface;

public final class ApplicationLogin implements IAppInterface {
    private static MeetingApplication application;

    private ApplicationLogin(){}

    public static ApplicationLogin getInstance() {
        return AppLikeHolder.INSTANCE;
    }

    private static class AppLikeHolder {
        private static final ApplicationLogin INSTANCE = new ApplicationLogin();
    }

    public static MeetingApplication getApplication() {
        return application;
    }

    public static void setApplication(MeetingApplication application) {
        ApplicationLogin.application = application;
    }

    public void onCreate(MeetingApplication application) {
        ApplicationLogin.application = application;
    }

    @Override
    public void init() {}
}
