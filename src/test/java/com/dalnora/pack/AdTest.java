/*
 * Checks under Robolectric how a returning user's launch handles the splash ad, and checks the
 * draw-video ad wrapper on its own. Before each test, shared preferences mark the agreement as
 * accepted, the tracker's events are cleared, and a new AppDriver ends the previous test's
 * process. Tests that want ads call appStartWithAds before launchApp, because the config and the
 * ad SDK must be ready before the welcome screen runs. Timing is checked by moving the driver's
 * clock in 50 ms steps and then looking at reported events, the activity in front and the list of
 * launched activities. The last two tests call SplashAdLoader and the wrapper directly, without
 * launching the app.
 */
package com.dalnora.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.appbox.baseutils.SpUtils;
import com.g.is.Tracker;
import com.dalnora.pack.weakhandler.SplashAdLoader;
import com.bytedance.sdk.openadsdk.PlaceholderDrawFeedAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.DrawVideoAdImpl;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The splash-ad path of a returning launch (WelcomeActivity.initData, SplashAdLoader) and the draw-video ad wrapper. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {
    @BeforeClass
    public static void server() {
        // Runs once before any driver exists, so the server setting is in place before the app's
        // first request.
        AppDriver.startServer();
    }

    private AppDriver driver;

    @Before
    public void returningUser() {
        // Without this the welcome screen would take the first-launch path instead of the
        // returning one.
        SpUtils.putBoolean("is_first_enter", false);
        // Events left from earlier tests in the same JVM would otherwise make reported() true
        // before this test's launch.
        Tracker.getInstance().clearReportedEvents();
        // Building the driver ends the previous test's process, so its open activities and pending
        // HTTP answers cannot affect this test.
        driver = new AppDriver();
    }


    /** What the Application does on a returning launch: the config (ads allowed) and the ad SDK. */
    private static void appStartWithAds() {
        // Order matters: the config comes first, as on a real start, and the ad SDK is set up
        // after it.
        BaseApplication.loadConfig(null);
        SplashAdLoader.getInstance().initAd();
    }

    private static boolean reported(String name) {
        // Matches on the event name only; any parameters are ignored.
        return Tracker.getInstance().reportedEvents().stream().anyMatch(e -> e.name.equals(name));
    }

    /** The splash has started the next screen (home, or login for a user without an account). */
    private boolean wentOn() {
        // The welcome activity is the first entry and entries are never removed, so a second entry
        // means another screen was started.
        return driver.launched.size() > 1;
    }

    @Test
    public void adShownThenGoesOnAtCountdownEnd() {
        appStartWithAds();
        Activity welcome = driver.launchApp();
        // The countdown label with 3 shows the ad is on screen; runUntil returns false if that has
        // not happened within 3 s of app clock.
        assertTrue(driver.runUntil(() -> driver.screenText().contains("跳过 3"), 3_000));
        assertTrue(reported("b_splash_ad_start"));
        assertTrue(reported("b_splash_ad_show"));
        // The ad, not the timers, decides: shown at 1.6 s, it ends 3 s later (fallback: 5.3 s).
        driver.run(2_000);
        // The ad showed at about 1.6 s, so the clock is now near 3.6 s and the ad's 3 s still run
        // until about 4.6 s.
        assertEquals(welcome, driver.top());
        // Going on must happen within the next 1.2 s, around 4.6 s and well before the 5.3 s
        // fallback.
        assertTrue(driver.runUntil(this::wentOn, 1_200));
    }

    @Test
    public void loadErrorGoesOnAfterThreeSeconds() {
        appStartWithAds();
        // Set after the SDK setup and before launch, so the welcome screen's load is the one that
        // fails.
        UnionSplashAd.failNext = UnionSplashAd.FAIL_LOAD;
        Activity welcome = driver.launchApp();
        // Load starts at 1.3 s and fails at 1.6 s: home at 4.6 s, before the 5.3 s fallback.
        driver.run(4_400);
        // At 4.4 s the 3 s wait after the failure at 1.6 s is not over, so welcome is still in
        // front.
        assertEquals(welcome, driver.top());
        // No ad text is on screen after a failed load.
        assertFalse(driver.screenText().contains("广告"));
        // Going on by 5.2 s, before the 5.3 s fallback, shows that the failure path set the
        // timing.
        assertTrue(driver.runUntil(this::wentOn, 800));
    }

    @Test
    public void showFailureGoesOnAtOnce() {
        appStartWithAds();
        // A show failure needs no wait: going on within 2.5 s, far before the 4.6 s of a load
        // failure.
        UnionSplashAd.failNext = UnionSplashAd.FAIL_SHOW;
        driver.launchApp();
        assertTrue(driver.runUntil(this::wentOn, 2_500));
    }

    @Test
    public void adsOffGoesOnAfterFiveSeconds() {
        // The ad-status key is set and neither the config nor the ad SDK is set up, so the launch
        // takes the ads-off path.
        SpUtils.put("key_ad_status", true);
        Activity welcome = driver.launchApp();
        // No appStartWithAds call here, so no ad start may be reported; welcome stays in front for
        // 5 s and then goes on within the next second.
        driver.run(5_000);
        assertEquals(welcome, driver.top());
        assertFalse(reported("b_splash_ad_start"));
        assertTrue(driver.runUntil(this::wentOn, 1_000));
    }

    @Test
    public void adConfigFailureFallsBackToTheCachedConfig() {
        // Makes the next config fetch fail, so initAd has to use the config the Application
        // stored.
        AdUnionTool.failNextConfig = true;
        SplashAdLoader.getInstance().initAd();
        // Runs the main-looper work that initAd posted, so the error event is reported before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        // The slot ids come from ad_config.json, which the Application stored for the SDK.
        assertTrue(Tracker.getInstance().reportedEvents().stream().anyMatch(e -> e.name.equals("u_get_slot_id_error")
                && "3152100".equals(e.params.get("sid_n")) && "3152102".equals(e.params.get("sid_f"))));
    }

    @Test
    public void drawVideoWrapperRendersAndReportsShow() {
        SplashAdLoader.getInstance().initAd();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The last of the three texts is the action label that the button check below expects.
        PlaceholderDrawFeedAd ad = new PlaceholderDrawFeedAd(activity, "试玩", "一段描述", "立即查看", 5);
        DrawVideoAdImpl drawAd = new DrawVideoAdImpl(ad, new AdInfo(), new UnionAdSlot.Builder().setSlotId(1).build());
        List<String> calls = new ArrayList<>();
        UnionDrawVideoAd.InteractionListener listener = new UnionDrawVideoAd.InteractionListener() {
            public void onRenderSuccess(View view, float width, float height) { calls.add("render"); }
            public void onRenderFail(View view, String message, int code) { calls.add("fail"); }
            public void onAdShow(View view, int type) { calls.add("show"); }
            public void onAdClick(View view, int type) { calls.add("click"); }
        };
        // The listener is set before render, so the render callback is recorded.
        drawAd.setInteractionListener(listener);
        drawAd.render();
        View view = drawAd.getDrawView();
        activity.setContentView(view);
        // One second of looper time runs the posted render and show work before the view checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("立即查看", ((TextView) view.findViewById(R.id.btn_video_ad_action)).getText().toString());
        // startsWith allows the wrapper to add text after the given description.
        assertTrue(((TextView) view.findViewById(R.id.tv_desc)).getText().toString().startsWith("一段描述"));
        // The click goes to the tv_ action view, not the btn_ view whose label was checked; the
        // listener reports it as a click.
        view.findViewById(R.id.tv_video_ad_action).performClick();
        // Exactly one of each callback, in this order, and no fail.
        assertEquals(List.of("render", "show", "click"), calls);
        drawAd.release();
        // One released while its detail animation runs: nothing of it touches the dropped views later.
        DrawVideoAdImpl early = new DrawVideoAdImpl(new PlaceholderDrawFeedAd(activity, "试玩", "一段描述", "立即查看", 5), new AdInfo(), new UnionAdSlot.Builder().setSlotId(1).build());
        early.setInteractionListener(listener);
        // Released right after render while its detail animation is still pending; the six seconds
        // of looper time pass only if none of the posted work throws.
        early.render();
        early.release();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }
}
