/*
 * Gives the login screen typed access to its title, server spinner and note, user name and
 * password fields, login button, error text and progress bar. inflate inflates
 * R.layout.activity_login, optionally adds it to a parent, and hands the root to bind. bind may
 * also be used on a root inflated elsewhere. bind fetches the eight children in a fixed order and
 * throws NullPointerException naming the first one that is absent, so it never returns a partly
 * filled binding.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * Views of the activity_login layout (the launcher screen): server spinner, user name, password,
 * login button, error text and progress bar. Every field is non-null once bind returns.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * getRoot returns this; bind casts the incoming root to LinearLayout, so another root type fails
   * there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLoginTitle;

  @NonNull
  public final Spinner spServer;

  @NonNull
  public final TextView tvServerNote;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final TextView tvLoginError;

  @NonNull
  public final ProgressBar pbLogin;

  /**
   * Private: only bind creates instances, and only once all eight views are in hand.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLoginTitle,
      @NonNull Spinner spServer, @NonNull TextView tvServerNote, @NonNull EditText etUsername,
      @NonNull EditText etPassword, @NonNull Button btnLogin, @NonNull TextView tvLoginError,
      @NonNull ProgressBar pbLogin) {
    this.rootView = rootView;
    this.tvLoginTitle = tvLoginTitle;
    this.spServer = spServer;
    this.tvServerNote = tvServerNote;
    this.etUsername = etUsername;
    this.etPassword = etPassword;
    this.btnLogin = btnLogin;
    this.tvLoginError = tvLoginError;
    this.pbLogin = pbLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching, so the root has no parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when attachToParent is true; the manual addView keeps root pointing
    // at the inflated view rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The first required view that is missing ends the lookups with its id.
    int id;
    // Example: if sp_server and pb_login are both absent, the lookups stop at sp_server and the
    // message names only that id.
    missingId: {
      id = R.id.tv_login_title;
      TextView tvLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTitle == null) {
        break missingId;
      }

      id = R.id.sp_server;
      Spinner spServer = ViewBindings.findChildViewById(rootView, id);
      if (spServer == null) {
        break missingId;
      }

      id = R.id.tv_server_note;
      TextView tvServerNote = ViewBindings.findChildViewById(rootView, id);
      if (tvServerNote == null) {
        break missingId;
      }

      id = R.id.et_username;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.tv_login_error;
      TextView tvLoginError = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginError == null) {
        break missingId;
      }

      id = R.id.pb_login;
      ProgressBar pbLogin = ViewBindings.findChildViewById(rootView, id);
      if (pbLogin == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null.
      return new ActivityLoginBinding((LinearLayout) rootView, tvLoginTitle, spServer, tvServerNote,
          etUsername, etPassword, btnLogin, tvLoginError, pbLogin);
    }
    // Resolves the integer id to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
