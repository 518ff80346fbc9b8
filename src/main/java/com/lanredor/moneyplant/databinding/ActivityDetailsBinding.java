/*
 * Gives typed access to the views of the activity_details layout, so callers need no repeated
 * lookups. inflate builds the layout from a LayoutInflater and hands its root to bind. bind can
 * also be called on a view tree the caller already has. bind finds 40 child views in a fixed
 * order, then either passes all of them to the private constructor or stops at the first absent
 * one and throws, naming that view's resource id. Each instance stays tied to the one tree it was
 * bound to.
 */
package com.lanredor.moneyplant.databinding;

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
 * Every field is final and set once, so a binding never follows a new layout; inflating or binding
 * again yields a new instance.
 */
public final class ActivityDetailsBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; bind fills it by casting the view it was given to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind pairs fields and ids by position, not by name. This field holds the view with id
   * llCloseByHedge, and each following field takes the id looked up next, so llDescription holds
   * the view with id llClosedCommission.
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
   * Filled from R.id.toggle, while toolbarTitle below is filled from R.id.toolbar; check bind
   * before assuming which view a field holds.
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
   * Private, so instances come only from bind, which calls it only after every lookup succeeded;
   * that is what keeps the NonNull marks on the fields true.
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
      @NonNull TextView tvsExpiryDate, @NonNull TextView tvsMaxQuantity,
      @NonNull TextView tvsOffset, @NonNull TextView tvspreadLabel) {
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
   * Returns the view bind was given, typed as ConstraintLayout, which is the top of the bound
   * tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has no ViewGroup to build layout params from, and the root's
   * layout_ attributes in the XML are not turned into layout params.
   */
  @NonNull
  public static ActivityDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because with attach set it would return the
    // parent instead of the layout root, and bind needs the root; a non-null parent is still used
    // to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_details, parent, false);
    // Attaching is done by hand instead; with attachToParent true and a null parent, this call
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root was added, so if a required view is missing, the exception leaves
    // the root already attached to parent.
    return bind(root);
  }

  /**
   * Preconditions: rootView must be a ConstraintLayout, or the cast at the end throws
   * ClassCastException, and each required id must occur somewhere below it.
   */
  @NonNull
  public static ActivityDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    // A break anywhere in this block skips the return and lands on the error path, with id still
    // holding the failed lookup's id. For example, if llMarket is absent, three lookups succeed,
    // the fourth breaks, and the message names llMarket.
    missingId: {
      id = R.id.llCloseByHedge;
      // findChildViewById looks among the views under rootView, not rootView itself. The result is
      // cast to the declared type on assignment, so a view of another class with this id throws
      // ClassCastException rather than breaking out.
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

      // llMaxQuantity is filled from R.id.llMarket, and llMaxamount below is filled from
      // R.id.llMaxQuantity.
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

      // The id named tvDigit fills tvLOffset, and the id named tvLOffset later fills
      // tvOpenCommLabel; only the order of these statements decides which view lands in which
      // field.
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

      // Last lookup; reaching the return below means all 40 views were found.
      id = R.id.tvs_Offset;
      TextView tvspreadLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvspreadLabel == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Most of them share the type
      // TextView, so swapping two still compiles but puts views into the wrong fields.
      return new ActivityDetailsBinding((ConstraintLayout) rootView, llClosedCommission,
          llDescription, llDigits, llMaxQuantity, llMaxamount, llMinAount, llOffset,
          llOpenCommission, llRefSymbol, llexpirydate, llspread, llstopoffset, llsymbolFactor,
          toolbar, toolbarTitle, tvAmount, tvClosedComLabel, tvClosedCommission, tvDescription,
          tvDigit, tvExpiryDate, tvLOffset, tvLimitOffset, tvMAmount, tvMaxAmountPerDeal,
          tvMaxQuantity, tvMinAmountPerDeal, tvOpenCommLabel, tvOpenCommission, tvPipLocation,
          tvRefSymbol, tvSize, tvSpread, tvStopOffset, tvSymbolFactor, tvlabelRef, tvsExpiryDate,
          tvsMaxQuantity, tvsOffset, tvspreadLabel);
    }
    // getResourceName turns the failed id into a full name, for example one ending in
    // :id/llMarket; it throws Resources.NotFoundException instead if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers that catch failures from bind or inflate must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
