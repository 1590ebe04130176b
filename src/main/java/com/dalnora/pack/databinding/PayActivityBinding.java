/*
 * Binds the pay_activity layout to eleven typed child views plus its RelativeLayout root. The
 * inflate overloads build the view tree from that layout and pass its root to bind. bind looks up
 * each id under that root in a fixed order and either builds the holder with every reference
 * filled or throws, so the fields can be read without null checks for the life of the instance.
 */
package com.dalnora.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dalnora.pack.R;
import com.dalnora.pack.view.AutoScaleWidthImageView;

public final class PayActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final LinearLayout layCopy;

  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final AutoScaleWidthImageView payBg;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvKefu;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private PayActivityBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgBack,
      @NonNull LinearLayout layCopy, @NonNull RelativeLayout layoutTitle,
      @NonNull LottieAnimationView lottie, @NonNull AutoScaleWidthImageView payBg,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvCopy, @NonNull TextView tvId,
      @NonNull TextView tvKefu, @NonNull TextView tvRule, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.layCopy = layCopy;
    this.layoutTitle = layoutTitle;
    this.lottie = lottie;
    this.payBg = payBg;
    this.recyclerView = recyclerView;
    this.tvCopy = tvCopy;
    this.tvId = tvId;
    this.tvKefu = tvKefu;
    this.tvRule = tvRule;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view by hand keeps the parent's layout
    // params on the root. It also returns the inflated root itself rather than the parent, which
    // bind needs because it casts that root to RelativeLayout.
    View root = inflater.inflate(R.layout.pay_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayActivityBinding bind(@NonNull View rootView) {
    String missingId;
    // The label lets each failed lookup jump straight to the throw with missingId already set to
    // the name of the view it was seeking. Names are set before each lookup, so when several views
    // are absent the message names the first in this order, for example imgBack before tvTitle.
    missingId: {
      missingId = "imgBack";
      ImageView imgBack = rootView.findViewById(R.id.img_back);
      if (imgBack == null) {
        break missingId;
      }

      missingId = "layCopy";
      LinearLayout layCopy = rootView.findViewById(R.id.lay_copy);
      if (layCopy == null) {
        break missingId;
      }

      missingId = "layoutTitle";
      RelativeLayout layoutTitle = rootView.findViewById(R.id.layout_title);
      if (layoutTitle == null) {
        break missingId;
      }

      missingId = "lottie";
      LottieAnimationView lottie = rootView.findViewById(R.id.lottie);
      if (lottie == null) {
        break missingId;
      }

      missingId = "payBg";
      AutoScaleWidthImageView payBg = rootView.findViewById(R.id.pay_bg);
      if (payBg == null) {
        break missingId;
      }

      missingId = "recyclerView";
      RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      missingId = "tvCopy";
      TextView tvCopy = rootView.findViewById(R.id.tv_copy);
      if (tvCopy == null) {
        break missingId;
      }

      missingId = "tvId";
      TextView tvId = rootView.findViewById(R.id.tv_id);
      if (tvId == null) {
        break missingId;
      }

      missingId = "tvKefu";
      TextView tvKefu = rootView.findViewById(R.id.tv_kefu);
      if (tvKefu == null) {
        break missingId;
      }

      missingId = "tvRule";
      TextView tvRule = rootView.findViewById(R.id.tv_rule);
      if (tvRule == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not a RelativeLayout,
      // even when all eleven ids are found.
      return new PayActivityBinding((RelativeLayout) rootView, imgBack, layCopy, layoutTitle, lottie,
          payBg, recyclerView, tvCopy, tvId, tvKefu, tvRule, tvTitle);
    }
    // Reached only through a break, so the message ends with exactly one field name, such as
    // "Missing required view with ID: payBg".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
