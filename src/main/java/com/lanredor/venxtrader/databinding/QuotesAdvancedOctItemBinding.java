/*
 * Holds typed references to the views of one inflated row layout, so callers reach each view
 * without repeated lookups. An instance is made in one of two ways: inflate builds the view tree
 * from a layout resource and passes its root to bind, or a caller hands bind a root it inflated
 * itself. bind resolves every child by id in a fixed order and calls the private constructor with
 * the root only when all of them are found. The first missing id stops the lookup and raises an
 * exception naming that id. All fields are final, so an instance stays tied to the one root it was
 * bound from.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * Instances are built only by bind, so every public field is non-null and refers to a view inside
 * the tree returned by getRoot.
 */
public final class QuotesAdvancedOctItemBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout; code outside can reach it only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names and the ids behind them differ, so check bind to see which id backs a field; for
   * example, this field holds the view found under cl_bottom.
   */
  @NonNull
  public final ConstraintLayout clBuy;

  @NonNull
  public final ConstraintLayout clExtra;

  @NonNull
  public final ConstraintLayout clName;

  @NonNull
  public final ConstraintLayout clSell;

  @NonNull
  public final AppCompatCheckBox ibCheck;

  @NonNull
  public final ImageView imgSort;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final TextView tvAsk;

  @NonNull
  public final TextView tvBid;

  @NonNull
  public final TextView tvBuyLabel;

  @NonNull
  public final TextView tvExtraChange;

  @NonNull
  public final TextView tvExtraClose;

  @NonNull
  public final TextView tvExtraLast;

  @NonNull
  public final TextView tvExtraOpen;

  @NonNull
  public final TextView tvHigh;

  @NonNull
  public final TextView tvLow;

  @NonNull
  public final TextView tvSellLabel;

  @NonNull
  public final TextView tvSpread;

  @NonNull
  public final TextView tvSymbol;

  @NonNull
  public final TextView tvTime;

  /**
   * Private so the only way in is through bind, which has already checked that each argument was
   * found.
   */
  private QuotesAdvancedOctItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBuy, @NonNull ConstraintLayout clExtra,
      @NonNull ConstraintLayout clName, @NonNull ConstraintLayout clSell,
      @NonNull AppCompatCheckBox ibCheck, @NonNull ImageView imgSort,
      @NonNull Guideline leftGuideline, @NonNull Guideline rightGuideline, @NonNull TextView tvAsk,
      @NonNull TextView tvBid, @NonNull TextView tvBuyLabel, @NonNull TextView tvExtraChange,
      @NonNull TextView tvExtraClose, @NonNull TextView tvExtraLast, @NonNull TextView tvExtraOpen,
      @NonNull TextView tvHigh, @NonNull TextView tvLow, @NonNull TextView tvSellLabel,
      @NonNull TextView tvSpread, @NonNull TextView tvSymbol, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.clBuy = clBuy;
    this.clExtra = clExtra;
    this.clName = clName;
    this.clSell = clSell;
    this.ibCheck = ibCheck;
    this.imgSort = imgSort;
    this.leftGuideline = leftGuideline;
    this.rightGuideline = rightGuideline;
    this.tvAsk = tvAsk;
    this.tvBid = tvBid;
    this.tvBuyLabel = tvBuyLabel;
    this.tvExtraChange = tvExtraChange;
    this.tvExtraClose = tvExtraClose;
    this.tvExtraLast = tvExtraLast;
    this.tvExtraOpen = tvExtraOpen;
    this.tvHigh = tvHigh;
    this.tvLow = tvLow;
    this.tvSellLabel = tvSellLabel;
    this.tvSpread = tvSpread;
    this.tvSymbol = tvSymbol;
    this.tvTime = tvTime;
  }

  /**
   * Returns the root stored at construction, the same object on every call; this is the view a
   * caller adds to or removes from a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * unattached until the caller adds it somewhere.
   */
  @NonNull
  public static QuotesAdvancedOctItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuotesAdvancedOctItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because with true the inflater would return the parent
    // instead of the layout's root, and bind would then search the wrong tree. A given parent is
    // still used to build the root's layout params, and attaching happens separately below.
    View root = inflater.inflate(R.layout.quotes_advanced_item, parent, false);
    // Passing true with a null parent fails on this addView call, so a parent is required whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the required ids, not only one made by inflate. Lookups run
   * in declaration order, so when several views are absent the exception names the earliest one in
   * this sequence.
   */
  @NonNull
  public static QuotesAdvancedOctItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed check breaks out of this labeled block with id still holding the id just tried,
    // which is how the code after the block knows what was missing; a pass where every view is
    // found returns from inside and never gets there.
    missingId: {
      id = R.id.cl_bottom;
      // findChildViewById searches below the root and returns null if nothing matches. A view
      // found under the id but of another class makes this assignment throw ClassCastException
      // before the null check runs.
      ConstraintLayout clBuy = ViewBindings.findChildViewById(rootView, id);
      if (clBuy == null) {
        break missingId;
      }

      id = R.id.cl_expiry;
      ConstraintLayout clExtra = ViewBindings.findChildViewById(rootView, id);
      if (clExtra == null) {
        break missingId;
      }

      id = R.id.cl_muteSounds;
      ConstraintLayout clName = ViewBindings.findChildViewById(rootView, id);
      if (clName == null) {
        break missingId;
      }

      id = R.id.cl_script;
      ConstraintLayout clSell = ViewBindings.findChildViewById(rootView, id);
      if (clSell == null) {
        break missingId;
      }

      id = R.id.honorRequest;
      AppCompatCheckBox ibCheck = ViewBindings.findChildViewById(rootView, id);
      if (ibCheck == null) {
        break missingId;
      }

      id = R.id.img_share;
      ImageView imgSort = ViewBindings.findChildViewById(rootView, id);
      if (imgSort == null) {
        break missingId;
      }

      id = R.id.leftToRight;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.rightToLeft;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAsk = ViewBindings.findChildViewById(rootView, id);
      if (tvAsk == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      TextView tvBid = ViewBindings.findChildViewById(rootView, id);
      if (tvBid == null) {
        break missingId;
      }

      id = R.id.tv_build;
      TextView tvBuyLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyLabel == null) {
        break missingId;
      }

      id = R.id.tv_extra;
      TextView tvExtraChange = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraChange == null) {
        break missingId;
      }

      id = R.id.tv_extraChange;
      TextView tvExtraClose = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraClose == null) {
        break missingId;
      }

      id = R.id.tv_extraClose;
      TextView tvExtraLast = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraLast == null) {
        break missingId;
      }

      id = R.id.tv_extraLast;
      TextView tvExtraOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraOpen == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHigh = ViewBindings.findChildViewById(rootView, id);
      if (tvHigh == null) {
        break missingId;
      }

      id = R.id.tv_limit_offset;
      TextView tvLow = ViewBindings.findChildViewById(rootView, id);
      if (tvLow == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSellLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSellLabel == null) {
        break missingId;
      }

      id = R.id.tv_sounds;
      TextView tvSpread = ViewBindings.findChildViewById(rootView, id);
      if (tvSpread == null) {
        break missingId;
      }

      id = R.id.tv_subject;
      TextView tvSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvSymbol == null) {
        break missingId;
      }

      id = R.id.tv_ticket;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout; any other root type makes this cast throw
      // ClassCastException even after every child was found.
      return new QuotesAdvancedOctItemBinding((ConstraintLayout) rootView, clBuy, clExtra, clName,
          clSell, ibCheck, imgSort, leftGuideline, rightGuideline, tvAsk, tvBid, tvBuyLabel,
          tvExtraChange, tvExtraClose, tvExtraLast, tvExtraOpen, tvHigh, tvLow, tvSellLabel,
          tvSpread, tvSymbol, tvTime);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message,
    // so a missing tv_ticket is reported by name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
