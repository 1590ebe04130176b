/*
 * Shows a lazily inflated error page over its other children. The constructors add a ViewStub; the
 * first set404Visiable(true) inflates it, caches the page's views and wires the retry and back
 * buttons to the listeners. setMarginTopDimen and setbackVisiable return without effect until that
 * first inflate, so call them after the page has been shown. Listeners are read at click time and
 * may be set in any order.
 */
package com.dalnora.pack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appbox.baseutils.LogUtils;
import com.dalnora.pack.R;

public class NoNetWitheFrameLayout extends FrameLayout {

    private ViewStub stub;
    private LinearLayout emptyLayout;
    private View errorView;
    private Context context;
    private TextView retryButton;
    private ImageView backButton;
    private RefreshListener refreshListener;
    private BackListener backListener;
    private TextView errorText;

    public NoNetWitheFrameLayout(Context context) {
        super(context);
        this.context = context;
        inflateStub();
    }

    public NoNetWitheFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateStub();
    }

    public NoNetWitheFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateStub();
    }

    private void inflateStub() {
        LogUtils.d("devtag","NoNetFrameLayout init");
        // Inflated with no parent, so the stub becomes a direct child only through addView below.
        stub = (ViewStub) LayoutInflater.from(context).inflate(R.layout.layout_no_net_white, null,false);
        addView(stub);
    }

    /**
     * 设置网络错误图标顶部高度
     */
    public void setMarginTopDimen(int topMargin) {
        // Null until the stub has been inflated by set404Visiable(true).
        if(emptyLayout == null){
            return;
        }
        // The new params replace any the layout had: width and height wrap content, centred
        // horizontally, with only the top margin set, in pixels.
        RelativeLayout.LayoutParams reParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        reParams.setMargins( 0, topMargin, 0, 0);
        reParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        emptyLayout.setLayoutParams(reParams);
    }

    public void set404Visiable(boolean visiable) {
        if (visiable) {
            // Inflation happens once, since a ViewStub cannot be inflated a second time; later
            // calls reuse the cached view.
            if (errorView == null) {
                errorView = stub.inflate();
                emptyLayout = errorView.findViewById(R.id.layout_net_empty);
                retryButton = errorView.findViewById(R.id.btn_try);
                errorText = errorView.findViewById(R.id.tv_load_error);
                backButton = errorView.findViewById(R.id.net_error_back);
                backButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(backListener != null){
                            backListener.onBack();
                        }
                    }
                });
                retryButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(refreshListener != null){
                            refreshListener.onRefresh();
                        }
                    }
                });
            }
            errorView.setVisibility(VISIBLE);
            // Moves the page above the other children so that it covers the content rather than
            // sitting behind it.
            bringChildToFront(errorView);
        } else {
            // Hiding before the page was ever shown, or while it is already hidden, is a no-op.
            if (errorView == null || errorView.getVisibility() == GONE) {
                return;
            }
            errorView.setVisibility(View.GONE);
        }
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setbackVisiable(boolean backVisiable){
        // Without an inflated page there is no button to change, and the request is not
        // remembered.
        if(backButton == null){return;}
        if(backVisiable){
            backButton.setVisibility(VISIBLE);
        }else {
            backButton.setVisibility(GONE);
        }
    }

    public void setbackListener(BackListener backListener) {
        this.backListener = backListener;
    }


    public interface RefreshListener {
        void onRefresh();
    }

    public interface BackListener {
        void onBack();
    }

}
