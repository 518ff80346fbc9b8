/*
 * Gives typed access to the views of the activity_details layout. Both inflate overloads read the
 * layout into a root that is not yet attached and pass it to bind. bind looks up each child view
 * by id in a fixed order, then either builds an instance holding the root and every child or
 * throws an exception naming the first id it could not find. No instance is ever handed out with a
 * missing view, so callers can use any public field without a null check.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * Instances hold only final references and are created only by bind, so a binding reflects the
 * view tree exactly as it was when bound.
 */
public final class ActivityDetailsBinding implements ViewBinding {
  /**
   * Root view passed to bind and returned by getRoot; bind casts it to ConstraintLayout, so a root
   * of any other type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is set once in the constructor and is never null, because bind constructs
   * only after every lookup has returned a view.
   */
  @NonNull
  public final LinearLayout llClosedCommission;

  @NonNull
  public final LinearLayout llDescription;

  @NonNull
  public final LinearLayout llDigits;

  @NonNull
  public final LinearLayout llMaxQuantity;

  @NonNull
  public final LinearLayout llMaxamount;

  @NonNull
  public final LinearLayout llMinAount;

  @NonNull
  public final LinearLayout llOffset;

  @NonNull
  public final LinearLayout llOpenCommission;

  @NonNull
  public final LinearLayout llRefSymbol;

  @NonNull
  public final LinearLayout llexpirydate;

  @NonNull
  public final LinearLayout llspread;

  @NonNull
  public final LinearLayout llstopoffset;

  @NonNull
  public final LinearLayout llsymbolFactor;

