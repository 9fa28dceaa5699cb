/*
 * Drives the login module's screens end to end under Robolectric, always starting from the
 * launcher through verificationScreen. Tests fill fields and tap views with AppRunner's type and
 * click, and read the image captcha answer and the SMS code straight from AppRunner.BACKEND so
 * that the app's requests succeed. Each next screen is taken from the queue of started activities
 * through follow, awaitNext or open. Results are checked on the activity class, on toasts, on what
 * SPUtils stored and on the backend's own record of users.
 */
package com.fenvetro.hefumeeting;

import static com.fenvetro.hefumeeting.AppRunner.click;
import static com.fenvetro.hefumeeting.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.view.CaptchaDialog;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.hefumeeting.ui.MainActivity;
import com.fenvetro.loginmodule.R;
import com.fenvetro.filemodule.ui.UserAgreement;
import com.fenvetro.loginmodule.ui.FindPasswordActivity;
import com.fenvetro.loginmodule.ui.LoginActivity;
import com.fenvetro.loginmodule.ui.RegisterInvitationActivity;
import com.fenvetro.loginmodule.ui.RegisterPasswordActivity;
import com.fenvetro.loginmodule.ui.RegisterPhoneActivity;
import com.fenvetro.loginmodule.ui.ResetPasswordActivity;
import com.fenvetro.loginmodule.ui.VerificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** B1-B5: logging in, registering and resetting a password against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Eleven digits, and already registered on the backend: logging in with it stores the name 张三,
     * and registering it again brings the 该手机号已注册 toast.
     */
    private static final String PHONE = "13800000001";
    /**
     * Static, so it survives across tests in one JVM and each registration gets a new number. For
     * example, the first call gives ++registrations = 1, so the phone is "1390000" + 1001 =
     * "13900001001"; the second gives 13900001002.
     */
    private static int registrations;

    /** From the launcher to the SMS login screen, as after a first run. */
    private static Activity verificationScreen() {
        // With guideState stored as false, the launcher passes the guide and hands over to the SMS
        // login screen, which the assertion below requires.
        SPUtils.putAppInfo(AppRunner.app(), "guideState", false);
        AppRunner.launch();
        // Lets 2400 ms of looper time pass so that the launcher's delayed hand-off fires, then
        // starts the screen it asked for.
        Activity screen = AppRunner.follow(2400);
        assertEquals(VerificationActivity.class, screen.getClass());
        return screen;
    }



    /** Answers the image captcha that the screen asked the server for. */
    private static void solveCaptcha(String phone) {
        // The captcha is shown only once the screen's request returns, so this waits until a
        // showing CaptchaDialog is the latest dialog before reading its views.
        AppRunner.await(() -> ShadowDialog.getLatestDialog() instanceof CaptchaDialog && ShadowDialog.getLatestDialog().isShowing());
        // The answer is the backend's captcha for this phone. It goes into the dialog's input, and
        // textView181 submits it.
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((TextView) captcha.findViewById(com.fenvetro.basemodule.R.id.editTextTextPersonName)).setText(AppRunner.BACKEND.captcha(phone));
        AppRunner.tap(captcha.findViewById(com.fenvetro.basemodule.R.id.textView181));
    }

    @Test
    public void smsCodeLogin() {
        Activity screen = verificationScreen();
        // Ten digits keep the send-code button (textView38) unclickable, while the full eleven
        // make it clickable. This shows the button tracks the length of the number.
        type(screen, R.id.textView3, "1380000000");
        assertFalse(screen.findViewById(R.id.textView38).isClickable());
        type(screen, R.id.textView3, PHONE);
        assertTrue(screen.findViewById(R.id.textView38).isClickable());

        // Asking for a code first brings the image captcha, and only once it is answered does the
        // button's text turn into a countdown ending in 秒.
        click(screen, R.id.textView38);
        solveCaptcha(PHONE);
        AppRunner.await(() -> ((TextView) screen.findViewById(R.id.textView38)).getText().toString().endsWith("秒"));
        type(screen, R.id.editText11, AppRunner.BACKEND.smsCode(PHONE));
        // imageView13 toggles acceptance of the agreement. Without it textView5 stays unclickable,
        // as smsLoginChecksItsInputAndTheAgreement checks.
        click(screen, R.id.imageView13);
        click(screen, R.id.textView5);

        Activity main = AppRunner.awaitNext();
        assertEquals(MainActivity.class, main.getClass());
        // A successful login opens the main screen and finishes the SMS screen, so back does not
        // return to it.
        assertTrue(screen.isFinishing());
        // The user_id stored in preferences must match the one held in memory by UserAppParams,
        // and the token must be non-empty.
        long userId = (long) SPUtils.getUserInfo(main, "user_id", -1L);
        assertEquals(userId, UserAppParams.getUserInfo().getUserId());
        assertEquals("张三", SPUtils.getUserInfo(main, "user_name", ""));
        assertFalse(((String) SPUtils.getUserInfo(main, "token", "")).isEmpty());
        // The socket service starts separately here, and the backend then reports the phone online
        // once it connects.
        AppRunner.startService();
        AppRunner.await(() -> AppRunner.BACKEND.online(PHONE));
    }

    /** Logs in on the password screen and returns the main screen it opens. */
    private static Activity passwordLogin(Activity login, String phone, String password) {
        // The caller must already have ticked the agreement (imageView12) on this LoginActivity,
        // or the login tap does nothing.
        type(login, R.id.textView3, phone);
        type(login, R.id.textView4, password);
        click(login, R.id.textView5);
        return AppRunner.awaitNext();
    }

    /** The screen that a tap opens. */
    private static Activity open(Activity screen, int id) {
        click(screen, id);
        // With no wait, the activity taken is the one the click itself asked for.
        return AppRunner.follow(0);
    }

    @Test
    public void passwordLoginAsksForACaptchaAfterFailures() {
        // textView37 switches from SMS login to the password screen.
        Activity login = open(verificationScreen(), R.id.textView37);
        assertEquals(LoginActivity.class, login.getClass());
        click(login, R.id.imageView12);
        // "password" fails the screen's own format check: the toast is asserted without waiting,
        // so it comes before any request.
        type(login, R.id.textView3, "13800000002");
        type(login, R.id.textView4, "password");
        click(login, R.id.textView5);
        assertEquals("账户密码输入有误 请重新输入", AppRunner.toast());

        type(login, R.id.textView4, "Wrongpass1");
        // Three wrong passwords each get the server's 账号或密码错误. The toast is reset after each one
        // so the next await cannot match the previous toast.
        for (int i = 0; i < 3; i++) {
            click(login, R.id.textView5);
            AppRunner.await(() -> "账号或密码错误".equals(AppRunner.toast()));
            ShadowToast.reset();
        }
        // After those three failures the right password alone is not enough, because the server
        // now asks for the image captcha first.
        type(login, R.id.textView4, "Passw0rd2");
        click(login, R.id.textView5);
        solveCaptcha("13800000002");
        assertEquals(MainActivity.class, AppRunner.awaitNext().getClass());
        // 13800000002 is stored under the name 李四.
        assertEquals("李四", SPUtils.getUserInfo(login, "user_name", ""));
    }

    @Test
    public void registerByInvitationThenLogIn() {
        String phone = "1390000" + (1000 + ++registrations); // a phone not yet registered, also when the test runs again
        // textView2 belongs to the base module's layout, hence its R class, and opens registration
        // by invitation.
        Activity invitation = open(verificationScreen(), com.fenvetro.basemodule.R.id.textView2);
        assertEquals(RegisterInvitationActivity.class, invitation.getClass());
        type(invitation, R.id.editTextTextPersonName, "100001");
        // With the invitation code typed but the agreement (imageView14) not yet ticked, the next
        // button stays unclickable.
        assertFalse(invitation.findViewById(R.id.button).isClickable());
        click(invitation, R.id.imageView14);
        click(invitation, R.id.button);

        Activity phoneScreen = AppRunner.awaitNext();
        assertEquals(RegisterPhoneActivity.class, phoneScreen.getClass());
        type(phoneScreen, R.id.editTextTextPersonName, phone);
        click(phoneScreen, R.id.textView46);
        solveCaptcha(phone);
        // The countdown on textView46 shows the code was sent before it is read from the backend.
        AppRunner.await(() -> ((TextView) phoneScreen.findViewById(R.id.textView46)).getText().toString().endsWith("秒"));
        type(phoneScreen, R.id.editTextTextPersonName2, AppRunner.BACKEND.smsCode(phone));
        click(phoneScreen, R.id.button);

        Activity passwordScreen = AppRunner.awaitNext();
        assertEquals(RegisterPasswordActivity.class, passwordScreen.getClass());
        type(passwordScreen, R.id.editTextTextPersonName, "赵六");
        type(passwordScreen, R.id.editTextTextPersonName2, "Newpass123");
        click(passwordScreen, R.id.button);
        // Finishing the password screen marks the end of registration, and a fresh launch then
        // logs in with the new account.
        AppRunner.await(passwordScreen::isFinishing);

        Activity login = open(verificationScreen(), R.id.textView37);
        click(login, R.id.imageView12);
        Activity main = passwordLogin(login, phone, "Newpass123");
        assertEquals(MainActivity.class, main.getClass());
        // The name chosen at registration reaches both the backend and the My tab
        // (navigation_notifications), where textView15 shows it.
        assertEquals("赵六", AppRunner.BACKEND.userName(phone));
        click(main, com.fenvetro.hefumeeting.R.id.navigation_notifications);
        assertEquals("赵六", ((TextView) main.findViewById(com.fenvetro.hefumeeting.R.id.textView15)).getText().toString());
    }

    @Test
    public void forgottenPasswordIsResetThenLogsIn() {
        // Resetting changes this account's password on the backend to Changed123, which the final
        // login depends on.
        String phone = "13800000003";
        Activity login = open(verificationScreen(), R.id.textView37);
        Activity find = open(login, R.id.textView39);
        assertEquals(FindPasswordActivity.class, find.getClass());
        type(find, R.id.editTextTextPersonName, phone);
        click(find, R.id.textView46);
        solveCaptcha(phone);
        AppRunner.await(() -> ((TextView) find.findViewById(R.id.textView46)).getText().toString().endsWith("秒"));
        type(find, R.id.editTextTextPersonName2, AppRunner.BACKEND.smsCode(phone));
        click(find, R.id.button);

        Activity reset = AppRunner.awaitNext();
        assertEquals(ResetPasswordActivity.class, reset.getClass());
        type(reset, R.id.editTextTextPersonName, "Changed123");
        type(reset, R.id.editTextTextPersonName2, "Changed123");
        click(reset, R.id.button);
        // A successful reset returns to LoginActivity with the 修改成功 toast.
        Activity back = AppRunner.awaitNext();
        assertEquals("修改成功", AppRunner.toast());
        assertEquals(LoginActivity.class, back.getClass());

        click(back, R.id.imageView12);
        assertEquals(MainActivity.class, passwordLogin(back, phone, "Changed123").getClass());
    }

    @Test
    public void agreementPagesShowTheServersText() {
        Activity page = open(verificationScreen(), R.id.textView8);
        assertEquals(UserAgreement.class, page.getClass());
        WebView web = findWebView(page.getWindow().getDecorView());
        // The WebView loads the user agreement from the server's /api/v2/sys/agreement/user path,
        // and the page title reads 用户协议.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/api/v2/sys/agreement/user"));
        assertEquals("用户协议", ((TextView) page.findViewById(com.fenvetro.basemodule.R.id.textView)).getText().toString());
    }

    private static WebView findWebView(View view) {
        // Depth-first, in child order. It returns the first WebView found and null if the tree has
        // none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // The instanceof test sits in the loop condition, so a plain View skips the loop and
        // yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void smsLoginChecksItsInputAndTheAgreement() {
        Activity screen = verificationScreen();
        type(screen, R.id.textView3, PHONE);
        // Five digits are one short of a code, so login stays unclickable even with the agreement
        // ticked.
        type(screen, R.id.editText11, "12345");
        click(screen, R.id.imageView13);
        assertFalse(screen.findViewById(R.id.textView5).isClickable());

        type(screen, R.id.editText11, "123456");
        assertTrue(screen.findViewById(R.id.textView5).isClickable());
        // A second tap on imageView13 clears the agreement again, and login goes back to
        // unclickable.
        click(screen, R.id.imageView13);
        assertFalse(screen.findViewById(R.id.textView5).isClickable());
    }

    @Test
    public void registeringAKnownPhoneClosesTheScreen() {
        Activity invitation = open(verificationScreen(), com.fenvetro.basemodule.R.id.textView2);
        // Invitation 100002 gets the screen through to the phone step, where PHONE is already
        // known.
        type(invitation, R.id.editTextTextPersonName, "100002");
        click(invitation, R.id.imageView14);
        click(invitation, R.id.button);
        Activity phoneScreen = AppRunner.awaitNext();
        type(phoneScreen, R.id.editTextTextPersonName, PHONE);
        click(phoneScreen, R.id.textView46);
        solveCaptcha(PHONE);
        // The phone screen closes itself after the captcha, instead of starting a countdown.
        AppRunner.await(phoneScreen::isFinishing);
        assertEquals("该手机号已注册", AppRunner.toast());
    }

    @Test
    public void deregisteredAccountIsRefused() {
        Activity screen = verificationScreen();
        long userId = AppRunner.BACKEND.userId(PHONE);
        // Records a deregistration for this user's id in local storage before login. After that
        // the login is refused with 账号不存在 and no screen starts.
        SPUtils.putUnregister(AppRunner.app(), "asdjlasjdlkasjdlaksjd", userId);
        type(screen, R.id.textView3, PHONE);
        click(screen, R.id.textView38);
        solveCaptcha(PHONE);
        // Waits for the backend to have issued a code rather than for the countdown text.
        AppRunner.await(() -> AppRunner.BACKEND.smsCode(PHONE) != null);
        type(screen, R.id.editText11, AppRunner.BACKEND.smsCode(PHONE));
        click(screen, R.id.imageView13);
        click(screen, R.id.textView5);

        AppRunner.await(() -> "账号不存在".equals(AppRunner.toast()));
        assertNull(shadowOf(AppRunner.app()).getNextStartedActivity());
    }
}
