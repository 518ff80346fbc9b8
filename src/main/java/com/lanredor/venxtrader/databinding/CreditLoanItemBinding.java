/*
 * Builds a typed holder for one credit-loan request row. inflate creates the tree from
 * R.layout.credit_loan_item and gives its root to bind, which finds a checkbox and five text views
 * by id and passes them, with the root, to the private constructor. The root is stored twice, as
 * rootView and as clParent, so both name one ConstraintLayout. bind throws a NullPointerException
 * naming the first id it cannot find, so a returned binding never holds a null view.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * Holds typed references to the views of R.layout.credit_loan_item, one row of the credit-loan
 * request list. Every field is non-null after construction.
 */
public final class CreditLoanItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox chbSelect;

  /**
   * Same object as getRoot(). findChildViewById searches only the root's descendants, which is why
   * bind does not look this one up by id.
   */
  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvStatus;

  private CreditLoanItemBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox chbSelect,
      @NonNull ConstraintLayout clParent, @NonNull TextView tvAmount, @NonNull TextView tvComment,
      @NonNull TextView tvDate, @NonNull TextView tvId, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.chbSelect = chbSelect;
    this.clParent = clParent;
    this.tvAmount = tvAmount;
    this.tvComment = tvComment;
    this.tvDate = tvDate;
    this.tvId = tvId;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditLoanItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditLoanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the row itself. addView then
    // attaches it when asked, and that call needs parent to be non-null.
    View root = inflater.inflate(R.layout.credit_loan_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditLoanItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss, so a row missing both tv_loan_date
      // and tv_loan_status is reported as missing tv_loan_date.
      id = R.id.chb_loan_select;
      CheckBox chbSelect = ViewBindings.findChildViewById(rootView, id);
      if (chbSelect == null) {
        break missingId;
      }

      // clParent is the root itself, taken by cast rather than looked up.
      ConstraintLayout clParent = (ConstraintLayout) rootView;

      id = R.id.tv_loan_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_loan_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_loan_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_loan_id;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_loan_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The casts succeed only when the row layout's root is a ConstraintLayout.
      return new CreditLoanItemBinding((ConstraintLayout) rootView, chbSelect, clParent, tvAmount,
          tvComment, tvDate, tvId, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
