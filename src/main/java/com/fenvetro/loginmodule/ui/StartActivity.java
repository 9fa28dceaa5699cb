/*
 * A splash screen that waits 2.4 seconds and then routes the user. On the first run it opens the
 * guide and records that the guide was shown. Otherwise it restores a stored user id and token
 * into UserAppParams and opens the main screen, or falls back to the verification page. In every
 * routed case it then finishes itself.
 */
package com.fenvetro.loginmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.loginmodule.R;

@Route(path = "/loginmodule/ui/StartActivity")
public class StartActivity extends BaseActivity {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Holds the delayed routing task; onDestroy removes it so checkUserState cannot run after the
     * activity is gone.
     */
    private final Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When relaunched with FLAG_ACTIVITY_BROUGHT_TO_FRONT, it closes at once without
        // scheduling any routing.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_start);
        // The routing decision runs once, 2400 ms after the layout is shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkUserState();
            }
        },2400);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 判断用户状态
     */
    private void checkUserState() {
        // The default true marks a first run. Writing false after opening the guide makes later
        // launches skip it.
        boolean state = (boolean)SPUtils.getAppInfo(getApplicationContext(),"guideState",true);
        if (state) {
            ARouter.getInstance().build("/loginmodule/ui/GuideActivity")
                    .navigation();
            SPUtils.putAppInfo(getApplicationContext(),"guideState",false);
        } else {
            try {
                // 获取用户的登录状态
                long userId = (long) SPUtils.getUserInfo(getApplicationContext(), "user_id", -1L);
                String token = (String) SPUtils.getUserInfo(getApplicationContext(), "token", "");
                // A session needs both a stored user id (not the -1 default) and a non-empty
                // token; otherwise the user goes to verification.
                if (userId != -1 && !TextUtils.isEmpty(token)) {
                    //保存账号信息
                    long userImage = (long) SPUtils.getUserInfo(getApplicationContext(), "user_img", -1L);
                    String userName = (String) SPUtils.getUserInfo(getApplicationContext(), "user_name", "");
                    String userPhone = (String) SPUtils.getUserInfo(getApplicationContext(), "user_phone", "");
                    String userInvitationCode = (String) SPUtils.getUserInfo(getApplicationContext(), "user_invitation_code", "");
                    UserAppParams.getUserInfo().setUserId(userId);
                    UserAppParams.getUserInfo().setUserPhone(userPhone);
                    UserAppParams.getUserInfo().setUserName(userName);
                    UserAppParams.getUserInfo().setUserImg(userImage);
                    UserAppParams.getUserInfo().setUserInvitationCode(userInvitationCode);
                    UserAppParams.setToken(token);
                    ARouter.getInstance().build("/hefumeeting/ui/MainActivity")
                            .navigation();
                } else {
                    LogUtil.logInfo(TAG, "tologin");
                    ARouter.getInstance().build("/loginmodule/ui/VerificationActivity")
                            .navigation();
                }
            } catch (ClassCastException e) {

                // Stored user data of the wrong type is wiped so the next launch starts clean, and
                // the user is sent to verification.
                LogUtil.logErrorWithThrowable(TAG, "checkUserState: ",e);
                SPUtils.clearUserInfo(this);
                ARouter.getInstance().build("/loginmodule/ui/VerificationActivity")
                        .navigation();
            }
        }
        // Both stores are read in full here; the returned values are not used.
        SPUtils.getAllAppInfo(getApplicationContext());
        SPUtils.getAllUserInfo(getApplicationContext());
        // Reached on every path through this method, so the splash never stays in the back stack.
        finish();
    }

}
