/*
 * Wraps the wx_login_check_dialog layout, exposing two LinearLayouts and three TextViews under a
 * RelativeLayout root. inflate builds the tree, optionally adds it to a parent, and passes it to
 * bind. bind looks up the five views by ID in order and throws at the first one that is absent, so
 * a returned binding always has all five.
 */
package com.dalnora.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnora.pack.R;

public final class WxLoginCheckDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dialogOk;

  @NonNull
  public final LinearLayout layCancel;

  @NonNull
  public final LinearLayout layOk;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle1;

  private WxLoginCheckDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView dialogOk,
      @NonNull LinearLayout layCancel, @NonNull LinearLayout layOk, @NonNull TextView tvTitle,
      @NonNull TextView tvTitle1) {
    this.rootView = rootView;
    this.dialogOk = dialogOk;
    this.layCancel = layCancel;
    this.layOk = layOk;
    this.tvTitle = tvTitle;
    this.tvTitle1 = tvTitle1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WxLoginCheckDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WxLoginCheckDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still returns the inflated root, not the parent.
    // A true attachToParent below needs that parent to be non-null.
    View root = inflater.inflate(R.layout.wx_login_check_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WxLoginCheckDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is not found.
    String missingId;
    // The lookups run from dialogOk through tvTitle1. If tv_title and tv_title1 were both missing,
    // the message would name only tvTitle, because the search stops there.
    missingId: {
      missingId = "dialogOk";
      TextView dialogOk = rootView.findViewById(R.id.dialog_ok);
      if (dialogOk == null) {
        break missingId;
      }

      missingId = "layCancel";
      LinearLayout layCancel = rootView.findViewById(R.id.lay_cancel);
      if (layCancel == null) {
        break missingId;
      }

      missingId = "layOk";
      LinearLayout layOk = rootView.findViewById(R.id.lay_ok);
      if (layOk == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "tvTitle1";
      TextView tvTitle1 = rootView.findViewById(R.id.tv_title1);
      if (tvTitle1 == null) {
        break missingId;
      }

      // The root passed in must be a RelativeLayout, or this cast throws ClassCastException after
      // all five lookups have succeeded.
      return new WxLoginCheckDialogBinding((RelativeLayout) rootView, dialogOk, layCancel, layOk,
          tvTitle, tvTitle1);
    }
    // The message uses the field name, so a missing tv_title1 is reported as "Missing required
    // view with ID: tvTitle1".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
