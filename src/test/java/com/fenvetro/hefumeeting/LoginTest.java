package com.fenvetro.hefumeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.view.CaptchaDialog;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.hefumeeting.ui.MainActivity;
import com.fenvetro.loginmodule.R;
import com.fenvetro.loginmodule.agreement.AgreementDialog;
import com.fenvetro.loginmodule.ui.VerificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** B1-B5: logging in, registering and resetting a password against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13800000001";

    /** From the launcher to the SMS login screen, as after a first run. */
    private static Activity verificationScreen() {
        SPUtils.putAppInfo(AppRunner.app(), "guideState", false);
        AppRunner.launch();
        Activity screen = AppRunner.follow(2400);
        assertEquals(VerificationActivity.class, screen.getClass());
        return screen;
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        AppRunner.idle(0);
    }

    private static void click(Activity screen, int id) {
        assertTrue(screen.findViewById(id).performClick());
        AppRunner.idle(0);
    }

    /** Answers the image captcha that the screen asked the server for. */
    private static void solveCaptcha(String phone) {
        AppRunner.await(() -> ShadowDialog.getLatestDialog() instanceof CaptchaDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((TextView) captcha.findViewById(com.fenvetro.basemodule.R.id.editTextTextPersonName)).setText(AppRunner.BACKEND.captcha(phone));
        captcha.findViewById(com.fenvetro.basemodule.R.id.textView181).performClick();
    }

    @Test
    public void smsCodeLogin() {
        Activity screen = verificationScreen();
        type(screen, R.id.textView3, "1380000000");
        assertFalse(screen.findViewById(R.id.textView38).isClickable());
        type(screen, R.id.textView3, PHONE);
        assertTrue(screen.findViewById(R.id.textView38).isClickable());

        click(screen, R.id.textView38);
        solveCaptcha(PHONE);
        AppRunner.await(() -> ((TextView) screen.findViewById(R.id.textView38)).getText().toString().endsWith("秒"));
        type(screen, R.id.editText11, AppRunner.BACKEND.smsCode(PHONE));
        click(screen, R.id.imageView13);
        click(screen, R.id.textView5);

        Activity main = AppRunner.awaitNext();
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(screen.isFinishing());
        long userId = (long) SPUtils.getUserInfo(main, "user_id", -1L);
        assertEquals(userId, UserAppParams.getUserInfo().getUserId());
        assertEquals("张三", SPUtils.getUserInfo(main, "user_name", ""));
        assertFalse(((String) SPUtils.getUserInfo(main, "token", "")).isEmpty());
        AppRunner.startService();
        AppRunner.await(() -> AppRunner.BACKEND.online(PHONE));
    }

    @Test
    public void smsLoginChecksItsInputAndTheAgreement() {
        Activity screen = verificationScreen();
        type(screen, R.id.textView3, PHONE);
        type(screen, R.id.editText11, "12345");
        screen.findViewById(R.id.textView5).performClick();
        assertEquals("账户密码输入有误 请重新输入", AppRunner.toast());

        type(screen, R.id.editText11, "123456");
        screen.findViewById(R.id.textView5).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deregisteredAccountIsRefused() {
        Activity screen = verificationScreen();
        long userId = AppRunner.BACKEND.userId(PHONE);
        SPUtils.putUnregister(AppRunner.app(), "asdjlasjdlkasjdlaksjd", userId);
        type(screen, R.id.textView3, PHONE);
        click(screen, R.id.textView38);
        solveCaptcha(PHONE);
        AppRunner.await(() -> AppRunner.BACKEND.smsCode(PHONE) != null);
        type(screen, R.id.editText11, AppRunner.BACKEND.smsCode(PHONE));
        click(screen, R.id.imageView13);
        click(screen, R.id.textView5);

        AppRunner.await(() -> "账号不存在".equals(AppRunner.toast()));
        assertNull(shadowOf(AppRunner.app()).getNextStartedActivity());
    }
}
