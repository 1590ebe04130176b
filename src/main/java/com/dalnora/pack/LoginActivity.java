/*
 * Login screen that requires the user to tick an agreement checkbox before sending a WeChat OAuth
 * request. The tick state lives in a one-element array shared by the two click listeners, and the
 * rules text is built from four string resources, with two clickable spans that open the privacy
 * policy and user agreement in a web view. The login result is not handled by the button: a
 * LOGIN_SUCCESS EventBus message opens HomeActivity and closes this screen if the account manager
 * reports a logged-in user. Back presses are ignored.
 */
package com.dalnora.pack;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.appbox.baseutils.LogUtils;
import com.appbox.baseutils.ToastUtils;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.config.AgreementUrls;
import com.dalnora.pack.dialog.DialogHelper;
import com.dalnora.pack.login.LoginConfig;
import com.dalnora.pack.message.MessageEvent;
import com.dalnora.pack.sdk.WxApiHelper;
import com.dalnora.pack.tracking.AppTracker;
import com.dalnora.pack.user.AccountManager;
import com.dalnora.pack.web.X5WebViewActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends AppBaseActivity {

    private ImageView checkBox;
    private ImageView ibWxLoginBtn;
    private TextView tv_user_rules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        EventBus.getDefault().register(this);
        initView();
        init();
    }

    private void initView() {
        checkBox = findViewById(R.id.check_box);
        ibWxLoginBtn = findViewById(R.id.btn_login);
        tv_user_rules = findViewById(R.id.tv_user_rules);
    }

    private void init() {
        // One-element array so the lambdas can change the flag; it starts false, so each new
        // screen needs a fresh tick.
        final boolean[] isSelected = {false};
        checkBox.setVisibility(View.VISIBLE);
        isSelected[0] = false;
        // Each tap flips the flag, reports a check or uncheck event and swaps the checkbox image.
        checkBox.setOnClickListener(view -> {
            isSelected[0] = !isSelected[0];
            if (isSelected[0]) {
                AppTracker.reportEvent("login_dialog_check", null);
                checkBox.setImageResource(R.drawable.login_check_select);
            } else {
                AppTracker.reportEvent("login_dialog_un_check", null);
                checkBox.setImageResource(R.drawable.login_check_normal);
            }
        });
        ibWxLoginBtn.setOnClickListener(view -> {
            // Without the tick, a dialog is shown and no request is sent.
            if (!isSelected[0]) {
                DialogHelper.showWxLoginDialog(this);
                return;
            }
            AppTracker.reportEvent("login_dialog_wx_click", null);
            LogUtils.d("WXTest", "dialog show");
            // Records WeChat as the login type in the shared LoginConfig before the request leaves
            // the app.
            LoginConfig.loginType = LoginConfig.LOGIN_WECHAT;
            // send oauth request
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state is the text state followed by the current millisecond clock, so each
            // request carries a different value.
            req.state = "state" + System.currentTimeMillis();
            WxApiHelper wxApiHelper = new WxApiHelper(this);
            // A false result from sendReq shows a toast; a true result only means the request was
            // handed over, and this screen then waits for the LOGIN_SUCCESS message.
            if (!wxApiHelper.getApi().sendReq(req)) {
                ToastUtils.showToast(BaseApplication.getContext(), "打开微信失败，请检查微信是否安装！", Toast.LENGTH_SHORT);
            }
        });

        // The rules text is the login tip, the privacy link, the joining word and the agreement
        // link, appended in that order further down.
        SpannableString loginTip = new SpannableString(getResources().getString(R.string.login_protected_desc));
        SpannableString andTip = new SpannableString(getResources().getString(R.string.and));
        SpannableString privacyTip = new SpannableString(getResources().getString(R.string.info_protected_agreement_1));
        // Opens the privacy URL in X5WebViewActivity with extras for the source, the title and a
        // black title colour.
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                LogUtils.d("kevin", "close openPop");
                X5WebViewActivity.startWebViewActivity(LoginActivity.this, AgreementUrls.getPrivacyUrl(), new X5WebViewActivity.X5IntentInitializer() {
                    @Override
                    public void initIntent(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "隐私政策");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#928CC1"));
                ds.setUnderlineText(true);
            }
        };
        // The span covers the whole string, so every character of it is clickable.
        privacyTip.setSpan(privacySpan, 0, privacyTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString agreementTip = new SpannableString(getResources().getString(R.string.info_protected_user_1));
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                LogUtils.d("kevin", "close openPop");
                // Same as the privacy span, except for the agreement URL and title.
                X5WebViewActivity.startWebViewActivity(LoginActivity.this, AgreementUrls.getAgreementUrl(), new X5WebViewActivity.X5IntentInitializer() {
                    @Override
                    public void initIntent(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "用户协议");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#928CC1"));
                ds.setUnderlineText(true);
            }
        };
        agreementTip.setSpan(agreementSpan, 0, agreementTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_user_rules.append(loginTip);
        tv_user_rules.append(privacyTip);
        tv_user_rules.append(andTip);
        tv_user_rules.append(agreementTip);
        // LinkMovementMethod is what makes the spans respond to taps.
        tv_user_rules.setMovementMethod(LinkMovementMethod.getInstance());
        // Returning true consumes the long press, so no further long-click handling runs.
        tv_user_rules.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // A LOGIN_SUCCESS without a logged-in account leaves this screen open; other codes are
        // ignored.
        if (messageEvent.messageCode == MessageEvent.LOGIN_SUCCESS) {
            if (AccountManager.getInstance().isUserLogin()) {
                startActivity(new Intent(this, HomeActivity.class));
                this.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String getPageId() {
        // Page id reported for this screen, unlike HomeActivity, which returns null.
        return "p_login";
    }

    /**
     * The empty body skips the default back behaviour, so the back key cannot close this screen.
     */
    @Override
    public void onBackPressed() {

    }

}
