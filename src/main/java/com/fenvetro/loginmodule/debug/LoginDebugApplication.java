/*
 * Application startup initializes CryptoHelper, then copies any token saved in SPUtils user info
 * into the static token field.
 */
package com.fenvetro.loginmodule.debug;

import com.fenvetro.basemodule.activity.MeetingApplication;
import com.fenvetro.commonmodule.security.CryptoHelper;
import com.fenvetro.databasemodule.sputils.SPUtils;

public class LoginDebugApplication extends MeetingApplication {
    public static String token;
    @Override
    public void onCreate() {
        super.onCreate();
        CryptoHelper.init(this);
        initUserInfo();
    }

    void initUserInfo(){
        // The default is null, so token keeps its previous value when nothing is stored.
        Object tokenTemp = SPUtils.getUserInfo(this, "token", null);
        if (null !=tokenTemp){
            token = (String)tokenTemp;
        }

    }
}
