/*
 * Binds the layout_no_net_white layout, whose root is a ViewStub. The stub must carry the
 * network_view ID for bind to succeed. inflate creates the stub, attaches it only on request, and
 * passes it to bind, which builds the holder or throws naming the missing view.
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

public final class LayoutNoNetWhiteBinding implements ViewBinding {
  @NonNull
  private final ViewStub rootView;

  /**
   * Because a ViewStub cannot hold children, a successful bind sets this to the root stub itself,
   * so it equals getRoot().
   */
  @NonNull
  public final ViewStub networkView;

  private LayoutNoNetWhiteBinding(@NonNull ViewStub rootView, @NonNull ViewStub networkView) {
    this.rootView = rootView;
    this.networkView = networkView;
  }

  @Override
  @NonNull
  public ViewStub getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoNetWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached stub with no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoNetWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attaching is the addView below, which fails
    // with NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_no_net_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoNetWhiteBinding bind(@NonNull View rootView) {
    // Each lookup records the field name so that a missing view can be reported.
    String missingId;
    // findViewById on a childless ViewStub only checks the stub's own ID, so any other ID on the
    // root leads to the throw below.
    missingId: {
      missingId = "networkView";
      ViewStub networkView = rootView.findViewById(R.id.network_view);
      if (networkView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ViewStub.
      return new LayoutNoNetWhiteBinding((ViewStub) rootView, networkView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
