/*
 * Drives SettleActivity, SettleSixActivity and SettleAchievementActivity by launching each one
 * directly with skit_id and chapter_id extras, with StubServer reset before every test. Server
 * state is first prepared through post and played, which send the same form-encoded business_data
 * the app sends, so the server derives choices and favor as it would for real plays. open then
 * waits until the title is filled, which marks the chapter-end data as arrived. Some checks read
 * or change the private fields can_next and datas through reflection. The pay flow inside one test
 * completes by marking the order paid directly on the server.
 */
package com.dalnora.pack.settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnora.pack.AppDriver;
import com.dalnora.pack.R;
import com.dalnora.pack.pay.PayActivity;
import com.dalnora.pack.settle.entry.ChapterEndEntry;
import com.dalnora.pack.story.StoryActivity;
import com.dalnora.pack.video.VideoActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** The chapter-end screens, started with the intents VideoActivity.goSettle builds. */
@RunWith(RobolectricTestRunner.class)
public class SettleTest {
    /**
     * A new driver for each test, built after the server reset.
     */
    private AppDriver driver;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void setUp() {
        // Clears plays, orders and request counts, so each test's favor and counts start from
        // nothing.
        StubServer.reset();
        driver = new AppDriver();
    }

    /** What the user did before, as the server saw it (it derives the choices and favor). */
    private static void post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(StubServer.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // The body is a single form field, business_data, holding the URL-encoded JSON.
            out.write(("business_data=" + URLEncoder.encode(json, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // A response without "code":1 fails the test at setup rather than later in the screen
        // checks.
        assertTrue(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":1"));
    }

    private static void played(int... gathers) throws Exception {
        for (int gather : gathers) {
            // Each gather id becomes one play_video post for skit 1, sent in the order given.
            post("/video/play_video", "{\"skit_id\":\"1\",\"gather_id\":\"" + gather + "\"}");
        }
    }

    private Activity launch(Class<? extends Activity> screen, int chapterId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Both extras go in as ints.
        intent.putExtra("skit_id", 1);
        intent.putExtra("chapter_id", chapterId);
        return driver.launch(intent);
    }

    private Activity open(Class<? extends Activity> screen, int chapterId) {
        Activity activity = launch(screen, chapterId);
        TextView title = activity.findViewById(R.id.tv_title);
        // An empty title means the chapter-end answer has not been applied yet, so the wait is
        // allowed up to 60 s.
        assertTrue(driver.runUntil(() -> title.getText().length() > 0, 60_000));
        return activity;
    }


    private static boolean canNext(Activity settle) {
        try {
            // Read by reflection; a missing field becomes an AssertionError, and a null value
            // counts as false.
            Field field = SettleActivity.class.getDeclaredField("can_next");
            field.setAccessible(true);
            return Boolean.TRUE.equals(field.get(settle));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static View item(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Does not scroll, so the position must already be bound.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int progress(View view) {
        return ((ProgressBar) view.findViewById(R.id.progress)).getProgress();
    }

    @Test
    public void settleListsFavorFromServerAndAnimatesTotalAfterTheItems() throws Exception {
        // su gains 5 + 10 of 50 (30%), lin nothing: the changed item comes second.
        played(101, 103, 105, 106, 108, 111);
        Activity settle = open(SettleActivity.class, 1);
        assertEquals("第一章 完结", ((TextView) settle.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, ((RecyclerView) settle.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        View total = settle.findViewById(R.id.progress);
        // Favor progress uses a 0–10000 scale: su's 15 of 50 is 30%, which is 3000.
        assertTrue(driver.runUntil(() -> progress(item(settle, 1)) >= 3000, 5_000));
        // lin gained nothing, so the first item's bar stays at 0.
        assertEquals(0, progress(item(settle, 0)));
        assertEquals("the total bar waits for the last item", 0, ((ProgressBar) total).getProgress());
        assertTrue(driver.runUntil(() -> ((ProgressBar) total).getProgress() >= 1500, 5_000));
        // The item's bar ends at its value, and a rebind after its animation neither plays it again
        // nor sets it back.
        assertEquals(3000, progress(item(settle, 1)));
        RecyclerView list = settle.findViewById(R.id.recycler_view);
        // Forces a rebind of every item to check that the finished animation is not replayed.
        list.getAdapter().notifyDataSetChanged();
        driver.run(100);
        assertEquals(3000, progress(item(settle, 1)));
        driver.run(3_000);
        assertEquals(3000, progress(item(settle, 1)));
    }

    @Test
    public void nextOpensTheNextChapterWhenItCanGoOn() {
        // A tap before the data has arrived (the request still trying a server that refuses) opens nothing.
        String server = System.getProperty("appbox.server");
        // Port 9 on localhost refuses connections, so the screen never gets its data; the property
        // is restored in finally for the rest of the test.
        System.setProperty("appbox.server", "http://127.0.0.1:9");
        try {
            launch(SettleActivity.class, 1).findViewById(R.id.img_next).performClick();
            driver.run(200);
            // No VideoActivity was launched at any point, not just none on top.
            assertFalse(driver.launched.contains(VideoActivity.class));
        } finally {
            System.setProperty("appbox.server", server);
        }
        Activity settle = open(SettleActivity.class, 1);
        settle.findViewById(R.id.img_next).performClick();
        assertTrue(driver.runUntil(() -> driver.top() instanceof VideoActivity, 5_000));
        Intent video = driver.top().getIntent();
        assertEquals(1, video.getIntExtra("skit_id", -1));
        assertEquals(2, video.getIntExtra("chapter_id", -1));
        // The next chapter starts at gather "201", passed as a string while the ids are ints.
        assertEquals("201", video.getStringExtra("gather_id"));
        // Going on to the video closes the chapter-end screen.
        assertTrue(settle.isFinishing() || settle.isDestroyed());
    }

    @Test
    public void nextOpensPayWhenLockedAndThePurchaseReloadsTheScreen() {
        Activity settle = open(SettleActivity.class, 2);
        settle.findViewById(R.id.img_next).performClick();
        assertTrue(driver.runUntil(() -> driver.top() instanceof PayActivity, 5_000));
        // The pay screen opens over the chapter-end screen, which stays alive to be reloaded.
        assertFalse(settle.isFinishing());

        RecyclerView rows = driver.top().findViewById(R.id.recycler_view);
        assertTrue(driver.runUntil(() -> rows.getChildCount() > 0, 60_000));
        IWXAPI.setNextPayResult(0);
        rows.getChildAt(0).performClick(); // 解锁全部章节
        // The order id appears once the prepayment has gone through, and only then can it be
        // marked paid.
        assertTrue(driver.runUntil(() -> StubServer.lastOrderId() != null, 60_000));
        StubServer.markOrderPaid(StubServer.lastOrderId());
        // Event 5 reloads the screen, whose can_next the server now answers true.
        assertTrue(driver.runUntil(() -> driver.top() == settle && canNext(settle), 60_000));

        settle.findViewById(R.id.img_next).performClick();
        assertTrue(driver.runUntil(() -> driver.top() instanceof VideoActivity, 5_000));
        assertEquals(3, driver.top().getIntent().getIntExtra("chapter_id", -1));
        assertEquals("301", driver.top().getIntent().getStringExtra("gather_id"));
    }

    @Test
    public void backReturnsToTheTreeAndRefreshesTheOneBelow() {
        Intent tree = new Intent(RuntimeEnvironment.getApplication(), StoryActivity.class);
        tree.putExtra("skit_id", 1);
        tree.putExtra("chapter_id", 1);
        Activity below = driver.launch(tree);
        // Exactly one tree request, the one made by the tree below.
        assertTrue(driver.runUntil(() -> StubServer.requestCount("/video/tree") == 1, 60_000));
        Activity settle = open(SettleActivity.class, 1);
        settle.findViewById(R.id.img_back).performClick();
        // Back opens a new tree instance rather than just revealing the one below.
        assertTrue(driver.runUntil(() -> driver.top() instanceof StoryActivity && driver.top() != below, 5_000));
        assertEquals(1, driver.top().getIntent().getIntExtra("chapter_id", -1));
        // Event 6 makes the tree below reload too.
        assertTrue(driver.runUntil(() -> StubServer.requestCount("/video/tree") == 3, 60_000));
        assertNotSame(settle, driver.top());
    }

    @Test
    public void personalSelectShowsEachCharactersChoice() throws Exception {
        // lin gains 10 + 10 + 10 of 50 (60%, unlocks her chapter); su stays locked.
        played(101, 102, 105, 106, 107, 111, 201, 202, 204);
        post("/video/chapter_end_info", "{\"skit_id\":\"1\",\"chapter_id\":\"2\"}"); // chapter 2's end screen
        // SettleSixActivity shows the per-character choice; here it is launched with chapter_id 5.
        Activity six = open(SettleSixActivity.class, 5);
        View lin = item(six, 0);
        View su = item(six, 1);
        assertEquals("进入个人篇", ((TextView) lin.findViewById(R.id.tv_next)).getText().toString());
        assertEquals("好感度达到60%解锁", ((TextView) su.findViewById(R.id.tv_next)).getText().toString());
        // lin's 30 of 50 is 60%, which is 6000 on the bar's scale.
        assertEquals(6000, progress(lin));
        assertEquals(View.VISIBLE, six.findViewById(R.id.lay_choose).getVisibility());
        assertEquals(View.GONE, six.findViewById(R.id.img_back_l).getVisibility());

        // An item whose can_next the answer leaves out is shown as closed.
        Field datas = SettleSixActivity.class.getDeclaredField("datas");
        datas.setAccessible(true);
        ((java.util.List<ChapterEndEntry.DataBean.FavorListBean>) datas.get(six)).get(1).setCan_next(null);
        ((RecyclerView) six.findViewById(R.id.recycler_view)).getAdapter().notifyItemChanged(1);
        driver.run(500);
        su = item(six, 1);
        su.performClick();
        driver.run(200);
        // A tap on a closed item only repeats the unlock hint as a toast and opens nothing.
        assertEquals("好感度达到60%解锁", ShadowToast.getTextOfLatestToast());
        assertFalse(driver.launched.contains(VideoActivity.class));

        lin.performClick();
        assertTrue(driver.runUntil(() -> driver.top() instanceof VideoActivity, 5_000));
        // lin's personal chapter starts at gather "601".
        assertEquals("601", driver.top().getIntent().getStringExtra("gather_id"));
    }

    @Test
    public void achievementShowsItsImageAndText() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettleAchievementActivity.class);
        intent.putExtra("skit_id", 1);
        intent.putExtra("chapter_id", 1);
        // The achievement screen takes its picture URL and text straight from the intent, with no
        // chapter-end request.
        intent.putExtra("cj_img", StubServer.baseUrl() + "/media/img/achieve_missed.png");
        intent.putExtra("cj_text", "错过的缘分");
        Activity achievement = driver.launch(intent);
        ImageView image = achievement.findViewById(R.id.img_achievement);
        // The server's picture, center-cropped by Glide to the view's size (the layout's stand-in is 16dp).
        assertTrue(driver.runUntil(() -> image.getDrawable() != null && image.getWidth() > 0
                && image.getDrawable().getIntrinsicWidth() == image.getWidth(), 60_000));
        assertEquals("错过的缘分", ((TextView) achievement.findViewById(R.id.tv_achievement)).getText().toString());
    }
}
