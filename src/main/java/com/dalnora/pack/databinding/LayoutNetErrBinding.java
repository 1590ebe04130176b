/*
 * Binds the layout_net_err layout, exposing a nested RelativeLayout and an image view alongside
 * the root. inflate builds the tree, attaches it only on request, and hands it to bind, which
 * returns a holder only when both children are found.
 */
package com.dalnora.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnora.pack.R;

public final class LayoutNetErrBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layNetError;

  @NonNull
  public final ImageView retryBtn;

  /**
   * Called only from bind, after both children have been found.
   */
  private LayoutNetErrBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layNetError, @NonNull ImageView retryBtn) {
    this.rootView = rootView;
    this.layNetError = layNetError;
    this.retryBtn = retryBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNetErrBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root detached, without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNetErrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout parameters; the addView below attaches it, and
    // throws NullPointerException if attachToParent is true with no parent.
    View root = inflater.inflate(R.layout.layout_net_err, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNetErrBinding bind(@NonNull View rootView) {
    // Each lookup records the field name so that a missing view can be reported.
    String missingId;
    // Both lookups record their field name first, so a null result breaks to the throw with the
    // right name; if lay_net_error is missing, retry_btn is never looked up.
    missingId: {
      missingId = "layNetError";
      RelativeLayout layNetError = rootView.findViewById(R.id.lay_net_error);
      if (layNetError == null) {
        break missingId;
      }

      missingId = "retryBtn";
      ImageView retryBtn = rootView.findViewById(R.id.retry_btn);
      if (retryBtn == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new LayoutNetErrBinding((RelativeLayout) rootView, layNetError, retryBtn);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
