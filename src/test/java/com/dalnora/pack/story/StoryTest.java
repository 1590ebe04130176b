/*
 * Tests StoryListActivity and StoryActivity by walking from app start as a returning user: the
 * first video plays by itself, back from it reaches its chapter's tree, and the tree's back button
 * or chooser reaches the list. The helpers wait on readiness signals, namely tree nodes beyond
 * child 0 and list rows in the adapter, and row() binds a position before returning it. Tests
 * check requests recorded by StubServer, lock and pay marks, node margins converted from dp by the
 * display density, and which screen a tap opens. One case calls the private updateUI by reflection
 * with a Gson-built entry to feed a chapter list the server does not serve.
 */
package com.dalnora.pack.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnora.pack.AppDriver;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.R;
import com.dalnora.pack.pay.PayActivity;
import com.dalnora.pack.story.entry.StoryListEntry;
import com.dalnora.pack.video.VideoActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import stubserver.StubServer;

/**
 * The story list and the story tree, reached from the app's start: Home's story button, and the
 * first video's back button (which opens the tree of its chapter).
 */
@RunWith(RobolectricTestRunner.class)
public class StoryTest {
    private AppDriver driver;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void setUp() {
        // A new driver for each test; the server is shared across the class.
        driver = AppDriver.returningUser();
    }

