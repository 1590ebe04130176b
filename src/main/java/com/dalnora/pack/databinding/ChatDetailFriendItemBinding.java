/*
 * View binding for the chat_detail_friend_item layout, with a head image, a bottom view and name
 * and title text views under a RelativeLayout root. inflate loads the layout detached, optionally
 * adds it to parent, and passes it to bind. bind finds the four required views in order and throws
 * NullPointerException naming the first one missing.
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

public final class ChatDetailFriendItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgHead;

  /**
   * layBottom is held as a plain View, so any view type under R.id.lay_bottom satisfies it.
   */
  @NonNull
  public final View layBottom;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTitle;

  private ChatDetailFriendItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgHead, @NonNull View layBottom, @NonNull TextView tvName,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgHead = imgHead;
    this.layBottom = layBottom;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatDetailFriendItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatDetailFriendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, otherwise addView fails.
    View root = inflater.inflate(R.layout.chat_detail_friend_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatDetailFriendItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    String missingId;
    // missingId is set before each of the four lookups, so the message names the exact view
    // absent, e.g. "tvName" when R.id.tv_name is missing.
    missingId: {
      missingId = "imgHead";
      ImageView imgHead = rootView.findViewById(R.id.img_head);
      if (imgHead == null) {
        break missingId;
      }

      missingId = "layBottom";
      View layBottom = rootView.findViewById(R.id.lay_bottom);
      if (layBottom == null) {
        break missingId;
      }

      missingId = "tvName";
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The root view is cast to RelativeLayout and passed with the four children found above.
      return new ChatDetailFriendItemBinding((RelativeLayout) rootView, imgHead, layBottom, tvName,
          tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
