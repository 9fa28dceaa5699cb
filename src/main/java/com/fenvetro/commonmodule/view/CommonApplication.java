/*
 * A lazily created singleton, built through the holder class, that keeps one static
 * MeetingApplication reference for this module. setApplication and onCreate both write the same
 * static field, and getApplication returns null until one of them has run.
 */
package com.fenvetro.commonmodule.view;

import com.fenvetro.basemodule.activity.MeetingApplication;

public class CommonApplication {

    private static MeetingApplication application;

    private CommonApplication() {}

    private static class AppLikeHolder {

        private static final CommonApplication INSTANCE = new CommonApplication();

    }

    public static CommonApplication getInstance() {
        return AppLikeHolder.INSTANCE;
    }

    public static MeetingApplication getApplication() {
        return application;
    }

    public static void setApplication(MeetingApplication application) {
        CommonApplication.application = application;
    }

    public void onCreate(MeetingApplication application) {
        CommonApplication.application = application;
    }
}
