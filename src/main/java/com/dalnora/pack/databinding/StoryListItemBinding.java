/*
 * Binds the story_list_item layout to thirteen typed child views, among them a nested
 * RecyclerView, a ProgressBar and several image and text views. inflate builds the layout,
 * optionally adds it to a parent, and then calls bind, which finds each child by ID in declaration
 * order. Only when all thirteen are found does bind cast the root to RelativeLayout and build the
 * instance. Otherwise it throws a NullPointerException naming the first missing field.
 */
package com.dalnora.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalnora.pack.R;

public final class StoryListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgBg;

  @NonNull
  public final ImageView imgLock;

  @NonNull
  public final ImageView imgNoPay;

  @NonNull
  public final RelativeLayout layMain;

  @NonNull
  public final RelativeLayout layPerson;

  @NonNull
  public final LinearLayout layProgress;

  @NonNull
  public final ProgressBar progress;

  /**
   * A RecyclerView inside this item's own view tree; each call to inflate creates a new one along
   * with the rest of the layout.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvPayHint;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvTitle;

  /**
   * Declared as a plain View, so bind accepts a view of any type at R.id.view_bg.
   */
  @NonNull
  public final View viewBg;

  /**
   * Private, so instances exist only after bind has found every child; all arguments are therefore
   * non-null.
   */
  private StoryListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgBg,
      @NonNull ImageView imgLock, @NonNull ImageView imgNoPay, @NonNull RelativeLayout layMain,
      @NonNull RelativeLayout layPerson, @NonNull LinearLayout layProgress,
      @NonNull ProgressBar progress, @NonNull RecyclerView recyclerView, @NonNull TextView tvHint,
      @NonNull TextView tvPayHint, @NonNull TextView tvProgress, @NonNull TextView tvTitle,
      @NonNull View viewBg) {
    this.rootView = rootView;
    this.imgBg = imgBg;
    this.imgLock = imgLock;
    this.imgNoPay = imgNoPay;
    this.layMain = layMain;
    this.layPerson = layPerson;
    this.layProgress = layProgress;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.tvHint = tvHint;
    this.tvPayHint = tvPayHint;
    this.tvProgress = tvProgress;
    this.tvTitle = tvTitle;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout parameters suited
    // to that parent while still returning the item root itself, which bind needs so that it can
    // cast it.
    View root = inflater.inflate(R.layout.story_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryListItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    String missingId;
    // Lookups run in the same order as the fields are declared. If the layout has every child
    // except tv_pay_hint and view_bg, the message reads Missing required view with ID: tvPayHint.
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

      missingId = "imgNoPay";
      ImageView imgNoPay = (ImageView) rootView.findViewById(R.id.img_no_pay);
      if (imgNoPay == null) {
        break missingId;
      }

      missingId = "layMain";
      RelativeLayout layMain = (RelativeLayout) rootView.findViewById(R.id.lay_main);
      if (layMain == null) {
        break missingId;
      }

      missingId = "layPerson";
      RelativeLayout layPerson = (RelativeLayout) rootView.findViewById(R.id.lay_person);
      if (layPerson == null) {
        break missingId;
      }

      missingId = "layProgress";
      LinearLayout layProgress = (LinearLayout) rootView.findViewById(R.id.lay_progress);
      if (layProgress == null) {
        break missingId;
      }

      missingId = "progress";
      ProgressBar progress = (ProgressBar) rootView.findViewById(R.id.progress);
      if (progress == null) {
        break missingId;
      }

      missingId = "recyclerView";
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      missingId = "tvHint";
      TextView tvHint = (TextView) rootView.findViewById(R.id.tv_hint);
      if (tvHint == null) {
        break missingId;
      }

      missingId = "tvPayHint";
      TextView tvPayHint = (TextView) rootView.findViewById(R.id.tv_pay_hint);
      if (tvPayHint == null) {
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

      missingId = "viewBg";
      View viewBg = rootView.findViewById(R.id.view_bg);
      if (viewBg == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException even after every
      // child lookup has succeeded.
      return new StoryListItemBinding((RelativeLayout) rootView, imgBg, imgLock, imgNoPay, layMain,
          layPerson, layProgress, progress, recyclerView, tvHint, tvPayHint, tvProgress, tvTitle,
          viewBg);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
