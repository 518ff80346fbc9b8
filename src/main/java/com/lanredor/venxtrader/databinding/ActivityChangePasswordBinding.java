/*
 * Gives the change-password screen typed access to its toolbar, title, three password fields,
 * error text and button. inflate inflates R.layout.activity_change_password, optionally adds the
 * result to a parent, and passes the root to bind. bind can also be called alone on an already
 * inflated root. bind looks the seven children up in a fixed order and builds the binding only
 * when every lookup succeeds, so every public field is non-null on any returned instance.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * Views of the activity_change_password layout: current, new and repeated password, error text.
 */
public final class ActivityChangePasswordBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it receives to LinearLayout, so a different root type
   * fails with ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbarChangePassword;

  @NonNull
  public final TextView tvChangePasswordTitle;

  @NonNull
  public final EditText etCurrentPassword;

  @NonNull
  public final EditText etNewPassword;

  @NonNull
  public final EditText etConfirmPassword;

  @NonNull
  public final TextView tvChangePasswordError;

  @NonNull
  public final Button btnChangePassword;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private ActivityChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbarChangePassword, @NonNull TextView tvChangePasswordTitle,
      @NonNull EditText etCurrentPassword, @NonNull EditText etNewPassword,
      @NonNull EditText etConfirmPassword, @NonNull TextView tvChangePasswordError,
      @NonNull Button btnChangePassword) {
    this.rootView = rootView;
    this.toolbarChangePassword = toolbarChangePassword;
    this.tvChangePasswordTitle = tvChangePasswordTitle;
    this.etCurrentPassword = etCurrentPassword;
    this.etNewPassword = etNewPassword;
    this.etConfirmPassword = etConfirmPassword;
    this.tvChangePasswordError = tvChangePasswordError;
    this.btnChangePassword = btnChangePassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout parameters and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the addView call below does the attaching, so bind
    // receives the inflated root view rather than the parent.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // The first required view that is missing ends the lookups with its id.
    int id;
    // Order matters only for error reporting: if both et_new_password and et_confirm_password are
    // absent, the message names et_new_password because it is checked first.
    missingId: {
      id = R.id.toolbar_change_password;
      Toolbar toolbarChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (toolbarChangePassword == null) {
        break missingId;
      }

      id = R.id.tv_change_password_title;
      TextView tvChangePasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePasswordTitle == null) {
        break missingId;
      }

      id = R.id.et_current_password;
      EditText etCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (etCurrentPassword == null) {
        break missingId;
      }

      id = R.id.et_new_password;
      EditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.et_confirm_password;
      EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.tv_change_password_error;
      TextView tvChangePasswordError = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePasswordError == null) {
        break missingId;
      }

      id = R.id.btn_change_password;
      Button btnChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePassword == null) {
        break missingId;
      }

      return new ActivityChangePasswordBinding((LinearLayout) rootView, toolbarChangePassword,
          tvChangePasswordTitle, etCurrentPassword, etNewPassword, etConfirmPassword,
          tvChangePasswordError, btnChangePassword);
    }
    // getResourceName gives the full name in package:type/entry form, so the message reads like
    // "Missing required view with ID: <package>:id/et_current_password".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
