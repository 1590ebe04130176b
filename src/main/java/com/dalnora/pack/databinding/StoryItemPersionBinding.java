/*
 * Binds the story_item_persion layout, whose root is a LinearLayout rather than a RelativeLayout,
 * to three ImageViews and one TextView. inflate delegates to bind, which resolves the four
 * children in declared order and passes them, with the root, to the private constructor.
 */
package com.dalnora.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnora.pack.R;

public final class StoryItemPersionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgBg;

  @NonNull
  public final ImageView imgHead;

  @NonNull
  public final ImageView imgLock;

  @NonNull
  public final TextView itemText;

  private StoryItemPersionBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgBg,
      @NonNull ImageView imgHead, @NonNull ImageView imgLock, @NonNull TextView itemText) {
    this.rootView = rootView;
    this.imgBg = imgBg;
    this.imgHead = imgHead;
    this.imgLock = imgLock;
    this.itemText = itemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoryItemPersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoryItemPersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.story_item_persion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryItemPersionBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    String missingId;
    // If several IDs are missing, for example img_head and item_text, the exception names only
    // imgHead, because that lookup runs first.
    missingId: {
      missingId = "imgBg";
      ImageView imgBg = (ImageView) rootView.findViewById(R.id.img_bg);
      if (imgBg == null) {
        break missingId;
      }

      missingId = "imgHead";
      ImageView imgHead = (ImageView) rootView.findViewById(R.id.img_head);
      if (imgHead == null) {
        break missingId;
      }

      missingId = "imgLock";
      ImageView imgLock = (ImageView) rootView.findViewById(R.id.img_lock);
      if (imgLock == null) {
        break missingId;
      }

      missingId = "itemText";
      TextView itemText = (TextView) rootView.findViewById(R.id.item_text);
      if (itemText == null) {
        break missingId;
      }

      // Casting the root to LinearLayout means this binding cannot be applied to a root of another
      // type; such a root throws ClassCastException.
      return new StoryItemPersionBinding((LinearLayout) rootView, imgBg, imgHead, imgLock,
          itemText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
