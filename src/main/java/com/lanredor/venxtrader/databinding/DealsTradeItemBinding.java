/*
 * Wraps one inflated deals_trade_item row. The inflate methods build the view tree from the
 * layout, and bind looks up the required children by id in a fixed order. It returns an instance
 * only when all eleven lookups succeed, and throws otherwise. The instance keeps the root and
 * those child references, so a row can be filled without searching again. clParent is not looked
 * up; it is the same object as the root, so it and getRoot() refer to one view.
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
 * Holds typed references to the views of R.layout.deals_trade_item, one open position or pending
 * order of the deals list, with its long-press details. Every field is non-null after
 * construction.
 */
public final class DealsTradeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox chbSelect;

  @NonNull
  public final ConstraintLayout clParent;

  /**
   * The only child looked up as a ConstraintLayout rather than a leaf widget, so its whole group
   * of children can be shown or hidden through one reference.
   */
  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final TextView tvCommission;

  @NonNull
  public final TextView tvCurrentPrice;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOpenPrice;

  @NonNull
  public final TextView tvPl;

  @NonNull
  public final TextView tvSlTp;

  @NonNull
  public final TextView tvTicket;

  @NonNull
  public final TextView tvTypeAmount;

  private DealsTradeItemBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox chbSelect,
      @NonNull ConstraintLayout clParent, @NonNull ConstraintLayout layoutBottom,
      @NonNull TextView tvCommission, @NonNull TextView tvCurrentPrice,
      @NonNull TextView tvDateTime, @NonNull TextView tvName, @NonNull TextView tvOpenPrice,
      @NonNull TextView tvPl, @NonNull TextView tvSlTp, @NonNull TextView tvTicket,
      @NonNull TextView tvTypeAmount) {
    this.rootView = rootView;
    this.chbSelect = chbSelect;
    this.clParent = clParent;
    this.layoutBottom = layoutBottom;
    this.tvCommission = tvCommission;
    this.tvCurrentPrice = tvCurrentPrice;
    this.tvDateTime = tvDateTime;
    this.tvName = tvName;
    this.tvOpenPrice = tvOpenPrice;
    this.tvPl = tvPl;
    this.tvSlTp = tvSlTp;
    this.tvTicket = tvTicket;
    this.tvTypeAmount = tvTypeAmount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DealsTradeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to create LayoutParams from, so the root's
    // layout_ attributes are not applied until the row is added somewhere.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, otherwise addView throws.
   */
  @NonNull
  public static DealsTradeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a non-null parent only supplies matching LayoutParams. Attaching
    // is left to addView, so bind always receives the row's own root rather than the parent.
    View root = inflater.inflate(R.layout.deals_trade_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order decides which id is reported when several are missing. A found view of the wrong
   * class throws ClassCastException at its assignment instead.
   */
  @NonNull
  public static DealsTradeItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Every lookup inside this labelled block jumps to the error code below on failure. Only a
    // complete set of children reaches the return at its end.
    missingId: {
      id = R.id.chb_deal_select;
      CheckBox chbSelect = ViewBindings.findChildViewById(rootView, id);
      if (chbSelect == null) {
        break missingId;
      }

      // clParent is the root itself, taken by cast rather than looked up.
      ConstraintLayout clParent = (ConstraintLayout) rootView;

      id = R.id.layout_deal_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.tv_deal_commission;
      TextView tvCommission = ViewBindings.findChildViewById(rootView, id);
      if (tvCommission == null) {
        break missingId;
      }

      id = R.id.tv_deal_current_price;
      TextView tvCurrentPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPrice == null) {
        break missingId;
      }

      id = R.id.tv_deal_date_time;
      TextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tv_deal_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_deal_open_price;
      TextView tvOpenPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenPrice == null) {
        break missingId;
      }

      // Example: if tv_deal_pl and tv_deal_ticket are both absent, this break fires first and id
      // keeps R.id.tv_deal_pl. The exception names only that view, and tv_deal_sl_tp and later
      // views are never searched.
      id = R.id.tv_deal_pl;
      TextView tvPl = ViewBindings.findChildViewById(rootView, id);
      if (tvPl == null) {
        break missingId;
      }

      id = R.id.tv_deal_sl_tp;
      TextView tvSlTp = ViewBindings.findChildViewById(rootView, id);
      if (tvSlTp == null) {
        break missingId;
      }

      id = R.id.tv_deal_ticket;
      TextView tvTicket = ViewBindings.findChildViewById(rootView, id);
      if (tvTicket == null) {
        break missingId;
      }

      id = R.id.tv_deal_type_amount;
      TextView tvTypeAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeAmount == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a root of another class fails here
      // with ClassCastException rather than with the missing-view error.
      return new DealsTradeItemBinding((ConstraintLayout) rootView, chbSelect, clParent,
          layoutBottom, tvCommission, tvCurrentPrice, tvDateTime, tvName, tvOpenPrice, tvPl, tvSlTp,
          tvTicket, tvTypeAmount);
    }
    // id is assigned before each possible break, so it names the failed lookup. getResourceName
    // turns it into the package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
