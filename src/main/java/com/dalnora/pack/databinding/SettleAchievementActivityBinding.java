/*
 * Binds the settle_achievement_activity layout to typed references for its four named child views
 * and its RelativeLayout root. Either inflate overload inflates the layout and hands its root to
 * bind. bind resolves each id below that root and either returns a fully filled holder or throws,
 * so callers can use every field directly.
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

public final class SettleAchievementActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgAchievement;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final TextView tvAchievement;

  /**
   * Typed as ImageView, the same type bind uses when it looks up tv_title, so TextView methods are
   * not available on it without a cast.
   */
  @NonNull
  public final ImageView tvTitle;

  private SettleAchievementActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgAchievement, @NonNull ImageView imgBack,
      @NonNull TextView tvAchievement, @NonNull ImageView tvTitle) {
    this.rootView = rootView;
    this.imgAchievement = imgAchievement;
    this.imgBack = imgBack;
    this.tvAchievement = tvAchievement;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettleAchievementActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettleAchievementActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled after inflation so the method returns the inflated root for bind,
    // never the parent.
    View root = inflater.inflate(R.layout.settle_achievement_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettleAchievementActivityBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId holds the name of the lookup in progress, so a break carries it to the throw. For
    // example, if img_back is absent, the message ends in imgBack.
    missingId: {
      missingId = "imgAchievement";
      ImageView imgAchievement = rootView.findViewById(R.id.img_achievement);
      if (imgAchievement == null) {
        break missingId;
      }

      missingId = "imgBack";
      ImageView imgBack = rootView.findViewById(R.id.img_back);
      if (imgBack == null) {
        break missingId;
      }

      missingId = "tvAchievement";
      TextView tvAchievement = rootView.findViewById(R.id.tv_achievement);
      if (tvAchievement == null) {
        break missingId;
      }

      missingId = "tvTitle";
      ImageView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      return new SettleAchievementActivityBinding((RelativeLayout) rootView, imgAchievement, imgBack,
          tvAchievement, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
