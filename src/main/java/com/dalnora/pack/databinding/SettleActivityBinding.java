/*
 * Holds typed references to the eight named child views of the settle_activity layout and to its
 * RelativeLayout root. The inflate overloads inflate that layout and pass the root to bind, which
 * resolves the ids beneath it in a fixed order. bind returns a holder only when all ids are
 * present and otherwise throws, so no field of an instance is null. Several of these ids, such as
 * img_back, layout_title and recycler_view, are also bound by other holders in this package, each
 * against its own layout.
 */
package com.dalnora.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalnora.pack.R;

public final class SettleActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgHeart;

  @NonNull
  public final ImageView imgNext;

  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances are built only by bind after every lookup has succeeded.
   */
  private SettleActivityBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgBack,
      @NonNull ImageView imgHeart, @NonNull ImageView imgNext,
      @NonNull RelativeLayout layoutTitle, @NonNull ProgressBar progress,
      @NonNull RecyclerView recyclerView, @NonNull ScrollView scroll, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.imgHeart = imgHeart;
    this.imgNext = imgNext;
    this.layoutTitle = layoutTitle;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.scroll = scroll;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettleActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettleActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settle_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettleActivityBinding bind(@NonNull View rootView) {
    String missingId;
    // Each step sets missingId before its lookup and breaks out on null. With progress and scroll
    // both absent, the message names progress, the earlier lookup.
    missingId: {
      missingId = "imgBack";
      ImageView imgBack = rootView.findViewById(R.id.img_back);
      if (imgBack == null) {
        break missingId;
      }

      missingId = "imgHeart";
      ImageView imgHeart = rootView.findViewById(R.id.img_heart);
      if (imgHeart == null) {
        break missingId;
      }

      missingId = "imgNext";
      ImageView imgNext = rootView.findViewById(R.id.img_next);
      if (imgNext == null) {
        break missingId;
      }

      missingId = "layoutTitle";
      RelativeLayout layoutTitle = rootView.findViewById(R.id.layout_title);
      if (layoutTitle == null) {
        break missingId;
      }

      missingId = "progress";
      ProgressBar progress = rootView.findViewById(R.id.progress);
      if (progress == null) {
        break missingId;
      }

      missingId = "recyclerView";
      RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      missingId = "scroll";
      ScrollView scroll = rootView.findViewById(R.id.scroll);
      if (scroll == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The bound root must be a RelativeLayout; otherwise the cast throws ClassCastException
      // rather than the NullPointerException below.
      return new SettleActivityBinding((RelativeLayout) rootView, imgBack, imgHeart, imgNext,
          layoutTitle, progress, recyclerView, scroll, tvTitle);
    }
    // Only a break reaches here; the concatenated message is, for example, "Missing required view
    // with ID: imgHeart".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
