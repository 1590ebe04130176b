/*
 * Checks Tracker around the agreement and the splash page. Events reported before the user agrees
 * are kept as a JSON array in SpUtils under key_tracker_cache, then replayed once each and in
 * order after agreeing. The splash's leave event carries a measured duration that ReportHandler
 * also logs. Helpers read the cache, and Tracker's reported events by name and position. Each test
 * clears those records and the stub server first, because Tracker is one shared instance.
 */
package com.dalnora.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.appbox.baseutils.SpUtils;
import com.g.is.Tracker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Tracking events: the cache before the agreement, its replay, page enter and leave, the hot launch. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    /**
     * Events expected in the cache in this order before agreeing, and reported once each in this
     * order afterwards.
     */
    private static final String[] BEFORE_AGREEMENT = {"b_welcome_oncreate", "b_first_show_agreement", "b_provicy_show", "app_hot_launch"};

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /**
     * Each array item is itself a JSON string, parsed again for event_name; an empty cache gives
     * an empty list.
     */
    private static List<String> cachedNames() {
        List<String> names = new ArrayList<>();
        String cache = SpUtils.getString("key_tracker_cache", "");
        if (!cache.isEmpty()) {
            JSONArray array = JSON.parseArray(cache);
            for (int i = 0; i < array.size(); i++) {
                names.add(JSON.parseObject(array.getString(i)).getString("event_name"));
            }
        }
        return names;
    }

    private static List<Tracker.Event> events(String name) {
        List<Tracker.Event> found = new ArrayList<>();
        for (Tracker.Event event : Tracker.getInstance().reportedEvents()) {
            if (event.name.equals(name)) {
                found.add(event);
            }
        }
        return found;
    }

    /**
     * Position of the first event with this name in report order, or -1 if none; used for the
     * order checks.
     */
    private static int indexOf(String name) {
        List<Tracker.Event> all = Tracker.getInstance().reportedEvents();
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).name.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * First b_leave_page event whose act_page equals page, or null.
     */
    private static Tracker.Event leave(String page) {
        for (Tracker.Event event : events("b_leave_page")) {
            if (page.equals(event.params.get("act_page"))) {
                return event;
            }
        }
        return null;
    }

    @Test
    public void eventBeforeAgreementIsCachedAndReplayedOnceAfterIt() {
        StubServer.reset();
        Tracker.getInstance().clearReportedEvents();
        AppDriver driver = new AppDriver();
        driver.launchApp();
        // The user reads the agreement dialog while the events are cached.
        assertTrue(driver.runUntil(() -> cachedNames().contains("app_hot_launch"), 5_000));
        List<String> cached = cachedNames();
        // Each name must come after the previous one; last starts at -1, so a missing name, whose
        // indexOf is -1, fails even as the first.
        int last = -1;
        for (String name : BEFORE_AGREEMENT) {
            assertTrue(cached.toString(), cached.indexOf(name) > last);
            last = cached.indexOf(name);
        }
        assertFalse("page events are dropped, not cached", cached.contains("b_entry_page"));
        // Nothing is reported while the agreement is still pending.
        assertTrue(Tracker.getInstance().reportedEvents().toString(), Tracker.getInstance().reportedEvents().isEmpty());

        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // Waits for the next screen and for the replay to reach the last cached event.
        assertTrue(driver.runUntil(() -> driver.launched.size() > 1 && indexOf("app_hot_launch") >= 0, 10_000));
        last = -1;
        for (String name : BEFORE_AGREEMENT) {
            // Exactly once each, so the replay sends no duplicates.
            assertEquals(name, 1, events(name).size());
            assertTrue(name + " in order", indexOf(name) > last);
            last = indexOf(name);
        }
        Tracker.Event replayed = events("b_first_show_agreement").get(0);
        assertFalse(replayed.params.get("device_id").isEmpty());
        assertTrue(replayed.params.containsKey("is_travel") && replayed.params.containsKey("user_id"));
        // The cache is emptied once replayed.
        assertEquals("", SpUtils.getString("key_tracker_cache", ""));
    }

    @Test
    public void pageLeaveCarriesItsDurationAndPageId() {
        StubServer.reset();
        // Skips the agreement, so page events are reported rather than dropped.
        SpUtils.putBoolean("is_first_enter", false);
        Tracker.getInstance().clearReportedEvents();
        ShadowLog.clear();
        AppDriver driver = new AppDriver();
        // Timestamps around launch and around each run step bound the duration: at least the last
        // check before leaving minus the end of launch, at most the time after leaving minus the
        // start of launch. For example, enter at 100..120 and the leave seen between 950 and 1000
        // allow 830..900.
        long beforeEnter = System.currentTimeMillis();
        driver.launchApp();
        long afterEnter = System.currentTimeMillis();
        assertEquals(1, events("b_entry_page").size());
        assertEquals("p_splash", events("b_entry_page").get(0).params.get("act_page"));
        long beforeLeave = afterEnter;
        // Runs 50 at a time, at most 600 times, noting the time before each step, until the
        // splash's leave event appears.
        for (int i = 0; i < 600 && leave("p_splash") == null; i++) {
            beforeLeave = System.currentTimeMillis();
            driver.run(50);
        }
        long afterLeave = System.currentTimeMillis();
        Tracker.Event leave = leave("p_splash");
        assertNotNull("the splash is left for the next screen", leave);
        long duration = Long.parseLong(leave.params.get("duration"));
        assertTrue(duration + " within " + (beforeLeave - afterEnter) + ".." + (afterLeave - beforeEnter),
                duration >= beforeLeave - afterEnter && duration <= afterLeave - beforeEnter);
        // A ReportHandler log line must name b_leave_page with the same page id and duration.
        boolean core = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReportHandler")) {
            core |= item.msg.startsWith("b_leave_page") && item.msg.contains("page_id=p_splash")
                    && item.msg.contains("duration=" + duration);
        }
        assertTrue("CoreEventReporter reports the same leave", core);
        // Runs on so that a second leave, reported when the splash finishes, would show up; only
        // one is allowed.
        driver.run(500);
        assertEquals("left once, though it also finished", 1, events("b_leave_page").stream()
                .filter(event -> "p_splash".equals(event.params.get("act_page"))).count());
        // Two screens started, one hot launch for the process.
        assertTrue(driver.launched.size() >= 2);
        assertEquals(1, events("app_hot_launch").size());
    }
}
