/*
 * Launches the app against StubServer and checks behaviour driven by the server: config values
 * fetched at start, an encrypted business_data request the stub decodes, and the error path when
 * nothing listens. Results are read from the events Tracker recorded, through the event helper,
 * from the requests the stub recorded, and from ShadowLog. Tests change static state
 * (ConfigManager flags, the ChannelUtils channel field, the appbox.server system property) and put
 * each back in a finally block, so later tests in the same process see the old values.
 */
package com.dalnora.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.appbox.baseutils.ChannelUtils;
import com.appbox.baseutils.SpUtils;
import com.dalnora.pack.config.ConfigManager;
import com.g.is.Tracker;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;

import stubserver.StubServer;

/** The app against the server stand-in over the HTTP replacement: config, encrypted business_data, a server that is down. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /**
     * First reported event with this name, or null; with key null any event of that name matches,
     * otherwise only one whose params map key to value, so value must not be null when key is
     * given.
     */
    private static Tracker.Event event(String name, String key, String value) {
        for (Tracker.Event event : Tracker.getInstance().reportedEvents()) {
            if (event.name.equals(name) && (key == null || value.equals(event.params.get(key)))) {
                return event;
            }
        }
        return null;
    }

    /** Launches the app for the first time and taps "agree". */
    private static AppDriver agreeOnFirstLaunch() {
        AppDriver driver = new AppDriver();
        driver.launchApp();
        driver.run(500);
        // Fresh prefs make the agreement dialog show; after the 500 run it is the latest dialog,
        // and ok accepts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        return driver;
    }

    @Test
    public void configFromServerIsApplied() throws Exception {
        StubServer.reset();
        StubServer.setConfig("is_encrypt", true);
        StubServer.setConfig("match_tf", 0);
        // The local flags are cleared first, so the asserts after launch show only what the config
        // reply and the channel set.
        ConfigManager.isEncrypt = false;
        ConfigManager.xiaomiMatchFlag = 0;
        // A xiaomi build: the channel its manifest names, which ChannelUtils reads once a process.
        Field channel = ChannelUtils.class.getDeclaredField("channel");
        channel.setAccessible(true);
        Object buildChannel = channel.get(null);
        channel.set(null, "xiaomi");
        try {
            // Not a first launch, so no agreement dialog holds up the splash.
            SpUtils.putBoolean("is_first_enter", false);
            Tracker.getInstance().clearReportedEvents();
            ShadowLog.clear();
            AppDriver driver = new AppDriver();
            driver.launchApp();
            // The asserts that follow take the config as fetched and applied by the time the
            // splash reports this event.
            assertTrue(driver.runUntil(() -> event("b_come_in_show", null, null) != null, 15_000));
            assertTrue(StubServer.requestCount("/config") > 0);
            assertTrue(ConfigManager.isEncrypt);
            assertEquals(1, ConfigManager.xiaomiMatchFlag);
            assertEquals("the splash leaves in review mode", "1", event("b_come_in_show", null, null).params.get("reviewing"));
            // The server saw no session: a new install reports its activation.
            assertTrue(ShadowLog.getLogsForTag("ReportHandler").stream().anyMatch(item -> item.msg.startsWith("activate")));
        } finally {
            channel.set(null, buildChannel);
        }
    }

    @Test
    public void encryptedBusinessDataIsDecryptedAndAnswered() {
        StubServer.reset();
        StubServer.setConfig("is_encrypt", true);
        // Saved so finally can restore it.
        boolean encrypt = ConfigManager.isEncrypt;
        ConfigManager.isEncrypt = true;
        try {
            AppDriver driver = agreeOnFirstLaunch();
            assertTrue(driver.runUntil(() -> event("u_get_sm_id", "status", "success") != null, 10_000));
            StubServer.Recorded report = StubServer.lastRequest("/shumeng_report");
            assertTrue(report.encrypted);
            // The raw business_data parameter must not hold the app key in plain text, yet the
            // stub's decoded copy carries it as did; the next line's non-empty check keeps this
            // test meaningful, as any string contains the empty string.
            assertFalse(report.params.get("business_data").contains(BaseApplication.appKey));
            assertFalse(BaseApplication.appKey.isEmpty());
            assertEquals(BaseApplication.appKey,
                    JsonParser.parseString(report.businessData).getAsJsonObject().get("did").getAsString());
            assertNull(event("u_get_sm_id", "status", "error"));
        } finally {
            ConfigManager.isEncrypt = encrypt;
        }
    }

    @Test
    public void serverDownGivesOnError() throws Exception {
        int port;
        // Binding port 0 picks a free loopback port; closing the socket right away leaves a port
        // nothing listens on, so connections there fail.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        // Saved to restore in finally; pointing the property at the dead port makes every request
        // from this launch fail.
        String server = System.getProperty("appbox.server");
        System.setProperty("appbox.server", "http://127.0.0.1:" + port);
        try {
            AppDriver driver = agreeOnFirstLaunch();
            // Each request is tried 4 times, 3 s of waits in all, before onError.
            assertTrue(driver.runUntil(() -> event("u_get_sm_id", "status", "error") != null, 120_000));
            assertNull(event("u_get_sm_id", "status", "success"));
        } finally {
            System.setProperty("appbox.server", server);
        }
    }
}
