/*
 * Binds the story_list_persion_item layout to typed fields and keeps two RelativeLayouts apart.
 * One is the root handed to bind, stored as root and returned by getRoot. The other is a view
 * found by the ID rootView and stored in the public field of that name. inflate builds the layout
 * and delegates to bind, which checks six children in order before building the instance.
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

public final class StoryListPersionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView imgBg;

  @NonNull
  public final ImageView imgLock;

  @NonNull
  public final RelativeLayout layImg;

  /**
   * Result of findViewById with R.id.rootView. Since findViewById also tests the view it is called
   * on, this holds the root itself if the root carries that ID, and otherwise a descendant.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewBg;

  private StoryListPersionItemBinding(@NonNull RelativeLayout root, @NonNull ImageView imgBg,
      @NonNull ImageView imgLock, @NonNull RelativeLayout layImg, @NonNull RelativeLayout rootView,
      @NonNull TextView tvTitle, @NonNull View viewBg) {
    this.root = root;
    this.imgBg = imgBg;
    this.imgLock = imgLock;
    this.layImg = layImg;
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns root, the view passed to bind, not the public rootView field.
    return root;
  }

  @NonNull
  public static StoryListPersionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoryListPersionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.story_list_persion_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryListPersionItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    String missingId;
    missingId: {
      missingId = "imgBg";
      ImageView imgBg = (ImageView) rootView.findViewById(R.id.img_bg);
      if (imgBg == null) {
        break missingId;
      }

      missingId = "imgLock";
      ImageView imgLock = (ImageView) rootView.findViewById(R.id.img_lock);
      if (imgLock == null) {
        break missingId;
      }

      missingId = "layImg";
      RelativeLayout layImg = (RelativeLayout) rootView.findViewById(R.id.lay_img);
      if (layImg == null) {
        break missingId;
      }

      missingId = "rootView";
      // Named rootView2 because the parameter rootView already names the root being searched.
      RelativeLayout rootView2 = (RelativeLayout) rootView.findViewById(R.id.rootView);
      if (rootView2 == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "viewBg";
      View viewBg = rootView.findViewById(R.id.view_bg);
      if (viewBg == null) {
        break missingId;
      }

      // The parameter rootView becomes the private root field and rootView2 becomes the public
      // rootView field; the root must be a RelativeLayout, or the cast throws ClassCastException.
      return new StoryListPersionItemBinding((RelativeLayout) rootView, imgBg, imgLock, layImg,
          rootView2, tvTitle, viewBg);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
