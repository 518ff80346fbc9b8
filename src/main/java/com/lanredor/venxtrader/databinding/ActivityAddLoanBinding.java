/*
 * Exposes the views of activity_add_loan through typed final fields: a toolbar, two text views,
 * two EditTexts and a submit button. Both inflate overloads end in bind, which requires all six
 * children in declaration order and throws with the resource name of the first one absent. Values
 * typed into the EditTexts are read by the caller; this class neither parses nor validates them.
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
 * Views of the activity_add_loan layout: amount and comment of a credit-loan request.
 */
public final class ActivityAddLoanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbarAddLoan;

  @NonNull
  public final TextView tvAddLoanTitle;

  @NonNull
  public final TextView tvLoanInfo;

  @NonNull
  public final EditText etLoanAmount;

  @NonNull
  public final EditText etLoanComment;

  @NonNull
  public final Button btnSubmitLoan;

  /**
   * Private, so instances come only from bind after every argument is null-checked; the parameter
   * order must match the call in bind.
   */
  private ActivityAddLoanBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbarAddLoan,
      @NonNull TextView tvAddLoanTitle, @NonNull TextView tvLoanInfo,
      @NonNull EditText etLoanAmount, @NonNull EditText etLoanComment,
      @NonNull Button btnSubmitLoan) {
    this.rootView = rootView;
    this.toolbarAddLoan = toolbarAddLoan;
    this.tvAddLoanTitle = tvAddLoanTitle;
    this.tvLoanInfo = tvLoanInfo;
    this.etLoanAmount = etLoanAmount;
    this.etLoanComment = etLoanComment;
    this.btnSubmitLoan = btnSubmitLoan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddLoanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, since parent.addView is then called
   * directly.
   */
  @NonNull
  public static ActivityAddLoanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only supplies layout parameters, and the returned view is
    // the inflated layout root that bind receives.
    View root = inflater.inflate(R.layout.activity_add_loan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddLoanBinding bind(@NonNull View rootView) {
    // The first required view that is missing ends the lookups with its id.
    int id;
    // Storing id before each lookup lets a break report the absent view. For example, if
    // et_loan_comment is missing, toolbar_add_loan, tv_add_loan_title, tv_loan_info and
    // et_loan_amount succeed, id becomes R.id.et_loan_comment, and btn_submit_loan is skipped.
    missingId: {
      id = R.id.toolbar_add_loan;
      // findChildViewById searches the root's descendants only; the local's type sets the cast, so
      // a view of another class under this id throws ClassCastException.
      Toolbar toolbarAddLoan = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAddLoan == null) {
        break missingId;
      }

      id = R.id.tv_add_loan_title;
      TextView tvAddLoanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAddLoanTitle == null) {
        break missingId;
      }

      id = R.id.tv_loan_info;
      TextView tvLoanInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvLoanInfo == null) {
        break missingId;
      }

      id = R.id.et_loan_amount;
      EditText etLoanAmount = ViewBindings.findChildViewById(rootView, id);
      if (etLoanAmount == null) {
        break missingId;
      }

      id = R.id.et_loan_comment;
      EditText etLoanComment = ViewBindings.findChildViewById(rootView, id);
      if (etLoanComment == null) {
        break missingId;
      }

      id = R.id.btn_submit_loan;
      Button btnSubmitLoan = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitLoan == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all lookups
      // passed.
      return new ActivityAddLoanBinding((LinearLayout) rootView, toolbarAddLoan, tvAddLoanTitle,
          tvLoanInfo, etLoanAmount, etLoanComment, btnSubmitLoan);
    }
    // getResourceName turns the stored id into its package:type/entry name; an id missing from
    // these resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
