/*
 * Binds an already-inflated view tree to typed references for its 21 child views plus the root
 * ConstraintLayout. Callers either use inflate, which inflates R.layout.quotes_advanced_item and
 * hands the result to bind, or call bind on an existing view. bind looks up every child by id in a
 * fixed order and calls the private constructor only after all lookups succeed. As a result, each
 * public field is set once, and none is ever null on a returned binding. A missing child ends
 * binding with a NullPointerException that names the first absent id.
 */
package com.quarilor.bbatrade.databinding;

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

public final class QuotesAdvancedOctItemBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is the view bind received, cast to ConstraintLayout, and it is
   * exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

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
   * Only bind calls this, after every lookup has succeeded, so it stores references without
   * checking them. Many neighbouring parameters share a type, so a swapped argument in bind would
   * still compile; keep the order here and in the call identical.
   */
  private QuotesAdvancedOctItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBuy, @NonNull ConstraintLayout clExtra,
      @NonNull ConstraintLayout clName, @NonNull ConstraintLayout clSell,
      @NonNull AppCompatCheckBox ibCheck, @NonNull ImageView imgSort,
      @NonNull Guideline leftGuideline, @NonNull Guideline rightGuideline, @NonNull TextView tvAsk,
      @NonNull TextView tvBid, @NonNull TextView tvBuyLabel, @NonNull TextView tvExtraChange,
      @NonNull TextView tvExtraClose, @NonNull TextView tvExtraLast,
      @NonNull TextView tvExtraOpen, @NonNull TextView tvHigh, @NonNull TextView tvLow,
      @NonNull TextView tvSellLabel, @NonNull TextView tvSpread, @NonNull TextView tvSymbol,
      @NonNull TextView tvTime) {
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
   * Returns the same object bind received, so this is the view to add to a container or return as
   * an item view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; use the
   * three-argument form when the parent is known.
   */
  @NonNull
  public static QuotesAdvancedOctItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attachToRoot false, which only lets the inflater create
   * layout params for the root. Attaching, when requested, happens afterwards through addView.
   * With attachToParent true, parent must be non-null, or addView on null throws a
   * NullPointerException.
   */
  @NonNull
  public static QuotesAdvancedOctItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Every id that bind looks up must exist below the root of this layout, or binding fails.
    View root = inflater.inflate(R.layout.quotes_advanced_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any inflated view, including one being reused. The root must be a ConstraintLayout,
   * but this is checked only by the cast at the end, after all children are found. A root of
   * another type therefore throws ClassCastException, not the missing-view message.
   */
  @NonNull
  public static QuotesAdvancedOctItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id is assigned before each lookup, so after a break it still holds the id that failed. Only
    // the first missing id in this order is reported. For example, if R.id.cl_bottom is found but
    // R.id.cl_expiry is not, control leaves the block with id set to R.id.cl_expiry.
    missingId: {
      id = R.id.cl_bottom;
      // findChildViewById returns null when no view below rootView has this id. The result is cast
      // to the declared type through generic inference, so a view of another class carrying the id
      // throws ClassCastException at this assignment.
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
      // Field names and the ids they are read from differ throughout; for instance, ibCheck comes
      // from R.id.honorRequest, so renaming a field does not change which view it holds.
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

      // Reached only when all 21 lookups returned non-null.
      return new QuotesAdvancedOctItemBinding((ConstraintLayout) rootView, clBuy, clExtra, clName,
          clSell, ibCheck, imgSort, leftGuideline, rightGuideline, tvAsk, tvBid, tvBuyLabel,
          tvExtraChange, tvExtraClose, tvExtraLast, tvExtraOpen, tvHigh, tvLow, tvSellLabel,
          tvSpread, tvSymbol, tvTime);
    }
    // getResourceName converts the numeric id into its full resource name for the message. It
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
