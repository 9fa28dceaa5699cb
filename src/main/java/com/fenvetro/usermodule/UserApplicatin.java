/*
 * Lazily created singleton that keeps the MeetingApplication in a static field. Both
 * setApplication and the instance method onCreate write that field, and getApplication returns
 * null until one of them has run.
 */
package com.fenvetro.usermodule;

import com.fenvetro.basemodule.activity.MeetingApplication;

public class UserApplicatin {
    public static MeetingApplication application;

    private UserApplicatin() {
    }

    public static UserApplicatin getInstance() {
        return AppLikeHolder.INSTANCE;
    }


    public static MeetingApplication getApplication() {
        return application;
    }

    public static void setApplication(MeetingApplication application) {
        UserApplicatin.application = application;
    }

    public  void onCreate(MeetingApplication application){
        UserApplicatin.application=application;
    }


    /**
     * This holder class is loaded on the first getInstance call, which is when the single instance
     * is created.
     */
    private static class AppLikeHolder {
        private static final UserApplicatin INSTANCE = new UserApplicatin();
    }

}
