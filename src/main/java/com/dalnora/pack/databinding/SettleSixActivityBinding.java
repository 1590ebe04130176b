/*
 * Binds the settle_six_activity layout, keeping typed references to its eight named child views
 * and its RelativeLayout root. Callers get an instance from an inflate overload, which inflates
 * the layout and delegates to bind, or from bind on an already inflated view. bind finds each id
 * under the root and throws on the first one it cannot find, so a returned instance has every
 * field set. Its view set differs from the one in settle_activity by imgBackL and layChoose in
 * place of imgHeart and progress.
 */
package com.dalnora.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalnora.pack.R;

public final class SettleSixActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgBackL;

  @NonNull
  public final ImageView imgNext;

  @NonNull
  public final LinearLayout layChoose;

  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the references handed over by bind without checking them; bind has already ensured none
   * is null.
   */
  private SettleSixActivityBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgBack,
      @NonNull ImageView imgBackL, @NonNull ImageView imgNext, @NonNull LinearLayout layChoose,
      @NonNull RelativeLayout layoutTitle, @NonNull RecyclerView recyclerView,
      @NonNull ScrollView scroll, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.imgBackL = imgBackL;
    this.imgNext = imgNext;
    this.layChoose = layChoose;
    this.layoutTitle = layoutTitle;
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
  public static SettleSixActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettleSixActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When given, the parent only informs the root's layout params here. If attachToParent is true
    // the parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.settle_six_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettleSixActivityBinding bind(@NonNull View rootView) {
    String missingId;
    // The labeled block leaves missingId holding the name of whichever lookup failed. For
    // instance, a layout lacking lay_choose but having every earlier id yields a message ending in
    // layChoose.
    missingId: {
      missingId = "imgBack";
      ImageView imgBack = rootView.findViewById(R.id.img_back);
      if (imgBack == null) {
        break missingId;
      }

      missingId = "imgBackL";
      ImageView imgBackL = rootView.findViewById(R.id.img_back_l);
      if (imgBackL == null) {
        break missingId;
      }

      missingId = "imgNext";
      ImageView imgNext = rootView.findViewById(R.id.img_next);
      if (imgNext == null) {
        break missingId;
      }

      missingId = "layChoose";
      LinearLayout layChoose = rootView.findViewById(R.id.lay_choose);
      if (layChoose == null) {
        break missingId;
      }

      missingId = "layoutTitle";
      RelativeLayout layoutTitle = rootView.findViewById(R.id.layout_title);
      if (layoutTitle == null) {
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

      // Reached only once all eight lookups returned views; the cast assumes the root is a
      // RelativeLayout.
      return new SettleSixActivityBinding((RelativeLayout) rootView, imgBack, imgBackL, imgNext,
          layChoose, layoutTitle, recyclerView, scroll, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
