/*
 * Binds the story_item_pic layout to typed fields: a background View, two ImageViews, a TextView
 * and an inner RelativeLayout. inflate creates the layout and hands the root to bind, which finds
 * the five children in a fixed order. The instance is built only when all five are present.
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

public final class StoryItemPicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View itemBg;

  @NonNull
  public final ImageView itemImg;

  @NonNull
  public final ImageView itemStatus;

  @NonNull
  public final TextView itemText;

  /**
   * Nested container found by ID below the root; it is a separate field from rootView, which is
   * what getRoot returns.
   */
  @NonNull
  public final RelativeLayout layMain;

  private StoryItemPicBinding(@NonNull RelativeLayout rootView, @NonNull View itemBg,
      @NonNull ImageView itemImg, @NonNull ImageView itemStatus, @NonNull TextView itemText,
      @NonNull RelativeLayout layMain) {
    this.rootView = rootView;
    this.itemBg = itemBg;
    this.itemImg = itemImg;
    this.itemStatus = itemStatus;
    this.itemText = itemText;
    this.layMain = layMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoryItemPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoryItemPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.story_item_pic, parent, false);
    // The parent is needed only when attachToParent is true; the one-argument overload passes null
    // and false, so this branch never runs for it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryItemPicBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    String missingId;
    missingId: {
      missingId = "itemBg";
      // Untyped lookup, so item_bg may be any View subclass.
      View itemBg = rootView.findViewById(R.id.item_bg);
      if (itemBg == null) {
        break missingId;
      }

      missingId = "itemImg";
      ImageView itemImg = (ImageView) rootView.findViewById(R.id.item_img);
      if (itemImg == null) {
        break missingId;
      }

      missingId = "itemStatus";
      ImageView itemStatus = (ImageView) rootView.findViewById(R.id.item_status);
      if (itemStatus == null) {
        break missingId;
      }

      missingId = "itemText";
      TextView itemText = (TextView) rootView.findViewById(R.id.item_text);
      if (itemText == null) {
        break missingId;
      }

      missingId = "layMain";
      RelativeLayout layMain = (RelativeLayout) rootView.findViewById(R.id.lay_main);
      if (layMain == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; any other root type throws ClassCastException after all
      // five lookups have succeeded.
      return new StoryItemPicBinding((RelativeLayout) rootView, itemBg, itemImg, itemStatus,
          itemText, layMain);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
