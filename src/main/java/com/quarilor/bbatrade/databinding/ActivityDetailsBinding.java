/*
 * Gives typed access to the views of the activity_details layout. The inflate methods build the
 * view tree from that layout, attach it to a parent if asked, and pass the root to bind. bind
 * looks up each required child by id in a fixed order, stops at the first one that is absent and
 * reports it by resource name, and otherwise passes the found views to the private constructor,
 * which only stores them. So an instance can only come from bind, and its references stay fixed
 * for its lifetime.
 */
package com.quarilor.bbatrade.databinding;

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
 * Of the ViewBinding interface this class implements getRoot; every other member is either a
 * static factory or a final view reference.
 */
public final class ActivityDetailsBinding implements ViewBinding {
  /**
   * The top view of the inflated layout, exposed only through getRoot and held as a
   * ConstraintLayout because bind casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public view reference below, the LinearLayout fields are final and assigned exactly
   * once in the constructor, so a binding keeps pointing at the views of the tree it was built
   * from even if that tree is later detached.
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
   * Declared as the appcompat Toolbar rather than the framework one, so the argument passed in
   * must be an instance of that class.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * The TextView references follow; callers may set text or visibility on them directly, since the
   * binding itself holds no other state.
   */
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
   * Private, so an instance can only come from bind or from the inflate methods that call it. It
   * performs no lookup or null check of its own; those happen in bind before this runs, and the
   * arguments are stored purely by position.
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
      @NonNull TextView tvStopOffset, @NonNull TextView tvSymbolFactor,
      @NonNull TextView tvlabelRef, @NonNull TextView tvsExpiryDate,
      @NonNull TextView tvsMaxQuantity, @NonNull TextView tvsOffset,
      @NonNull TextView tvspreadLabel) {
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance on every call, the one handed to bind, so callers can pass it
    // to setContentView or add it to a container.
    return rootView;
  }

  @NonNull
  public static ActivityDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflater has no container from which to derive layout
    // parameters, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here even when a parent is given. The parent still lets the
    // inflater build layout parameters for the root, and because nothing is attached the call
    // returns the inflated view itself rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_details, parent, false);
    // Attaching is done by hand after inflation. With attachToParent true the parent must not be
    // null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding after the optional attach gives the same result either way, because lookups search
    // beneath the inflated root, not the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code after it with a
    // single break, while the successful path returns from inside the block and never reaches the
    // throw.
    missingId: {
      // id is assigned before each lookup so that, after a break, it still names the lookup that
      // failed. For example, if the first three views exist and the fourth is absent, id still
      // holds R.id.llMarket when control leaves the block, and the message names that id.
      id = R.id.llCloseByHedge;
      LinearLayout llCloseByHedge = ViewBindings.findChildViewById(rootView, id);
      if (llCloseByHedge == null) {
        break missingId;
      }

      id = R.id.llClosedCommission;
      LinearLayout llClosedCommission = ViewBindings.findChildViewById(rootView, id);
      if (llClosedCommission == null) {
        break missingId;
      }

      id = R.id.llDescription;
      LinearLayout llDescription = ViewBindings.findChildViewById(rootView, id);
      if (llDescription == null) {
        break missingId;
      }

      id = R.id.llMarket;
      LinearLayout llMarket = ViewBindings.findChildViewById(rootView, id);
      if (llMarket == null) {
        break missingId;
      }

      id = R.id.llMaxQuantity;
      LinearLayout llMaxQuantity = ViewBindings.findChildViewById(rootView, id);
      if (llMaxQuantity == null) {
        break missingId;
      }

      id = R.id.llMaxamount;
      LinearLayout llMaxamount = ViewBindings.findChildViewById(rootView, id);
      if (llMaxamount == null) {
        break missingId;
      }

      id = R.id.llModifyPending;
      LinearLayout llModifyPending = ViewBindings.findChildViewById(rootView, id);
      if (llModifyPending == null) {
        break missingId;
      }

      id = R.id.llOffset;
      LinearLayout llOffset = ViewBindings.findChildViewById(rootView, id);
      if (llOffset == null) {
        break missingId;
      }

      id = R.id.llPlace;
      LinearLayout llPlace = ViewBindings.findChildViewById(rootView, id);
      if (llPlace == null) {
        break missingId;
      }

      id = R.id.ll_watchlist;
      LinearLayout llWatchlist = ViewBindings.findChildViewById(rootView, id);
      if (llWatchlist == null) {
        break missingId;
      }

      id = R.id.llexpirydate;
      LinearLayout llexpirydate = ViewBindings.findChildViewById(rootView, id);
      if (llexpirydate == null) {
        break missingId;
      }

      id = R.id.llspread;
      LinearLayout llspread = ViewBindings.findChildViewById(rootView, id);
      if (llspread == null) {
        break missingId;
      }

      id = R.id.llstopoffset;
      LinearLayout llstopoffset = ViewBindings.findChildViewById(rootView, id);
      if (llstopoffset == null) {
        break missingId;
      }

      // findChildViewById is generic, so the declared type of the local decides the cast. If the
      // view found under this id is not a Toolbar, the assignment throws ClassCastException
      // instead of leaving null.
      id = R.id.toggle;
      Toolbar toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TextView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.triangle;
      TextView triangle = ViewBindings.findChildViewById(rootView, id);
      if (triangle == null) {
        break missingId;
      }

      id = R.id.tvBidVal;
      TextView tvBidVal = ViewBindings.findChildViewById(rootView, id);
      if (tvBidVal == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_expiry;
      TextView tvExpiry = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiry == null) {
        break missingId;
      }

      id = R.id.tvDigit;
      TextView tvDigit = ViewBindings.findChildViewById(rootView, id);
      if (tvDigit == null) {
        break missingId;
      }

      id = R.id.tv_language;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_low;
      TextView tvLow = ViewBindings.findChildViewById(rootView, id);
      if (tvLow == null) {
        break missingId;
      }

      id = R.id.tv_maxSellAmount;
      TextView tvMaxSellAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSellAmount == null) {
        break missingId;
      }

      id = R.id.tv_max_amount_per_deal;
      TextView tvMaxAmountPerDeal = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxAmountPerDeal == null) {
        break missingId;
      }

      id = R.id.tv_max_quantity;
      TextView tvMaxQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxQuantity == null) {
        break missingId;
      }

      id = R.id.tvLOffset;
      TextView tvLOffset = ViewBindings.findChildViewById(rootView, id);
      if (tvLOffset == null) {
        break missingId;
      }

      id = R.id.tv_openTime;
      TextView tvOpenTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenTime == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_receiverLbl;
      TextView tvReceiverLbl = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiverLbl == null) {
        break missingId;
      }

      id = R.id.tvSelectTicket;
      TextView tvSelectTicket = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTicket == null) {
        break missingId;
      }

      id = R.id.tv_sounds;
      TextView tvSounds = ViewBindings.findChildViewById(rootView, id);
      if (tvSounds == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_symbolName;
      TextView tvSymbolName = ViewBindings.findChildViewById(rootView, id);
      if (tvSymbolName == null) {
        break missingId;
      }

      id = R.id.tv_withdrawal;
      TextView tvWithdrawal = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawal == null) {
        break missingId;
      }

      id = R.id.tvlabelRef;
      TextView tvlabelRef = ViewBindings.findChildViewById(rootView, id);
      if (tvlabelRef == null) {
        break missingId;
      }

      id = R.id.tvs_ExpiryDate;
      TextView tvsExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvsExpiryDate == null) {
        break missingId;
      }

      id = R.id.tvs_MaxQuantity;
      TextView tvsMaxQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvsMaxQuantity == null) {
        break missingId;
      }

      id = R.id.tvs_Offset;
      TextView tvsOffset = ViewBindings.findChildViewById(rootView, id);
      if (tvsOffset == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The cast requires the layout's root to
      // be a ConstraintLayout and throws ClassCastException otherwise.
      return new ActivityDetailsBinding((ConstraintLayout) rootView, llCloseByHedge,
          llClosedCommission, llDescription, llMarket, llMaxQuantity, llMaxamount, llModifyPending,
          llOffset, llPlace, llWatchlist, llexpirydate, llspread, llstopoffset, toggle, toolbar,
          triangle, tvBidVal, tvClose, tvDesc, tvContent, tvExpiry, tvDigit, tvLanguage, tvLow,
          tvMaxSellAmount, tvMaxAmountPerDeal, tvMaxQuantity, tvLOffset, tvOpenTime, tvPhone,
          tvReceiverLbl, tvSelectTicket, tvSounds, tvStatus, tvSymbolName, tvWithdrawal, tvlabelRef,
          tvsExpiryDate, tvsMaxQuantity, tvsOffset);
    }
    // Reached only through a break, with id holding the first id in lookup order whose view was
    // missing. getResourceName turns it into the "package:type/entry" form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so callers see the failure at bind
    // time rather than later through a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
