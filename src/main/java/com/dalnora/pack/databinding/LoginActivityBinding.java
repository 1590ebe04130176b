/*
 * Wraps the login_activity layout and holds typed references to its three named child views, so
 * callers need no repeated lookups. An instance comes from either inflate overload, which inflates
 * the layout and hands the root to bind, or from bind called directly on a view that already holds
 * that layout. bind checks every required id and throws if any is absent, so a built instance
 * never holds a null field.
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

public final class LoginActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnLogin;

  @NonNull
  public final ImageView checkBox;

  @NonNull
  public final TextView tvUserRules;

  private LoginActivityBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnLogin,
      @NonNull ImageView checkBox, @NonNull TextView tvUserRules) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.checkBox = checkBox;
    this.tvUserRules = tvUserRules;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it, and attaching is
    // left to the next step. A true attachToParent with a null parent therefore fails at addView
    // with a NullPointerException.
    View root = inflater.inflate(R.layout.login_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivityBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "btnLogin";
      ImageView btnLogin = rootView.findViewById(R.id.btn_login);
      if (btnLogin == null) {
        break missingId;
      }

      missingId = "checkBox";
      ImageView checkBox = rootView.findViewById(R.id.check_box);
      if (checkBox == null) {
        break missingId;
      }

      missingId = "tvUserRules";
      TextView tvUserRules = rootView.findViewById(R.id.tv_user_rules);
      if (tvUserRules == null) {
        break missingId;
      }

      return new LoginActivityBinding((RelativeLayout) rootView, btnLogin, checkBox, tvUserRules);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
