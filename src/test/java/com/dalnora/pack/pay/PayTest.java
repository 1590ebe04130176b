/*
 * Exercises the pay screen under Robolectric through AppDriver, with StubServer started once for
 * the class and a new driver made for each test. openStoryList walks from app start to the story
 * list. openPayFromHome and openPayFromLockedChapter then reach PayActivity through openPay, which
 * returns only once a fresh payment_info load has produced laid-out rows. Tests tap rows or links
 * and check the recorded server requests (prepayment, query_order, chapters_info), the toasts and
 * the activity on top. IWXAPI.setNextPayResult(0) is set before a tap whose payment should go
 * through. markPaidOnceOrdered flips the order to paid from a background thread as soon as the
 * server has one.
 */
package com.dalnora.pack.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnora.pack.AppDriver;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.R;
import com.dalnora.pack.story.StoryActivity;
import com.dalnora.pack.story.StoryListActivity;
import com.dalnora.pack.video.VideoActivity;
import com.dalnora.pack.web.X5WebViewActivity;
import com.quick.drama.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The pay screen, reached from Home's pay button and from a locked chapter of the story list:
 * the options and notes from the server, its links, buying through the WeChat stand-in (which
 * answers unpaid unless a test says otherwise) and the order poll.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Replaced in setUp, so no activity stack or launched list carries over between tests.
     */
    private AppDriver driver;

    @BeforeClass
    public static void server() {
        // Runs once for the whole class, before any test builds its driver.
        AppDriver.startServer();
    }

    @Before
    public void setUp() {
        // openStoryList relies on this driver's launchApp going past the agreement screen.
        driver = AppDriver.returningUser();
    }

    @Test
    public void homePayButtonShowsTheServersOptions() {
        RecyclerView list = openPayFromHome();
        // The whole business_data string is compared, so any extra field in the request fails
        // this.
        assertEquals("{\"skit_id\":\"1\"}", StubServer.lastRequest("/pay/payment_info").businessData);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("解锁全部章节", text(first, R.id.tv_title));
        assertEquals("12", text(first, R.id.tv_price));
        assertEquals("¥30", text(first, R.id.tv_price_high));
        // A discounted option spreads over three views: the current price, the original price with
        // its currency sign, and the discount label.
        assertEquals("限时4折", text(first, R.id.tv_discount));
        // A name with a "\n" marker fills the title and the second line, split on the marker alone.
        View second = row(list, 1);
        assertEquals("全员好感度提升 Bonus", text(second, R.id.tv_title));
        assertEquals("解锁全部个人篇", text(second, R.id.tv_price_high));
        // With no discount the label is hidden, and tv_price_high holds the second line of the
        // name instead of a price.
        assertEquals(View.GONE, second.findViewById(R.id.tv_discount).getVisibility());
    }

    @Test
    public void notesLinkShowsTheServersNotesAndTheOtherLinksOpenTheirPages() {
        openPayFromLockedChapter(openStoryList());
        PayActivity pay = (PayActivity) driver.top();
        TextView rule = pay.findViewById(R.id.tv_rule);
        // The rule text must carry exactly two clickable spans: index 0 opens the notes dialog and
        // index 1 the agreement page.
        ClickableSpan[] links = ((Spanned) rule.getText()).getSpans(0, rule.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // A span has no view of its own to click, so its onClick is called with the TextView that
        // holds it.
        links[0].onClick(rule);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Only the start of the notes is compared; text() with -1 reads the dialog's view itself.
        assertTrue(text(dialog.findViewById(R.id.tv_rule), -1).startsWith("1.已购买章节：请按章节顺序体验；"));
        dialog.findViewById(R.id.img_close).performClick();
        assertFalse(dialog.isShowing());

        links[1].onClick(rule);
        // The page opens asynchronously, so the test waits for it to be on top instead of checking
        // at once.
        assertTrue(driver.runUntil(() -> driver.top() instanceof X5WebViewActivity, 5_000));
        assertEquals("增值服务协议", driver.top().getIntent().getStringExtra("title"));
        assertTrue(driver.top().getIntent().getStringExtra("url").contains("/addedt"));
        driver.top().finish();
        // Finishing the web page must reveal the same PayActivity instance, which shows the link
        // left the pay screen open.
        assertTrue(driver.runUntil(() -> driver.top() == pay, 5_000));
        pay.findViewById(R.id.tv_kefu).performClick();
        assertTrue(driver.runUntil(() -> driver.top() instanceof X5WebViewActivity, 5_000));
        assertEquals("帮助中心", driver.top().getIntent().getStringExtra("title"));
        assertTrue(driver.top().getIntent().getStringExtra("url").contains("/help_center"));
    }

    @Test
    public void copyPutsTheUserIdOnTheClipboard() {
        openPayFromLockedChapter(openStoryList());
        // tv_id reads "ID:" followed by the id, so the prefix is cut off before comparing with the
        // clipboard.
        String id = text(driver.top().findViewById(R.id.tv_id), -1).substring("ID:".length());
        assertFalse(id.isEmpty());
        driver.top().findViewById(R.id.lay_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) driver.top().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyingAnswersUnpaidAndNothingUnlocks() {
        RecyclerView chapters = openStoryList();
        RecyclerView list = openPayFromLockedChapter(chapters);
        // The list-load count taken before buying lets the end of the test prove the story list
        // did not reload.
        int chapterLoads = StubServer.requestCount("/video/chapters_info");
        row(list, 0).performClick();
        // With no pay result set, the tap ends in the cancel toast; up to 10 s is allowed for the
        // order round trip.
        assertTrue(driver.runUntil(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertTrue(driver.launched.contains(WXPayEntryActivity.class));
        // The first row asks for a prepayment with pay_id 1.
        assertTrue(StubServer.lastRequest("/pay/prepayment").businessData.contains("\"pay_id\":1"));
        driver.run(2_000);
        // Two seconds later there is still no order poll, so an unpaid answer starts no polling.
        assertEquals(0, StubServer.requestCount("/pay/query_order"));
        assertTrue(driver.top() instanceof PayActivity);

        driver.top().findViewById(R.id.img_back).performClick();
        assertTrue(driver.runUntil(() -> driver.top() instanceof StoryListActivity, 5_000));
        assertEquals(chapterLoads, StubServer.requestCount("/video/chapters_info"));
        // Chapter 3 (position 2) still shows its unpaid mark on the same list object.
        assertEquals(View.VISIBLE, row(chapters, 2).findViewById(R.id.img_no_pay).getVisibility());
    }

    @Test
    public void paidOrderFoundByThePollClosesThePayScreenAndUnlocksTheChapters() throws Exception {
        RecyclerView list = openPayFromHome();
        IWXAPI.setNextPayResult(0);
        // Started before the tap, so the thread is already watching when the order is created.
        Thread provider = markPaidOnceOrdered();
        row(list, 0).performClick();
        // A paid order found by the poll closes the pay screen and leaves Home on top.
        assertTrue(driver.runUntil(() -> driver.top() instanceof HomeActivity, 15_000));
        // The wait is bounded, so a thread still looping cannot hang the test.
        provider.join(1_000);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The poll asks about the order the prepayment created.
        assertTrue(StubServer.lastRequest("/pay/query_order").businessData.contains(StubServer.lastOrderId()));
        // "解锁全部章节" opened chapters 3 to 5.
        driver.top().findViewById(R.id.btn_story).performClick();
        assertTrue(driver.runUntil(() -> driver.top() instanceof StoryListActivity, 5_000));
        RecyclerView chapters = driver.top().findViewById(R.id.recycler_view);
        assertTrue(driver.runUntil(() -> chapters.getAdapter().getItemCount() > 0, 10_000));
        // Positions 2 and 4 are chapters 3 and 5, both now without the unpaid mark.
        assertEquals(View.GONE, row(chapters, 2).findViewById(R.id.img_no_pay).getVisibility());
        assertEquals(View.GONE, row(chapters, 4).findViewById(R.id.img_no_pay).getVisibility());
    }

    @Test
    public void pollGivesUpAfterFiveUnpaidAnswers() {
        RecyclerView list = openPayFromLockedChapter(openStoryList());
        IWXAPI.setNextPayResult(0);
        row(list, 0).performClick();
        // A successful pay answer with no paid order starts the poll; the error toast appears
        // after it gives up.
        assertTrue(driver.runUntil(() -> "支付异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 20_000));
        // Exactly five query_order requests: the poll stops after the fifth unpaid answer.
        assertEquals(5, StubServer.requestCount("/pay/query_order"));
        assertEquals(View.GONE, driver.top().findViewById(R.id.lottie).getVisibility());
        driver.run(3_000);
        // Three more seconds bring no sixth request, and the screen stays open.
        assertEquals(5, StubServer.requestCount("/pay/query_order"));
        assertTrue(driver.top() instanceof PayActivity);
    }

    @Test
    public void paidOptionOnlyToasts() {
        RecyclerView chapters = openStoryList();
        row(openPayFromLockedChapter(chapters), 0).performClick();
        assertTrue(driver.runUntil(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // Returns how many orders were marked: just the one left by the cancelled purchase.
        assertEquals(1, StubServer.markAllOrdersPaid());
        driver.top().findViewById(R.id.img_back).performClick();
        assertTrue(driver.runUntil(() -> driver.top() instanceof StoryListActivity, 5_000));
        // The list was not reloaded: the chapter still opens the pay screen, now with the row paid.
        View first = row(openPayFromLockedChapter(chapters), 0);
        // A paid row hides its original price.
        assertEquals(View.GONE, first.findViewById(R.id.tv_price_high).getVisibility());
        first.performClick();
        driver.run(1_000);
        assertEquals("已支付", ShadowToast.getTextOfLatestToast());
        // Still one prepayment in total: tapping a paid row creates no new order.
        assertEquals(1, StubServer.requestCount("/pay/prepayment"));
        assertTrue(driver.top() instanceof PayActivity);
    }

    /**
     * Starts the app past the agreement: Home plays the first video by itself; back from it opens
     * the story tree, back from that the story list.
     */
    private RecyclerView openStoryList() {
        driver.launchApp();
        assertTrue(driver.runUntil(() -> driver.top() instanceof VideoActivity
                && StubServer.requestCount("/video/play_video") > 0, 30_000));
        // Lets the video screen settle before back is pressed.
        driver.run(500);
        driver.top().onBackPressed();
        assertTrue(driver.runUntil(() -> driver.top() instanceof StoryActivity, 10_000));
        driver.top().onBackPressed();
        assertTrue(driver.runUntil(() -> driver.top() instanceof StoryListActivity, 10_000));
        RecyclerView chapters = driver.top().findViewById(R.id.recycler_view);
        assertTrue(driver.runUntil(() -> chapters.getAdapter().getItemCount() > 0, 10_000));
        return chapters;
    }

    /** From the story list back to Home (which plays nothing by itself now) and its pay button. */
    private RecyclerView openPayFromHome() {
        openStoryList();
        driver.top().onBackPressed();
        assertTrue(driver.runUntil(() -> driver.top() instanceof HomeActivity, 10_000));
        // The tap is passed in as a Runnable, so openPay can read the load count before it runs.
        return openPay(() -> driver.top().findViewById(R.id.btn_pay).performClick());
    }

    /** Taps the third chapter, which is not paid. */
    private RecyclerView openPayFromLockedChapter(RecyclerView chapters) {
        // Position 2 is the third chapter; the assertion below ensures it is still locked before
        // tapping.
        View third = row(chapters, 2);
        assertEquals(View.VISIBLE, third.findViewById(R.id.img_no_pay).getVisibility());
        return openPay(third::performClick);
    }

    private RecyclerView openPay(Runnable tap) {
        // A baseline is needed because payment_info may already have been loaded by an earlier
        // open in the same test.
        int loads = StubServer.requestCount("/pay/payment_info");
        tap.run();
        assertTrue(driver.runUntil(() -> driver.top() instanceof PayActivity, 5_000));
        RecyclerView list = driver.top().findViewById(R.id.recycler_view);
        // All three must hold: a new request, adapter data, and laid-out children, so row() can
        // find a bound holder.
        assertTrue(driver.runUntil(() -> StubServer.requestCount("/pay/payment_info") > loads
                && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0, 10_000));
        return list;
    }

    /**
     * Plays the payment provider: marks the order paid as soon as the app has opened it. A thread,
     * because the app opens the order, hears WeChat and starts polling within one step of the
     * driver (and the spinner's frames may run the clock on by seconds there).
     */
    private static Thread markPaidOnceOrdered() {
        Thread thread = new Thread(() -> {
            // The deadline uses wall-clock time, not the driver's clock, since this runs beside
            // the driver on another thread.
            long end = System.currentTimeMillis() + 60_000;
            try {
                // Checks every millisecond until the app's prepayment has produced an order id.
                while (StubServer.lastOrderId() == null && System.currentTimeMillis() < end) {
                    Thread.sleep(1);
                }
            } catch (InterruptedException e) {
                return;
            }
            // Runs once, when an order id appears or after 60 s.
            StubServer.markOrderPaid(StubServer.lastOrderId());
        });
        // As a daemon, the thread cannot keep the JVM alive if it is still waiting when the tests
        // end.
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private View row(RecyclerView list, int position) {
        // Scrolling and then running the driver for 100 ms gets the holder bound; an off-screen
        // position would give a null holder.
        list.scrollToPosition(position);
        driver.run(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        // An id of -1 means the view passed in is itself the TextView.
        return ((TextView) (id == -1 ? view : view.findViewById(id))).getText().toString();
    }
}
