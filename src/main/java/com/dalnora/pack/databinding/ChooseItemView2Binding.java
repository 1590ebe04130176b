/*
 * Binds the choose_item_view2 layout, exposing its RelativeLayout root with an ImageView and a
 * TextView. inflate creates and optionally attaches the tree. bind then looks up img_select and
 * normal_text and either returns the holder or throws NullPointerException naming the missing one.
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

public final class ChooseItemView2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgSelect;

  @NonNull
  public final TextView normalText;

  private ChooseItemView2Binding(@NonNull RelativeLayout rootView, @NonNull ImageView imgSelect,
      @NonNull TextView normalText) {
    this.rootView = rootView;
    this.imgSelect = imgSelect;
    this.normalText = normalText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseItemView2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the root is added with addView after inflation, so it lands as
   * the parent's last child; parent must be non-null in that case.
   */
  @NonNull
  public static ChooseItemView2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.choose_item_view2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseItemView2Binding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.img_select;
      ImageView imgSelect = rootView.findViewById(id);
      if (imgSelect == null) {
        missingId = "imgSelect";
        break missingId;
      }

      id = R.id.normal_text;
      TextView normalText = rootView.findViewById(id);
      if (normalText == null) {
        missingId = "normalText";
        break missingId;
      }

      // normal_text is also bound by ChooseItemViewBinding. Each binding searches only its own
      // root, so sharing the ID name never mixes their views.
      return new ChooseItemView2Binding((RelativeLayout) rootView, imgSelect, normalText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
