package com.fenvetro.hefumeeting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;

/**
 * Not a test: the README's start command (mvn test -Dtest=LaunchApp). Starts the app from its
 * manifest, follows the screens it opens by itself, and saves the last one to target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class LaunchApp {
    @Test
    public void run() throws Exception {
        Activity screen = AppRunner.launch();
        for (Activity next = AppRunner.follow(3000); next != null; next = AppRunner.follow(3000)) {
            screen = next;
        }
        System.out.println("reached " + screen.getClass().getName() + ", screenshot "
                + AppRunner.screenshot(screen, "start").getAbsolutePath());
    }
}
