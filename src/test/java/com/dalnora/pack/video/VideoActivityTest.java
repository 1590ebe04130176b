/*
 * Robolectric tests that drive VideoActivity through AppDriver against StubServer and check it
 * from three sides: the requests the server recorded (their business JSON), which views are
 * visible, and the players' positions and states. node() builds the launch intent, and business()
 * and gather() read back the last request to a path. recordMediaSources() and the
 * ShadowMediaPlayer listeners capture what the media players are given. The server is started once
 * for the class, and its recorded state is reset before every test. Timing comes only from
 * driver.run and driver.runUntil, so each wait gives an upper bound in milliseconds of driver
 * time.
 */
package com.dalnora.pack.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.appbox.baseutils.SpUtils;
import com.dalnora.pack.AppDriver;
import com.dalnora.pack.BaseApplication;
import com.dalnora.pack.R;
import com.dalnora.pack.config.ConfigManager;
import com.dalnora.pack.settle.SettleAchievementActivity;
import com.dalnora.pack.settle.SettleActivity;
import com.dalnora.pack.settle.SettleSixActivity;
import com.dalnora.pack.story.StoryActivity;
import com.dalnora.pack.video.player.EncryptedMediaDataSource;
import com.dalnora.pack.video.player.MusicPlayer;
import com.dalnora.pack.video.player.MyVideoPlayer;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** VideoActivity walking skit 1 of the server stand-in's data (gather ids as in its data.json). */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * Runs once before any test, so reset() below always finds a started server.
     */
    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void reset() {
        // Runs before each test, so lastRequest and requestCount in a test are read after this
        // reset.
        StubServer.reset();
    }

    /** The intent a story tree node opens the player with. */
    private static Intent node(int gatherId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class);
        intent.putExtra("skit_id", 1);
        intent.putExtra("chapter_id", 1);
        // The gather id travels as a String, while skit and chapter travel as ints; every launch
        // here is in skit 1, chapter 1.
        intent.putExtra("gather_id", String.valueOf(gatherId));
        // Marks the launch as coming from the tree; typeZeroGoesOnToItsSingleBranch checks that
        // the automatic move afterwards reports from_tree as false.
        intent.putExtra("from_tree", true);
        return intent;
    }

    private static JsonObject business(String path) {
        StubServer.Recorded request = StubServer.lastRequest(path);
        // With no recorded request for the path, this gives an empty object instead of null. That
        // lets runUntil conditions built on it stay false until the request arrives, rather than
        // throwing.
        return request == null ? new JsonObject() : JsonParser.parseString(request.businessData).getAsJsonObject();
    }

    private static String gather(String path) {
        JsonObject business = business(path);
        // An empty string for a missing gather_id, so a check such as equals("103") is simply
        // false until then.
        return business.has("gather_id") ? business.get("gather_id").getAsString() : "";
    }

    private static boolean visible(View view) {
        // INVISIBLE and GONE both count as not visible.
        return view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void typeOneShowsChoicesAtInteractionTimeAndChoiceLoadsChosenBranch() {
        // Stored before launchApp, so the launch already reads is_first_enter as false.
        SpUtils.putBoolean("is_first_enter", false);
        AppDriver driver = new AppDriver();
        driver.launchApp();
        // The home page starts the skit where the user is: gather 101, interaction at 5 s.
        assertTrue(driver.runUntil(() -> driver.top() instanceof VideoActivity, 30_000));
        Activity video = driver.top();
        MyVideoPlayer player = video.findViewById(R.id.video_layout1);
        ViewGroup buttons = video.findViewById(R.id.lay_btn);
        // The checks bracket the interaction time: buttons are still hidden at 4 s, then appear
        // within 3 s with the position at or past 5 s.
        assertTrue(driver.runUntil(() -> player.getCurrentPosition() >= 4_000, 10_000));
        assertFalse(visible(buttons));
        assertTrue(driver.runUntil(() -> visible(buttons), 3_000));
        assertTrue(player.getCurrentPosition() >= 5_000);
        // Two buttons; the hidden branch 104 has none but runs the countdown bar.
        assertEquals(Arrays.asList("主动打招呼", "假装没看见"), AppDriver.texts(buttons));
        assertTrue(visible(video.findViewById(R.id.progress)));

        // 600 ms of the countdown pass before the tap, so the choice is made mid-countdown.
        driver.run(600);
        // Index 1 is the second button, whose branch is 103.
        buttons.getChildAt(1).performClick();
        assertTrue(driver.runUntil(() -> gather("/video/play_video").equals("103"), 5_000));
        JsonObject select = business("/video/update_select");
        assertEquals("101", select.get("gather_id").getAsString());
        assertEquals("103", select.get("select_key").getAsString());
        // A plain button choice reports no favor_info, unlike the chat choice in chatRunsToItsEnd.
        assertFalse(select.has("favor_info"));
        assertEquals("103", gather("/video/detail"));
        // 103 was preloaded in slot 2, which now fills the screen and plays.
        MyVideoPlayer chosen = video.findViewById(R.id.video_layout3);
        // A MATCH_PARENT width is how these tests tell which player slot fills the screen.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, chosen.getLayoutParams().width);
        assertTrue(driver.runUntil(chosen::isPlaying, 3_000));
        assertFalse(visible(buttons));
    }

    @Test
    public void hiddenBranchIsTakenWhenCountdownEnds() {
        AppDriver driver = new AppDriver();
        // Recording starts before launch, so the choice music's source is captured as well.
        List<DataSource> sources = recordMediaSources();
        // The music players fail on calls in a wrong state, as a device's throw.
        List<MediaPlayer> musicPlayers = new ArrayList<>();
        // The listener runs for every MediaPlayer created. Only those created on playHandlerThread
        // are made strict and collected, so the first one collected is the first music player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            if (Thread.currentThread().getName().equals("playHandlerThread")) {
                // With ASSERT, a call made in a wrong state fails the test instead of being
                // ignored.
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
                musicPlayers.add(player);
            }
        });
        Activity video = driver.launch(node(101));
        assertTrue(driver.runUntil(() -> visible(video.findViewById(R.id.lay_btn)), 10_000));
        // the video ends at 10 s with no choice made: the choice music plays on
        String music = StubServer.baseUrl() + "/media/audio/choose.mp3";
        // The provider gives every source 10,000 ms, so the 101 video ends at 10 s. That is within
        // the 6 s allowed after the buttons appear at 5 s.
        assertTrue(driver.runUntil(() -> sources.contains(DataSource.toDataSource(music)), 6_000));
        // Another screen over it before the countdown ends: the countdown waits until it is back.
        Activity cover = driver.launch(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        // An 8 s countdown from 5 s would end at 13 s, and this 10 s covered wait passes that
        // point. Yet 101 is still the last play reported.
        driver.run(10_000);
        assertEquals("101", gather("/video/play_video"));
        cover.finish();
        // countdown 8 s from the interaction at 5 s, then branch 104 without a recorded choice
        assertTrue(driver.runUntil(() -> gather("/video/play_video").equals("104"), 10_000));
        // The choice music stopped for the branch is released.
        assertTrue(driver.runUntil(() -> shadowOf(musicPlayers.get(0)).getState() == ShadowMediaPlayer.State.END, 2_000));
        // A branch taken by timeout sends no update_select request.
        assertEquals(0, StubServer.requestCount("/video/update_select"));
        assertFalse(visible(video.findViewById(R.id.lay_btn)));
        assertFalse(visible(video.findViewById(R.id.progress)));
        // A player built for a local file releases too.
        new MusicPlayer(true).releasePlayer();
    }

    @Test
    public void typeThreeShowsFixedButtonsAndChosenBranchPlaysItsFavorEffect() {
        AppDriver driver = new AppDriver();
        Activity video = driver.launch(node(106));
        // Type three shows its fixed buttons in lay_btn2, not in lay_btn.
        ViewGroup buttons = video.findViewById(R.id.lay_btn2);
        assertTrue(driver.runUntil(() -> visible(buttons), 10_000));
        MyVideoPlayer player = video.findViewById(R.id.video_layout1);
        assertTrue(player.getCurrentPosition() >= 4_000);
        assertEquals(Arrays.asList("去看电影", "去图书馆", "一起散步"), AppDriver.texts(buttons));

        View library = buttons.getChildAt(1);
        library.performClick();
        // The selection mark shows on the tapped button at once, before the branch loads.
        assertTrue(visible(library.findViewById(R.id.img_select)));
        assertTrue(driver.runUntil(() -> gather("/video/play_video").equals("108"), 5_000));
        // 108 plays from slot 3, the same slot 103 used in the first test.
        assertEquals("108", business("/video/update_select").get("select_key").getAsString());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT,
                video.<View>findViewById(R.id.video_layout3).getLayoutParams().width);

        // The choice gave favor: its effect (Lottie from the URL, bgm) comes at 2 s of 108.
        List<DataSource> sources = recordMediaSources();
        LottieAnimationView favor = favorView(video);
        assertTrue(driver.runUntil(() -> visible(favor), 5_000));
        MyVideoPlayer chosen = video.findViewById(R.id.video_layout3);
        // not before its second (the app fires within 150 ms of it; the clock may run on after)
        assertTrue(chosen.getCurrentPosition() >= 1_850);
        assertTrue(sources.contains(DataSource.toDataSource(StubServer.baseUrl() + "/media/audio/favor.mp3")));
        // the animation loaded from its URL plays once and the effect goes away
        assertTrue(driver.runUntil(() -> !visible(favor), 5_000));
    }

    @Test
    public void chatRunsToItsEnd() {
        AppDriver driver = new AppDriver();
        Activity video = driver.launch(node(105));
        View chatPanel = video.findViewById(R.id.lay_chat);
        assertTrue(driver.runUntil(() -> visible(chatPanel), 10_000));
        MyVideoPlayer player = video.findViewById(R.id.video_layout1);
        // The chat panel appears at 3 s or later into 105.
        assertTrue(player.getCurrentPosition() >= 3_000);
        assertEquals("105", gather("/video/chat_records"));
        ViewGroup chat = video.findViewById(R.id.chat_view);
        ViewGroup list = chat.findViewById(R.id.chat_list_recycler);
        // Three rows, one per chat in the list.
        assertTrue(driver.runUntil(() -> list.getChildCount() == 3, 2_000));

        list.getChildAt(0).performClick();
        // Gives the opened chat 100 ms to lay out its first messages.
        driver.run(100);
        assertTrue(AppDriver.texts(chat).containsAll(Arrays.asList("在吗？", "晚上有空吗？")));
        reply(driver, chat, 0, "一起去看电影吧");
        reply(driver, chat, 0, "对话结束");
        assertTrue(AppDriver.texts(chat).contains("林晓 已下线"));
        View back = chat.findViewById(R.id.img_back);
        // The same back view is reused for both chats below.
        back.performClick();
        // 苏然 is still unread: no way on yet
        assertFalse(visible(chat.findViewById(R.id.lay_next)));

        list.getChildAt(1).performClick();
        reply(driver, chat, 0, "对话结束");
        back.performClick();
        View next = chat.findViewById(R.id.lay_next);
        assertTrue(visible(next));
        // img_next sits inside lay_next, which shows only once both chats are done.
        chat.findViewById(R.id.img_next).performClick();

        assertTrue(driver.runUntil(() -> gather("/video/play_video").equals("106"), 5_000));
        JsonObject select = business("/video/update_select");
        assertEquals("105", select.get("gather_id").getAsString());
        assertEquals("106", select.get("select_key").getAsString());
        // favor_info is itself a JSON string inside the business JSON, so it is parsed a second
        // time. It maps each chat's name to a count, here 3 and 2.
        JsonObject favor = JsonParser.parseString(select.get("favor_info").getAsString()).getAsJsonObject();
        assertEquals(3, favor.get("林晓").getAsInt());
        assertEquals(2, favor.get("苏然").getAsInt());
        assertFalse(visible(chatPanel));
    }

    @Test
    public void chatShownAgainStartsOverWithItsWholeList() throws Exception {
        AppDriver driver = new AppDriver();
        Activity video = driver.launch(node(105));
        ViewGroup chat = video.findViewById(R.id.chat_view);
        ViewGroup list = chat.findViewById(R.id.chat_list_recycler);
        assertTrue(driver.runUntil(() -> list.getChildCount() == 3, 10_000));
        list.getChildAt(0).performClick();
        reply(driver, chat, 0, "一起去看电影吧");
        reply(driver, chat, 0, "对话结束");
        // Shown again as showChatView does, with the same list: all three chats, input open.
        Method showChatView = VideoActivity.class.getDeclaredMethod("showChatView");
        showChatView.setAccessible(true);
        showChatView.invoke(video);
        // After the first chat has ended, the list is rebuilt with all three rows.
        assertTrue(driver.runUntil(() -> list.getChildCount() == 3, 2_000));
        list.getChildAt(1).performClick();
        ViewGroup options = chat.findViewById(R.id.chat_choose_recycler);
        chat.findViewById(R.id.lay_start).performClick();
        assertTrue(driver.runUntil(() -> visible(options) && options.getChildCount() > 0, 2_000));
        // and again while the chosen reply's next step waits: that step is dropped
        options.getChildAt(0).performClick();
        // 350 ms after the tap the reply's next step is still pending when the view is shown
        // again.
        driver.run(350);
        showChatView.invoke(video);
        // Enough time for a dropped step to have run had it not been dropped.
        driver.run(3_000);
        // The first chat kept its records.
        list.getChildAt(0).performClick();
        driver.run(100);
        // This line comes from the first chat's earlier exchange, so its records outlived both
        // reshows.
        assertTrue(AppDriver.texts(chat).contains("那好吧……"));
    }

    /** Taps the reply bar, then the option, and waits until the given line is in the chat. */
    private static void reply(AppDriver driver, ViewGroup chat, int option, String until) {
        ViewGroup options = chat.findViewById(R.id.chat_choose_recycler);
        // lay_start is the reply bar, and it shows only when a reply can be made.
        assertTrue(driver.runUntil(() -> visible(chat.findViewById(R.id.lay_start)), 3_000));
        chat.findViewById(R.id.lay_start).performClick();
        // Waits until the row at the option index exists before tapping it.
        assertTrue(driver.runUntil(() -> visible(options) && options.getChildCount() > option, 2_000));
        options.getChildAt(option).performClick();
        // On failure, the message shows the chat's current texts.
        assertTrue(AppDriver.texts(chat).toString(),
                driver.runUntil(() -> AppDriver.texts(chat).contains(until), 5_000));
        // A further 100 ms settles the chat after the awaited line appears.
        driver.run(100);
    }

    @Test
    public void typeZeroGoesOnToItsSingleBranch() {
        AppDriver driver = new AppDriver();
        Activity video = driver.launch(node(107));
        // 10 s video, then 111 from slot 1, reported with from_tree false
        assertTrue(driver.runUntil(() -> gather("/video/play_video").equals("111"), 15_000));
        // from_tree is sent as the string "false", not as a JSON boolean.
        assertEquals("false", business("/video/play_video").get("from_tree").getAsString());
        // 111 plays from slot 2 (video_layout2).
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT,
                video.<View>findViewById(R.id.video_layout2).getLayoutParams().width);
        assertTrue(driver.runUntil(() -> video.<MyVideoPlayer>findViewById(R.id.video_layout2).isPlaying(), 3_000));
    }

    @Test
    public void endVideoOpensTheSettleScreenOfItsEndType() {
        AppDriver driver = new AppDriver();
        // chapter end (zj)
        driver.launch(node(111));
        assertTrue(driver.runUntil(() -> driver.top() instanceof SettleActivity, 15_000));
        driver.run(500);
        // The extra 500 ms run still gives exactly one SettleActivity launch, so the end screen
        // opens only once.
        assertEquals(1, driver.launched.stream().filter(SettleActivity.class::equals).count());
        assertEquals(1, driver.top().getIntent().getIntExtra("chapter_id", 0));

        // achievement (cj)
        driver.launch(node(104));
        assertTrue(driver.runUntil(() -> driver.top() instanceof SettleAchievementActivity, 15_000));
        assertEquals("错过的缘分", driver.top().getIntent().getStringExtra("cj_text"));

        // personal-chapter selection (end): chapter 5 is bought first
        Intent pay = new Intent(RuntimeEnvironment.getApplication(), com.dalnora.pack.pay.PayActivity.class);
        pay.putExtra("skit_id", 1);
        Activity payActivity = driver.launch(pay);
        ViewGroup payTypes = payActivity.findViewById(R.id.recycler_view);
        assertTrue(driver.runUntil(() -> payTypes.getChildCount() > 0, 5_000));
        payTypes.getChildAt(0).performClick();
        assertTrue(driver.runUntil(() -> StubServer.lastOrderId() != null, 5_000));
        // markOrderPaid must report the order as found and paid.
        assertTrue(StubServer.markOrderPaid(StubServer.lastOrderId()));
        driver.launch(node(502));
        assertTrue(driver.runUntil(() -> driver.top() instanceof SettleSixActivity, 15_000));
        driver.run(500);
        assertEquals(1, driver.launched.stream().filter(SettleSixActivity.class::equals).count());
        // node() always sends chapter 1, yet this screen receives chapter 5.
        assertEquals(5, driver.top().getIntent().getIntExtra("chapter_id", 0));
    }

    @Test
    public void controlsPauseSkipToTheInteractionAndGoBackToTheTree() {
        AppDriver driver = new AppDriver();
        Activity video = driver.launch(node(101));
        MyVideoPlayer player = video.findViewById(R.id.video_layout1);
        assertTrue(driver.runUntil(player::isPlaying, 5_000));
        View seek = video.findViewById(R.id.img_seek);
        View control = video.findViewById(R.id.img_control);
        // A tap on view_click shows the control overlay.
        video.findViewById(R.id.view_click).performClick();
        assertTrue(visible(control));
        assertTrue(visible(video.findViewById(R.id.img_back)));
        assertFalse(visible(seek)); // not looked before
        control.performClick();
        assertFalse(player.isPlaying());
        long paused = player.getCurrentPosition();
        driver.run(1_000);
        // The position stays put while paused; a second tap on the control resumes and hides it.
        assertEquals(paused, player.getCurrentPosition());
        control.performClick();
        assertTrue(player.isPlaying());
        assertFalse(visible(control));
        // This first full viewing is what makes the skip available on the next launch.
        video.finish();
        driver.run(100);

        // Looked now: the overlay offers the skip, which seeks to just before the choices.
        Activity again = driver.launch(node(101));
        MyVideoPlayer replay = again.findViewById(R.id.video_layout1);
        assertTrue(driver.runUntil(replay::isPlaying, 5_000));
        again.findViewById(R.id.view_click).performClick();
        View skip = again.findViewById(R.id.img_seek);
        assertTrue(visible(skip));
        long before = replay.getCurrentPosition();
        skip.performClick();
        assertTrue(driver.runUntil(() -> visible(again.findViewById(R.id.lay_btn)), 1_000));
        // Before the skip the position was under 2 s; after it the position is at or past 5 s,
        // where the buttons show.
        assertTrue(before < 2_000 && replay.getCurrentPosition() >= 5_000);
        // back is ignored while the choices are up
        again.onBackPressed();
        driver.run(100);
        assertFalse(again.isFinishing());
        // the controls hide after 5 s by themselves
        again.findViewById(R.id.view_click).performClick();
        // The overlay hides by itself within 6 s, covering the 5 s auto-hide.
        assertTrue(driver.runUntil(() -> !visible(again.findViewById(R.id.img_back)), 6_000));

        // Shows the overlay again, so img_back can be tapped.
        again.findViewById(R.id.view_click).performClick();
        again.findViewById(R.id.img_back).performClick();
        driver.run(100);
        assertTrue(driver.top() instanceof StoryActivity);
        assertEquals(1, driver.top().getIntent().getIntExtra("chapter_id", 0));
        assertTrue(again.isFinishing() || again.isDestroyed());

        // Left during the timed choice, and a third time right after it loads (before its video
        // starts): nothing plays on, no branch but the third load's own is reported and no end
        // screen opens later.
        int plays = StubServer.requestCount("/video/play_video");
        Activity third = driver.launch(node(101));
        MyVideoPlayer left = third.findViewById(R.id.video_layout1);
        // The slot filling the screen shows that the load is done, and the activity is finished
        // right then.
        assertTrue(driver.runUntil(() -> left.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT, 5_000));
        third.finish();
        // 25 s covers the 10 s video, the 8 s countdown and any branch that might follow.
        driver.run(25_000);
        assertFalse(left.isPlaying());
        // Exactly one more play_video request arrives: the third load's own report.
        assertEquals(plays + 1, StubServer.requestCount("/video/play_video"));
        assertTrue(driver.top() instanceof StoryActivity);
    }

    @Test
    public void withoutNetworkTheErrorViewRetriesTheLoad() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored before the retry.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppDriver driver = new AppDriver();
        Activity video = driver.launch(node(101));
        driver.run(1_000);
        View error = video.findViewById(R.id.lay_net_error);
        assertTrue(visible(error));
        // While offline, no detail request is sent at all.
        assertEquals(0, StubServer.requestCount("/video/detail"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        error.performClick();
        // The error view hides on the tap, before the load finishes.
        assertFalse(visible(error));
        MyVideoPlayer player = video.findViewById(R.id.video_layout1);
        assertTrue(driver.runUntil(player::isPlaying, 5_000));
        assertEquals("101", gather("/video/play_video"));
    }

    @Test
    public void encodedCachedVideoIsReadBackThroughEncryptedMediaDataSource() throws Exception {
        // video_bytes on: the server sends encoded videos and the app's config says so
        StubServer.setConfig("video_bytes", true);
        AppDriver driver = new AppDriver();
        ConfigManager.requestConfig();
        driver.run(500);
        String url = StubServer.baseUrl() + "/media/v/102.mp4";
        HttpProxyCacheServer proxy = BaseApplication.getProxy();

        // Playing 101 preloads its branches through the caching proxy.
        Activity video = driver.launch(node(101));
        // The wait allows up to 30 s for 102, one of 101's branches, to be fully cached through
        // the proxy.
        assertTrue(driver.runUntil(() -> proxy.isCached(url), 30_000));
        File cached = proxy.getCacheFile(url);
        byte[] stored = Files.readAllBytes(cached.toPath());
        byte[] plain;
        // Switched off so that the direct fetch below returns plain bytes.
        StubServer.setConfig("video_bytes", false);
        // This opens the URL directly, bypassing the caching proxy.
        try (InputStream in = new URL(url).openStream()) {
            plain = in.readAllBytes();
        }
        // The cached file is exactly 4 bytes longer than the plain video; a 1,000-byte video would
        // be stored as 1,004 bytes.
        assertEquals(plain.length + 4, stored.length);
        assertNotEquals(plain[4], stored[4]);
        video.finish();
        driver.run(100);

        // Played again, the cached file goes to the player through EncryptedMediaDataSource.
        List<DataSource> sources = recordMediaSources();
        Activity again = driver.launch(node(102));
        assertTrue(driver.runUntil(() -> again.<MyVideoPlayer>findViewById(R.id.video_layout1).isPlaying(), 5_000));
        // Expects the source recorded for a player fed a MediaDataSource to equal the one built
        // from the string "MediaDataSource".
        assertTrue(sources.contains(DataSource.toDataSource("MediaDataSource")));
        EncryptedMediaDataSource source = new EncryptedMediaDataSource(cached);
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Each read starts at the count of bytes read so far and takes up to 4,096 bytes. The loop
        // stops when readAt returns 0 or less.
        for (int count; (count = source.readAt(read.size(), buffer, 0, buffer.length)) > 0; ) {
            read.write(buffer, 0, count);
        }
        source.close();
        assertArrayEquals(plain, read.toByteArray());
        // A first read from the middle gives the bytes of that place.
        EncryptedMediaDataSource middle = new EncryptedMediaDataSource(cached);
        byte[] part = new byte[100];
        // A first read at offset 1,000 returns the full 100 bytes, which match plain bytes 1,000
        // to 1,099.
        assertEquals(100, middle.readAt(1000, part, 0, 100));
        middle.close();
        assertArrayEquals(Arrays.copyOfRange(plain, 1000, 1100), part);
    }

    /** From now on, the data sources the media players are given. */
    private static List<DataSource> recordMediaSources() {
        List<DataSource> sources = new ArrayList<>();
        // This replaces any earlier provider. From now on every source is recorded and reported as
        // 10,000 ms long with a 100 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sources.add(source);
            return new ShadowMediaPlayer.MediaInfo(10_000, 100);
        });
        return sources;
    }

    /** The favor effect's Lottie (the choice buttons have Lottie views of the same id). */
    private static LottieAnimationView favorView(Activity video) {
        ViewGroup main = video.findViewById(R.id.lay_main);
        // Only direct children of lay_main are checked, from the last one back, so Lottie views
        // nested inside the choice buttons are never returned.
        for (int i = main.getChildCount() - 1; i >= 0; i--) {
            if (main.getChildAt(i).getId() == R.id.lottie) {
                return (LottieAnimationView) main.getChildAt(i);
            }
        }
        // Reached when no direct child of lay_main has the lottie id.
        throw new AssertionError("no favor view");
    }
}
