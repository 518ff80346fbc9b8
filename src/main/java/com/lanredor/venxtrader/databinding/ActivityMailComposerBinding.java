/*
 * Gives the mail composer screen typed access to its toolbar, title, receiver, subject and body
 * fields and send button. inflate inflates R.layout.activity_mail_composer, optionally adds it to
 * a parent, and passes the root to bind. bind finds the six children by id in order and throws
 * NullPointerException naming the first one missing. Otherwise it returns a binding whose public
 * fields are all non-null.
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
 * Views of the activity_mail_composer layout: receiver, subject, body and the send button.
 */
public final class ActivityMailComposerBinding implements ViewBinding {
  /**
   * Top view returned by getRoot, typed LinearLayout by the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbarMailComposer;

  @NonNull
  public final TextView tvMailComposerTitle;

  @NonNull
  public final EditText etMailTo;

  @NonNull
  public final EditText etMailSubject;

  @NonNull
  public final EditText etMailBody;

  @NonNull
  public final Button btnSendMail;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private ActivityMailComposerBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbarMailComposer, @NonNull TextView tvMailComposerTitle,
      @NonNull EditText etMailTo, @NonNull EditText etMailSubject, @NonNull EditText etMailBody,
      @NonNull Button btnSendMail) {
    this.rootView = rootView;
    this.toolbarMailComposer = toolbarMailComposer;
    this.tvMailComposerTitle = tvMailComposerTitle;
    this.etMailTo = etMailTo;
    this.etMailSubject = etMailSubject;
    this.etMailBody = etMailBody;
    this.btnSendMail = btnSendMail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMailComposerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMailComposerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; with attachToParent true it must be non-null,
    // since addView below is called on it without a check.
    View root = inflater.inflate(R.layout.activity_mail_composer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMailComposerBinding bind(@NonNull View rootView) {
    // The first required view that is missing ends the lookups with its id.
    int id;
    // Because id is overwritten before each lookup, at the break it names exactly the view that
    // failed. For example, it is et_mail_subject when the receiver field exists but the subject
    // field does not.
    missingId: {
      id = R.id.toolbar_mail_composer;
      Toolbar toolbarMailComposer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMailComposer == null) {
        break missingId;
      }

      id = R.id.tv_mail_composer_title;
      TextView tvMailComposerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMailComposerTitle == null) {
        break missingId;
      }

      id = R.id.et_mail_to;
      EditText etMailTo = ViewBindings.findChildViewById(rootView, id);
      if (etMailTo == null) {
        break missingId;
      }

      id = R.id.et_mail_subject;
      EditText etMailSubject = ViewBindings.findChildViewById(rootView, id);
      if (etMailSubject == null) {
        break missingId;
      }

      id = R.id.et_mail_body;
      EditText etMailBody = ViewBindings.findChildViewById(rootView, id);
      if (etMailBody == null) {
        break missingId;
      }

      id = R.id.btn_send_mail;
      Button btnSendMail = ViewBindings.findChildViewById(rootView, id);
      if (btnSendMail == null) {
        break missingId;
      }

      // The root cast happens here, after the six lookups, so a wrong root type surfaces as
      // ClassCastException rather than the missing-view error.
      return new ActivityMailComposerBinding((LinearLayout) rootView, toolbarMailComposer,
          tvMailComposerTitle, etMailTo, etMailSubject, etMailBody, btnSendMail);
    }
    // The name comes from the view's own Resources, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
