/*
 * Binds the layout_no_net layout, whose root is a ViewStub, and exposes a required ViewStub found
 * under the network_view ID. inflate creates and optionally attaches the stub, then bind looks up
 * that ID and builds the holder.
 */
package com.dalnora.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnora.pack.R;

public final class LayoutNoNetBinding implements ViewBinding {
  @NonNull
  private final ViewStub rootView;

  /**
   * A ViewStub has no children, so findViewById on the root can only match the root itself; when
   * bind succeeds this field and rootView hold the same object.
   */
  @NonNull
  public final ViewStub networkView;

  private LayoutNoNetBinding(@NonNull ViewStub rootView, @NonNull ViewStub networkView) {
    this.rootView = rootView;
    this.networkView = networkView;
  }

  @Override
  @NonNull
  public ViewStub getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoNetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the stub is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoNetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; the addView below attaches it and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_no_net, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoNetBinding bind(@NonNull View rootView) {
    // Each lookup records the field name so that a missing view can be reported.
    String missingId;
    // The lookup succeeds only if the root stub's own ID is network_view; otherwise the message
    // names "networkView".
    missingId: {
      missingId = "networkView";
      ViewStub networkView = rootView.findViewById(R.id.network_view);
      if (networkView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ViewStub.
      return new LayoutNoNetBinding((ViewStub) rootView, networkView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
