/*
 * Holds this module's application object in a static field, written by setApplication or by
 * onCreate on the lazily created singleton; getApplication returns null until either has run, and
 * a later call replaces the earlier value.
 */
package com.fenvetro.contactsmodule;

import com.fenvetro.basemodule.activity.MeetingApplication;

public class ContactApplication {
    private static MeetingApplication application;

    private ContactApplication() {}

    public static ContactApplication getInstance(){
        return AppLikeHolder.INSTANCE;
    }

    private static class AppLikeHolder {
        private static final ContactApplication INSTANCE = new ContactApplication();
    }

    public static MeetingApplication getApplication() {
        return application;
    }

    public static void setApplication(MeetingApplication application) {
        ContactApplication.application = application;
    }

    public void onCreate(MeetingApplication meetingApplication) {
        application = meetingApplication;
    }
}
