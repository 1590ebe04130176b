/*
 * Tests single components, most built on a bare Activity from screen() rather than through an app
 * launch. The components are the permission-result dispatch on the launcher activity (checked
 * through log output), the no-network layer, the bottom tab bar and its use of PriorityList, the
 * auto-scaling image view, the self-paging LoopViewPager and the two-button dialog.
 * PriorityList.items is static state that BottomNavigationView reads when it is built, so tearDown
 * empties it after every test. Views that depend on time are driven by idling the main looper for
 * a set span instead of sleeping.
 */
package com.dalnora.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.dalnora.pack.dialog.DialogHelper;
import com.dalnora.pack.fragment.view.LoopViewPager;
import com.dalnora.pack.priority.PriorityList;
import com.dalnora.pack.user.AccountManager;
import com.dalnora.pack.view.AutoScaleWidthImageView;
import com.dalnora.pack.view.BottomNavigationView;
import com.dalnora.pack.view.NoNetWitheFrameLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** Permissions dispatch, the views, the priority list and the two-button dialog. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    @BeforeClass
    public static void server() {
        // Needed by the test that launches the app through AppDriver.
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        // Tests add to or replace the static list; emptying it keeps later tests on the default
        // tabs.
        PriorityList.items.clear();
    }

    private static Activity screen() {
        // setup() takes the Activity through create, start and resume, so views set as its content
        // are attached to a window.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock forward, running every task that falls due within
        // the span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<String> logs(String tag) {
        // Keeps only the message text of each entry, in logging order.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static int iconOf(BottomNavigationView bar, int tab) {
        // Compares icons by the drawable resource they were created from, since the tab image
        // holds a drawable, not an id.
        return shadowOf(((ImageView) bar.getChildAt(tab).findViewById(R.id.tab_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void phoneStatePermissionResultReachesTheAnnotatedMethods() {
        // The driver launches the manifest's launcher activity, and that activity receives the
        // permission results.
        Activity welcome = new AppDriver().launchApp();
        String[] phone = {Manifest.permission.READ_PHONE_STATE};
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // All three phone-state calls use the same request code: first granted, then denied while
        // a rationale would show, then denied with none.
        welcome.onRequestPermissionsResult(4113, phone, granted);
        // A rationale flag of true makes the next denial an ordinary one; the flag set to false
        // below makes the third denial "never ask".
        shadowOf(welcome.getPackageManager()).setShouldShowRequestPermissionRationale(phone[0], true);
        welcome.onRequestPermissionsResult(4113, phone, denied);
        shadowOf(welcome.getPackageManager()).setShouldShowRequestPermissionRationale(phone[0], false);
        welcome.onRequestPermissionsResult(4113, phone, denied);
        // Other request codes are not the phone-state request's.
        welcome.onRequestPermissionsResult(1, phone, granted);
        // Three entries, one for each phone-state result; the call with request code 1 adds none.
        assertEquals(List.of("grantedPhoneStatus", "deniedPhoneStatus", "neverAskPhoneStatus"), logs("bobge"));
        // This manager logs only granted or denied, so both denials read the same here.
        assertEquals(List.of("READ_PHONE_STATE granted", "READ_PHONE_STATE denied", "READ_PHONE_STATE denied"),
                logs("PhoneStateManager"));
        // Only the two denials are reported; the first has no rationale flag missing, the second
        // does.
        List<String> reports = logs("PermissionTracker");
        assertEquals(2, reports.size());
        // Only the second denial, with no rationale to show, is reported as neverAsk=true.
        assertTrue(reports.get(0).endsWith("neverAsk=false") && reports.get(1).endsWith("neverAsk=true"));
    }

    @Test
    public void noNetworkLayerShowsAndRetries() {
        Activity activity = screen();
        NoNetWitheFrameLayout layer = new NoNetWitheFrameLayout(activity);
        activity.setContentView(layer);
        layer.set404Visiable(false);
        // Hidden: collect stops at any view that is not VISIBLE, so the whole tree gives no texts.
        assertEquals(List.of(), AppDriver.texts(layer));
        // The lambdas below change an array they capture: index 0 counts retries and index 1
        // counts back taps.
        int[] taps = new int[2];
        layer.setRefreshListener(() -> taps[0]++);
        layer.setbackListener(() -> taps[1]++);
        layer.set404Visiable(true);
        // The error message and the retry label, in layout order.
        assertEquals(List.of("网络连接失败，请检查网络设置", "重新加载"), AppDriver.texts(layer));
        layer.findViewById(R.id.btn_try).performClick();
        layer.findViewById(R.id.net_error_back).performClick();
        // Each button reached its own listener exactly once.
        assertEquals(1, taps[0]);
        assertEquals(1, taps[1]);
        layer.set404Visiable(false);
        assertEquals(List.of(), AppDriver.texts(layer));
    }

    @Test
    public void bottomBarSelection() {
        Activity activity = screen();
        BottomNavigationView bar = new BottomNavigationView(activity);
        activity.setContentView(bar);
        List<String> clicks = new ArrayList<>();
        // Records the position followed by the tab's tag, for example 1 and Profile give
        // "1Profile".
        bar.setOnItemClickListener((position, tab) -> clicks.add(position + tab.tag));
        // Without a priority list: the two default tabs, the first one selected.
        assertEquals(List.of("首页", "我的"), AppDriver.texts(bar));
        // Tab 0 is selected, so it shows the filled home icon.
        assertEquals(R.drawable.home, iconOf(bar, 0));
        assertEquals(1, bar.indexOfTab("Profile"));
        // An unknown tag gives 0, the first tab, rather than -1.
        assertEquals(0, bar.indexOfTab("Unknown"));
        // Logged out: the click is reported, the selection stays.
        AccountManager.getInstance().setYid("");
        // With an empty yid the click reaches the listener, but tab 1 keeps its normal icon.
        bar.getChildAt(1).performClick();
        assertEquals(R.drawable.profile_normal, iconOf(bar, 1));
        AccountManager.getInstance().setYid("yid_components");
        // With a yid set, the same click selects tab 1 and tab 0 switches to its normal icon.
        bar.getChildAt(1).performClick();
        assertEquals(R.drawable.profile, iconOf(bar, 1));
        assertEquals(R.drawable.home_normal, iconOf(bar, 0));
        // Both clicks reached the listener, whether logged out or not.
        assertEquals(List.of("1Profile", "1Profile"), clicks);
        // A priority list not loaded at all gives the default tabs too.
        PriorityList.items = null;
        // A null list must not break the constructor.
        try {
            assertEquals(List.of("首页", "我的"), AppDriver.texts(new BottomNavigationView(activity)));
        } finally {
            // A non-null list is restored, so tearDown's clear and later tests never meet null.
            PriorityList.items = new ArrayList<>();
        }
    }

    @Test
    public void priorityItemsSortByPriorityAndOrderTheTabs() {
        // Profile gets priority 5 and Home gets 1, added in the opposite order to the one checked
        // below.
        String[] names = {"Profile", "Home"};
        int[] priorities = {5, 1};
        for (int i = 0; i < names.length; i++) {
            PriorityList.PriorityItem item = new PriorityList.PriorityItem();
            item.name = names[i];
            item.priority = priorities[i];
            PriorityList.items.add(item);
        }
        // The items' natural order puts the lower number first: Home (1) before Profile (5).
        Collections.sort(PriorityList.items);
        assertEquals("Home", PriorityList.items.get(0).name);
        BottomNavigationView bar = new BottomNavigationView(screen());
        // The bar built from the sorted list shows the same two tabs as the defaults, with Profile
        // at index 1.
        assertEquals(List.of("首页", "我的"), AppDriver.texts(bar));
        assertEquals(1, bar.indexOfTab("Profile"));
    }

    @Test
    public void autoScaleImageTakesItsHeightFromTheDrawable() {
        Activity activity = screen();
        AutoScaleWidthImageView image = new AutoScaleWidthImageView(activity, null);
        // A 200x100 bitmap, which gives a width-to-height ratio of 2:1.
        image.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        // Exact width 360 and unbounded height: 360 * 100 / 200 gives a height of 180, which
        // follows the drawable's ratio.
        image.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(180, image.getMeasuredHeight());
    }

    @Test
    public void loopViewPagerPagesByItselfUntilStopped() {
        Activity activity = screen();
        LoopViewPager pager = new LoopViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            // Three pages, each a plain View that is added to and removed from the container.
            public int getCount() { return 3; }
            public boolean isViewFromObject(View view, Object object) { return view == object; }
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
            public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        activity.setContentView(pager);
        // Paging starts only after the pager is the activity's content.
        pager.autoLoop(true);
        idle(3_100);
        // After 3.1 s one automatic step has run, from page 0 to 1.
        assertEquals(1, pager.getCurrentItem());
        idle(6_000);
        // Six more seconds give two more steps, 1 to 2 and then 2 back to 0, so paging wraps
        // around after the last page.
        assertEquals(0, pager.getCurrentItem());
        idle(3_000);
        // The 3 s before this reached page 1; after stopping, nine more seconds leave the pager
        // there.
        pager.autoLoop(false);
        idle(9_000);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void twoButtonDialogShowsItsTextsAndReportsTheButton() {
        List<String> calls = new ArrayList<>();
        // The second text is empty, and the listener records each dismiss.
        Dialog dialog = DialogHelper.showTwoButtonDialog(screen(), "确定要离开吗？", "", "取消", "离开", 0,
                d -> calls.add("dismiss"), new DialogHelper.OnTwoButtonClickListener() {
                    public void onLeftClick() { calls.add("left"); }
                    public void onRightClick() { calls.add("right"); }
                });
        assertTrue(dialog.isShowing());
        // Only three texts appear, because collect skips TextViews whose text is empty.
        assertEquals(List.of("确定要离开吗？", "取消", "离开"), AppDriver.texts(dialog.getWindow().getDecorView()));
        // The right button runs its callback before the dismiss listener, and 100 ms of looper
        // time closes the dialog.
        dialog.findViewById(R.id.btn_right).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
        assertEquals(List.of("right", "dismiss"), calls);
    }
}
