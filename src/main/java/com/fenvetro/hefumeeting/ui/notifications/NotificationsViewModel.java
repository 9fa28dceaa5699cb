/*
 * Holds the user's name and phone for the profile page, copied from UserAppParams at construction,
 * so user info must exist by then. Setters override the copies. A getter that finds its field null
 * reads UserAppParams again, so setUserName(null) makes the next getUserName return the current
 * stored name.
 */
package com.fenvetro.hefumeeting.ui.notifications;

import androidx.lifecycle.ViewModel;

import com.fenvetro.basemodule.activity.UserAppParams;

public class NotificationsViewModel extends ViewModel {

    private String userName;
    private String userPhone;
    private String headPortraitPath;

    public NotificationsViewModel() {
        userName = UserAppParams.getUserInfo().getUserName();
        userPhone = UserAppParams.getUserInfo().getUserPhone();
    }

    public void setUserName(String name) {
        userName = name;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserName() {
        if (userName == null) {
            userName = UserAppParams.getUserInfo().getUserName();
        }
        return userName;
    }

    public String getUserPhone() {
        if (userPhone == null) {
            userPhone = UserAppParams.getUserInfo().getUserPhone();
        }
        return userPhone;
    }

}
