/*
 * Binds the popup_quotes layout to nine typed child references plus its ConstraintLayout root.
 * inflate builds the tree and hands it to bind. bind checks the children one by one, tracks the
 * current id so that the first missing view can be named, and only constructs the object once all
 * nine are found.
 */
package com.lanredor.moneyplant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

public final class PopupQuotesOBinding implements ViewBinding {
  /**
   * The same instance as clLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLayout;

  /**
   * dividerFirst and dividerSecond are bound to divider_extra and divider_first.
   */
  @NonNull
  public final View dividerFirst;

  @NonNull
  public final View dividerSecond;

  /**
   * Bound to iv_summary_icon.
   */
  @NonNull
  public final ImageView ivTrade;

  /**
   * llDetails, llTrade and llWatchlist are bound to ll_delete, ll_summary and ll_update.
   */
  @NonNull
  public final LinearLayout llDetails;

  @NonNull
  public final LinearLayout llTrade;

  @NonNull
  public final LinearLayout llWatchlist;

  /**
   * tvTitle, tvTrade and tvWatchList are bound to tv_tinted_spinner, tv_tp and tv_version.
   */
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTrade;

  @NonNull
  public final TextView tvWatchList;

  private PopupQuotesOBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLayout, @NonNull View dividerFirst, @NonNull View dividerSecond,
      @NonNull ImageView ivTrade, @NonNull LinearLayout llDetails, @NonNull LinearLayout llTrade,
      @NonNull LinearLayout llWatchlist, @NonNull TextView tvTitle, @NonNull TextView tvTrade,
      @NonNull TextView tvWatchList) {
    this.rootView = rootView;
    this.clLayout = clLayout;
    this.dividerFirst = dividerFirst;
    this.dividerSecond = dividerSecond;
    this.ivTrade = ivTrade;
    this.llDetails = llDetails;
    this.llTrade = llTrade;
    this.llWatchlist = llWatchlist;
    this.tvTitle = tvTitle;
    this.tvTrade = tvTrade;
    this.tvWatchList = tvWatchList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the caller decides where the root goes.
   */
  @NonNull
  public static PopupQuotesOBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupQuotesOBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that the inflater returns the layout root itself; the optional
    // addView below does the attaching, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_quotes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupQuotesOBinding bind(@NonNull View rootView) {
    int id;
    // The id is assigned before each lookup, so when a break leaves this block, id identifies the
    // first missing view in the order checked below.
    missingId: {
      // Throws ClassCastException if the bound tree's root is not a ConstraintLayout.
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      id = R.id.divider_extra;
      View dividerFirst = ViewBindings.findChildViewById(rootView, id);
      if (dividerFirst == null) {
        break missingId;
      }

      id = R.id.divider_first;
      View dividerSecond = ViewBindings.findChildViewById(rootView, id);
      if (dividerSecond == null) {
        break missingId;
      }

      id = R.id.iv_summary_icon;
      ImageView ivTrade = ViewBindings.findChildViewById(rootView, id);
      if (ivTrade == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      LinearLayout llDetails = ViewBindings.findChildViewById(rootView, id);
      if (llDetails == null) {
        break missingId;
      }

      id = R.id.ll_summary;
      LinearLayout llTrade = ViewBindings.findChildViewById(rootView, id);
      if (llTrade == null) {
        break missingId;
      }

      id = R.id.ll_update;
      LinearLayout llWatchlist = ViewBindings.findChildViewById(rootView, id);
      if (llWatchlist == null) {
        break missingId;
      }

      id = R.id.tv_tinted_spinner;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_tp;
      TextView tvTrade = ViewBindings.findChildViewById(rootView, id);
      if (tvTrade == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvWatchList = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchList == null) {
        break missingId;
      }

      return new PopupQuotesOBinding((ConstraintLayout) rootView, clLayout, dividerFirst,
          dividerSecond, ivTrade, llDetails, llTrade, llWatchlist, tvTitle, tvTrade, tvWatchList);
    }
    // Converts the numeric id into its package:id/entry name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
