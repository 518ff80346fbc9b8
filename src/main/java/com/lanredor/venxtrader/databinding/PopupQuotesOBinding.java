/*
 * Holds the child views of an inflated popup in typed fields, so callers need no lookups of their
 * own. inflate creates the tree from R.layout.popup_quotes and passes its root to bind. bind finds
 * nine required children by id, in order, and passes them by position to the private constructor
 * along with the root. The first missing child ends binding with a NullPointerException that names
 * its resource id.
 */
package com.lanredor.venxtrader.databinding;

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
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLayout;

  /**
   * Receives the view bind found under R.id.divider_first, the second argument after clLayout.
   */
  @NonNull
  public final View dividerFirst;

  @NonNull
  public final View dividerSecond;

  /**
   * Receives the ImageView found under R.id.iv_summary_icon, matched by argument position.
   */
  @NonNull
  public final ImageView ivTrade;

  @NonNull
  public final LinearLayout llDetails;

  @NonNull
  public final LinearLayout llTrade;

  @NonNull
  public final LinearLayout llWatchlist;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTrade;

  @NonNull
  public final TextView tvWatchList;

  private PopupQuotesOBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLayout, @NonNull View dividerFirst,
      @NonNull View dividerSecond, @NonNull ImageView ivTrade, @NonNull LinearLayout llDetails,
      @NonNull LinearLayout llTrade, @NonNull LinearLayout llWatchlist, @NonNull TextView tvTitle,
      @NonNull TextView tvTrade, @NonNull TextView tvWatchList) {
    // Assigns fields in parameter order; bind's return statement must keep this same order.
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

  @NonNull
  public static PopupQuotesOBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupQuotesOBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the inflated root that bind needs, not
    // the parent.
    View root = inflater.inflate(R.layout.popup_quotes, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupQuotesOBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Throws ClassCastException if the root is not a ConstraintLayout; clLayout and the root
      // then share one object.
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      id = R.id.divider_extra;
      View dividerExtra = ViewBindings.findChildViewById(rootView, id);
      if (dividerExtra == null) {
        break missingId;
      }

      id = R.id.divider_first;
      View dividerFirst = ViewBindings.findChildViewById(rootView, id);
      if (dividerFirst == null) {
        break missingId;
      }

      // Each lookup overwrites id first, so a null result leaves the failing id behind for the
      // error message.
      id = R.id.iv_summary_icon;
      ImageView ivSummaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSummaryIcon == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.ll_summary;
      LinearLayout llSummary = ViewBindings.findChildViewById(rootView, id);
      if (llSummary == null) {
        break missingId;
      }

      id = R.id.ll_update;
      LinearLayout llUpdate = ViewBindings.findChildViewById(rootView, id);
      if (llUpdate == null) {
        break missingId;
      }

      id = R.id.tv_tinted_spinner;
      TextView tvTintedSpinner = ViewBindings.findChildViewById(rootView, id);
      if (tvTintedSpinner == null) {
        break missingId;
      }

      id = R.id.tv_tp;
      TextView tvTp = ViewBindings.findChildViewById(rootView, id);
      if (tvTp == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Reached only once all nine lookups succeed; this argument order decides each field's view.
      return new PopupQuotesOBinding((ConstraintLayout) rootView, clLayout, dividerExtra,
          dividerFirst, ivSummaryIcon, llDelete, llSummary, llUpdate, tvTintedSpinner, tvTp,
          tvVersion);
    }
    // Only reachable through a break from the block; id holds the missing child's id, and
    // getResourceName expands it to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
