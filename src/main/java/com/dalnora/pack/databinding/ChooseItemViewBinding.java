/*
 * Binds the choose_item_view layout: two ImageViews, a LottieAnimationView from the Lottie library
 * and a TextView under a RelativeLayout root. The inflate pair builds the tree and forwards it to
 * bind. bind checks looked_l, looked_r, lottie and normal_text in that order and throws on the
 * first one absent, so a returned holder has all four.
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

import com.airbnb.lottie.LottieAnimationView;
import com.dalnora.pack.R;

public final class ChooseItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView lookedL;

  @NonNull
  public final ImageView lookedR;

  /**
   * Typed as LottieAnimationView, so the lookup of R.id.lottie throws ClassCastException if the
   * layout puts another view type under that ID.
   */
  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final TextView normalText;

  private ChooseItemViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView lookedL,
      @NonNull ImageView lookedR, @NonNull LottieAnimationView lottie,
      @NonNull TextView normalText) {
    this.rootView = rootView;
    this.lookedL = lookedL;
    this.lookedR = lookedR;
    this.lottie = lottie;
    this.normalText = normalText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.choose_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseItemViewBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      // If looked_l is missing, the message reads "Missing required view with ID: lookedL" and the
      // other three IDs are not searched.
      id = R.id.looked_l;
      ImageView lookedL = rootView.findViewById(id);
      if (lookedL == null) {
        missingId = "lookedL";
        break missingId;
      }

      id = R.id.looked_r;
      ImageView lookedR = rootView.findViewById(id);
      if (lookedR == null) {
        missingId = "lookedR";
        break missingId;
      }

      id = R.id.lottie;
      LottieAnimationView lottie = rootView.findViewById(id);
      if (lottie == null) {
        missingId = "lottie";
        break missingId;
      }

      id = R.id.normal_text;
      TextView normalText = rootView.findViewById(id);
      if (normalText == null) {
        missingId = "normalText";
        break missingId;
      }

      // A root view of another type throws ClassCastException here, even after all four children
      // were found.
      return new ChooseItemViewBinding((RelativeLayout) rootView, lookedL, lookedR, lottie,
          normalText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
