/*
 * Wraps the chat_detail_system_item layout: its root RelativeLayout plus a plain View and a
 * TextView found by ID. The inflate methods create the tree and delegate to bind, which returns a
 * holder only when both children exist; otherwise it throws NullPointerException naming the first
 * one missing.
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

public final class ChatDetailSystemItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View layBottom;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind with both children already checked non-null.
   */
  private ChatDetailSystemItemBinding(@NonNull RelativeLayout rootView, @NonNull View layBottom,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.layBottom = layBottom;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatDetailSystemItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatDetailSystemItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_detail_system_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatDetailSystemItemBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.lay_bottom;
      View layBottom = rootView.findViewById(id);
      if (layBottom == null) {
        missingId = "layBottom";
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        missingId = "tvTitle";
        break missingId;
      }

      // Reached only after both lookups succeed. The cast to RelativeLayout throws
      // ClassCastException if the root passed to bind is some other view type.
      return new ChatDetailSystemItemBinding((RelativeLayout) rootView, layBottom, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
