package com.dalnora.pack;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (README): starts the server stand-in, starts the app from its manifest under
 * Robolectric, runs it for -Dstart.seconds (default 3) and prints the screen in front and its
 * texts, dialogs included, and saves a screenshot to target/screenshot.png. With -Dstart.agree=true
 * it taps "agree" on the first launch's agreement dialog and runs on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        AppDriver.startServer();
        AppDriver driver = new AppDriver();
        driver.launchApp();
        // start.seconds may be fractional: 1.5 gives 1500 ms.
        long millis = (long) (Double.parseDouble(System.getProperty("start.seconds", "3")) * 1000);
        driver.run(millis);
        // Only the property text "true" counts. Skipped when no dialog has been shown.
        if (Boolean.getBoolean("start.agree") && ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
            // Runs the same time again so the screen after the agreement can appear.
            driver.run(millis);
        }
        Activity top = driver.top();
        System.out.println("Foreground activity: " + (top == null ? "none" : top.getClass().getName()));
        System.out.println("Activities started: " + driver.launched);
        System.out.println("Texts on screen (one line per window, bottom first):");
        System.out.println(driver.screenText());
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screenshot(driver.windows()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /** Draws the windows bottom first; smaller windows (dialogs) centred on the first, over their dim. */
    private static Bitmap screenshot(List<View> windows) {
        View base = windows.get(0);
        // An unlaid-out view has width 0 and createBitmap rejects a zero size, so the bitmap is at
        // least 1x1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View window : windows) {
            android.view.WindowManager.LayoutParams params = (android.view.WindowManager.LayoutParams) window.getLayoutParams();
            if ((params.flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // A dimAmount of 0.6 gives alpha 153, darkening everything drawn so far.
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            // Save and restore keep the translate to this window only.
            int save = canvas.save();
            // Centres each window: a 600 px wide dialog on the 720 px base (360dp at xhdpi) starts
            // at x 60.
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restoreToCount(save);
        }
        return bitmap;
    }
}
