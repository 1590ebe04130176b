/*
 * Binds the splash_activity layout, whose one required id is root_view. bind looks that id up
 * beneath the given view and throws if it is absent; otherwise it keeps the given view as the root
 * and the found layout in the public field.
 */
package com.dalnora.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnora.pack.R;

public final class SplashActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot, and distinct from the public rootView field, which holds the view found
   * by the root_view id.
   */
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final RelativeLayout rootView;

  private SplashActivityBinding(@NonNull RelativeLayout rootView_,
      @NonNull RelativeLayout rootView) {
    this.rootView_ = rootView_;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.splash_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashActivityBinding bind(@NonNull View rootView) {
    RelativeLayout rootViewLayout = rootView.findViewById(R.id.root_view);
    if (rootViewLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("rootView"));
    }

    // findViewById also checks the view it is called on, so if the layout's root itself carries
    // the root_view id, both fields refer to the same view.
    return new SplashActivityBinding((RelativeLayout) rootView, rootViewLayout);
  }
}