    @Test
    public void moreThanSixChaptersFoldThePersonalOnesUnderTheLastLeadingChapter() throws Exception {
        // Back from the tree opens the list, back from the list opens Home, and Home's story
        // button opens the list again.
        playFirstVideoThenBackToTree().findViewById(R.id.img_back).performClick();
        RecyclerView list = awaitList();
        // The list's back button is found through its root view, since only the RecyclerView was
        // returned.
        list.getRootView().findViewById(R.id.img_back).performClick();
        assertTrue(driver.runUntil(() -> driver.top() instanceof HomeActivity, 5_000));
        // Lets Home settle before its story button is tapped.
        driver.run(500);
        driver.top().findViewById(R.id.btn_story).performClick();
        list = awaitList();
        assertEquals("{\"skit_id\":\"1\"}", StubServer.lastRequest("/video/chapters_info").businessData);
        // Seven chapters from the server, the last two personal: five rows.
        assertEquals(5, list.getAdapter().getItemCount());
        // An ordinary row hides the personal section.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.lay_person).getVisibility());
        View last = row(list, 4);
        assertEquals("第五章 | 抉择", text(last, R.id.tv_title));
        assertEquals(View.VISIBLE, last.findViewById(R.id.lay_person).getVisibility());
        TextView hint = last.findViewById(R.id.tv_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("个人篇需好感度达到60%或购买后解锁", hint.getText().toString());
        RecyclerView grid = last.findViewById(R.id.recycler_view);
        // The folded row holds a grid with one cell for each personal chapter.
        assertEquals(2, grid.getAdapter().getItemCount());
        View cell = grid.getChildAt(1);
        assertEquals("苏然篇-个人篇", text(cell, R.id.tv_title));
        assertEquals(View.VISIBLE, cell.findViewById(R.id.img_lock).getVisibility());
        // A locked personal chapter only shows the remind.
        cell.performClick();
        assertEquals("个人篇需好感度达到60%或购买后解锁", ShadowToast.getTextOfLatestToast());

        // Seven chapters opening with a personal one have no leading chapter to hold it: all stay rows.
        StringBuilder chapters = new StringBuilder();
        for (int i = 1; i <= 7; i++) {
            // append(i == 1) writes the JSON literal true only for chapter 1, so the list opens
            // with a personal chapter.
            chapters.append(i > 1 ? "," : "").append("{\"chapter_id\":").append(i).append(",\"name\":\"第")
                    .append(i).append("章\",\"personal\":").append(i == 1).append(",\"percent\":0,\"lock_status\":true,\"looked\":true}");
        }
        StoryListEntry entry = new Gson().fromJson("{\"code\":1,\"data\":{\"chapter_info_list\":[" + chapters + "]}}", StoryListEntry.class);
        // updateUI is private; calling it with the parsed entry feeds the list without any
        // request.
        Method updateUI = StoryListActivity.class.getDeclaredMethod("updateUI", StoryListEntry.class);
        updateUI.setAccessible(true);
        updateUI.invoke(driver.top(), entry);
        driver.run(100);
        // With nothing to fold under, all seven chapters show as rows.
        assertEquals(7, list.getAdapter().getItemCount());
    }

    @Test
    public void unpaidChapterOpensPayAndAPurchaseReloadsTheList() {
        RecyclerView list = openListFromTree();
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.img_no_pay).getVisibility());
        row(list, 2).performClick();
        assertTrue(driver.runUntil(() -> driver.top() instanceof PayActivity, 5_000));
        assertEquals(1, driver.top().getIntent().getIntExtra("skit_id", -1));
        // Buying "解锁第三章": the pay screen posts event 5 and closes, the list reloads.
        RecyclerView pay = driver.top().findViewById(R.id.recycler_view);
        // Waits for the three options; position 2, the third one, is the option that buys chapter
        // 3.
        assertTrue(driver.runUntil(() -> pay.getAdapter().getItemCount() == 3, 10_000));
        // The baseline lets the wait below see a reload caused by the purchase.
        int loads = StubServer.requestCount("/video/chapters_info");
        IWXAPI.setNextPayResult(0);
        row(pay, 2).performClick();
        assertTrue(driver.runUntil(() -> StubServer.lastOrderId() != null, 10_000));
        // Marking the order paid on the server lets the app's poll find it.
        StubServer.markOrderPaid(StubServer.lastOrderId());
        assertTrue(driver.runUntil(() -> driver.top() instanceof StoryListActivity
                && StubServer.requestCount("/video/chapters_info") > loads, 15_000));
        driver.run(500);
        // The same list object is rebound after the reload, and chapter 3 no longer shows the
        // unpaid mark.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.img_no_pay).getVisibility());
    }

    @Test
    public void chapterNotYetLookedShowsItsTip() {
        RecyclerView list = openListFromTree();
        View second = row(list, 1);
        // The second chapter is not looked yet, so its row shows the lock.
        assertEquals(View.VISIBLE, second.findViewById(R.id.img_lock).getVisibility());
        second.performClick();
        driver.run(300);
        assertEquals("请先看完上一章", ShadowToast.getTextOfLatestToast());
        // The tip is only a toast; the list stays on top.
        assertTrue(driver.top() instanceof StoryListActivity);
    }

    @Test
    public void lookedChapterOpensItsTreeWhoseBackReloadsTheList() {
        RecyclerView list = openListFromTree();
        View first = row(list, 0);
        // The first chapter is looked, so its lock is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.img_lock).getVisibility());
        first.performClick();
        assertTrue(driver.runUntil(() -> driver.top() instanceof StoryActivity, 5_000));
        assertEquals(1, driver.top().getIntent().getIntExtra("skit_id", -1));
        assertEquals(1, driver.top().getIntent().getIntExtra("chapter_id", -1));
        // Back from this tree posts event 6: the list under it reloads, and a new list opens.
        // (Lists left over from earlier tests of this JVM reload too.)
        int loads = StubServer.requestCount("/video/chapters_info");
        driver.top().onBackPressed();
        assertTrue(driver.runUntil(() -> driver.top() instanceof StoryListActivity
                && StubServer.requestCount("/video/chapters_info") >= loads + 2, 10_000));
    }

    @Test
    public void treePlacesNodesAtTheirCoordinatesAndOpensTheVideoOfALookedOne() {
        StoryActivity tree = playFirstVideoThenBackToTree();
        ViewGroup relative = tree.findViewById(R.id.relative);
        // Child 0 is the links' StoryView; the nodes follow in server order: 101 (looked, last
        // viewed) at (80, 260) dp, the circle 9101, 102 (not looked) at (300, 140) dp, 103, 104,
        // and the ending 9191 at (440, 400) dp.
        View looked = relative.getChildAt(1);
        // A rectangular node's margins sit 24 dp left of and 40 dp above its coordinate, so (80,
        // 260) becomes (56, 220) dp.
        assertAt(looked, 80 - 24, 260 - 40);
        assertEquals("初遇", text(looked, R.id.item_text));
        // The last-viewed node hides item_bg and takes the item_rect_high background.
        assertEquals(View.GONE, looked.findViewById(R.id.item_bg).getVisibility());
        assertEquals(R.drawable.item_rect_high,
                shadowOf(looked.findViewById(R.id.lay_main).getBackground()).getCreatedFromResId());
        // Index 3 is 102, because the circle 9101 takes index 2.
        View locked = relative.getChildAt(3);
        assertAt(locked, 300 - 24, 140 - 40);
        assertEquals("未体验", text(locked, R.id.item_text));
        locked.performClick();
        // A node that is not looked only shows the toast and opens nothing.
        assertEquals("看完上集才能体验", ShadowToast.getTextOfLatestToast());

        View ending = relative.getChildAt(6);
        // An ending node is offset by 15 and 12 dp instead of 24 and 40.
        assertAt(ending, 440 - 15, 400 - 12);
        assertEquals("结局:错过的缘分", text(ending, R.id.item_text));

        looked.performClick();
        assertTrue(driver.runUntil(() -> driver.top() instanceof VideoActivity, 5_000));
        assertEquals("101", driver.top().getIntent().getStringExtra("gather_id"));
        // A video opened from the tree carries from_tree true along with its chapter.
        assertTrue(driver.top().getIntent().getBooleanExtra("from_tree", false));
        assertEquals(1, driver.top().getIntent().getIntExtra("chapter_id", -1));
    }

    @Test
    public void progressAndHintBarWhoseLinkOpensTheHintsGather() {
        StoryActivity tree = playFirstVideoThenBackToTree();
        // Two of chapter 1's 16 nodes looked (the first video and the circle after it), its end
        // not reached: show_type "2".
        assertEquals("探索进度：12%", text(tree.getWindow().getDecorView(), R.id.tv_progress));
        assertEquals(View.VISIBLE, tree.findViewById(R.id.lay_text).getVisibility());
        assertEquals("温馨提示：还有剧情未体验，", text(tree.getWindow().getDecorView(), R.id.tv_hint));
        tree.findViewById(R.id.tv_jump).performClick();
        assertTrue(driver.runUntil(() -> driver.top() instanceof VideoActivity, 5_000));
        assertEquals("101", driver.top().getIntent().getStringExtra("gather_id"));
        assertTrue(driver.top().getIntent().getBooleanExtra("from_tree", false));
        // The second play_video request is the one from the hint's link, and it sends from_tree as
        // the string "true".
        assertTrue(driver.runUntil(() -> StubServer.requestCount("/video/play_video") > 1, 10_000));
        assertTrue(StubServer.lastRequest("/video/play_video").businessData.contains("\"from_tree\":\"true\""));
    }

    /** Starts the app; Home plays the first video by itself; back from it opens the tree. */
    private StoryActivity playFirstVideoThenBackToTree() {
        driver.launchApp();
        // Allows up to 30 s for start-up, the automatic play and the first play_video request.
        assertTrue(driver.runUntil(() -> driver.top() instanceof VideoActivity
                && StubServer.requestCount("/video/play_video") > 0, 30_000));
        driver.run(500);
        driver.top().onBackPressed();
        // More than one child means nodes were added after the StoryView at index 0.
        assertTrue(driver.runUntil(() -> driver.top() instanceof StoryActivity
                && ((ViewGroup) driver.top().findViewById(R.id.relative)).getChildCount() > 1, 10_000));
        return (StoryActivity) driver.top();
    }

    /** The tree's chapter chooser opens the list. */
    private RecyclerView openListFromTree() {
        playFirstVideoThenBackToTree().findViewById(R.id.lay_choose).performClick();
        return awaitList();
    }

    private RecyclerView awaitList() {
        assertTrue(driver.runUntil(() -> driver.top() instanceof StoryListActivity, 5_000));
        RecyclerView list = driver.top().findViewById(R.id.recycler_view);
        assertTrue(driver.runUntil(() -> list.getAdapter().getItemCount() > 0, 10_000));
        return list;
    }

    private View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        driver.run(100);
        // findViewHolderForAdapterPosition gives null for an unbound position, so the scroll and
        // the 100 ms run come first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void assertAt(View node, int leftDp, int topDp) {
        float density = node.getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) node.getLayoutParams();
        // Margins are in pixels: with density 1.5, a left of 56 dp is expected as 84 px.
        assertEquals(Math.round(leftDp * density), lp.leftMargin);
        assertEquals(Math.round(topDp * density), lp.topMargin);
    }
}
