/* Replacement for the appbox base-utils library's OaidHelper. The device's OAID (from the
 * phone maker's ID service) can't be had here: the id is "" and every lookup ends at once. */
package com.appbox.baseutils;

import android.os.Handler;
import android.os.Looper;

/**
 * Fetches the OAID and tells the callers when the lookup has ended. Here there is no ID service,
 * so the lookup ends at once with no id: getOaid() answers "" and each callback is posted to the
 * main thread right away, after the calling code has finished its current step (so a caller can
 * still arm its fallback timer after the call), always well inside the caller's timeout.
 */
public class OaidHelper {

    /** Called on the main thread when the lookup has ended, with or without an id. */
    public interface OaidCallback {
        void onResult();
    }

    /** Called on the main thread when the lookup has ended, with or without an id. */
    public interface OaidListener {
        void onOaidReady();
    }

    private static final OaidHelper INSTANCE = new OaidHelper();

    public static OaidHelper getInstance() {
        return INSTANCE;
    }

    /** The OAID: "" here, as no ID service answers on this host. */
    public String getOaid() {
        return "";
    }

    /**
     * Starts a lookup.
     *
     * @param firstLaunch    true on the launch that accepted the agreement
     * @param callback       may be null
     * @param timeoutSeconds the longest wait for the ID service (none here)
     */
    public void requestOaid(boolean firstLaunch, final OaidCallback callback, int timeoutSeconds) {
        if (callback != null) {
            postMain(new Runnable() {
                @Override
                public void run() {
                    callback.onResult();
                }
            });
        }
    }

    /** Waits for the lookup to end (at most timeoutSeconds), then calls back. */
    public void awaitOaid(final OaidCallback callback, int timeoutSeconds) {
        postMain(new Runnable() {
            @Override
            public void run() {
                callback.onResult();
            }
        });
    }

    /** Fetches the OAID (waiting at most timeoutSeconds), then calls back. */
    public void fetchOaid(final OaidListener listener, int timeoutSeconds) {
        postMain(new Runnable() {
            @Override
            public void run() {
                listener.onOaidReady();
            }
        });
    }

    private static void postMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