  /**
   * This is the androidx Toolbar type, so the view found in the layout must be that class or a
   * subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvClosedComLabel;

  @NonNull
  public final TextView tvClosedCommission;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDigit;

  @NonNull
  public final TextView tvExpiryDate;

  @NonNull
  public final TextView tvLOffset;

  @NonNull
  public final TextView tvLimitOffset;

  @NonNull
  public final TextView tvMAmount;

  @NonNull
  public final TextView tvMaxAmountPerDeal;

  @NonNull
  public final TextView tvMaxQuantity;

  @NonNull
  public final TextView tvMinAmountPerDeal;

  @NonNull
  public final TextView tvOpenCommLabel;

  @NonNull
  public final TextView tvOpenCommission;

  @NonNull
  public final TextView tvPipLocation;

  @NonNull
  public final TextView tvRefSymbol;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvSpread;

  @NonNull
  public final TextView tvStopOffset;

  @NonNull
  public final TextView tvSymbolFactor;

  @NonNull
  public final TextView tvlabelRef;

  @NonNull
  public final TextView tvsExpiryDate;

  @NonNull
  public final TextView tvsMaxQuantity;

  @NonNull
  public final TextView tvsOffset;

  @NonNull
  public final TextView tvspreadLabel;

  /**
   * Private so that bind is the only way in, which keeps the non-null guarantee on every field.
   */
  private ActivityDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llClosedCommission, @NonNull LinearLayout llDescription,
      @NonNull LinearLayout llDigits, @NonNull LinearLayout llMaxQuantity,
      @NonNull LinearLayout llMaxamount, @NonNull LinearLayout llMinAount,
      @NonNull LinearLayout llOffset, @NonNull LinearLayout llOpenCommission,
      @NonNull LinearLayout llRefSymbol, @NonNull LinearLayout llexpirydate,
      @NonNull LinearLayout llspread, @NonNull LinearLayout llstopoffset,
      @NonNull LinearLayout llsymbolFactor, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle, @NonNull TextView tvAmount,
      @NonNull TextView tvClosedComLabel, @NonNull TextView tvClosedCommission,
      @NonNull TextView tvDescription, @NonNull TextView tvDigit, @NonNull TextView tvExpiryDate,
      @NonNull TextView tvLOffset, @NonNull TextView tvLimitOffset, @NonNull TextView tvMAmount,
      @NonNull TextView tvMaxAmountPerDeal, @NonNull TextView tvMaxQuantity,
      @NonNull TextView tvMinAmountPerDeal, @NonNull TextView tvOpenCommLabel,
      @NonNull TextView tvOpenCommission, @NonNull TextView tvPipLocation,
      @NonNull TextView tvRefSymbol, @NonNull TextView tvSize, @NonNull TextView tvSpread,
      @NonNull TextView tvStopOffset, @NonNull TextView tvSymbolFactor, @NonNull TextView tvlabelRef,
      @NonNull TextView tvsExpiryDate, @NonNull TextView tvsMaxQuantity, @NonNull TextView tvsOffset,
      @NonNull TextView tvspreadLabel) {
    // Parameters are positional and many share a type, so the argument order in bind must match
    // this list exactly; swapping two views of the same type would compile and silently mix them
    // up.
    this.rootView = rootView;
    this.llClosedCommission = llClosedCommission;
    this.llDescription = llDescription;
    this.llDigits = llDigits;
    this.llMaxQuantity = llMaxQuantity;
    this.llMaxamount = llMaxamount;
    this.llMinAount = llMinAount;
    this.llOffset = llOffset;
    this.llOpenCommission = llOpenCommission;
    this.llRefSymbol = llRefSymbol;
    this.llexpirydate = llexpirydate;
    this.llspread = llspread;
    this.llstopoffset = llstopoffset;
    this.llsymbolFactor = llsymbolFactor;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.tvAmount = tvAmount;
    this.tvClosedComLabel = tvClosedComLabel;
    this.tvClosedCommission = tvClosedCommission;
    this.tvDescription = tvDescription;
    this.tvDigit = tvDigit;
    this.tvExpiryDate = tvExpiryDate;
    this.tvLOffset = tvLOffset;
    this.tvLimitOffset = tvLimitOffset;
    this.tvMAmount = tvMAmount;
    this.tvMaxAmountPerDeal = tvMaxAmountPerDeal;
    this.tvMaxQuantity = tvMaxQuantity;
    this.tvMinAmountPerDeal = tvMinAmountPerDeal;
    this.tvOpenCommLabel = tvOpenCommLabel;
    this.tvOpenCommission = tvOpenCommission;
    this.tvPipLocation = tvPipLocation;
    this.tvRefSymbol = tvRefSymbol;
    this.tvSize = tvSize;
    this.tvSpread = tvSpread;
    this.tvStopOffset = tvStopOffset;
    this.tvSymbolFactor = tvSymbolFactor;
    this.tvlabelRef = tvlabelRef;
    this.tvsExpiryDate = tvsExpiryDate;
    this.tvsMaxQuantity = tvsMaxQuantity;
    this.tvsOffset = tvsOffset;
    this.tvspreadLabel = tvspreadLabel;
  }

  /**
   * Returns the same view that bind received, so every public field is a descendant of it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent means the root's own layout parameters from the XML are not applied
   * until some caller adds it to a parent.
   */
  @NonNull
  public static ActivityDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the inflater return the layout's own root rather
    // than the parent, which is what bind needs. The parent, when given, still supplies layout
    // parameters for that root.
    View root = inflater.inflate(R.layout.activity_details, parent, false);
    // Attaching is done by hand after inflation. If attachToParent is true while parent is null,
    // addView throws a NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so a missing view throws only once the root is already
    // inside the parent.
    return bind(root);
  }

  /**
   * Worked trace: if the lookup of R.id.llCloseByHedge succeeds but the next lookup returns null,
   * id still holds R.id.llClosedCommission, the break skips construction, and the exception names
   * that resource. If rootView is not a ViewGroup, ViewBindings.findChildViewById finds nothing,
   * so the very first id is reported.
   */
  @NonNull
  public static ActivityDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The labeled block lets every failed lookup jump to one shared error path without nested ifs
    // or a separate flag.
    missingId: {
      // id is assigned before each lookup, not after, so that whenever the block is left, id names
      // the lookup that just failed.
      id = R.id.llCloseByHedge;
      // findChildViewById searches the children of rootView, not rootView itself, so a child that
      // has the same id as the root would still be needed.
      LinearLayout llClosedCommission = ViewBindings.findChildViewById(rootView, id);
      if (llClosedCommission == null) {
        break missingId;
      }

      id = R.id.llClosedCommission;
      LinearLayout llDescription = ViewBindings.findChildViewById(rootView, id);
      if (llDescription == null) {
        break missingId;
      }

      id = R.id.llDescription;
      LinearLayout llDigits = ViewBindings.findChildViewById(rootView, id);
      if (llDigits == null) {
        break missingId;
      }

      id = R.id.llMarket;
      LinearLayout llMaxQuantity = ViewBindings.findChildViewById(rootView, id);
      if (llMaxQuantity == null) {
        break missingId;
      }

      id = R.id.llMaxQuantity;
      LinearLayout llMaxamount = ViewBindings.findChildViewById(rootView, id);
      if (llMaxamount == null) {
        break missingId;
      }

      id = R.id.llMaxamount;
      LinearLayout llMinAount = ViewBindings.findChildViewById(rootView, id);
      if (llMinAount == null) {
        break missingId;
      }

      id = R.id.llModifyPending;
      LinearLayout llOffset = ViewBindings.findChildViewById(rootView, id);
      if (llOffset == null) {
        break missingId;
      }

      id = R.id.llOffset;
      LinearLayout llOpenCommission = ViewBindings.findChildViewById(rootView, id);
      if (llOpenCommission == null) {
        break missingId;
      }

      id = R.id.llPlace;
      LinearLayout llRefSymbol = ViewBindings.findChildViewById(rootView, id);
      if (llRefSymbol == null) {
        break missingId;
      }

      id = R.id.ll_watchlist;
      LinearLayout llexpirydate = ViewBindings.findChildViewById(rootView, id);
      if (llexpirydate == null) {
        break missingId;
      }

      id = R.id.llexpirydate;
      LinearLayout llspread = ViewBindings.findChildViewById(rootView, id);
      if (llspread == null) {
        break missingId;
      }

      id = R.id.llspread;
      LinearLayout llstopoffset = ViewBindings.findChildViewById(rootView, id);
      if (llstopoffset == null) {
        break missingId;
      }

      id = R.id.llstopoffset;
      LinearLayout llsymbolFactor = ViewBindings.findChildViewById(rootView, id);
      if (llsymbolFactor == null) {
        break missingId;
      }

      id = R.id.toggle;
      // A view with this id whose class is not Toolbar would throw ClassCastException here rather
      // than take the missing-view path.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.triangle;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvBidVal;
      TextView tvClosedComLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvClosedComLabel == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClosedCommission = ViewBindings.findChildViewById(rootView, id);
      if (tvClosedCommission == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvDigit = ViewBindings.findChildViewById(rootView, id);
      if (tvDigit == null) {
        break missingId;
      }

      id = R.id.tv_expiry;
      TextView tvExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiryDate == null) {
        break missingId;
      }

      id = R.id.tvDigit;
      TextView tvLOffset = ViewBindings.findChildViewById(rootView, id);
      if (tvLOffset == null) {
        break missingId;
      }

      id = R.id.tv_language;
      TextView tvLimitOffset = ViewBindings.findChildViewById(rootView, id);
      if (tvLimitOffset == null) {
        break missingId;
      }

      id = R.id.tv_low;
      TextView tvMAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvMAmount == null) {
        break missingId;
      }

      id = R.id.tv_maxSellAmount;
      TextView tvMaxAmountPerDeal = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxAmountPerDeal == null) {
        break missingId;
      }

      id = R.id.tv_max_amount_per_deal;
      TextView tvMaxQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxQuantity == null) {
        break missingId;
      }

      id = R.id.tv_max_quantity;
      TextView tvMinAmountPerDeal = ViewBindings.findChildViewById(rootView, id);
      if (tvMinAmountPerDeal == null) {
        break missingId;
      }

      id = R.id.tvLOffset;
      TextView tvOpenCommLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenCommLabel == null) {
        break missingId;
      }

      id = R.id.tv_openTime;
      TextView tvOpenCommission = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenCommission == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPipLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvPipLocation == null) {
        break missingId;
      }

      id = R.id.tv_receiverLbl;
      TextView tvRefSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvRefSymbol == null) {
        break missingId;
      }

      id = R.id.tvSelectTicket;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_sounds;
      TextView tvSpread = ViewBindings.findChildViewById(rootView, id);
      if (tvSpread == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStopOffset = ViewBindings.findChildViewById(rootView, id);
      if (tvStopOffset == null) {
        break missingId;
      }

      id = R.id.tv_symbolName;
      TextView tvSymbolFactor = ViewBindings.findChildViewById(rootView, id);
      if (tvSymbolFactor == null) {
        break missingId;
      }

      id = R.id.tv_withdrawal;
      TextView tvlabelRef = ViewBindings.findChildViewById(rootView, id);
      if (tvlabelRef == null) {
        break missingId;
      }

      id = R.id.tvlabelRef;
      TextView tvsExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvsExpiryDate == null) {
        break missingId;
      }

      id = R.id.tvs_ExpiryDate;
      TextView tvsMaxQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvsMaxQuantity == null) {
        break missingId;
      }

      id = R.id.tvs_MaxQuantity;
      TextView tvsOffset = ViewBindings.findChildViewById(rootView, id);
      if (tvsOffset == null) {
        break missingId;
      }

      id = R.id.tvs_Offset;
      TextView tvspreadLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvspreadLabel == null) {
        break missingId;
      }

      // Reaching this line means that none of the lookups above returned null. The cast is the
      // only type check on the root itself.
      return new ActivityDetailsBinding((ConstraintLayout) rootView, llClosedCommission,
          llDescription, llDigits, llMaxQuantity, llMaxamount, llMinAount, llOffset,
          llOpenCommission, llRefSymbol, llexpirydate, llspread, llstopoffset, llsymbolFactor,
          toolbar, toolbarTitle, tvAmount, tvClosedComLabel, tvClosedCommission, tvDescription,
          tvDigit, tvExpiryDate, tvLOffset, tvLimitOffset, tvMAmount, tvMaxAmountPerDeal,
          tvMaxQuantity, tvMinAmountPerDeal, tvOpenCommLabel, tvOpenCommission, tvPipLocation,
          tvRefSymbol, tvSize, tvSpread, tvStopOffset, tvSymbolFactor, tvlabelRef, tvsExpiryDate,
          tvsMaxQuantity, tvsOffset, tvspreadLabel);
    }
    // getResourceName returns the full package:type/entry name. It throws
    // Resources.NotFoundException if the id is unknown to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
