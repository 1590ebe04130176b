/*
 * Binds the fav_end_item layout: the root plus four required children (a rounded image, two images
 * and a progress bar). inflate creates the tree, attaches it only on request, and passes the root
 * to bind. bind either returns a holder with every field set or throws naming the first child it
 * could not find.
 */
package com.dalnora.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnora.pack.R;
import com.dalnora.pack.view.RoundedImageView;

public final class FavEndItemBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so the layout's top element must be of that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView imgHead;

  @NonNull
  public final ImageView imgHeart;

  @NonNull
  public final ImageView imgTitle;

  @NonNull
  public final ProgressBar progress;

  private FavEndItemBinding(@NonNull RelativeLayout rootView, @NonNull RoundedImageView imgHead,
      @NonNull ImageView imgHeart, @NonNull ImageView imgTitle, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.imgHead = imgHead;
    this.imgHeart = imgHeart;
    this.imgTitle = imgTitle;
    this.progress = progress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavEndItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and lacks container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavEndItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; it is joined by addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fav_end_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavEndItemBinding bind(@NonNull View rootView) {
    // Each lookup records the field name so that a missing view can be reported.
    String missingId;
    // Each null result breaks to the throw with missingId still naming that field; if only the
    // progress bar is absent, the message ends in "progress".
    missingId: {
      missingId = "imgHead";
      RoundedImageView imgHead = rootView.findViewById(R.id.img_head);
      if (imgHead == null) {
        break missingId;
      }

      missingId = "imgHeart";
      ImageView imgHeart = rootView.findViewById(R.id.img_heart);
      if (imgHeart == null) {
        break missingId;
      }

      missingId = "imgTitle";
      ImageView imgTitle = rootView.findViewById(R.id.img_title);
      if (imgTitle == null) {
        break missingId;
      }

      missingId = "progress";
      ProgressBar progress = rootView.findViewById(R.id.progress);
      if (progress == null) {
        break missingId;
      }

      // All four children were found, so the holder is built with non-null fields.
      return new FavEndItemBinding((RelativeLayout) rootView, imgHead, imgHeart, imgTitle,
          progress);
    }
    // The message carries the field name recorded just before the failed lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
