/*
 * Binds the fragment_first layout, exposing three text views, a Lottie animation view, a circular
 * image and a LoopViewPager. inflate creates the tree and optionally adds it to a parent before
 * calling bind. bind looks the six children up in a fixed order and constructs the holder only if
 * each is found. A missing child ends the lookup at once, with a NullPointerException naming that
 * child.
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

import com.airbnb.lottie.LottieAnimationView;
import com.dalnora.pack.R;
import com.dalnora.pack.fragment.view.LoopViewPager;
import com.dalnora.pack.view.CircleImageView;

public final class FragmentFirstBinding implements ViewBinding {
  /**
   * Returned by getRoot and cast from the bound view, so the layout's root must be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnPay;

  @NonNull
  public final TextView btnStart;

  @NonNull
  public final LottieAnimationView btnStartAnimation;

  @NonNull
  public final TextView btnStory;

  @NonNull
  public final CircleImageView imgHead;

  @NonNull
  public final LoopViewPager myviewpager;

  /**
   * Called only from bind once every argument is known to be non-null; three arguments share the
   * TextView type, so keeping the order in step with bind avoids silently swapped fields.
   */
  private FragmentFirstBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnPay,
      @NonNull TextView btnStart, @NonNull LottieAnimationView btnStartAnimation,
      @NonNull TextView btnStory, @NonNull CircleImageView imgHead,
      @NonNull LoopViewPager myviewpager) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.btnStart = btnStart;
    this.btnStartAnimation = btnStartAnimation;
    this.btnStory = btnStory;
    this.imgHead = imgHead;
    this.myviewpager = myviewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirstBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached with no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater compute layout parameters; the actual attach is the
    // addView below, which fails with NullPointerException if attachToParent is true and parent is
    // null.
    View root = inflater.inflate(R.layout.fragment_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirstBinding bind(@NonNull View rootView) {
    // Each lookup records the field name so that a missing view can be reported.
    String missingId;
    // A failed lookup breaks to the throw, skipping everything after it; if btn_start is missing,
    // btnStartAnimation and later fields are never looked up and the message names "btnStart".
    missingId: {
      missingId = "btnPay";
      TextView btnPay = rootView.findViewById(R.id.btn_pay);
      if (btnPay == null) {
        break missingId;
      }

      missingId = "btnStart";
      TextView btnStart = rootView.findViewById(R.id.btn_start);
      if (btnStart == null) {
        break missingId;
      }

      missingId = "btnStartAnimation";
      LottieAnimationView btnStartAnimation = rootView.findViewById(R.id.btn_start_animation);
      if (btnStartAnimation == null) {
        break missingId;
      }

      missingId = "btnStory";
      TextView btnStory = rootView.findViewById(R.id.btn_story);
      if (btnStory == null) {
        break missingId;
      }

      missingId = "imgHead";
      CircleImageView imgHead = rootView.findViewById(R.id.img_head);
      if (imgHead == null) {
        break missingId;
      }

      missingId = "myviewpager";
      LoopViewPager myviewpager = rootView.findViewById(R.id.myviewpager);
      if (myviewpager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a RelativeLayout.
      return new FragmentFirstBinding((RelativeLayout) rootView, btnPay, btnStart,
          btnStartAnimation, btnStory, imgHead, myviewpager);
    }
    // Only the first missing child is reported, even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
