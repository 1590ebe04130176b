/*
 * Wraps the dialog_rule layout, whose RelativeLayout root contains an ImageView, a nested
 * RelativeLayout and a TextView, each exposed as a final field. Both inflate methods end in bind,
 * which looks up img_close, lay_main and tv_rule in order. It throws NullPointerException naming
 * the first one it cannot find.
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

public final class DialogRuleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgClose;

  /**
   * A second RelativeLayout, distinct from the root; getRoot() returns the outer one, which is
   * what gets attached to a parent.
   */
  @NonNull
  public final RelativeLayout layMain;

  @NonNull
  public final TextView tvRule;

  private DialogRuleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgClose,
      @NonNull RelativeLayout layMain, @NonNull TextView tvRule) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.layMain = layMain;
    this.tvRule = tvRule;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRuleBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree, so the caller must place getRoot() in a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRuleBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.img_close;
      ImageView imgClose = rootView.findViewById(id);
      if (imgClose == null) {
        missingId = "imgClose";
        break missingId;
      }

      id = R.id.lay_main;
      RelativeLayout layMain = rootView.findViewById(id);
      if (layMain == null) {
        missingId = "layMain";
        break missingId;
      }

      id = R.id.tv_rule;
      TextView tvRule = rootView.findViewById(id);
      if (tvRule == null) {
        missingId = "tvRule";
        break missingId;
      }

      // The cast covers only the root; layMain was already typed RelativeLayout by the assignment
      // at its lookup.
      return new DialogRuleBinding((RelativeLayout) rootView, imgClose, layMain, tvRule);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
