/*
 * View binding for the banner_item layout. inflate loads it detached and optionally adds it to
 * parent, then bind finds the one required image view and keeps it with the root. A missing image
 * view makes bind throw NullPointerException naming "imgBanner".
 */
package com.dalnora.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnora.pack.R;

public final class BannerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgBanner;

  private BannerItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgBanner) {
    this.rootView = rootView;
    this.imgBanner = imgBanner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.banner_item, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    String missingId;
    missingId: {
      missingId = "imgBanner";
      ImageView imgBanner = rootView.findViewById(R.id.img_banner);
      if (imgBanner == null) {
        break missingId;
      }

      // The passed view itself becomes the binding's root after a cast to RelativeLayout.
      return new BannerItemBinding((RelativeLayout) rootView, imgBanner);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
