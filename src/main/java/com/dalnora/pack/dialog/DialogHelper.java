/*
 * Static helpers that build, fill and wire the app's dialogs: a generic two-button prompt, an
 * anti-addiction notice, a WeChat login consent prompt, a full-width account panel, a rules panel
 * and a personal-information consent panel. Each method sets a layout on a new dialog, looks up
 * its views by id, fills them from the arguments or from AccountManager and AgreementUrls, and
 * attaches click listeners that usually dismiss the dialog before acting. The helpers share no
 * state, so calls are independent. Every method except showInfoProtectedDialog shows its dialog
 * itself; that one returns it unshown, so the caller must call show().
 */
package com.dalnora.pack.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appbox.baseutils.ActivityHolder;
import com.appbox.baseutils.ImageLoader;
import com.appbox.baseutils.LogUtils;
import com.appbox.baseutils.ToastUtils;
import com.dalnora.pack.BaseApplication;
import com.dalnora.pack.R;
import com.dalnora.pack.user.AccountManager;
import com.dalnora.pack.config.AgreementUrls;
import com.dalnora.pack.login.LoginConfig;
import com.dalnora.pack.message.MessageEvent;
import com.dalnora.pack.sdk.WxApiHelper;
import com.dalnora.pack.tracking.AppTracker;
import com.dalnora.pack.view.CircleImageView;
import com.dalnora.pack.web.X5WebViewActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only static methods and two callback interfaces; it has no fields and is never
 * instantiated by its own code.
 */
public class DialogHelper {    //对话框帮助类

