/*
 * Wraps the video_activity layout so its root and eighteen child views are reached through typed
 * final fields rather than repeated lookups. Either inflate overload builds the view tree from the
 * layout resource, optionally adds it to a parent, and hands the root to bind. bind looks up each
 * child by ID in a fixed order and either builds the binding or throws with the name of the first
 * view it could not find. Once a binding exists, all its view fields are non-null.
 */
package com.dalnora.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dalnora.pack.R;
import com.dalnora.pack.video.player.MyVideoPlayer;
import com.dalnora.pack.video.view.ChatView;

/**
 * The constructor is private, so instances come only from bind, which first checks that every
 * required view was found.
 */
public final class VideoActivityBinding implements ViewBinding {
  /**
   * The inflated RelativeLayout itself, kept private and handed out only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ChatView chatView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgControl;

  @NonNull
  public final ImageView imgSeek;

  @NonNull
  public final LinearLayout layBtn;

  @NonNull
  public final RelativeLayout layBtn2;

  @NonNull
  public final RelativeLayout layChat;

  @NonNull
  public final RelativeLayout layMain;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final ProgressBar progress;

  /**
   * The six player fields are separate MyVideoPlayer views, found under video_layout1 through
   * video_layout6.
   */
  @NonNull
  public final MyVideoPlayer videoLayout1;

  @NonNull
  public final MyVideoPlayer videoLayout2;

  @NonNull
  public final MyVideoPlayer videoLayout3;

  @NonNull
  public final MyVideoPlayer videoLayout4;

  @NonNull
  public final MyVideoPlayer videoLayout5;

  @NonNull
  public final MyVideoPlayer videoLayout6;

  @NonNull
  public final View viewClick;

  /**
   * Only stores the references it is given and checks none of them, so it relies on bind having
   * found every view.
   */
  private VideoActivityBinding(@NonNull RelativeLayout rootView, @NonNull ChatView chatView,
      @NonNull ImageView imgBack, @NonNull ImageView imgControl, @NonNull ImageView imgSeek,
      @NonNull LinearLayout layBtn, @NonNull RelativeLayout layBtn2,
      @NonNull RelativeLayout layChat, @NonNull RelativeLayout layMain,
      @NonNull ProgressBar loading, @NonNull LottieAnimationView lottie,
      @NonNull ProgressBar progress, @NonNull MyVideoPlayer videoLayout1,
      @NonNull MyVideoPlayer videoLayout2, @NonNull MyVideoPlayer videoLayout3,
      @NonNull MyVideoPlayer videoLayout4, @NonNull MyVideoPlayer videoLayout5,
      @NonNull MyVideoPlayer videoLayout6, @NonNull View viewClick) {
    this.rootView = rootView;
    this.chatView = chatView;
    this.imgBack = imgBack;
    this.imgControl = imgControl;
    this.imgSeek = imgSeek;
    this.layBtn = layBtn;
    this.layBtn2 = layBtn2;
    this.layChat = layChat;
    this.layMain = layMain;
    this.loading = loading;
    this.lottie = lottie;
    this.progress = progress;
    this.videoLayout1 = videoLayout1;
    this.videoLayout2 = videoLayout2;
    this.videoLayout3 = videoLayout3;
    this.videoLayout4 = videoLayout4;
    this.videoLayout5 = videoLayout5;
    this.videoLayout6 = videoLayout6;
    this.viewClick = viewClick;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have no parent to build LayoutParams from, so
   * the root carries none until it is added to a container.
   */
  @NonNull
  public static VideoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's LayoutParams from
    // that parent but still return the inflated root rather than the parent. Attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.video_activity, parent, false);
    // Passing true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is not found.
    String missingId;
    // Each lookup runs only after the previous one succeeded, so the order decides which name is
    // reported. If both img_back and lottie were absent, the message would name imgBack, because
    // the block is left at that step and lottie is never searched for.
    missingId: {
      missingId = "chatView";
      ChatView chatView = rootView.findViewById(R.id.chat_view);
      if (chatView == null) {
        break missingId;
      }

      missingId = "imgBack";
      ImageView imgBack = rootView.findViewById(R.id.img_back);
      if (imgBack == null) {
        break missingId;
      }

      missingId = "imgControl";
      ImageView imgControl = rootView.findViewById(R.id.img_control);
      if (imgControl == null) {
        break missingId;
      }

      missingId = "imgSeek";
      ImageView imgSeek = rootView.findViewById(R.id.img_seek);
      if (imgSeek == null) {
        break missingId;
      }

      missingId = "layBtn";
      LinearLayout layBtn = rootView.findViewById(R.id.lay_btn);
      if (layBtn == null) {
        break missingId;
      }

      missingId = "layBtn2";
      RelativeLayout layBtn2 = rootView.findViewById(R.id.lay_btn2);
      if (layBtn2 == null) {
        break missingId;
      }

      missingId = "layChat";
      RelativeLayout layChat = rootView.findViewById(R.id.lay_chat);
      if (layChat == null) {
        break missingId;
      }

      missingId = "layMain";
      RelativeLayout layMain = rootView.findViewById(R.id.lay_main);
      if (layMain == null) {
        break missingId;
      }

      missingId = "loading";
      ProgressBar loading = rootView.findViewById(R.id.loading);
      if (loading == null) {
        break missingId;
      }

      missingId = "lottie";
      LottieAnimationView lottie = rootView.findViewById(R.id.lottie);
      if (lottie == null) {
        break missingId;
      }

      missingId = "progress";
      ProgressBar progress = rootView.findViewById(R.id.progress);
      if (progress == null) {
        break missingId;
      }

      // missingId holds the Java field name, not the resource name, so a failure here reports
      // videoLayout1 rather than video_layout1.
      missingId = "videoLayout1";
      MyVideoPlayer videoLayout1 = rootView.findViewById(R.id.video_layout1);
      if (videoLayout1 == null) {
        break missingId;
      }

      missingId = "videoLayout2";
      MyVideoPlayer videoLayout2 = rootView.findViewById(R.id.video_layout2);
      if (videoLayout2 == null) {
        break missingId;
      }

      missingId = "videoLayout3";
      MyVideoPlayer videoLayout3 = rootView.findViewById(R.id.video_layout3);
      if (videoLayout3 == null) {
        break missingId;
      }

      missingId = "videoLayout4";
      MyVideoPlayer videoLayout4 = rootView.findViewById(R.id.video_layout4);
      if (videoLayout4 == null) {
        break missingId;
      }

      missingId = "videoLayout5";
      MyVideoPlayer videoLayout5 = rootView.findViewById(R.id.video_layout5);
      if (videoLayout5 == null) {
        break missingId;
      }

      missingId = "videoLayout6";
      MyVideoPlayer videoLayout6 = rootView.findViewById(R.id.video_layout6);
      if (videoLayout6 == null) {
        break missingId;
      }

      missingId = "viewClick";
      View viewClick = rootView.findViewById(R.id.view_click);
      if (viewClick == null) {
        break missingId;
      }

      // The cast requires the passed root to be a RelativeLayout. Any other view type throws
      // ClassCastException even when every child was found.
      return new VideoActivityBinding((RelativeLayout) rootView, chatView, imgBack, imgControl,
          imgSeek, layBtn, layBtn2, layChat, layMain, loading, lottie, progress, videoLayout1,
          videoLayout2, videoLayout3, videoLayout4, videoLayout5, videoLayout6, viewClick);
    }
    // Reached only through a break, so missingId always holds the name set just before the failed
    // lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
