/*
 * Holds the root RelativeLayout of the chat_detail_me_item layout and four of its child views as
 * fields, so callers need no lookups of their own. Both inflate overloads build the view tree and
 * pass it to bind, which can also wrap a tree built elsewhere. bind finds each child by ID in a
 * fixed order and throws if any is absent, so every returned object has all fields set.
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

public final class ChatDetailMeItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgChatBlack;

  @NonNull
  public final ImageView imgHead;

  @NonNull
  public final View layBottom;

  @NonNull
  public final TextView tvTitle;

  private ChatDetailMeItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgChatBlack, @NonNull ImageView imgHead, @NonNull View layBottom,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgChatBlack = imgChatBlack;
    this.imgHead = imgHead;
    this.layBottom = layBottom;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatDetailMeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatDetailMeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching happens below; so attachToParent
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.chat_detail_me_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatDetailMeItemBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each failed lookup breaks out of this block to the throw, carrying its field name. If
    // img_head is missing, the message ends in "imgHead" and lay_bottom and tv_title are never
    // searched.
    missingId: {
      id = R.id.img_chat_black;
      ImageView imgChatBlack = rootView.findViewById(id);
      if (imgChatBlack == null) {
        missingId = "imgChatBlack";
        break missingId;
      }

      id = R.id.img_head;
      ImageView imgHead = rootView.findViewById(id);
      if (imgHead == null) {
        missingId = "imgHead";
        break missingId;
      }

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

      return new ChatDetailMeItemBinding((RelativeLayout) rootView, imgChatBlack, imgHead,
          layBottom, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
