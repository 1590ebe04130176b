package com.quick.drama.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalnora.pack.databinding.WxEntryActivityBinding;
import com.dalnora.pack.login.LoginConfig;
import com.dalnora.pack.user.AccountManager;

/**
 * WeChat's answer to an authorisation request: started by the WeChat SDK with the auth code in the
 * extra "code". When the request came from a login flow (LoginConfig.loginType), the code is handed
 * to AccountManager, which logs in with it; the screen then closes. No code means the user did not
 * authorise, and the screen just closes.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxEntryActivityBinding binding = WxEntryActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String code = getIntent().getStringExtra("code");
        // Both checks must pass: a code from some other WeChat request does not log in. loginType
        // is not cleared here, so it stays set for later answers.
        if (!TextUtils.isEmpty(code) && LoginConfig.LOGIN_WECHAT.equals(LoginConfig.loginType)) {
            AccountManager.getInstance().loginWithWeChat(code);
        }
        // finish runs on every path, so this screen never stays open.
        finish();
    }
}
