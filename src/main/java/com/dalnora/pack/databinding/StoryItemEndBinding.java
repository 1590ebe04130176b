/*
 * Binds the story_item_end layout, whose RelativeLayout root holds one required TextView, and
 * exposes that view as itemText; inflate delegates to bind, which throws when the view is absent.
 */
package com.dalnora.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnora.pack.R;

public final class StoryItemEndBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemText;

  private StoryItemEndBinding(@NonNull RelativeLayout rootView, @NonNull TextView itemText) {
    this.rootView = rootView;
    this.itemText = itemText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoryItemEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoryItemEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With the null parent passed by the one-argument overload, the root's XML layout parameters
    // are not applied, because the inflater has no container to build them from.
    View root = inflater.inflate(R.layout.story_item_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryItemEndBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    String missingId;
    missingId: {
      // With only one lookup, the only message bind can produce ends with itemText.
      missingId = "itemText";
      TextView itemText = (TextView) rootView.findViewById(R.id.item_text);
      if (itemText == null) {
        break missingId;
      }

      return new StoryItemEndBinding((RelativeLayout) rootView, itemText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
