/*
 * Drives the home screen end to end with AppDriver against the stub server, starting every test as
 * a returning user on a reset server. startHome runs the launch, logging in on the login page if
 * it appears, until the home page has opened the new skit's video. Most tests then call backHome
 * to return to the reloaded home page before acting on it. The home activity is caught through a
 * lifecycle callback, since the video is in front when startHome returns. Network failure comes
 * either from removing the active network in Robolectric's ConnectivityManager or from pointing
 * the server setting at an address that refuses connections.
 */
package com.dalnora.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.appbox.baseutils.SpUtils;
import com.dalnora.pack.user.AccountManager;
import com.dalnora.pack.video.VideoActivity;
import com.dalnora.pack.web.X5WebViewActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Home: its tabs, the home page from video/index, the user dialog, back, the net error layer, the upgrade check. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private AppDriver driver;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void setUp() {
        // Resets the server and marks the agreement as accepted before the new driver ends the
        // previous process.
        driver = AppDriver.returningUser();
    }


    /**
     * Starts the app up to the home page, signing in with WeChat on the login page (a tourist is
     * logged in automatically only once per process). The skit is new to the user, so the home
     * page opens its video at once.
     */
    private HomeActivity startHome() {
        // A one-element array lets the callback lambda store the activity.
        HomeActivity[] home = new HomeActivity[1];
        // Registered before the launch so that the home activity's creation is seen.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityCreated(activity -> {
            if (activity instanceof HomeActivity) {
                home[0] = (HomeActivity) activity;
            }
        }));
        driver.launchApp();
        // Either the video or the login page comes to the front first; the check below decides
        // which path follows.
        driver.runUntil(() -> driver.top() instanceof VideoActivity || driver.top() instanceof LoginActivity, 20_000);
        if (driver.top() instanceof LoginActivity) {
            // The agreement box is ticked before the login button is pressed.
            driver.top().findViewById(R.id.check_box).performClick();
            driver.top().findViewById(R.id.btn_login).performClick();
        }
        // On failure the message lists every launched activity class, which shows where the launch
        // stopped.
        assertTrue(driver.launched.toString(), driver.runUntil(() -> driver.top() instanceof VideoActivity, 20_000));
        // The video is in front, so home is reachable only through the callback.
        assertNotNull(home[0]);
        return home[0];
    }

    /** Leaves the video and waits for the home page in front again. */
    private void backHome(HomeActivity home) {
        // The driver's next step destroys the finished video and resumes the activity below it;
        // the wait ends when that activity is home.
        driver.top().finish();
        assertTrue(driver.runUntil(() -> driver.top() == home, 5_000));
    }

    private static int tabIcon(HomeActivity home, int tab) {
        ImageView icon = home.binding.bottomNavigation.getChildAt(tab).findViewById(R.id.tab_img);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeShowsTabsAndHomePageFromServer() {
        HomeActivity home = startHome();
        // Not looked yet: the start animation played once and opened the home skit's video.
        assertEquals(1, driver.top().getIntent().getIntExtra("skit_id", -1));
        driver.run(300);
        // Until the skit has been watched, the animated start button shows and the plain one is
        // gone.
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_start_animation).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btn_start).getVisibility());
        ViewPager banner = home.findViewById(R.id.myviewpager);
        // The server's home page has 3 banner pages.
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.binding.bottomViewBg.getVisibility());
        assertEquals("[首页]", AppDriver.texts(home.binding.bottomNavigation.getChildAt(0)).toString());
        assertEquals("[我的]", AppDriver.texts(home.binding.bottomNavigation.getChildAt(1)).toString());

        // Back from the video the page reloads: the skit is looked, the plain button shows.
        backHome(home);
        // The reload answers asynchronously, so the test waits up to 5 s for the plain button.
        assertTrue(driver.runUntil(() -> home.findViewById(R.id.btn_start).getVisibility() == View.VISIBLE, 5_000));
        assertEquals(View.GONE, home.findViewById(R.id.btn_start_animation).getVisibility());
        // The banner pages by itself.
        int page = banner.getCurrentItem();
        // The page is compared modulo 3, so one automatic step from page 2 counts when it lands on
        // 0.
        assertTrue(driver.runUntil(() -> banner.getCurrentItem() == (page + 1) % 3, 4_000));
        // A logged-in user's tab click moves the pager, and the bar follows.
        home.binding.bottomNavigation.getChildAt(1).performClick();
        // The profile tab moves the pager to page 1 and turns tab 1's icon on and tab 0's off.
        assertEquals(1, home.binding.viewPager.getCurrentItem());
        assertEquals(R.drawable.profile, tabIcon(home, 1));
        assertEquals(R.drawable.home_normal, tabIcon(home, 0));
        // The upgrade check (5 s after start) finds no newer version: nothing covers the page.
        driver.run(6_000);
        assertEquals(home, driver.top());
        // Only the activity's own window is left, with no dialog above it.
        assertEquals(1, driver.windows().size());
        // The reload did not open the video a second time.
        assertEquals(1, driver.launched.stream().filter(c -> c == VideoActivity.class).count());
    }

    @Test
    public void tabClickRefusedForLoggedOutUser() {
        HomeActivity home = startHome();
        backHome(home);
        AccountManager.getInstance().setYid("");
        home.binding.bottomNavigation.getChildAt(1).performClick();
        driver.run(200);
        // A logged-out click is refused: the pager stays on page 0 and the profile icon stays
        // normal.
        assertEquals(0, home.binding.viewPager.getCurrentItem());
        assertEquals(R.drawable.profile_normal, tabIcon(home, 1));
    }

    @Test
    public void backTwiceWithinOneAndAHalfSecondsGoesToLauncher() throws InterruptedException {
        HomeActivity home = startHome();
        backHome(home);
        home.onBackPressed();
        // The first back press only shows a toast and starts nothing.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        assertNull(shadowOf(home).getNextStartedActivity());
        // The rule reads the wall clock.
        Thread.sleep(1_600);
        // After 1.6 s of real time the window is over, so this press counts as a new first press:
        // another toast and no launcher.
        home.onBackPressed();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNull(shadowOf(home).getNextStartedActivity());
        home.onBackPressed();
        // The third press comes within 1.5 s of the second, so the home-category launcher intent
        // is started.
        Intent launcher = shadowOf(home).getNextStartedActivity();
        assertNotNull(launcher);
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
        // Home sends the app to the launcher without finishing itself.
        assertFalse(home.isFinishing());
    }

    @Test
    public void userDialogShowsAccountAndOpensCancelPage() {
        HomeActivity home = startHome();
        backHome(home);
        home.findViewById(R.id.img_head).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AccountManager account = AccountManager.getInstance();
        // The dialog shows the nickname, or the user id when the nickname is empty, and that text
        // must not be empty.
        String name = TextUtils.isEmpty(account.getNickname()) ? account.getUserId() : account.getNickname();
        assertFalse(name.isEmpty());
        assertEquals(name, ((TextView) dialog.findViewById(R.id.tv_id)).getText().toString());
        dialog.findViewById(R.id.img_close).performClick();
        assertFalse(dialog.isShowing());

        home.findViewById(R.id.img_head).performClick();
        // The unregister button opens the web page with its title and online page url.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_unregister).performClick();
        assertTrue(driver.runUntil(() -> driver.top() instanceof X5WebViewActivity, 2_000));
        assertEquals("注销账号", driver.top().getIntent().getStringExtra("title"));
        assertTrue(driver.top().getIntent().getStringExtra("url").contains("/h5/online/index.html"));
    }

    @Test
    public void logoutFromUserDialogLandsOnLogin() {
        HomeActivity home = startHome();
        backHome(home);
        home.findViewById(R.id.img_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_logout).performClick();
        assertTrue(driver.runUntil(() -> driver.top() instanceof LoginActivity, 2_000));
        assertTrue(home.isFinishing() || home.isDestroyed());
        assertEquals("已退出，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getInstance().isUserLogin());
        // Logout also clears the stored yid, so it reads as the empty default.
        assertEquals("", SpUtils.getString("key_user_account_yid", ""));
    }

    @Test
    public void netErrorLayerWithoutNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        HomeActivity home = startHome();
        // The network is removed after startHome and before going back, so only the reload sees no
        // network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int requests = StubServer.requestCount("/video/index");
        backHome(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.lay_net_error).getVisibility());
        // No home request was sent while offline; the count is the same as before.
        assertEquals(requests, StubServer.requestCount("/video/index"));
    }

    @Test
    public void failedHomeRequestShowsNetErrorLayerAndRetriesOnTap() {
        HomeActivity home = startHome();
        View layer = home.findViewById(R.id.lay_net_error);
        String server = System.getProperty("appbox.server");
        // A local address that refuses connections; the finally block restores the real server so
        // the retry and later tests reach the stub server.
        System.setProperty("appbox.server", "http://127.0.0.1:9");
        try {
            backHome(home);
            // The HTTP client retries a refused connection for some seconds of real time.
            assertTrue(runUntilRealTime(() -> layer.getVisibility() == View.VISIBLE, 20_000));
        } finally {
            System.setProperty("appbox.server", server);
        }
        // Tapping the layer is the retry, and it now runs against the restored server.
        layer.performClick();
        assertTrue(driver.runUntil(() -> layer.getVisibility() == View.GONE, 5_000));
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_start).getVisibility());
        driver.run(200);
        // The retry builds the banner again: each of the server's 3 pages once.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.myviewpager)).getAdapter().getCount());
    }

    @Test
    public void upgradeOfferedWhenServerHasNewerVersion() {
        StubServer.publishVersion(2, "1.0.1");
        HomeActivity home = startHome();
        backHome(home);
        // The upgrade check runs about 5 s after start, and the offer shows the published version
        // name.
        assertTrue(driver.runUntil(() -> driver.screenText().contains("新版本 1.0.1"), 6_000));
    }

    /**
     * Loops on wall time, not the app's clock: the client's retries take real seconds, while each
     * driver.run(50) sleeps only about 3 ms.
     */
    private boolean runUntilRealTime(BooleanSupplier condition, long millis) {
        long end = System.nanoTime() + millis * 1_000_000;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            driver.run(50);
        }
        // A last check after the deadline returns the final state of the condition.
        return condition.getAsBoolean();
    }

    /**
     * Passes only activity creation to the consumer; every other callback does nothing.
     */
    private static final class ActivityCreated implements Application.ActivityLifecycleCallbacks {
        private final java.util.function.Consumer<Activity> onCreated;

        ActivityCreated(java.util.function.Consumer<Activity> onCreated) {
            this.onCreated = onCreated;
        }

        @Override public void onActivityCreated(Activity activity, Bundle state) { onCreated.accept(activity); }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }
}
