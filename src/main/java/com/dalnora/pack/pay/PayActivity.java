/*
 * Shows the purchase options for one story (identified by skit_id), takes a WeChat payment for a
 * chosen option, and confirms it by polling the server. onCreate builds the views and then calls
 * loadData, which fills the shared list that PayAdapter renders. Tapping an unpaid row leads to
 * requestPay, which stores order_id, and then to startPay, which hands a PayReq to the WeChat SDK.
 * The payment result comes back through EventBus as a code-7 MessageEvent, which starts
 * getPayStatus. getPayStatus retries through the main-thread handler, using tryCount as its
 * budget, until the order is confirmed or the attempts run out.
 */
package com.dalnora.pack.pay;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.appbox.baseutils.AesUtils;
import com.appbox.baseutils.ChannelUtils;
import com.appbox.baseutils.LogUtils;
import com.appbox.baseutils.ToastUtils;
import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.dalnora.pack.BaseApplication;
import com.dalnora.pack.R;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.config.AgreementUrls;
import com.dalnora.pack.config.ConfigManager;
import com.dalnora.pack.dialog.DialogHelper;
import com.dalnora.pack.message.MessageEvent;
import com.dalnora.pack.pay.adapter.PayAdapter;
import com.dalnora.pack.pay.entry.PayEntry;
import com.dalnora.pack.tracking.AppTracker;
import com.dalnora.pack.user.AccountManager;
import com.dalnora.pack.web.X5WebViewActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends AppBaseActivity {

    private RecyclerView recycler_view;
    private TextView tv_kefu;
    private TextView tv_rule;
    private TextView tv_id;
    private PayAdapter adapter;
    /**
     * The same list instance is handed to PayAdapter, so updateUI changes it in place rather than
     * replacing it. Row clicks index into it by adapter position.
     */
    private List<PayEntry.DataBean.PayTypeListBean> datas = new ArrayList<>();
    /**
     * Used when the launching intent carries no skit_id extra. It is sent as a string in both the
     * payment_info and prepayment requests.
     */
    private int skit_id = 3;
    private LottieAnimationView lottie;
    /**
     * Bound to the main looper, so delayed status queries run on the UI thread. onDestroy clears
     * every pending callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counts status queries for the current order, starting at 1 from startPay. Example: the first
     * query fails at 1 and raises it to 2, and so on until the query made at 5 fails, which shows
     * the error toast; that makes five queries in all.
     */
    private int tryCount = 1;
    /**
     * Set from the prepayment response before WeChat is opened, and read by every getPayStatus
     * call for that payment.
     */
    private String order_id;
    /**
     * Built-in purchase notes with HTML tags, shown by the purchase-notes link until updateUI
     * replaces them with the server's text.
     */
    private String rule = "1.已购买章节：为保证内容完整和流畅，请务必按照章节显示顺序畅玩剧情，暂不支持跨章节体验" +
            "（<b>注意：个人篇剧情，除需购买章节外，还需要累计对应角色好感度</b>）；<br>" +
            "2.个人篇剧情：可通过主线章节不同剧情累计对应角色的好感度进而打开个人篇剧情，也可选择付费提升全部角色好感度，体验更多深度互动，直通大结局；<br>\n" +
            "3.因付费内容为数字化商品，购买使用后不支持无理由退款；<br>\n" +
            "4.请未成年人在监护人同意下购买使用，否则拒绝未成年人购买付费内容。";

    @Override
    protected String getPageId() {
        return "p_pay";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any payment can start so the result event reaches onMessageEvent. It
        // is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.pay_activity);
        skit_id  = getIntent().getIntExtra("skit_id", 3);
        // initView must run first because it creates the adapter that updateUI notifies when the
        // response arrives.
        initView();
        loadData();
    }

    private void loadData() {
        // The request body is the JSON of this map, AES-encrypted when ConfigManager.isEncrypt is
        // set, and sent as the business_data parameter. requestPay and getPayStatus build their
        // bodies the same way.
        Map<String, String> map = new HashMap<>();
        map.put("skit_id", String.valueOf(skit_id));
        String postData;
        if (ConfigManager.isEncrypt) {
            postData = AesUtils.encrypt(new Gson().toJson(map));
        } else {
            postData = new Gson().toJson(map);
        }
        RetrofitHttpManager.post("https://api.example/pay/payment_info")
                .params("business_data", postData)
                .execute(new SimpleCallBack() {

                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        // The callback delivers the raw response body, which is parsed here with
                        // Gson into PayEntry.
                        String data = (String) result;
                        LogUtils.d("loadData", data);
                        PayEntry payEntry = GsonUtils.fromJson(data, PayEntry.class);
                        // Only code 1 updates the screen. Any other code, or a request error,
                        // leaves the list as it was, which is empty on first load.
                        if (payEntry.getCode() == 1) {
                            updateUI(payEntry.getData());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }
                });
    }

    private void updateUI(PayEntry.DataBean data) {
        // Clearing and refilling keeps the adapter's reference valid, so a repeated load replaces
        // the rows instead of appending to them.
        datas.clear();
        datas.addAll(data.getPay_type_list());
        LogUtils.d("updateUI", "" + datas.size());
        adapter.notifyDataSetChanged();
        // After this, the purchase-notes link shows the server's notes instead of the built-in
        // text.
        rule = data.getPurchase_notes();
    }

    private void initView() {
        View view = findViewById(R.id.img_back);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lottie = findViewById(R.id.lottie);
        tv_id = findViewById(R.id.tv_id);
        tv_id.setText("ID:" + AccountManager.getInstance().getUserId());
        view = findViewById(R.id.lay_copy);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(BaseApplication.getContext(), "复制成功", Toast.LENGTH_SHORT);
                // The user ID shown in tv_id is placed on the clipboard as plain text. The toast
                // is shown before the copy happens.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", AccountManager.getInstance().getUserId());
                cm.setPrimaryClip(mClipData);
            }
        });
        tv_kefu = findViewById(R.id.tv_kefu);
        tv_kefu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                X5WebViewActivity.startWebViewActivity(PayActivity.this, AgreementUrls.getHelpCenterUrl(),
                        new X5WebViewActivity.X5IntentInitializer() {
                            @Override
                            public void initIntent(Intent intent) {
                                intent.putExtra("from", "p_user");
                                intent.putExtra("title", "帮助中心");
                                intent.putExtra("key_title_color_black", true);
                            }
                        });
            }
        });
        tv_rule = findViewById(R.id.tv_rule);
        // The final text is ss1, ss3, ss2 and ss4 in append order: the prefix, the purchase-notes
        // link, a comma, and then the service-agreement link.
        SpannableString ss1 = new SpannableString("请阅读");
        SpannableString ss2 = new SpannableString("，");
        SpannableString ss3 = new SpannableString("《购买须知》");
        ss3.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogUtils.d("devtag", "close openPop");
                // rule is read at click time, so the dialog shows whichever text is current,
                // built-in or loaded.
                DialogHelper.showRuleDialog(PayActivity.this, rule);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The colour is in ARGB form, so the leading b2 byte makes the link text partly
                // transparent.
                ds.setColor(Color.parseColor("#b2928CC1"));
                ds.setUnderlineText(true);
            }
        }, 0, ss3.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString ss4 = new SpannableString("《增值服务协议》");
        ss4.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogUtils.d("devtag", "close openPop");
                X5WebViewActivity.startWebViewActivity(PayActivity.this, AgreementUrls.getServiceAgreementUrl(),
                        new X5WebViewActivity.X5IntentInitializer() {
                            @Override
                            public void initIntent(Intent intent) {
                                intent.putExtra("from", "p_user");
                                intent.putExtra("title", "增值服务协议");
                                intent.putExtra("key_title_color_black", true);
                            }
                        });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#b2928CC1"));
                ds.setUnderlineText(true);
            }
        }, 0, ss4.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_rule.append(ss1);
        tv_rule.append(ss3);
        tv_rule.append(ss2);
        tv_rule.append(ss4);
        // Without LinkMovementMethod, the ClickableSpans would draw but never receive taps.
        tv_rule.setMovementMethod(LinkMovementMethod.getInstance());
        // Returning true consumes the long press, so it goes no further.
        tv_rule.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        recycler_view = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        adapter = new PayAdapter(datas, this);
        recycler_view.setAdapter(adapter);
        adapter.setItemClickListener(new PayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A row already marked paid only shows a toast. Otherwise, the pay id, name and
                // price are reported as a tracking event before the prepayment request is sent.
                if (datas.get(position).getPaid()) {
                    ToastUtils.showMessage(BaseApplication.getContext(), "已支付", Toast.LENGTH_SHORT);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("pay_id", String.valueOf(datas.get(position).getPay_id()));
                    map.put("pay_name", String.valueOf(datas.get(position).getName()));
                    map.put("pay_amount", String.valueOf(datas.get(position).getPrice()));
                    AppTracker.reportEvent("b_click_pay", map);
                    requestPay(datas.get(position));
                }

            }
        });
    }

    private void requestPay(PayEntry.DataBean.PayTypeListBean payTypeListBean) {
        Map<String, Object> map = new HashMap<>();
        // The map is typed Map<String, Object>, so pay_id goes into the JSON with whatever type
        // getPay_id returns, while skit_id is sent as a string.
        map.put("skit_id", String.valueOf(skit_id));
        map.put("pay_id", payTypeListBean.getPay_id());
        map.put("channel", ChannelUtils.getChannel(this));
        String postData;
        if (ConfigManager.isEncrypt) {
            postData = AesUtils.encrypt(new Gson().toJson(map));
        } else {
            postData = new Gson().toJson(map);
        }
        RetrofitHttpManager.post("https://api.example/pay/prepayment")
                .params("business_data", postData)
                .execute(new SimpleCallBack() {

                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        String data = (String) result;
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int code = jsonObject.getInt("code");
                            // Only code 1 continues. order_id is stored before startPay so that
                            // the later status query targets this order. Parse failures are only
                            // printed, and no payment starts.
                            if (code == 1) {
                                JSONObject dataJson = jsonObject.getJSONObject("data");
                                String order_str = dataJson.getString("order_str");
                                order_id = dataJson.getString("order_id");
                                startPay(order_str);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }
                });
    }

    private void startPay(String order_str) {
        PayReq request = new PayReq();
        try {
            // Resetting here gives each new order a fresh budget of status queries.
            tryCount = 1;
            JSONObject json = new JSONObject(order_str);
            // appId comes from app configuration, and every other field comes from the server's
            // order_str by the keys shown. A missing key throws JSONException, so a toast is shown
            // and no request reaches WeChat.
            request.appId = AgreementUrls.getWechatAppId();
            request.partnerId = json.getString("partnerId");
            request.prepayId = json.getString("prepayId");
            request.packageValue = json.getString("package");
            request.nonceStr = json.getString("nonceStr");
            request.timeStamp = json.getString("timeStamp");
            request.sign = json.getString("sign");
            // sendReq only hands the request over. The outcome arrives later as a MessageEvent.
            IWXAPI api = WXAPIFactory.createWXAPI(this, request.appId);
            api.sendReq(request);
        } catch (JSONException e) {
            ToastUtils.showMessage(BaseApplication.getContext(), "支付异常，请稍后再试", Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing pending callbacks stops scheduled status queries from running after the screen
        // is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 接收支付事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only messageCode 7 is treated as a payment result here; other events are ignored.
        if (event.messageCode == 7) {
            getPayResult(event.value);
        }
    }

    private void getPayResult(String value) {
        // value must be non-null. "0" starts status polling and shows the loading animation, "-1"
        // and "-2" each show a toast, and any other value does nothing.
        if (value.equals("0")) {
            getPayStatus();
            lottie.setVisibility(View.VISIBLE);
        } else if (value.equals("-1")) {
            ToastUtils.showMessage(BaseApplication.getContext(), "支付异常，请重试", Toast.LENGTH_SHORT);
        } else if (value.equals("-2")) {
            ToastUtils.showMessage(BaseApplication.getContext(), "取消支付", Toast.LENGTH_SHORT);
        }
    }

    private void getPayStatus() {
        Map<String, String> map = new HashMap<>();
        // order_id is the one stored by the latest successful prepayment response.
        map.put("order_id", order_id);
        String postData;
        if (ConfigManager.isEncrypt) {
            postData = AesUtils.encrypt(new Gson().toJson(map));
        } else {
            postData = new Gson().toJson(map);
        }
        RetrofitHttpManager.post("https://api.example/pay/query_order")
                .params("business_data", postData)
                .execute(new SimpleCallBack() {

                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        String data = (String) result;
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int code = jsonObject.getInt("code");
                            // Code 1 means confirmed. The animation is hidden, a code-5
                            // MessageEvent is posted for other subscribers, and the screen
                            // finishes.
                            if (code == 1) {
                                lottie.setVisibility(View.GONE);
                                ToastUtils.showMessage(BaseApplication.getContext(), "支付成功", Toast.LENGTH_SHORT);
                                EventBus.getDefault().post(new MessageEvent(5));
                                finish();
                            } else {
                                // poll the order status again, up to 5 attempts in total
                                if (tryCount < 5) {
                                    tryCount++;
                                    // Each retry is a fresh call scheduled one second later, so
                                    // the query requests never overlap.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            getPayStatus();
                                        }
                                    }, 1000);
                                } else {
                                    ToastUtils.showMessage(BaseApplication.getContext(), "支付异常，请稍后再试", Toast.LENGTH_SHORT);
                                    // Reached after the fifth unsuccessful query. The animation is
                                    // hidden and the user is asked to try later.
                                    lottie.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed request schedules nothing; only a response with a code other
                        // than 1 leads to another query.
                        super.onError(e);
                    }
                });
    }

}
