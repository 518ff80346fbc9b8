/*
 * Builds a typed holder for the credit-loan screen. inflate creates the tree from
 * R.layout.credit_loan_fragment and passes its root to bind, which looks up the progress bar, the
 * request RecyclerView and two text views in a fixed order and passes them to the private
 * constructor. The first id not found stops bind with a NullPointerException that names it, so
 * every field of a returned binding is set.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * Holds typed references to the views of R.layout.credit_loan_fragment: the loan-request list, its
 * progress bar and the select-all and delete actions.
 */
public final class CreditLoanFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvRequests;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvSelect;

  private CreditLoanFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvRequests,
      @NonNull TextView tvDelete, @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rvRequests = rvRequests;
    this.tvDelete = tvDelete;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditLoanFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditLoanFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here. Attaching happens through addView below, which keeps
    // root as the inflated layout that bind searches. attachToParent true with a null parent
    // throws from addView.
    View root = inflater.inflate(R.layout.credit_loan_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditLoanFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.progress_credit_loans;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_loan_requests;
      RecyclerView rvRequests = ViewBindings.findChildViewById(rootView, id);
      if (rvRequests == null) {
        break missingId;
      }

      // tvDelete is taken from the view with id tv_dateTime, so that id, not one named after
      // delete, must exist in the layout.
      id = R.id.tv_dateTime;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      // Likewise, tvSelect comes from the view with id tv_scriptLabel.
      id = R.id.tv_scriptLabel;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      return new CreditLoanFragmentBinding((ConstraintLayout) rootView, progressBar, rvRequests,
          tvDelete, tvSelect);
    }
    // For a layout lacking rv_loan_requests, progress_credit_loans is found first, then id holds
    // rv_loan_requests and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
