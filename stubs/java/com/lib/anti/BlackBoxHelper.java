/* Stand-in for the anti-fraud SDK's touch collector BlackBoxHelper (the real SDK can't run
 * here): it follows each gesture from down to up and hands a summary map to the callback. */
package com.lib.anti;

import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Map;

public class BlackBoxHelper {

    private static float downX;
    private static float downY;
    private static long downTime;
    private static int points;

    public interface TouchCallback {
        void onResult(Map<String, String> data);
    }

    /** Plain status text of the collector. */
    public static String getStatus() {
        return "running";
    }

    /**
     * Feeds one touch event; the callback gets the gesture's summary when it ends (up or
     * cancel), so the callback of the ending event is the one called.
     */
    public static synchronized void collectTouch(MotionEvent event, TouchCallback callback) {
        if (event == null) {
            return;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            downTime = event.getEventTime();
            points = 0;
        }
        points++;
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("action", action == MotionEvent.ACTION_UP ? "up" : "cancel");
        data.put("down_x", String.valueOf(downX));
        data.put("down_y", String.valueOf(downY));
        data.put("up_x", String.valueOf(event.getRawX()));
        data.put("up_y", String.valueOf(event.getRawY()));
        data.put("duration", String.valueOf(event.getEventTime() - downTime));
        data.put("points", String.valueOf(points));
        data.put("pressure", String.valueOf(event.getPressure()));
        if (callback != null) {
            callback.onResult(data);
        }
    }
}
