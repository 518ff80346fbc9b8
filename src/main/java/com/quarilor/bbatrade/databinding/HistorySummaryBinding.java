/*
 * Holds typed references to the views of the history_item layout, so callers can reach them
 * without doing their own id lookups. A caller gets an instance from inflate, which inflates the
 * layout and passes the result to bind, or by calling bind on a view that was inflated elsewhere.
 * bind looks up fifteen required children by id in a fixed order. It builds the object only when
 * all of them are found; otherwise it throws, naming the first missing id. Every field is final
 * and is set once in the private constructor.
 */
package com.quarilor.bbatrade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

public final class HistorySummaryBinding implements ViewBinding {
  /**
   * The inflated layout root, returned by getRoot. bind also stores this same object in clSummary.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCommission;

  @NonNull
  public final ConstraintLayout clCredit;

  @NonNull
  public final ConstraintLayout clDeposit;

  @NonNull
  public final ConstraintLayout clProfit;

  /**
   * Not found by a child lookup: bind assigns the root view itself here, so this is the same
   * object as rootView.
   */
  @NonNull
  public final ConstraintLayout clSummary;

  @NonNull
  public final ConstraintLayout clWithdrawal;

  @NonNull
  public final TextView lblCommission;

  @NonNull
  public final TextView lblCredit;

  @NonNull
  public final TextView lblDeposit;

  @NonNull
  public final TextView lblProfit;

  @NonNull
  public final TextView lblWithdrawal;

  @NonNull
  public final TextView tvCommission;

  @NonNull
  public final TextView tvCredit;

  @NonNull
  public final TextView tvDeposit;

  @NonNull
  public final TextView tvProfit;

  @NonNull
  public final TextView tvWithdrawal;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private HistorySummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCommission, @NonNull ConstraintLayout clCredit,
      @NonNull ConstraintLayout clDeposit, @NonNull ConstraintLayout clProfit,
      @NonNull ConstraintLayout clSummary, @NonNull ConstraintLayout clWithdrawal,
      @NonNull TextView lblCommission, @NonNull TextView lblCredit, @NonNull TextView lblDeposit,
      @NonNull TextView lblProfit, @NonNull TextView lblWithdrawal, @NonNull TextView tvCommission,
      @NonNull TextView tvCredit, @NonNull TextView tvDeposit, @NonNull TextView tvProfit,
      @NonNull TextView tvWithdrawal) {
    this.rootView = rootView;
    this.clCommission = clCommission;
    this.clCredit = clCredit;
    this.clDeposit = clDeposit;
    this.clProfit = clProfit;
    this.clSummary = clSummary;
    this.clWithdrawal = clWithdrawal;
    this.lblCommission = lblCommission;
    this.lblCredit = lblCredit;
    this.lblDeposit = lblDeposit;
    this.lblProfit = lblProfit;
    this.lblWithdrawal = lblWithdrawal;
    this.tvCommission = tvCommission;
    this.tvCredit = tvCredit;
    this.tvDeposit = tvDeposit;
    this.tvProfit = tvProfit;
    this.tvWithdrawal = tvWithdrawal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistorySummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistorySummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the parent only supplies layout params. Attaching in a
    // separate step means bind always gets the layout root, not the parent that LayoutInflater
    // would return when attaching.
    View root = inflater.inflate(R.layout.history_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistorySummaryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labeled block: a failed lookup breaks out to the throw below while id still holds the id
    // that was being searched, so lookups stop at the first missing view. For example, if
    // cl_condition is absent, id equals R.id.cl_condition at the break, and the message names that
    // resource.
    missingId: {
      id = R.id.cl_comment;
      ConstraintLayout clCommission = ViewBindings.findChildViewById(rootView, id);
      if (clCommission == null) {
        break missingId;
      }

      id = R.id.cl_condition;
      ConstraintLayout clCredit = ViewBindings.findChildViewById(rootView, id);
      if (clCredit == null) {
        break missingId;
      }

      id = R.id.cl_delivery;
      ConstraintLayout clDeposit = ViewBindings.findChildViewById(rootView, id);
      if (clDeposit == null) {
        break missingId;
      }

      id = R.id.cl_priceCondition;
      ConstraintLayout clProfit = ViewBindings.findChildViewById(rootView, id);
      if (clProfit == null) {
        break missingId;
      }

      // The root is cast rather than searched for. A root that is not a ConstraintLayout fails
      // here with ClassCastException, and no later lookup runs.
      ConstraintLayout clSummary = (ConstraintLayout) rootView;

      id = R.id.cl_web;
      ConstraintLayout clWithdrawal = ViewBindings.findChildViewById(rootView, id);
      if (clWithdrawal == null) {
        break missingId;
      }

      id = R.id.lbl_balance;
      TextView lblCommission = ViewBindings.findChildViewById(rootView, id);
      if (lblCommission == null) {
        break missingId;
      }

      id = R.id.lbl_commission;
      TextView lblCredit = ViewBindings.findChildViewById(rootView, id);
      if (lblCredit == null) {
        break missingId;
      }

      id = R.id.lbl_delivery;
      TextView lblDeposit = ViewBindings.findChildViewById(rootView, id);
      if (lblDeposit == null) {
        break missingId;
      }

      id = R.id.lbl_premium;
      TextView lblProfit = ViewBindings.findChildViewById(rootView, id);
      if (lblProfit == null) {
        break missingId;
      }

      id = R.id.lbl_vat;
      TextView lblWithdrawal = ViewBindings.findChildViewById(rootView, id);
      if (lblWithdrawal == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvCommission = ViewBindings.findChildViewById(rootView, id);
      if (tvCommission == null) {
        break missingId;
      }

      id = R.id.tv_copyRight;
      TextView tvCredit = ViewBindings.findChildViewById(rootView, id);
      if (tvCredit == null) {
        break missingId;
      }

      id = R.id.tv_delivery;
      TextView tvDeposit = ViewBindings.findChildViewById(rootView, id);
      if (tvDeposit == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvProfit == null) {
        break missingId;
      }

      id = R.id.tv_weight;
      TextView tvWithdrawal = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawal == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast again to fill the rootView
      // field.
      return new HistorySummaryBinding((ConstraintLayout) rootView, clCommission, clCredit,
          clDeposit, clProfit, clSummary, clWithdrawal, lblCommission, lblCredit, lblDeposit,
          lblProfit, lblWithdrawal, tvCommission, tvCredit, tvDeposit, tvProfit, tvWithdrawal);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
