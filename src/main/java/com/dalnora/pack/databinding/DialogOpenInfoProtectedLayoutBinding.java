/*
 * Binds the dialog_open_info_protected_layout layout, exposing four TextViews and a LinearLayout
 * under a RelativeLayout root. inflate builds the view tree from that resource and passes it to
 * bind. bind looks up dialog_cancel, dialog_description9, dialog_ok, dialog_title and lay_main in
 * turn. The first ID not found ends the search with a NullPointerException naming its field;
 * otherwise one holder carrying all five views is returned.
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

public final class DialogOpenInfoProtectedLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogDescription9;

  @NonNull
  public final TextView dialogOk;

  @NonNull
  public final TextView dialogTitle;

  /**
   * lay_main is a LinearLayout here but a RelativeLayout in dialog_rule. Each binding casts to its
   * own field type, so the two layouts can differ in type without conflict.
   */
  @NonNull
  public final LinearLayout layMain;

  /**
   * Four parameters are TextViews, so their order must match the call in bind; swapped arguments
   * would still compile.
   */
  private DialogOpenInfoProtectedLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dialogCancel, @NonNull TextView dialogDescription9,
      @NonNull TextView dialogOk, @NonNull TextView dialogTitle, @NonNull LinearLayout layMain) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogDescription9 = dialogDescription9;
    this.dialogOk = dialogOk;
    this.dialogTitle = dialogTitle;
    this.layMain = layMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOpenInfoProtectedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOpenInfoProtectedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent lets the inflater size the root from its layout_ attributes, even when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.dialog_open_info_protected_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOpenInfoProtectedLayoutBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // dialog_description9 is the second check, so if it and dialog_ok are both absent, only
    // "dialogDescription9" is reported.
    missingId: {
      id = R.id.dialog_cancel;
      TextView dialogCancel = rootView.findViewById(id);
      if (dialogCancel == null) {
        missingId = "dialogCancel";
        break missingId;
      }

      id = R.id.dialog_description9;
      TextView dialogDescription9 = rootView.findViewById(id);
      if (dialogDescription9 == null) {
        missingId = "dialogDescription9";
        break missingId;
      }

      id = R.id.dialog_ok;
      TextView dialogOk = rootView.findViewById(id);
      if (dialogOk == null) {
        missingId = "dialogOk";
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        missingId = "dialogTitle";
        break missingId;
      }

      id = R.id.lay_main;
      LinearLayout layMain = rootView.findViewById(id);
      if (layMain == null) {
        missingId = "layMain";
        break missingId;
      }

      return new DialogOpenInfoProtectedLayoutBinding((RelativeLayout) rootView, dialogCancel,
          dialogDescription9, dialogOk, dialogTitle, layMain);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
