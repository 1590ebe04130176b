package com.dalnora.pack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Test and start-command support: plays the host's part under Robolectric. It starts the server
 * stand-in and points the app at it, gives the media player its media, launches activities from
 * the intents the app starts, finishes them when the app does, and runs the main looper.
 */
public final class AppDriver {
    /**
     * Open activities, back of the stack first; the last entry is the one in front.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Every activity launched so far, in order. */
    public final List<Class<? extends Activity>> launched = new ArrayList<>();

    /** Starts the server stand-in (once per JVM) and sets the setting every request reads. */
    public static void startServer() {
        // StubServer.start gives the base address that the app reads from this property.
        System.setProperty("appbox.server", StubServer.start());
    }

    /** The driver before this one, whose process this one ends. */
    private static AppDriver previous;
    /** This process's HTTP client: answers still on their way when it ends are dropped. */
    private final com.appbox.retrofithttp.RetrofitHttpManager http = com.appbox.retrofithttp.RetrofitHttpManager.getInstance();

    /**
     * A driver for one test, and a new process of the app: the activities the driver before left
     * open (still subscribed to the EventBus Robolectric keeps between tests in one JVM) go away,
     * the account it held in memory and the YSDK start are forgotten, what it stored stays; every
     * media source plays for 10 s.
     */
    public AppDriver() {
        // Ending the previous process first keeps its activities, still on the shared EventBus,
        // from reacting to this test.
        if (previous != null) {
            previous.endProcess();
        }
        previous = this;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 100));
        try {
            // Nulling the private singleton drops the account held in memory; what was stored
            // stays.
            Field instance = com.dalnora.pack.user.AccountManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            com.dalnora.pack.sdk.YsdkManager.enabled = false;
        } catch (ReflectiveOperationException e) {
            // A renamed field fails loudly instead of leaving the old process's state behind.
            throw new AssertionError(e);
        }
    }

    /**
     * Ends the app as the system does (say, before a restart): every open activity goes away, and
     * the answers of requests still on their way with it.
     */
    public void endProcess() {
        okhttp3.Dispatcher dispatcher = http.getOkHttpClient().dispatcher();
        // Waits up to 5 s of real time for calls in flight, so no answer reaches an activity of
        // the next process.
        for (long end = System.currentTimeMillis() + 5_000; dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end; ) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        try {
            // Answers already queued on the client's main-thread handler are dropped with the
            // process.
            Field handler = http.getClass().getDeclaredField("mainHandler");
            handler.setAccessible(true);
            ((android.os.Handler) handler.get(http)).removeCallbacksAndMessages(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Front to back, as the system tears down a task. Activities already destroyed are left as
        // they are.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.remove(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Runs what the teardown posted before leftover intents are drained.
        shadowOf(Looper.getMainLooper()).idle();
        // Intents started during teardown are drained so the next driver never launches them.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // started too late to be shown
        }
    }

    /** A driver for a returning user's app (the agreement accepted before) on a server starting afresh. */
    public static AppDriver returningUser() {
        // Resets the stub server so request counts and published versions from earlier tests don't
        // carry over.
        StubServer.reset();
        com.appbox.baseutils.SpUtils.putBoolean("is_first_enter", false);
        return new AppDriver();
    }

    /** Launches the manifest's launcher activity, as the home screen does. */
    public Activity launchApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return launch(intent);
    }

    public Activity launch(Intent intent) {
        try {
            // The intent must name its component; an implicit intent has none and would throw
            // here.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The covered activity is paused as the system does; step resumes it when the one
            // above finishes.
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause();
            }
            launched.add(cls);
            // setup runs create, start, post-create and resume, and window focus is given as an
            // activity on screen would get it.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true);
            stack.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the app for the given time of its clock: the main looper, the background work, started and finished activities. */
    public void run(long millis) {
        // The app runs in 50 ms steps, so a time that is not a multiple of 50 rounds up: 120 runs
        // 150.
        for (long t = 0; t < millis; t += 50) {
            step(50);
        }
    }

    /** Runs until the condition holds; false after the given time of the app's clock. */
    public boolean runUntil(BooleanSupplier condition, long millis) {
        // Checks after each step, so it stops within 50 ms of the condition first holding.
        for (long t = 0; t < millis; t += 50) {
            step(50);
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        // A last check covers a time of 0, where no step runs.
        return condition.getAsBoolean();
    }

    private void step(long millis) {
        try {
            // A short real-time pause lets background threads such as HTTP calls progress between
            // looper steps.
            Thread.sleep(3);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Application app = RuntimeEnvironment.getApplication();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            ComponentName component = next.getComponent();
            // Intents without a component, or not resolving to one of this app's activities (an
            // implicit launcher intent, say), are dropped.
            if (component != null && app.getPackageManager().resolveActivity(next, 0) != null) {
                launch(next);
            }
        }
        // Walks back to front, so removing at i shifts no entry not yet visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing() || controller.get().isDestroyed()) {
                stack.remove(i);
                if (!controller.get().isDestroyed()) {
                    // Only the activity in front is still resumed; the others were paused when covered.
                    if (i == stack.size()) {
                        controller.pause();
                    }
                    controller.stop().destroy();
                }
                // i equals the new size only when the removed activity was on top; the one now in
                // front is resumed and refocused.
                if (i == stack.size() && i > 0) {
                    stack.get(i - 1).resume().windowFocusChanged(true);
                }
            }
        }
    }

    /** The activity in front, or null when all have finished. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The windows on screen, bottom first: the activity in front and the dialogs. */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> result = new ArrayList<>();
            for (View view : (List<View>) views.get(instance)) {
                boolean activityWindow = ((android.view.WindowManager.LayoutParams) view.getLayoutParams()).type
                        == android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
                // Covered activities' windows stay registered but are left out; only the front
                // activity's window and the dialogs count.
                if (view.isShown() && (!activityWindow || top() != null && view == top().getWindow().getDecorView())) {
                    result.add(view);
                }
            }
            // Activities' windows under their dialogs, whatever order they were added in.
            result.sort(java.util.Comparator.comparingInt(v -> ((android.view.WindowManager.LayoutParams) v.getLayoutParams()).type));
            return result;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Every text shown in the given view tree, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so a blank label adds no entry.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** All texts on screen, dialogs included. */
    public String screenText() {
        StringBuilder sb = new StringBuilder();
        for (View window : windows()) {
            // One line per window, with its texts joined by " | "; the tests match on that form.
            sb.append(String.join(" | ", texts(window))).append('\n');
        }
        return sb.toString();
    }
}
