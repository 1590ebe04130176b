/*
 * Binds the chat_view layout and exposes the views inside its RelativeLayout root as final public
 * fields: three RecyclerViews, two ImageViews, six RelativeLayouts, two TextViews and two plain
 * Views. inflate creates the tree from R.layout.chat_view and hands it to bind. bind runs fifteen
 * ID lookups in field order and either builds the holder or throws on the first absent view. The
 * class only hands out references and sets no adapters, listeners or visibility on them.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalnora.pack.R;

public final class ChatViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView chatChooseRecycler;

  @NonNull
  public final RecyclerView chatDetailRecycler;

  @NonNull
  public final RecyclerView chatListRecycler;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgNext;

  @NonNull
  public final RelativeLayout layBottom;

  @NonNull
  public final RelativeLayout layDetail;

  @NonNull
  public final RelativeLayout layNext;

  @NonNull
  public final RelativeLayout layStart;

  @NonNull
  public final RelativeLayout layTop;

  /**
   * Maps R.id.layout_bottom, a different ID from lay_bottom above; both must exist in the layout
   * for bind to succeed.
   */
  @NonNull
  public final RelativeLayout layoutBottom;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewBg1;

  @NonNull
  public final View viewBg2;

  /**
   * Parameters follow the lookup order in bind. Because many share a type, swapping two in that
   * call would still compile but would put views in the wrong fields.
   */
  private ChatViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView chatChooseRecycler, @NonNull RecyclerView chatDetailRecycler,
      @NonNull RecyclerView chatListRecycler, @NonNull ImageView imgBack,
      @NonNull ImageView imgNext, @NonNull RelativeLayout layBottom,
      @NonNull RelativeLayout layDetail, @NonNull RelativeLayout layNext,
      @NonNull RelativeLayout layStart, @NonNull RelativeLayout layTop,
      @NonNull RelativeLayout layoutBottom, @NonNull TextView tvStart, @NonNull TextView tvTitle,
      @NonNull View viewBg1, @NonNull View viewBg2) {
    this.rootView = rootView;
    this.chatChooseRecycler = chatChooseRecycler;
    this.chatDetailRecycler = chatDetailRecycler;
    this.chatListRecycler = chatListRecycler;
    this.imgBack = imgBack;
    this.imgNext = imgNext;
    this.layBottom = layBottom;
    this.layDetail = layDetail;
    this.layNext = layNext;
    this.layStart = layStart;
    this.layTop = layTop;
    this.layoutBottom = layoutBottom;
    this.tvStart = tvStart;
    this.tvTitle = tvTitle;
    this.viewBg1 = viewBg1;
    this.viewBg2 = viewBg2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params for, so the root's
    // layout_ attributes from XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatViewBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      // Each lookup searches rootView and all its descendants, and the first null result sets
      // missingId and breaks out. For a tree lacking chat_detail_recycler the message ends in
      // "chatDetailRecycler", and the thirteen later IDs are never searched.
      id = R.id.chat_choose_recycler;
      RecyclerView chatChooseRecycler = rootView.findViewById(id);
      if (chatChooseRecycler == null) {
        missingId = "chatChooseRecycler";
        break missingId;
      }

      id = R.id.chat_detail_recycler;
      RecyclerView chatDetailRecycler = rootView.findViewById(id);
      if (chatDetailRecycler == null) {
        missingId = "chatDetailRecycler";
        break missingId;
      }

      id = R.id.chat_list_recycler;
      RecyclerView chatListRecycler = rootView.findViewById(id);
      if (chatListRecycler == null) {
        missingId = "chatListRecycler";
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        missingId = "imgBack";
        break missingId;
      }

      id = R.id.img_next;
      ImageView imgNext = rootView.findViewById(id);
      if (imgNext == null) {
        missingId = "imgNext";
        break missingId;
      }

      id = R.id.lay_bottom;
      // findViewById is generic, so a view under lay_bottom that is not a RelativeLayout throws
      // ClassCastException at this assignment, before the null check. The item layouts bind an ID
      // of the same name as a plain View.
      RelativeLayout layBottom = rootView.findViewById(id);
      if (layBottom == null) {
        missingId = "layBottom";
        break missingId;
      }

      id = R.id.lay_detail;
      RelativeLayout layDetail = rootView.findViewById(id);
      if (layDetail == null) {
        missingId = "layDetail";
        break missingId;
      }

      id = R.id.lay_next;
      RelativeLayout layNext = rootView.findViewById(id);
      if (layNext == null) {
        missingId = "layNext";
        break missingId;
      }

      id = R.id.lay_start;
      RelativeLayout layStart = rootView.findViewById(id);
      if (layStart == null) {
        missingId = "layStart";
        break missingId;
      }

      id = R.id.lay_top;
      RelativeLayout layTop = rootView.findViewById(id);
      if (layTop == null) {
        missingId = "layTop";
        break missingId;
      }

      id = R.id.layout_bottom;
      RelativeLayout layoutBottom = rootView.findViewById(id);
      if (layoutBottom == null) {
        missingId = "layoutBottom";
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = rootView.findViewById(id);
      if (tvStart == null) {
        missingId = "tvStart";
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        missingId = "tvTitle";
        break missingId;
      }

      id = R.id.view_bg1;
      View viewBg1 = rootView.findViewById(id);
      if (viewBg1 == null) {
        missingId = "viewBg1";
        break missingId;
      }

      id = R.id.view_bg2;
      View viewBg2 = rootView.findViewById(id);
      if (viewBg2 == null) {
        missingId = "viewBg2";
        break missingId;
      }

      // Reached only when all fifteen lookups found a view. The root cast throws
      // ClassCastException if the view passed to bind is not a RelativeLayout.
      return new ChatViewBinding((RelativeLayout) rootView, chatChooseRecycler, chatDetailRecycler,
          chatListRecycler, imgBack, imgNext, layBottom, layDetail, layNext, layStart, layTop,
          layoutBottom, tvStart, tvTitle, viewBg1, viewBg2);
    }
    // missingId is definitely assigned here: apart from the return, the only way out of the block
    // is a break that sets it first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
