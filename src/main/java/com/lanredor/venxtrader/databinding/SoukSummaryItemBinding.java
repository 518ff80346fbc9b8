/*
 * Binds the eSouk cart totals row to typed fields. inflate inflates without attaching, optionally
 * adds the root to the parent, then calls bind; bind finds five descendants by id in field order
 * and either builds the binding or throws a NullPointerException with the first missing id's
 * resource name. The root is cast to ConstraintLayout only after all five are found.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * Holds typed references to the views of R.layout.souk_summary_item, the totals row at the end of
 * the eSouk cart.
 */
public final class SoukSummaryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llTotalPrice;

  @NonNull
  public final TextView tvItemsCount;

  @NonNull
  public final TextView tvTotalCharges;

  @NonNull
  public final TextView tvTotalPrice;

  @NonNull
  public final TextView tvTotalWeight;

  private SoukSummaryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llTotalPrice, @NonNull TextView tvItemsCount,
      @NonNull TextView tvTotalCharges, @NonNull TextView tvTotalPrice,
      @NonNull TextView tvTotalWeight) {
    // Plain assignment; being private, the constructor is reached only from bind after every
    // lookup succeeded.
    this.rootView = rootView;
    this.llTotalPrice = llTotalPrice;
    this.tvItemsCount = tvItemsCount;
    this.tvTotalCharges = tvTotalCharges;
    this.tvTotalPrice = tvTotalPrice;
    this.tvTotalWeight = tvTotalWeight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoukSummaryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, otherwise addView throws.
   */
  @NonNull
  public static SoukSummaryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's LayoutParams here; whether it is added
    // depends on attachToParent.
    View root = inflater.inflate(R.layout.souk_summary_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Reached after addView, so a failing bind leaves the root already added to the parent.
    return bind(root);
  }

  /**
   * Lookup order decides which id is reported when several are missing. A found view of the wrong
   * class throws ClassCastException at its assignment instead.
   */
  @NonNull
  public static SoukSummaryItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Example: if tv_souk_items_count and tv_souk_total_weight are both missing, id still holds
    // tv_souk_items_count when the block is left, and that is the name reported.
    missingId: {
      id = R.id.ll_souk_total_price;
      LinearLayout llTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (llTotalPrice == null) {
        break missingId;
      }

      id = R.id.tv_souk_items_count;
      TextView tvItemsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvItemsCount == null) {
        break missingId;
      }

      id = R.id.tv_souk_total_charges;
      TextView tvTotalCharges = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCharges == null) {
        break missingId;
      }

      id = R.id.tv_souk_total_price;
      TextView tvTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPrice == null) {
        break missingId;
      }

      id = R.id.tv_souk_total_weight;
      TextView tvTotalWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalWeight == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, but only when
      // all five children were found.
      return new SoukSummaryItemBinding((ConstraintLayout) rootView, llTotalPrice, tvItemsCount,
          tvTotalCharges, tvTotalPrice, tvTotalWeight);
    }
    // getResourceName converts the numeric id to its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
