/*
 * Holds nine child views of a ConstraintLayout-rooted popup in final fields, alongside the root.
 * Instances come from bind, either directly or through the inflate overloads, which inflate the
 * layout first. bind checks each id in a fixed order and constructs the binding only when every
 * view is found. Otherwise it throws, naming the first missing id.
 */
package com.quarilor.bbatrade.databinding;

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
   * This is the same object as clLayout, returned by getRoot.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout clLayout;

  public final View dividerFirst;

  public final View dividerSecond;

  /**
   * Filled from the view with id iv_summary_icon.
   */
  public final ImageView ivTrade;

  public final LinearLayout llDetails;

  public final LinearLayout llTrade;

  public final LinearLayout llWatchlist;

  public final TextView tvTitle;

  public final TextView tvTrade;

  public final TextView tvWatchList;

  private PopupQuotesOBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLayout, @NonNull View dividerFirst,
      @NonNull View dividerSecond, @NonNull ImageView ivTrade, @NonNull LinearLayout llDetails,
      @NonNull LinearLayout llTrade, @NonNull LinearLayout llWatchlist, @NonNull TextView tvTitle,
      @NonNull TextView tvTrade, @NonNull TextView tvWatchList) {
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
    // No parent is used, so the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupQuotesOBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that layout params can be generated for it. Attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.popup_quotes, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupQuotesOBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // The root doubles as clLayout. A root that is not a ConstraintLayout fails here with
      // ClassCastException.
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      id = R.id.divider_extra;
      // findChildViewById searches below the root only and returns null when no descendant has the
      // id.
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

      // Reached only after all nine lookups succeed.
      return new PopupQuotesOBinding((ConstraintLayout) rootView, clLayout, dividerFirst,
          dividerSecond, ivTrade, llDetails, llTrade, llWatchlist, tvTitle, tvTrade, tvWatchList);
    }
    // Example: if tv_tp is missing, the seven lookups before it pass, id holds R.id.tv_tp, and the
    // message ends in id/tv_tp. tv_version is then never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
