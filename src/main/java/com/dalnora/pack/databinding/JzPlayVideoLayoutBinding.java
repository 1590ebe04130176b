/*
 * Binds the jz_play_video_layout tree and exposes 22 required children: seven image views, six
 * text views, four linear layouts, two progress bars, a seek bar, a relative layout and a frame
 * layout. inflate creates the tree, attaches it to a parent only on request, and passes the root
 * to bind. bind looks the children up one by one in field order and builds the holder only when
 * every lookup returns a view. The first missing child stops the search and is reported by name in
 * a NullPointerException, so every field of a returned instance is non-null.
 */
package com.dalnora.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnora.pack.R;

public final class JzPlayVideoLayoutBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so the layout's top element must be one; getRoot
   * returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView backTiny;

  @NonNull
  public final ImageView batteryLevel;

  @NonNull
  public final LinearLayout batteryTimeLayout;

  /**
   * A plain ProgressBar, distinct from the SeekBar in bottomSeekProgress below; both are required.
   */
  @NonNull
  public final ProgressBar bottomProgress;

  /**
   * The only SeekBar in the layout, looked up from bottom_seek_progress.
   */
  @NonNull
  public final SeekBar bottomSeekProgress;

  @NonNull
  public final TextView clarity;

  @NonNull
  public final TextView current;

  @NonNull
  public final ImageView fullscreen;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final RelativeLayout layoutTop;

  /**
   * A second ProgressBar, separate from bottomProgress, looked up from the loading ID.
   */
  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView poster;

  @NonNull
  public final TextView replayText;

  @NonNull
  public final LinearLayout retryLayout;

  @NonNull
  public final ImageView start;

  @NonNull
  public final LinearLayout startLayout;

  @NonNull
  public final ImageView startOther;

  /**
   * A FrameLayout, the only view of that type in this binding.
   */
  @NonNull
  public final FrameLayout surfaceContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView total;

  @NonNull
  public final TextView videoCurrentTime;

  /**
   * Only bind calls this, after confirming each argument is non-null. Many neighbouring parameters
   * share a type (seven ImageViews, six TextViews), so a mismatch between this order and the call
   * in bind would still compile but bind the wrong views.
   */
  private JzPlayVideoLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView backTiny, @NonNull ImageView batteryLevel,
      @NonNull LinearLayout batteryTimeLayout, @NonNull ProgressBar bottomProgress,
      @NonNull SeekBar bottomSeekProgress, @NonNull TextView clarity, @NonNull TextView current,
      @NonNull ImageView fullscreen, @NonNull LinearLayout layoutBottom,
      @NonNull RelativeLayout layoutTop, @NonNull ProgressBar loading, @NonNull ImageView poster,
      @NonNull TextView replayText, @NonNull LinearLayout retryLayout, @NonNull ImageView start,
      @NonNull LinearLayout startLayout, @NonNull ImageView startOther,
      @NonNull FrameLayout surfaceContainer, @NonNull TextView title, @NonNull TextView total,
      @NonNull TextView videoCurrentTime) {
    this.rootView = rootView;
    this.back = back;
    this.backTiny = backTiny;
    this.batteryLevel = batteryLevel;
    this.batteryTimeLayout = batteryTimeLayout;
    this.bottomProgress = bottomProgress;
    this.bottomSeekProgress = bottomSeekProgress;
    this.clarity = clarity;
    this.current = current;
    this.fullscreen = fullscreen;
    this.layoutBottom = layoutBottom;
    this.layoutTop = layoutTop;
    this.loading = loading;
    this.poster = poster;
    this.replayText = replayText;
    this.retryLayout = retryLayout;
    this.start = start;
    this.startLayout = startLayout;
    this.startOther = startOther;
    this.surfaceContainer = surfaceContainer;
    this.title = title;
    this.total = total;
    this.videoCurrentTime = videoCurrentTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JzPlayVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JzPlayVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build fitting layout parameters; attaching is the separate
    // addView below, so bind always runs on the same root. With attachToParent true the parent
    // must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.jz_play_video_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JzPlayVideoLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records the field name so that a missing view can be reported.
    String missingId;
    // Every lookup first stores its field name in missingId and breaks out on null, so the throw
    // below always reports the child that failed. Because the search stops at the first failure, a
    // layout missing both poster and title reports only "poster".
    missingId: {
      missingId = "back";
      // findViewById searches the root and its descendants and returns the first view with a
      // matching ID, so a reused ID further down the tree binds whichever match is found first.
      ImageView back = rootView.findViewById(R.id.back);
      if (back == null) {
        break missingId;
      }

      missingId = "backTiny";
      ImageView backTiny = rootView.findViewById(R.id.back_tiny);
      if (backTiny == null) {
        break missingId;
      }

      missingId = "batteryLevel";
      ImageView batteryLevel = rootView.findViewById(R.id.battery_level);
      if (batteryLevel == null) {
        break missingId;
      }

      missingId = "batteryTimeLayout";
      LinearLayout batteryTimeLayout = rootView.findViewById(R.id.battery_time_layout);
      if (batteryTimeLayout == null) {
        break missingId;
      }

      missingId = "bottomProgress";
      ProgressBar bottomProgress = rootView.findViewById(R.id.bottom_progress);
      if (bottomProgress == null) {
        break missingId;
      }

      missingId = "bottomSeekProgress";
      SeekBar bottomSeekProgress = rootView.findViewById(R.id.bottom_seek_progress);
      if (bottomSeekProgress == null) {
        break missingId;
      }

      missingId = "clarity";
      TextView clarity = rootView.findViewById(R.id.clarity);
      if (clarity == null) {
        break missingId;
      }

      missingId = "current";
      TextView current = rootView.findViewById(R.id.current);
      if (current == null) {
        break missingId;
      }

      missingId = "fullscreen";
      ImageView fullscreen = rootView.findViewById(R.id.fullscreen);
      if (fullscreen == null) {
        break missingId;
      }

      missingId = "layoutBottom";
      LinearLayout layoutBottom = rootView.findViewById(R.id.layout_bottom);
      if (layoutBottom == null) {
        break missingId;
      }

      missingId = "layoutTop";
      RelativeLayout layoutTop = rootView.findViewById(R.id.layout_top);
      if (layoutTop == null) {
        break missingId;
      }

      missingId = "loading";
      ProgressBar loading = rootView.findViewById(R.id.loading);
      if (loading == null) {
        break missingId;
      }

      missingId = "poster";
      ImageView poster = rootView.findViewById(R.id.poster);
      if (poster == null) {
        break missingId;
      }

      missingId = "replayText";
      TextView replayText = rootView.findViewById(R.id.replay_text);
      if (replayText == null) {
        break missingId;
      }

      missingId = "retryLayout";
      LinearLayout retryLayout = rootView.findViewById(R.id.retry_layout);
      if (retryLayout == null) {
        break missingId;
      }

      missingId = "start";
      ImageView start = rootView.findViewById(R.id.start);
      if (start == null) {
        break missingId;
      }

      missingId = "startLayout";
      LinearLayout startLayout = rootView.findViewById(R.id.start_layout);
      if (startLayout == null) {
        break missingId;
      }

      missingId = "startOther";
      ImageView startOther = rootView.findViewById(R.id.start_other);
      if (startOther == null) {
        break missingId;
      }

      missingId = "surfaceContainer";
      FrameLayout surfaceContainer = rootView.findViewById(R.id.surface_container);
      if (surfaceContainer == null) {
        break missingId;
      }

      missingId = "title";
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      missingId = "total";
      TextView total = rootView.findViewById(R.id.total);
      if (total == null) {
        break missingId;
      }

      missingId = "videoCurrentTime";
      TextView videoCurrentTime = rootView.findViewById(R.id.video_current_time);
      if (videoCurrentTime == null) {
        break missingId;
      }

      // Reached only after all 22 lookups succeeded; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new JzPlayVideoLayoutBinding((RelativeLayout) rootView, back, backTiny, batteryLevel,
          batteryTimeLayout, bottomProgress, bottomSeekProgress, clarity, current, fullscreen,
          layoutBottom, layoutTop, loading, poster, replayText, retryLayout, start, startLayout,
          startOther, surfaceContainer, title, total, videoCurrentTime);
    }
    // Built from the last name stored in missingId, for example "Missing required view with ID:
    // surfaceContainer" when surface_container is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
