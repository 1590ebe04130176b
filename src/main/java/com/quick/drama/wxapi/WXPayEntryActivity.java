package com.quick.drama.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dalnora.pack.message.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's answer to a pay request: started by the WeChat SDK with the result code in the extra
 * "errCode" (0 paid, -1 error, -2 cancelled). The code is relayed to PayActivity as MessageEvent
 * PAY_RESULT and the screen closes; a missing code counts as an error.
 */
public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int errCode = getIntent().getIntExtra("errCode", -1);
        // The code is sent as text, so the receiver must parse it back, for example "-2" for
        // cancelled.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.PAY_RESULT, String.valueOf(errCode)));
        // Closes right after posting, so the event is the only trace this screen leaves.
        finish();
    }
}
