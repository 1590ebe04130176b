package com.dalnora.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dalnora.pack.sdk.YsdkManager;
import com.dalnora.pack.video.VideoActivity;
import com.g.is.Tracker;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

import stubserver.StubServer;


/** YSDK's anti-addiction notices on the home screen: shown by DialogHelper, type 2 closes the app. */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {
    /** Home ends the process with System.exit: this takes the call instead of the test's JVM. */
    private static final class ExitTrap extends SecurityManager {
        /**
         * Null until exit is called; then it holds the status passed to System.exit.
         */
        Integer status;

        /**
         * Every other permission is allowed, so installing the trap changes nothing but exit.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            // Throwing is what stops the exit. The status is recorded first so the test can read
            // it.
            throw new SecurityException("exit " + status);
        }
    }

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        // Removes the trap even when a test fails before its own reset, so no later code in the
        // JVM meets it.
        System.setSecurityManager(null);
    }

    private static AntiAddictRet notice(int type) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.type = type;
        ret.title = "健康游戏提示";
        ret.content = "您今日的游戏时间已达上限";
        return ret;
    }

    /** The notice on screen (home's upgrade offer may be open beside it), or null. */
    private static Dialog noticeOnScreen() {
        // reduce keeps the last match, which is the most recently shown notice.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.tv_btn) != null)
                .reduce((first, last) -> last).orElse(null);
    }

    @Test
    public void noticeOfType2ClosesTheApp() {
        // A new user agrees on the splash, which loads the config: its ysdk_flag starts YSDK.
        // Login then signs the user in as a tourist.
        AppDriver driver = new AppDriver();
        driver.launchApp();
        driver.run(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // A new user's home page opens the video by itself; the user comes back from it once the
        // server has the play, so the reloaded home page doesn't open it again.
        int plays = StubServer.requestCount("/video/play_video");
        assertTrue(driver.runUntil(() -> driver.top() instanceof VideoActivity, 30_000));
        assertTrue(driver.runUntil(() -> StubServer.requestCount("/video/play_video") > plays, 30_000));
        driver.top().finish();
        assertTrue(driver.runUntil(() -> driver.top() instanceof HomeActivity, 5_000));
        HomeActivity home = (HomeActivity) driver.top();
        // The driver resets this flag, so true here means the config loaded after agreeing started
        // YSDK.
        assertTrue(YsdkManager.enabled);

        // Any other type only closes the notice.
        assertTrue(YSDKApi.deliverAntiAddictNotice(notice(1)));
        driver.run(100);
        Dialog dialog = noticeOnScreen();
        assertTrue(driver.screenText().contains("健康游戏提示 | 您今日的游戏时间已达上限 | 我知道了"));
        dialog.findViewById(R.id.tv_btn).performClick();
        driver.run(100);
        assertNull(noticeOnScreen());
        assertEquals(home, driver.top());

        assertTrue(YSDKApi.deliverAntiAddictNotice(notice(2)));
        driver.run(100);
        ExitTrap trap = new ExitTrap();
        // The trap is installed only around the click, so the only exit it catches is the one the
        // click triggers.
        System.setSecurityManager(trap);
        noticeOnScreen().findViewById(R.id.tv_btn).performClick();
        System.setSecurityManager(null);
        // The app exits with status 0.
        assertEquals(Integer.valueOf(0), trap.status);
        assertTrue(home.isFinishing());
        assertTrue(Tracker.getInstance().reportedEvents().stream().anyMatch(e -> e.name.equals("u_close_app")));
        driver.run(100);
        // Home has finished, so the next step empties the driver's stack.
        assertNull(driver.top());
    }
}
