/*
 * Keeps this module's application object in a static field, written by setApplication or by
 * onCreate on the lazily created singleton; getApplication returns null until either has run, and
 * a later call replaces the earlier value.
 */
package com.fenvetro.databasemodule;

import com.fenvetro.basemodule.activity.MeetingApplication;

public class DatabaseApplication {
    private static MeetingApplication application;

    private DatabaseApplication() {}

    public static DatabaseApplication getInstance(){
        return AppLikeHolder.INSTANCE;
    }

    private static class AppLikeHolder {
        private static final DatabaseApplication INSTANCE = new DatabaseApplication();
    }

    public static MeetingApplication getApplication() {
        return application;
    }

    public static void setApplication(MeetingApplication application) {
        DatabaseApplication.application = application;
    }

    public void onCreate(MeetingApplication application) {
        DatabaseApplication.application = application;
    }
}
