/*
 * View binding for the bottom_navaiigation_layout layout used as one navigation tab: an image, a
 * wrapping LinearLayout and a text view under a RelativeLayout root. inflate loads the layout
 * detached, optionally attaches it, and calls bind. bind checks the three ids in order and throws
 * NullPointerException naming the first that is missing.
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
import androidx.viewbinding.ViewBinding;

import com.dalnora.pack.R;

public final class BottomNavaiigationLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView tabImg;

  @NonNull
  public final LinearLayout tabLlBig;

  @NonNull
  public final TextView tabTextView;

  private BottomNavaiigationLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView tabImg, @NonNull LinearLayout tabLlBig, @NonNull TextView tabTextView) {
    this.rootView = rootView;
    this.tabImg = tabImg;
    this.tabLlBig = tabLlBig;
    this.tabTextView = tabTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomNavaiigationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomNavaiigationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned root is the layout's own RelativeLayout;
    // attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_navaiigation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomNavaiigationLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    String missingId;
    // Lookups run in the order tabImg, tabLlBig, tabTextView; if both the last two are absent, the
    // message names tabLlBig, because the block is left at the first failure.
    missingId: {
      missingId = "tabImg";
      ImageView tabImg = rootView.findViewById(R.id.tab_img);
      if (tabImg == null) {
        break missingId;
      }

      missingId = "tabLlBig";
      LinearLayout tabLlBig = rootView.findViewById(R.id.tab_ll_big);
      if (tabLlBig == null) {
        break missingId;
      }

      missingId = "tabTextView";
      TextView tabTextView = rootView.findViewById(R.id.tab_text_view);
      if (tabTextView == null) {
        break missingId;
      }

      // Cast of the passed view to RelativeLayout; it succeeds only if the layout root is that
      // type.
      return new BottomNavaiigationLayoutBinding((RelativeLayout) rootView, tabImg, tabLlBig,
          tabTextView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