    /**
     * Returns a dialog that is already showing. Empty content or desc hides that view, and an icon
     * of 0 or -1 hides the image. For example, content "Delete?", desc null and icon -1 show only
     * the content line and the two buttons.
     */
    public static Dialog showTwoButtonDialog(Context ctx,String content, String desc,String btnLeft, String btnRight, int icon, DialogInterface.OnDismissListener onDismissListener, OnTwoButtonClickListener onTwoButtonClickListener) {
        // Declared final so the anonymous click listeners below can capture it and dismiss it.
        final Dialog dialog = new BaseDialog(ctx,R.style.BaseDialog); //带左右按钮的对话框
        dialog.setContentView(R.layout.dialog_show_left_and_right_btn);          //dialog 布局文件
        TextView tvContent = (TextView) dialog.findViewById(R.id.content_text);  //主要内容
        TextView leftButton = (TextView) dialog.findViewById(R.id.btn_left);       //左按钮
        TextView rightButton = (TextView) dialog.findViewById(R.id.btn_right);     //右按钮
        // TextUtils.isEmpty treats null and "" alike, so either one collapses the content view
        // with GONE and it takes no space.
        if (android.text.TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }
        leftButton.setText(btnLeft);
        rightButton.setText(btnRight);

        TextView tvDesc = dialog.findViewById(R.id.desc);
        if (TextUtils.isEmpty(desc)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(desc);
        }

        ImageView imgIcon = dialog.findViewById(R.id.icon);
        // 0 is never a valid resource id, and -1 is also treated here as "no icon"; any other
        // value is passed to setImageResource as a drawable id.
        if (icon == 0 || icon == -1) {
            imgIcon.setVisibility(View.GONE);
        } else {
            imgIcon.setVisibility(View.VISIBLE);
            imgIcon.setImageResource(icon);
        }
        // With a null listener, setOnDismissListener is simply not called.
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the callback runs, so the callback can open
                // another dialog without stacking it on this one; a null click listener means the
                // buttons only close the dialog.
                dialog.dismiss();
                if (onTwoButtonClickListener != null){
                    onTwoButtonClickListener.onLeftClick();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onTwoButtonClickListener != null){
                    onTwoButtonClickListener.onRightClick();
                }
            }
        });
        dialog.show();       //显示对话框
        return dialog;
    }

    /**
     * Shows the dialog on the current top activity, not on a passed context. It returns false and
     * shows nothing when ActivityHolder has no top activity, and true once the dialog is shown.
     */
    public static boolean showAntiAddictDialog(AntiAddictRet antiAddictRet) {
        Activity baseActivity = ActivityHolder.getInstance().getTopActivity();
        if (null == baseActivity) {
            return false;
        }
        Dialog dialog = new BaseDialog(baseActivity,R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_anti);
        // Back key and outside taps cannot close it, so the button below is the only way out.
        dialog.setCancelable(false);
        TextView tvTitle = dialog.findViewById(R.id.title);
        tvTitle.setText(antiAddictRet.title);
        TextView tvContent = dialog.findViewById(R.id.tv_desc);
        tvContent.setText(antiAddictRet.content);
        TextView textView = dialog.findViewById(R.id.tv_btn);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only type 2 does more than close the dialog: it reports "u_close_app" and posts
                // MessageEvent(3) on the default EventBus for a subscriber to act on. Any other
                // type just dismisses.
                if (antiAddictRet.type == 2) {//关闭游戏
                    AppTracker.reportEvent("u_close_app",null);
                    EventBus.getDefault().post(new MessageEvent(3));
                }
            }
        });
        dialog.show();
        return true;
    }

    /**
     * Callback for showTwoButtonDialog; exactly one of the two methods runs per button tap, after
     * the dialog is dismissed.
     */
    public interface OnTwoButtonClickListener {
        void onLeftClick();
        void onRightClick();
    }

    /**
     * Uses a plain Dialog rather than BaseDialog. The title text becomes privacy link, joining
     * word, agreement link, and the OK button starts WeChat authorization.
     */
    public static void showWxLoginDialog(final Context context) {
        AppTracker.reportEvent("login_dialog_check_show",null);
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.wx_login_check_dialog);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        SpannableString andText = new SpannableString(context.getResources().getString(R.string.and));
        SpannableString privacyLink = new SpannableString(context.getResources().getString(R.string.info_protected_agreement_1));
        // The span covers the whole privacy string (0 to its length), so a tap anywhere on it
        // opens the privacy URL in X5WebViewActivity with a black-title extra.
        privacyLink.setSpan(new ClickableSpan() {

            //重写父类点击事件
            @Override
            public void onClick(View widget) {
                LogUtils.log("kestrel", "close openPop");
                X5WebViewActivity.startWebViewActivity(context,
                    AgreementUrls.getPrivacyUrl(),
                    new X5WebViewActivity.X5IntentInitializer() {
                        @Override
                        public void initIntent(Intent intent) {
                            intent.putExtra("from", "p_user");
                            intent.putExtra("title", "隐私政策");
                            intent.putExtra("key_title_color_black", true);
                        }
                    });
            }

            //重写父类updateDrawState方法  我们可以给TextView设置字体颜色,背景颜色等等...
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Overrides the link colour that super.updateDrawState applied and drops the
                // underline that ClickableSpan adds by default.
                ds.setColor(Color.parseColor("#5A5199"));   //设置文字颜色
                ds.setUnderlineText(false);   //去掉下划线
            }
        }, 0, privacyLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString agreementLink = new SpannableString(context.getResources().getString(R.string.info_protected_user_1));
        agreementLink.setSpan(new ClickableSpan() {

            //重写父类点击事件
            @Override
            public void onClick(View widget) {
                LogUtils.log("kestrel", "close openPop");
                X5WebViewActivity.startWebViewActivity(context,
                    AgreementUrls.getAgreementUrl(),
                    new X5WebViewActivity.X5IntentInitializer() {
                        @Override
                        public void initIntent(Intent intent) {
                            intent.putExtra("from", "p_user");
                            intent.putExtra("title", "用户协议");
                            intent.putExtra("key_title_color_black", true);
                        }
                    });
            }

            //重写父类updateDrawState方法  我们可以给TextView设置字体颜色,背景颜色等等...
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#5A5199"));   //设置文字颜色
                ds.setUnderlineText(false);   //去掉下划线
            }
        }, 0, agreementLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append adds to whatever text the layout already gives tv_title, so any text from the
        // layout stays in front of the links.
        tv_title.append(privacyLink);
        tv_title.append(andText);
        tv_title.append(agreementLink);
        //一定要添加，否则点击事件不生效
        tv_title.setMovementMethod(LinkMovementMethod.getInstance());
        // Returning true consumes the long press, so no further long-click handling runs on the
        // link text.
        tv_title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        dialog.findViewById(R.id.lay_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Dismisses, then sets the static LoginConfig.loginType, so code reading that field later
        // knows the WeChat path was taken.
        dialog.findViewById(R.id.lay_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                LogUtils.log("WXTest", "dialog show");
                LoginConfig.loginType = "login_weChat";
                // "snsapi_userinfo" asks for the user's profile; the state is "state" plus the
                // current millisecond time, so each request carries a different value.
                SendAuth.Req req = new SendAuth.Req();
                //授权登录，获取微信用户信息
                req.scope = "snsapi_userinfo";
                //自定义信息
                req.state = "state" + System.currentTimeMillis();
                // sendReq returns false when the request could not be handed to WeChat; only then
                // is the toast shown. A new WxApiHelper is built on every tap.
                if (!new WxApiHelper(context).getApi().sendReq(req)) {
                    Toast.makeText(context,"打开微信失败，请检查微信是否安装！",Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Opens a full-width panel with dimmed background, showing the user's avatar and name, with
     * buttons to cancel the account, log out or close.
     */
    public static void showUserDialog(final Context context) {
        Dialog dialog = new BaseDialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_user);
        // Clearing the decor view padding together with MATCH_PARENT width below lets the panel
        // span the full screen width; the window needs both.
        View decorView = dialog.getWindow().getDecorView();
        //左右无间距
        decorView.setPadding(0, 0, 0, 0);
        //让宽度做到全屏
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 0.8 dims what lies behind the dialog strongly; dimAmount ranges from 0 (no dim) to 1
        // (fully dark) and only applies with FLAG_DIM_BEHIND set.
        lp.dimAmount = 0.8f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        // Loads the avatar URL into the CircleImageView, with the app logo as the fallback image.
        ImageLoader.loadImage((CircleImageView) dialog.findViewById(R.id.img_head), AccountManager.getInstance().getHeadImgUrl(), R.mipmap.logo);
        ((TextView) dialog.findViewById(R.id.tv_id)).setText(TextUtils.isEmpty(AccountManager.getInstance().getNickname()) ? AccountManager.getInstance().getUserId() : AccountManager.getInstance().getNickname());

        // Dismisses, then opens the account-cancellation URL in the web activity, titled with the
        // cancel-account text.
        dialog.findViewById(R.id.btn_unregister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                LogUtils.log("user_cancel_url", false + "  " + AgreementUrls.getCancelUrl());
                X5WebViewActivity.startWebViewActivity(context,
                    AgreementUrls.getCancelUrl(), new X5WebViewActivity.X5IntentInitializer() {
                        @Override
                        public void initIntent(Intent intent) {
                            intent.putExtra("from", "p_user");
                            intent.putExtra("title", "注销账号");
                            intent.putExtra("key_title_color_black", true);
                        }
                    });
            }
        });

        dialog.findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast uses the application context, since the dialog is already dismissed;
                // logout(true) then runs in AccountManager.
                dialog.dismiss();
                ToastUtils.showToast(BaseApplication.getContext(), "已退出，请重新登录", Toast.LENGTH_SHORT);
                AccountManager.getInstance().logout(true);
            }
        });
        dialog.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same full-width, 0.8-dim layout as the account panel; rule is parsed as HTML, so tags in it
     * are rendered as formatting, not shown as text.
     */
    public static void showRuleDialog(final Context context, String rule) {
        Dialog dialog = new BaseDialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_rule);
        View decorView = dialog.getWindow().getDecorView();
        //左右无间距
        decorView.setPadding(0, 0, 0, 0);
        //让宽度做到全屏
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.8f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);

        ((TextView) dialog.findViewById(R.id.tv_rule)).setText(Html.fromHtml(rule));

        dialog.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the consent panel but does not show it; the caller must call show(). Touching outside
     * does not close it, and OK reports an event and dismisses.
     */
    public static Dialog showInfoProtectedDialog(final Context context, final OnDisagreeListener disagreeListener){
        final Dialog dialog = new BaseDialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_open_info_protected_layout);
        View decorView = dialog.getWindow().getDecorView();
        //左右无间距
        decorView.setPadding(0, 0, 0, 0);
        //让宽度做到全屏
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.8f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);

        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppTracker.reportEvent("b_click_enter",new HashMap<String, String>());
                dialog.dismiss();
            }
        });

        // Cancel reports "b_click_cancel" but does not dismiss; closing the dialog, or leaving it
        // open, is up to disagreeListener, and with a null listener the tap only reports.
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppTracker.reportEvent("b_click_cancel",new HashMap<String, String>());
                if (disagreeListener != null){
                    disagreeListener.onDisagree();
                }
            }
        });

        // Builds one clickable paragraph in desc9: desc9 text, privacy link, joining word,
        // agreement link, then desc10 text, in that order.
        TextView desc9 = dialog.findViewById(R.id.dialog_description9);
        SpannableString desc9Text = new SpannableString(context.getResources().getString(R.string.info_protected_desc9));
        SpannableString andText = new SpannableString(context.getResources().getString(R.string.and_1));
        SpannableString privacyLink = new SpannableString(context.getResources().getString(R.string.info_protected_agreement_1));
        SpannableString desc10Text = new SpannableString(context.getResources().getString(R.string.info_protected_desc10));
        privacyLink.setSpan(new ClickableSpan() {

            //重写父类点击事件
            @Override
            public void onClick(View widget) {
                // Reports "u_watch_rule" with rule_type "privacy" before opening the page; the
                // agreement link below sends "agreement" instead.
                Map<String, String> map = new HashMap<>();
                map.put("rule_type", "privacy");
                AppTracker.reportEvent("u_watch_rule", map);
                LogUtils.log("kestrel", "close openPop");
                X5WebViewActivity.startWebViewActivity(context,
                    AgreementUrls.getPrivacyUrl(),
                    new X5WebViewActivity.X5IntentInitializer() {
                        @Override
                        public void initIntent(Intent intent) {
                            // Runs only when startWebViewActivity calls initIntent, so
                            // "u_click_show_privacy" fires while the intent is built, after
                            // "u_watch_rule".
                            AppTracker.reportEvent("u_click_show_privacy",null);
                            intent.putExtra("from", "p_user");
                            intent.putExtra("title", "隐私政策");
                            intent.putExtra("key_title_color_black", true);
                        }
                    });
            }

            //重写父类updateDrawState方法  我们可以给TextView设置字体颜色,背景颜色等等...
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#5A5199"));   //设置文字颜色
                // Unlike the login dialog, the underline from super.updateDrawState is kept and
                // the link is drawn in fake bold on top of the colour.
                ds.setFakeBoldText(true);
            }
        }, 0, privacyLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString agreementLink = new SpannableString(context.getResources().getString(R.string.info_protected_user_1));
        agreementLink.setSpan(new ClickableSpan() {

            //重写父类点击事件
            @Override
            public void onClick(View widget) {
                Map<String, String> map = new HashMap<>();
                map.put("rule_type", "agreement");
                AppTracker.reportEvent("u_watch_rule", map);
                LogUtils.log("kestrel", "close openPop");
                X5WebViewActivity.startWebViewActivity(context,
                    AgreementUrls.getAgreementUrl(),
                    new X5WebViewActivity.X5IntentInitializer() {
                        @Override
                        public void initIntent(Intent intent) {
                            AppTracker.reportEvent("u_click_show_agreement",null);
                            intent.putExtra("from", "p_user");
                            intent.putExtra("title", "用户协议");
                            intent.putExtra("key_title_color_black", true);
                        }
                    });
            }

            //重写父类updateDrawState方法  我们可以给TextView设置字体颜色,背景颜色等等...
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#5A5199"));   //设置文字颜色
                ds.setFakeBoldText(true);
            }
        }, 0, agreementLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Order of the appends sets the reading order of the sentence; each span stays attached to
        // its own piece of text.
        desc9.append(desc9Text);
        desc9.append(privacyLink);
        desc9.append(andText);
        desc9.append(agreementLink);
        desc9.append(desc10Text);
        //一定要添加，否则点击事件不生效
        desc9.setMovementMethod(LinkMovementMethod.getInstance());

        // Consumes long presses on the paragraph, so tapping links still works but no further
        // long-click handling runs.
        desc9.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        // Taps outside the panel do not close it, so the user must use OK or Cancel.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
    /**
     * Callback for the consent panel's cancel button; it runs after the cancel event is reported
     * and the dialog is still open.
     */
    public interface OnDisagreeListener{
        void onDisagree();
    }

}
