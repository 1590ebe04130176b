/*
 * Handler that passes each non-null message to a MessageCallback held only weakly, so pending
 * messages don't keep the callback reachable; once it is collected, messages are dropped.
 */
package com.dalnora.pack.weakhandler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    private WeakReference<MessageCallback> target;
    public interface MessageCallback {
        void handleMsg(Message msg);
    }

    public WeakHandler(MessageCallback target) {
        this.target = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback callback = target.get();
        if (callback != null && msg != null) {
            callback.handleMsg(msg);
        }
    }
}
