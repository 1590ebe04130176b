/*
 * Binds the views of the story_activity layout to typed fields, so callers reach them without
 * doing their own lookups. Either inflate method builds the layout and hands its root to bind.
 * bind finds all thirteen required children by ID, casts each to its declared type and passes
 * them, with the root, to the private constructor. bind can also be called directly on a root that
 * is already inflated. The resulting object holds no other state, and its fields are fixed once
 * bind returns.
 */
package com.dalnora.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.dalnora.pack.R;
import com.dalnora.pack.story.view.StoryView;

public final class StoryActivityBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, kept private and exposed only through getRoot as the
   * ViewBinding interface requires.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final LinearLayout layChoose;

  @NonNull
  public final LinearLayout layText;

  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RelativeLayout relative;

  @NonNull
  public final HorizontalScrollView scrollView;

  /**
   * Custom view type from the app's story package; bind casts the view found at R.id.storyView to
   * it, so the layout must declare that class or a subclass there.
   */
  @NonNull
  public final StoryView storyView;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvJump;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final NestedScrollView verticalScrollView;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null before calling it.
   */
  private StoryActivityBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgBack,
      @NonNull LinearLayout layChoose, @NonNull LinearLayout layText,
      @NonNull RelativeLayout layoutTitle, @NonNull ProgressBar progress,
      @NonNull RelativeLayout relative, @NonNull HorizontalScrollView scrollView,
      @NonNull StoryView storyView, @NonNull TextView tvHint, @NonNull TextView tvJump,
      @NonNull TextView tvProgress, @NonNull TextView tvTitle,
      @NonNull NestedScrollView verticalScrollView) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.layChoose = layChoose;
    this.layText = layText;
    this.layoutTitle = layoutTitle;
    this.progress = progress;
    this.relative = relative;
    this.scrollView = scrollView;
    this.storyView = storyView;
    this.tvHint = tvHint;
    this.tvJump = tvJump;
    this.tvProgress = tvProgress;
    this.tvTitle = tvTitle;
    this.verticalScrollView = verticalScrollView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to resolve the root's XML layout
    // parameters against, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true. The parent is still used to build the root's
    // layout parameters, and attaching is done by the addView call below, so bind always receives
    // the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.story_activity, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent set to true fails here with a
      // NullPointerException, so callers must supply a parent whenever they ask for attachment.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryActivityBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    String missingId;
    // Labeled block: each failed lookup breaks out with missingId still naming that field, while
    // success returns from inside, so the throw after the block runs only on a missing view. For
    // example, if the layout has everything up to tv_hint but lacks tv_jump, the message ends with
    // tvJump.
    missingId: {
      missingId = "imgBack";
      ImageView imgBack = (ImageView) rootView.findViewById(R.id.img_back);
      if (imgBack == null) {
        break missingId;
      }

      missingId = "layChoose";
      LinearLayout layChoose = (LinearLayout) rootView.findViewById(R.id.lay_choose);
      if (layChoose == null) {
        break missingId;
      }

      missingId = "layText";
      LinearLayout layText = (LinearLayout) rootView.findViewById(R.id.lay_text);
      if (layText == null) {
        break missingId;
      }

      missingId = "layoutTitle";
      RelativeLayout layoutTitle = (RelativeLayout) rootView.findViewById(R.id.layout_title);
      if (layoutTitle == null) {
        break missingId;
      }

      missingId = "progress";
      ProgressBar progress = (ProgressBar) rootView.findViewById(R.id.progress);
      if (progress == null) {
        break missingId;
      }

      missingId = "relative";
      RelativeLayout relative = (RelativeLayout) rootView.findViewById(R.id.relative);
      if (relative == null) {
        break missingId;
      }

      missingId = "scrollView";
      HorizontalScrollView scrollView = (HorizontalScrollView) rootView.findViewById(R.id.scrollView);
      if (scrollView == null) {
        break missingId;
      }

      missingId = "storyView";
      StoryView storyView = (StoryView) rootView.findViewById(R.id.storyView);
      if (storyView == null) {
        break missingId;
      }

      missingId = "tvHint";
      TextView tvHint = (TextView) rootView.findViewById(R.id.tv_hint);
      if (tvHint == null) {
        break missingId;
      }

      missingId = "tvJump";
      TextView tvJump = (TextView) rootView.findViewById(R.id.tv_jump);
      if (tvJump == null) {
        break missingId;
      }

      missingId = "tvProgress";
      TextView tvProgress = (TextView) rootView.findViewById(R.id.tv_progress);
      if (tvProgress == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "verticalScrollView";
      NestedScrollView verticalScrollView = (NestedScrollView) rootView.findViewById(R.id.vertical_scrollView);
      if (verticalScrollView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so binding a root of any other type throws
      // ClassCastException even when all children are present.
      return new StoryActivityBinding((RelativeLayout) rootView, imgBack, layChoose, layText,
          layoutTitle, progress, relative, scrollView, storyView, tvHint, tvJump, tvProgress,
          tvTitle, verticalScrollView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
