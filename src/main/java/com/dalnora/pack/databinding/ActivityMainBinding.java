/*
 * View binding for the activity_main layout. inflate loads the layout without attaching it,
 * optionally adds it to the parent, and passes it to bind. bind looks up each required child by id
 * in a fixed order and throws on the first one missing, so a view that lacks any of them never
 * produces a binding.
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
import com.dalnora.pack.view.BottomNavigationView;
import com.dalnora.pack.view.NoScrollViewPager;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final View bottomViewBg;

  @NonNull
  public final View divide;

  /**
   * The child RelativeLayout with id rootview; it is distinct from the private rootView field that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootview;

  @NonNull
  public final NoScrollViewPager viewPager;

  private ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull View bottomViewBg,
      @NonNull View divide, @NonNull RelativeLayout rootview,
      @NonNull NoScrollViewPager viewPager) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.bottomViewBg = bottomViewBg;
    this.divide = divide;
    this.rootview = rootview;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added by hand, so bind receives the layout's own root.
    // When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    String missingId;
    // Each step sets missingId before its lookup, so breaking out of the labeled block leaves the
    // name of the first view not found; e.g. with R.id.divide absent the message ends in "divide".
    missingId: {
      missingId = "bottomNavigation";
      BottomNavigationView bottomNavigation = rootView.findViewById(R.id.bottom_navigation);
      if (bottomNavigation == null) {
        break missingId;
      }

      missingId = "bottomViewBg";
      View bottomViewBg = rootView.findViewById(R.id.bottom_view_bg);
      if (bottomViewBg == null) {
        break missingId;
      }

      missingId = "divide";
      View divide = rootView.findViewById(R.id.divide);
      if (divide == null) {
        break missingId;
      }

      missingId = "rootview";
      RelativeLayout rootview = rootView.findViewById(R.id.rootview);
      if (rootview == null) {
        break missingId;
      }

      missingId = "viewPager";
      NoScrollViewPager viewPager = rootView.findViewById(R.id.view_pager);
      if (viewPager == null) {
        break missingId;
      }

      // The root itself is cast to RelativeLayout; a layout with another root type would throw
      // ClassCastException here.
      return new ActivityMainBinding((RelativeLayout) rootView, bottomNavigation, bottomViewBg,
          divide, rootview, viewPager);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
