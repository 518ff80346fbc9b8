/*
 * Wraps the dialog_accept_terms view tree, whose root is a LinearLayout. inflate builds the tree,
 * and bind finds the four required children by id and gives typed access to them.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * Binding for dialog_accept_terms: the agreement text, the agree tick and the accept and decline
 * buttons.
 */
public final class DialogAcceptTermsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnDecline;

  @NonNull
  public final CheckBox chbAgree;

  @NonNull
  public final TextView tvConditions;

  /**
   * Reached only from bind, once all four lookups have succeeded.
   */
  private DialogAcceptTermsBinding(@NonNull LinearLayout rootView, @NonNull Button btnAccept, @NonNull Button btnDecline, @NonNull CheckBox chbAgree, @NonNull TextView tvConditions) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnDecline = btnDecline;
    this.chbAgree = chbAgree;
    this.tvConditions = tvConditions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAcceptTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAcceptTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies LayoutParams here. With attachToParent true, the parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_accept_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAcceptTermsBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    // Example: with btn_decline and tv_conditions both missing, the break for btn_decline fires
    // first. The message names btn_decline, and chb_agree and tv_conditions are never searched.
    missingId: {
      id = R.id.btn_accept;
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_decline;
      Button btnDecline = ViewBindings.findChildViewById(rootView, id);
      if (btnDecline == null) {
        break missingId;
      }

      id = R.id.chb_agree;
      CheckBox chbAgree = ViewBindings.findChildViewById(rootView, id);
      if (chbAgree == null) {
        break missingId;
      }

      id = R.id.tv_conditions;
      TextView tvConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvConditions == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the children are found, so a root of any other
      // class throws ClassCastException here.
      return new DialogAcceptTermsBinding((LinearLayout) rootView, btnAccept, btnDecline, chbAgree, tvConditions);
    }
    // getResourceName gives the package:id/entry name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
