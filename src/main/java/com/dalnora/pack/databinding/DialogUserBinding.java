/*
 * Holds typed references to the views of the dialog_user layout so callers can reach them without
 * repeated lookups. inflate builds the view tree, optionally adds it to a parent, then hands the
 * root to bind. bind finds each of the seven required children by ID and builds the holder only
 * when all are present. Because the private constructor is reached only through bind, every public
 * field is non-null once an instance exists.
 */
package com.dalnora.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnora.pack.R;
import com.dalnora.pack.view.CircleImageView;

public final class DialogUserBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the incoming view to RelativeLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnLogout;

  @NonNull
  public final ImageView btnUnregister;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final CircleImageView imgHead;

  @NonNull
  public final RelativeLayout layHead;

  @NonNull
  public final RelativeLayout layMain;

  @NonNull
  public final TextView tvId;

  private DialogUserBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnLogout,
      @NonNull ImageView btnUnregister, @NonNull ImageView imgClose,
      @NonNull CircleImageView imgHead, @NonNull RelativeLayout layHead,
      @NonNull RelativeLayout layMain, @NonNull TextView tvId) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.btnUnregister = btnUnregister;
    this.imgClose = imgClose;
    this.imgHead = imgHead;
    this.layHead = layHead;
    this.layMain = layMain;
    this.tvId = tvId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root stays unattached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout parameters; attaching
    // happens separately below, so bind sees the same root either way. With attachToParent true
    // the parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserBinding bind(@NonNull View rootView) {
    // Each lookup records the field name so that a missing view can be reported.
    String missingId;
    // Any failed lookup breaks out to the throw below. Lookups run in field order, so only the
    // first missing view is named; a layout lacking tv_id ends with missingId set to "tvId".
    missingId: {
      missingId = "btnLogout";
      ImageView btnLogout = rootView.findViewById(R.id.btn_logout);
      if (btnLogout == null) {
        break missingId;
      }

      missingId = "btnUnregister";
      ImageView btnUnregister = rootView.findViewById(R.id.btn_unregister);
      if (btnUnregister == null) {
        break missingId;
      }

      missingId = "imgClose";
      ImageView imgClose = rootView.findViewById(R.id.img_close);
      if (imgClose == null) {
        break missingId;
      }

      missingId = "imgHead";
      CircleImageView imgHead = rootView.findViewById(R.id.img_head);
      if (imgHead == null) {
        break missingId;
      }

      missingId = "layHead";
      RelativeLayout layHead = rootView.findViewById(R.id.lay_head);
      if (layHead == null) {
        break missingId;
      }

      missingId = "layMain";
      RelativeLayout layMain = rootView.findViewById(R.id.lay_main);
      if (layMain == null) {
        break missingId;
      }

      missingId = "tvId";
      TextView tvId = rootView.findViewById(R.id.tv_id);
      if (tvId == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new DialogUserBinding((RelativeLayout) rootView, btnLogout, btnUnregister, imgClose,
          imgHead, layHead, layMain, tvId);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
