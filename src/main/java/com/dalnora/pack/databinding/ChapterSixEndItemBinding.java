/*
 * View binding for the chapter_six_end_item layout: a rounded head image, heart and title images,
 * a progress section, a next label and a background view under a RelativeLayout root. inflate
 * loads the layout detached, optionally adds it to parent and hands it to bind. bind requires all
 * seven ids and fails on the first one missing.
 */
package com.dalnora.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnora.pack.R;
import com.dalnora.pack.view.ClipPathRoundImageView;

public final class ChapterSixEndItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the custom ClipPathRoundImageView, so the view under R.id.img_head must be that class
   * or a subclass, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ClipPathRoundImageView imgHead;

  @NonNull
  public final ImageView imgHeart;

  @NonNull
  public final ImageView imgTitle;

  /**
   * layProgress is the RelativeLayout found by R.id.lay_progress; progress is looked up separately
   * from the whole root by R.id.progress.
   */
  @NonNull
  public final RelativeLayout layProgress;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final View viewBg;

  private ChapterSixEndItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ClipPathRoundImageView imgHead, @NonNull ImageView imgHeart,
      @NonNull ImageView imgTitle, @NonNull RelativeLayout layProgress,
      @NonNull ProgressBar progress, @NonNull TextView tvNext, @NonNull View viewBg) {
    this.rootView = rootView;
    this.imgHead = imgHead;
    this.imgHeart = imgHeart;
    this.imgTitle = imgTitle;
    this.layProgress = layProgress;
    this.progress = progress;
    this.tvNext = tvNext;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChapterSixEndItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChapterSixEndItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only used for layout parameters here; it must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.chapter_six_end_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChapterSixEndItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    String missingId;
    // Seven lookups run in field order from imgHead to viewBg; missingId is reassigned before each
    // one, so the exception names exactly the view that stopped the chain.
    missingId: {
      missingId = "imgHead";
      ClipPathRoundImageView imgHead = rootView.findViewById(R.id.img_head);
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

      missingId = "layProgress";
      RelativeLayout layProgress = rootView.findViewById(R.id.lay_progress);
      if (layProgress == null) {
        break missingId;
      }

      missingId = "progress";
      ProgressBar progress = rootView.findViewById(R.id.progress);
      if (progress == null) {
        break missingId;
      }

      missingId = "tvNext";
      TextView tvNext = rootView.findViewById(R.id.tv_next);
      if (tvNext == null) {
        break missingId;
      }

      missingId = "viewBg";
      View viewBg = rootView.findViewById(R.id.view_bg);
      if (viewBg == null) {
        break missingId;
      }

      // All seven views were found, so the constructor receives only non-null references, matching
      // the @NonNull fields.
      return new ChapterSixEndItemBinding((RelativeLayout) rootView, imgHead, imgHeart, imgTitle,
          layProgress, progress, tvNext, viewBg);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
