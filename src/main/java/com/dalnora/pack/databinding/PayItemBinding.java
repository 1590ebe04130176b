/*
 * Holds the nine named child views of the pay_item layout together with its RelativeLayout root.
 * Instances come from the inflate overloads, which inflate the layout and delegate to bind, or
 * from bind alone on an existing view. bind resolves each id beneath the given root and throws on
 * the first absent one, so every field of a returned instance is set.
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

public final class PayItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgFive;

  @NonNull
  public final RelativeLayout layBg;

  @NonNull
  public final LinearLayout layTitle;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceHigh;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleHint;

  @NonNull
  public final TextView tvUnit;

  /**
   * Takes the references already found by bind and stores them as they are, with no further
   * checks.
   */
  private PayItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgFive,
      @NonNull RelativeLayout layBg, @NonNull LinearLayout layTitle, @NonNull TextView tvDiscount,
      @NonNull TextView tvPrice, @NonNull TextView tvPriceHigh, @NonNull TextView tvTitle,
      @NonNull TextView tvTitleHint, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.imgFive = imgFive;
    this.layBg = layBg;
    this.layTitle = layTitle;
    this.tvDiscount = tvDiscount;
    this.tvPrice = tvPrice;
    this.tvPriceHigh = tvPriceHigh;
    this.tvTitle = tvTitle;
    this.tvTitleHint = tvTitleHint;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form never attaches, so the caller adds getRoot() to a container itself.
    // With no parent, the inflater does not turn the root's layout attributes into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // When attachToParent is true the caller must pass a non-null parent, since addView is called
    // on it.
    View root = inflater.inflate(R.layout.pay_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayItemBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is overwritten before every lookup, so after a break it names the field whose id
    // was not found. The first missing view in this order wins: with both tvPrice and tvUnit
    // absent, the message names tvPrice.
    missingId: {
      missingId = "imgFive";
      ImageView imgFive = rootView.findViewById(R.id.img_five);
      if (imgFive == null) {
        break missingId;
      }

      missingId = "layBg";
      RelativeLayout layBg = rootView.findViewById(R.id.lay_bg);
      if (layBg == null) {
        break missingId;
      }

      missingId = "layTitle";
      LinearLayout layTitle = rootView.findViewById(R.id.lay_title);
      if (layTitle == null) {
        break missingId;
      }

      missingId = "tvDiscount";
      TextView tvDiscount = rootView.findViewById(R.id.tv_discount);
      if (tvDiscount == null) {
        break missingId;
      }

      missingId = "tvPrice";
      TextView tvPrice = rootView.findViewById(R.id.tv_price);
      if (tvPrice == null) {
        break missingId;
      }

      missingId = "tvPriceHigh";
      TextView tvPriceHigh = rootView.findViewById(R.id.tv_price_high);
      if (tvPriceHigh == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "tvTitleHint";
      TextView tvTitleHint = rootView.findViewById(R.id.tv_title_hint);
      if (tvTitleHint == null) {
        break missingId;
      }

      missingId = "tvUnit";
      TextView tvUnit = rootView.findViewById(R.id.tv_unit);
      if (tvUnit == null) {
        break missingId;
      }

      // Only reached when all nine lookups succeeded; the cast to RelativeLayout assumes the given
      // root is of that type.
      return new PayItemBinding((RelativeLayout) rootView, imgFive, layBg, layTitle, tvDiscount,
          tvPrice, tvPriceHigh, tvTitle, tvTitleHint, tvUnit);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
