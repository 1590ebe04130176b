/*
 * Binds the story_item_circle layout, a RelativeLayout root with two required children, to typed
 * fields. inflate builds the layout and delegates to bind, which looks up both children and fails
 * with a NullPointerException naming the first one absent.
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

public final class StoryItemCircleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View itemCircle;

  @NonNull
  public final ImageView itemStatus;

  private StoryItemCircleBinding(@NonNull RelativeLayout rootView, @NonNull View itemCircle,
      @NonNull ImageView itemStatus) {
    this.rootView = rootView;
    this.itemCircle = itemCircle;
    this.itemStatus = itemStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoryItemCircleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoryItemCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the returned view is the layout root; attaching,
    // when requested, is left to the addView call below.
    View root = inflater.inflate(R.layout.story_item_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryItemCircleBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    String missingId;
    missingId: {
      missingId = "itemCircle";
      // Kept as a plain View, so no cast is applied and a view of any type with this ID is
      // accepted.
      View itemCircle = rootView.findViewById(R.id.item_circle);
      if (itemCircle == null) {
        break missingId;
      }

      missingId = "itemStatus";
      ImageView itemStatus = (ImageView) rootView.findViewById(R.id.item_status);
      if (itemStatus == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout root; any other root type throws
      // ClassCastException.
      return new StoryItemCircleBinding((RelativeLayout) rootView, itemCircle, itemStatus);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
