/*
 * Wraps a view tree rooted in a ConstraintLayout and exposes the root plus fifteen required child
 * views as public final fields. Only the static factories can build it, because the constructor is
 * private. Both inflate overloads end in bind, which looks up each child by resource ID in a fixed
 * order. It stops at the first ID it cannot find and throws a NullPointerException naming that ID.
 * The root is held twice, as rootView (returned by getRoot) and as clSummary, so both refer to the
 * same view object.
 */
package com.lanredor.moneyplant.databinding;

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
   * Returned by getRoot. bind passes the same cast root for clSummary, so changing one reference's
   * properties changes the other's.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set from the view bind finds under R.id.cl_comment. The following cl fields take cl_condition,
   * cl_delivery, cl_priceCondition, the root and cl_web, in that order. Field names and IDs
   * differ, so check bind before renaming either.
   */
  @NonNull
  public final ConstraintLayout clCommission;

  @NonNull
  public final ConstraintLayout clCredit;

  @NonNull
  public final ConstraintLayout clDeposit;

  @NonNull
  public final ConstraintLayout clProfit;

  @NonNull
  public final ConstraintLayout clSummary;

  @NonNull
  public final ConstraintLayout clWithdrawal;

  /**
   * Set from the view under R.id.lbl_balance. lblCredit through lblWithdrawal take lbl_commission,
   * lbl_delivery, lbl_premium and lbl_vat in declaration order.
   */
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

  /**
   * Set from the view under R.id.tv_comment. tvCredit through tvWithdrawal take tv_copyRight,
   * tv_delivery, tv_price and tv_weight in declaration order.
   */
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
   * Only bind calls this, and only after every lookup has returned a non-null view, so none of the
   * fields is ever null.
   */
  private HistorySummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCommission, @NonNull ConstraintLayout clCredit,
      @NonNull ConstraintLayout clDeposit, @NonNull ConstraintLayout clProfit,
      @NonNull ConstraintLayout clSummary, @NonNull ConstraintLayout clWithdrawal,
      @NonNull TextView lblCommission, @NonNull TextView lblCredit, @NonNull TextView lblDeposit,
      @NonNull TextView lblProfit, @NonNull TextView lblWithdrawal,
      @NonNull TextView tvCommission, @NonNull TextView tvCredit, @NonNull TextView tvDeposit,
      @NonNull TextView tvProfit, @NonNull TextView tvWithdrawal) {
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

  /**
   * With no parent, the inflater ignores the layout params declared on the root and returns the
   * view unattached.
   */
  @NonNull
  public static HistorySummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistorySummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // without adding the view. Attaching by hand below means inflate returns the inflated root,
    // not the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.history_item, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, and all fourteen looked-up IDs must be present among its
   * descendants. A missing ID ends in the NullPointerException below. A root of the wrong type
   * throws ClassCastException.
   */
  @NonNull
  public static HistorySummaryBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before the lookup. A break out of this labelled block
    // therefore leaves id set to the first view not found, and later IDs are never checked.
    missingId: {
      id = R.id.cl_comment;
      ConstraintLayout clComment = ViewBindings.findChildViewById(rootView, id);
      if (clComment == null) {
        break missingId;
      }

      id = R.id.cl_condition;
      ConstraintLayout clCondition = ViewBindings.findChildViewById(rootView, id);
      if (clCondition == null) {
        break missingId;
      }

      id = R.id.cl_delivery;
      ConstraintLayout clDelivery = ViewBindings.findChildViewById(rootView, id);
      if (clDelivery == null) {
        break missingId;
      }

      id = R.id.cl_priceCondition;
      ConstraintLayout clPriceCondition = ViewBindings.findChildViewById(rootView, id);
      if (clPriceCondition == null) {
        break missingId;
      }

      // The summary container is the root itself rather than a looked-up child. If the root is
      // some other type, this cast throws ClassCastException before the remaining lookups run.
      ConstraintLayout clSummary = (ConstraintLayout) rootView;

      id = R.id.cl_web;
      ConstraintLayout clWeb = ViewBindings.findChildViewById(rootView, id);
      if (clWeb == null) {
        break missingId;
      }

      id = R.id.lbl_balance;
      TextView lblBalance = ViewBindings.findChildViewById(rootView, id);
      if (lblBalance == null) {
        break missingId;
      }

      id = R.id.lbl_commission;
      TextView lblCommission = ViewBindings.findChildViewById(rootView, id);
      if (lblCommission == null) {
        break missingId;
      }

      id = R.id.lbl_delivery;
      TextView lblDelivery = ViewBindings.findChildViewById(rootView, id);
      if (lblDelivery == null) {
        break missingId;
      }

      id = R.id.lbl_premium;
      TextView lblPremium = ViewBindings.findChildViewById(rootView, id);
      if (lblPremium == null) {
        break missingId;
      }

      id = R.id.lbl_vat;
      TextView lblVat = ViewBindings.findChildViewById(rootView, id);
      if (lblVat == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_copyRight;
      TextView tvCopyRight = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyRight == null) {
        break missingId;
      }

      id = R.id.tv_delivery;
      TextView tvDelivery = ViewBindings.findChildViewById(rootView, id);
      if (tvDelivery == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_weight;
      TextView tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      return new HistorySummaryBinding((ConstraintLayout) rootView, clComment, clCondition,
          clDelivery, clPriceCondition, clSummary, clWeb, lblBalance, lblCommission, lblDelivery,
          lblPremium, lblVat, tvComment, tvCopyRight, tvDelivery, tvPrice, tvWeight);
    }
    // Converts the integer ID into its full resource name, of the form package:id/cl_web. The
    // exception message then names the view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
