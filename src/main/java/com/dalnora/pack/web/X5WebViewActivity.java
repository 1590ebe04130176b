package com.dalnora.pack.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnora.pack.base.AppBaseActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Shows one web page (agreements, help centre, account cancellation) under a title bar, in X5's
 * WebView, which falls back to the system WebView where X5 is not installed. Extras: "title",
 * "key_title_color_black" (black title on white instead of white on black) and "from", the page
 * id reported for this screen.
 */
public class X5WebViewActivity extends AppBaseActivity {

    private static final String KEY_URL = "url";

    private WebView webView;

    /**
     * Lets the caller add its extras to the intent before the page is started.
     */
    public interface X5IntentInitializer {
        void initIntent(Intent intent);
    }

    public static void startWebViewActivity(Context context, String url, X5IntentInitializer initializer) {
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        // The initializer runs after the url extra is put, so it can overwrite "url" along with
        // adding its own extras.
        if (initializer != null) {
            initializer.initIntent(intent);
        }
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected String getPageId() {
        // Null when the caller set no "from" extra.
        return getIntent().getStringExtra("from");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean titleBlack = intent.getBooleanExtra("key_title_color_black", false);
        int textColor = titleBlack ? Color.BLACK : Color.WHITE;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        FrameLayout titleBar = new FrameLayout(this);
        titleBar.setBackgroundColor(titleBlack ? Color.WHITE : Color.BLACK);
        TextView back = new TextView(this);
        back.setText("‹");
        back.setTextColor(textColor);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(v -> onBackPressed());
        // The back button is 48 dp wide at the start edge. The title is centred in the whole bar,
        // not in the space beside the button.
        titleBar.addView(back, new FrameLayout.LayoutParams(dp(48), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        TextView title = new TextView(this);
        // Without a "title" extra the title shows empty.
        title.setText(intent.getStringExtra("title"));
        title.setTextColor(textColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setSingleLine(true);
        titleBar.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The bar is 48 dp high, for example 144 px on a screen with density 3.
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside this screen instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1, so the web view fills all the height left below the bar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // Loaded only after the view is in the layout.
        webView.loadUrl(intent.getStringExtra(KEY_URL));
    }

    private int dp(int value) {
        // The cast truncates: 13 dp at density 1.5 is 19.5, which becomes 19 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Back walks the page history first and closes the screen at its start.
     */
    @Override
    public void onBackPressed() {
        // When there is history, back goes one page back in the web view. Otherwise the screen
        // closes.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Frees the web view's resources before the activity itself is torn down.
            webView.destroy();
        }
        super.onDestroy();
    }
}
