/*
 * Drives the app under Robolectric through AppDriver against StubServer to check login: the WeChat
 * button with the agreement box checked or unchecked, the agreement links and the back key on the
 * login screen, and a stored session across process restarts. Each test seeds SpUtils before
 * launching and runs the main loop with runUntil until a screen appears. It then asserts on the
 * activities started, the requests the stub server recorded and the account values left in
 * SpUtils. The server is started once for the class and its records are reset before every test,
 * so counts such as requestCount start at zero for each test.
 */
package com.dalnora.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.appbox.baseutils.SpUtils;
import com.dalnora.pack.config.AgreementUrls;
import com.dalnora.pack.user.AccountManager;
import com.dalnora.pack.web.X5WebViewActivity;
import com.quick.drama.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** WeChat login, auto login and the login screen, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * A field rather than a local because the runUntil lambdas read it, openLoginScreen assigns
     * it, and the restart test replaces it after each endProcess.
     */
    private AppDriver driver;

    @BeforeClass
    public static void server() {
        // Once per class: every test here talks to the same stub server.
        AppDriver.startServer();
    }

    @Before
    public void reset() {
        // Clears what the stub recorded and the sessions it knows, so lastRequest and requestCount
        // see only this test's traffic and a yid from an earlier test is refused.
        StubServer.reset();
    }


    /**
     * The app started with the agreement accepted and a stored session the server no longer
     * knows: auto login is refused and the splash leaves for the login screen, which stays there
     * (with no session at all, the server would make a tourist and the screen move on to Home).
     */
    private LoginActivity openLoginScreen() {
        // Skips the first-launch agreement dialog; the yid stored next is one the freshly reset
        // server never issued, which sends the splash to the login screen instead of Home.
        SpUtils.putBoolean("is_first_enter", false);
        SpUtils.putString("key_user_account_yid", "y_expired");
        driver = new AppDriver();
        driver.launchApp();
        // The cast on the next line depends on this wait succeeding within the 15_000 limit.
        assertTrue(driver.runUntil(() -> driver.top() instanceof LoginActivity, 15_000));
        return (LoginActivity) driver.top();
    }

    /**
     * Resource id the shown drawable was inflated from, read through its Robolectric shadow; this
     * tells the checked and unchecked box images apart.
     */
    private static int imageRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void newUserLogsInWithWeChatAndReachesHome() {
        LoginActivity login = openLoginScreen();
        ImageView box = login.findViewById(R.id.check_box);
        // One click from the unchecked state checks the box, which the image confirms before the
        // login tap.
        box.performClick();
        assertEquals(R.drawable.login_check_select, imageRes(box));
        login.findViewById(R.id.btn_login).performClick();

        // Home opening means the WeChat entry screen, the /login/login call and the user info call
        // all finished; the asserts below check each one.
        assertTrue(driver.runUntil(() -> driver.launched.contains(HomeActivity.class), 10_000));
        assertTrue(driver.launched.contains(WXEntryActivity.class));
        // The recorded business data must hold a code field whose value begins with code_; only
        // that prefix is checked.
        assertTrue(StubServer.lastRequest("/login/login").businessData.contains("\"code\":\"code_"));
        String yid = SpUtils.getString("key_user_account_yid", "");
        // The expired yid seeded by openLoginScreen has been replaced by the one the login
        // returned.
        assertNotEquals("y_expired", yid);
        assertTrue(AccountManager.getInstance().isUserLogin());
        // The server knows the saved session: user info was asked with it.
        assertEquals(yid, StubServer.lastRequest("/behaviors/info").yid);
        assertTrue(SpUtils.getString("key_user_account_uname", "").startsWith("微信用户"));
    }

    @Test
    public void uncheckedBoxShowsCheckDialogAndSendsNothing() {
        LoginActivity login = openLoginScreen();
        ImageView box = login.findViewById(R.id.check_box);
        // Two clicks: the first checks the box and the second unchecks it, leaving the normal
        // image.
        box.performClick();
        box.performClick();
        assertEquals(R.drawable.login_check_normal, imageRes(box));
        login.findViewById(R.id.btn_login).performClick();
        // With the box unchecked, the login tap opens a dialog instead of starting a login, and
        // that dialog is the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // screenText doubles as the failure message, so a miss prints what was on screen.
        assertTrue(driver.screenText(), driver.screenText().contains("登录前请阅读并同意"));

        dialog.findViewById(R.id.lay_cancel).performClick();
        // Running on before the checks gives any pending work the chance to start WXEntryActivity
        // or send a request, so their absence means something.
        driver.run(1_000);
        assertFalse(dialog.isShowing());
        assertFalse(driver.launched.contains(WXEntryActivity.class));
        assertEquals(0, StubServer.requestCount("/login/login"));
        assertTrue(driver.top() instanceof LoginActivity);

        // Agreeing in the dialog sends the request itself.
        login.findViewById(R.id.btn_login).performClick();
        // The ok button in this new dialog both agrees and logs in, with no second tap on
        // btn_login, so exactly one login request follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.lay_ok).performClick();
        assertTrue(driver.runUntil(() -> driver.launched.contains(HomeActivity.class), 10_000));
        assertEquals(1, StubServer.requestCount("/login/login"));
    }

    @Test
    public void linksOpenAgreementPagesAndBackStays() {
        LoginActivity login = openLoginScreen();
        // A full back press, down then up; the login screen must not be finishing afterwards.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        driver.run(500);
        assertFalse(login.isFinishing());

        TextView rules = login.findViewById(R.id.tv_user_rules);
        Spanned text = (Spanned) rules.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The loop pairs the two spans by index with titles and urls: the first must open the
        // privacy policy and the second the user agreement.
        assertEquals(2, links.length);
        String[] titles = {"隐私政策", "用户协议"};
        String[] urls = {AgreementUrls.getPrivacyUrl(), AgreementUrls.getAgreementUrl()};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(rules);
            assertTrue(driver.runUntil(() -> driver.top() instanceof X5WebViewActivity, 3_000));
            Activity page = driver.top();
            assertEquals(titles[i], page.getIntent().getStringExtra("title"));
            assertEquals("p_user", page.getIntent().getStringExtra("from"));
            assertTrue(page.getIntent().getBooleanExtra("key_title_color_black", false));
            assertTrue(driver.screenText(), driver.screenText().contains(titles[i]));
            // The WebView is found by walking the page's view tree; its shadow records the last
            // URL loaded into it.
            assertEquals(urls[i], shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl());
            page.finish();
            // The same login activity must come back in front before the next link is clicked.
            assertTrue(driver.runUntil(() -> driver.top() == login, 3_000));
        }
    }

    /**
     * Depth-first search returning the first WebView in a view tree, or null when there is none; a
     * child subtree that yields null lets the loop go on to the next child.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void storedSessionSurvivesRestartUnknownOneIsRefusedAndCleared() {
        // First launch: agreed, then the tourist login takes the login screen to Home.
        driver = new AppDriver();
        driver.launchApp();
        driver.run(500);
        // No seeded prefs, so this is a first launch: the agreement dialog shows and is accepted.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(driver.runUntil(() -> driver.launched.contains(HomeActivity.class), 15_000));
        String yid = SpUtils.getString("key_user_account_yid", "");
        assertTrue(yid.startsWith("y"));
        // Home's own requests come back before the process ends.
        driver.run(1_000);
        // endProcess and a new AppDriver act as a restart: SpUtils still holds the yid, auto login
        // sends it and the server accepts it, so Home opens and the login screen is never started.
        driver.endProcess();
        driver = new AppDriver();
        driver.launchApp();
        assertTrue(driver.runUntil(() -> driver.launched.contains(HomeActivity.class), 15_000));
        driver.run(2_000);
        assertFalse(driver.launched.contains(LoginActivity.class));
        assertEquals(yid, StubServer.lastRequest("/login/auto_submit").yid);
        assertEquals(yid, SpUtils.getString("key_user_account_yid", ""));

        // Resetting the server makes it forget this yid, so the next auto login is refused: the
        // saved yid is cleared, the account is logged out and the login screen stays in front for
        // 2_000 more.
        StubServer.reset();
        driver.endProcess();
        driver = new AppDriver();
        driver.launchApp();
        assertTrue(driver.runUntil(() -> driver.top() instanceof LoginActivity, 15_000));
        assertEquals(yid, StubServer.lastRequest("/login/auto_submit").yid);
        assertEquals("", SpUtils.getString("key_user_account_yid", ""));
        assertFalse(AccountManager.getInstance().isUserLogin());
        driver.run(2_000);
        assertTrue(driver.top() instanceof LoginActivity);
    }
}
