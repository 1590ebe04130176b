/*
 * Checks the first launch's agreement dialog over WelcomeActivity, using a fresh AppDriver per
 * test: the dialog shows, agreeing moves on to LoginActivity, and declining closes the splash.
 * Each test runs the loop 500 before reading ShadowDialog.getLatestDialog, so the dialog exists by
 * then.
 */
package com.dalnora.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void firstLaunchShowsAgreementDialog() {
        AppDriver driver = new AppDriver();
        Activity welcome = driver.launchApp();
        driver.run(500);
        assertTrue(welcome instanceof WelcomeActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // screenText is the failure message, so a miss prints what was on screen.
        assertTrue(driver.screenText(), driver.screenText().contains("《隐私政策》"));
    }

    @Test
    public void agreeingLeavesSplashForLogin() {
        AppDriver driver = new AppDriver();
        driver.launchApp();
        driver.run(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(driver.runUntil(() -> driver.launched.contains(LoginActivity.class), 5_000));
        // launched lists started activity classes in start order: the splash first, then login.
        assertEquals(WelcomeActivity.class, driver.launched.get(0));
        assertEquals(LoginActivity.class, driver.launched.get(1));
    }

    @Test
    public void disagreeingClosesSplash() {
        AppDriver driver = new AppDriver();
        Activity welcome = driver.launchApp();
        driver.run(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        driver.run(200);
        assertTrue(welcome.isFinishing() || welcome.isDestroyed());
        // With the splash gone, no activity is in front and top returns null.
        assertEquals(null, driver.top());
    }
}
