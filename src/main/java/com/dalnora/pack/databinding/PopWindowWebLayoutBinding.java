/*
 * Wraps the pop_window_web_layout layout, exposing its button and WebView alongside the
 * LinearLayout root returned by getRoot. inflate builds the tree and passes the root to bind. bind
 * looks up both ids and throws a NullPointerException naming the first one not found, so a built
 * instance never carries a null view.
 */
package com.dalnora.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnora.pack.R;

public final class PopWindowWebLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button popWindowClose;

  @NonNull
  public final WebView popWindowWebview;

  private PopWindowWebLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button popWindowClose, @NonNull WebView popWindowWebview) {
    this.rootView = rootView;
    this.popWindowClose = popWindowClose;
    this.popWindowWebview = popWindowWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopWindowWebLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopWindowWebLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_window_web_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopWindowWebLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups run in field order, so when both views are absent the message names popWindowClose.
    missingId: {
      missingId = "popWindowClose";
      Button popWindowClose = rootView.findViewById(R.id.pop_window_close);
      if (popWindowClose == null) {
        break missingId;
      }

      missingId = "popWindowWebview";
      WebView popWindowWebview = rootView.findViewById(R.id.pop_window_webview);
      if (popWindowWebview == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout, unlike the RelativeLayout roots the
      // other holders here cast to.
      return new PopWindowWebLayoutBinding((LinearLayout) rootView, popWindowClose,
          popWindowWebview);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
