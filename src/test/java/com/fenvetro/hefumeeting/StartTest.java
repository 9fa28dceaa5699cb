/*
 * Robolectric tests that launch the start screen through AppRunner and check which screen it opens
 * next, based on what SPUtils holds beforehand. Each test stores app and user preferences,
 * launches, and advances the clock with follow or idle. It then asserts on the activity reached,
 * on which activities are finishing, and on values read back from SPUtils or UserAppParams. On a
 * first run the path goes from the start screen to the guide, then to verification with its
 * agreement dialog.
 */
package com.fenvetro.hefumeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.hefumeeting.ui.MainActivity;
import com.fenvetro.loginmodule.ui.GuideActivity;
import com.fenvetro.loginmodule.ui.StartActivity;
import com.fenvetro.loginmodule.ui.VerificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A1/A2: the launcher's start screen and where it leads. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsGuideThenVerificationWithAgreement() {
        // With nothing stored, the start screen must start no activity within the first 2000 ms,
        // and the guide must appear within the next 400 ms.
        Activity start = AppRunner.launch();
        assertEquals(StartActivity.class, start.getClass());
        assertEquals(null, AppRunner.follow(2000));

        Activity guide = AppRunner.follow(400);
        assertEquals(GuideActivity.class, guide.getClass());
        assertTrue(start.isFinishing());
        // Opening the guide must store guideState as false; the default of true would come back
        // only if nothing had been written.
        assertEquals(false, SPUtils.getAppInfo(guide, "guideState", true));

        ViewPager2 pager = guide.findViewById(R.id.viewpager2);
        // The first child of a ViewPager2 is its inner RecyclerView, and that view's first child
        // is the first page, which the item count check requires to exist.
        View page = ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        assertTrue(((RecyclerView) pager.getChildAt(0)).getAdapter().getItemCount() > 0);
        AppRunner.tap(page);

        Activity verification = AppRunner.follow(0);
        assertEquals(VerificationActivity.class, verification.getClass());
        assertTrue(guide.isFinishing());
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        assertTrue(agreement.findViewById(R.id.textView181).isShown());
    }

    @Test
    public void storedSessionOpensTheMainScreen() {
        // With guideState false the guide is skipped, and the stored id, name and token must be
        // loaded into UserAppParams by the time the main screen starts, 2400 ms in.
        SPUtils.putAppInfo(AppRunner.app(), "guideState", false);
        SPUtils.putUserInfo(AppRunner.app(), "user_id", 7L);
        SPUtils.putUserInfo(AppRunner.app(), "user_name", "张三");
        SPUtils.putUserInfo(AppRunner.app(), "token", "token");

        AppRunner.launch();
        AppRunner.idle(2400);
        assertEquals(MainActivity.class.getName(), shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(7L, UserAppParams.getUserInfo().getUserId());
        assertEquals("张三", UserAppParams.getUserInfo().getUserName());
        assertEquals("token", UserAppParams.getToken());
    }

    @Test
    public void relaunchWhileTheTaskExistsOnlyCloses() {
        Intent launch = AppRunner.app().getPackageManager().getLaunchIntentForPackage(AppRunner.app().getPackageName());
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT marks a launch into an existing task, so the start screen
        // must finish at once and start nothing.
        Activity start = AppRunner.start(launch.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        assertTrue(start.isFinishing());
        assertNull(AppRunner.follow(2400));
    }

    @Test
    public void storedUserDataOfWrongTypeIsClearedAndLeadsToVerification() {
        SPUtils.putAppInfo(AppRunner.app(), "guideState", false);
        // user_id is stored as a string where a long is read, so the launch must clear both
        // user_id and token, which makes the defaults -1 and an empty string come back.
        SPUtils.putUserInfo(AppRunner.app(), "user_id", "not a number");
        SPUtils.putUserInfo(AppRunner.app(), "token", "token");

        AppRunner.launch();
        Activity next = AppRunner.follow(2400);

        assertEquals(VerificationActivity.class, next.getClass());
        assertEquals(-1L, SPUtils.getUserInfo(AppRunner.app(), "user_id", -1L));
        assertEquals("", SPUtils.getUserInfo(AppRunner.app(), "token", ""));
    }
}
