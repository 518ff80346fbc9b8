/*
 * Binds an inflated popup layout to typed fields, so callers get each child view directly instead
 * of searching for it. inflate builds the view tree from R.layout.popup_positions and always
 * routes it through bind. bind looks up twenty-five required children in a fixed order, and the
 * constructor stores them positionally together with the root. The first lookup that fails stops
 * binding and raises a NullPointerException carrying that id's resource name.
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

public final class PopupQuotesBinding implements ViewBinding {
  /**
   * Same object as clLayout; bind casts the one root view and passes it twice.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLayout;

  /**
   * Receives the view bind found under R.id.disjoint, because the constructor matches views to
   * fields by position, not by name.
   */
  @NonNull
  public final View dividerAlert;

  @NonNull
  public final View dividerChart;

  @NonNull
  public final View dividerDetails;

  @NonNull
  public final View dividerEsouk;

  @NonNull
  public final View dividerExtra;

  @NonNull
  public final View dividerTrade;

  /**
   * Receives the view found under R.id.imgSplash, the seventh lookup in bind.
   */
  @NonNull
  public final ImageView imgAlert;

  @NonNull
  public final ImageView imgChart;

  @NonNull
  public final ImageView imgDetails;

  @NonNull
  public final ImageView imgEsouk;

  @NonNull
  public final ImageView imgExtra;

  @NonNull
  public final ImageView imgFavor;

  @NonNull
  public final ImageView imgTrade;

  /**
   * Receives the view found under R.id.llSubmit; the LinearLayout fields take the seven ll lookups
   * in bind's order.
   */
  @NonNull
  public final LinearLayout llAlert;

  @NonNull
  public final LinearLayout llChart;

  @NonNull
  public final LinearLayout llDetails;

  @NonNull
  public final LinearLayout llEsouk;

  @NonNull
  public final LinearLayout llExtra;

  @NonNull
  public final LinearLayout llTrade;

  @NonNull
  public final LinearLayout llWatchlist;

  /**
   * The five TextView fields take the last five lookups in order, starting with the view under
   * R.id.tv_equity here.
   */
  @NonNull
  public final TextView tvEsouk;

  @NonNull
  public final TextView tvExtra;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTrade;

  /**
   * Receives the view found under R.id.tv_version, the final lookup in bind.
   */
  @NonNull
  public final TextView tvWatchList;

  private PopupQuotesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLayout, @NonNull View dividerAlert,
      @NonNull View dividerChart, @NonNull View dividerDetails, @NonNull View dividerEsouk,
      @NonNull View dividerExtra, @NonNull View dividerTrade, @NonNull ImageView imgAlert,
      @NonNull ImageView imgChart, @NonNull ImageView imgDetails, @NonNull ImageView imgEsouk,
      @NonNull ImageView imgExtra, @NonNull ImageView imgFavor, @NonNull ImageView imgTrade,
      @NonNull LinearLayout llAlert, @NonNull LinearLayout llChart,
      @NonNull LinearLayout llDetails, @NonNull LinearLayout llEsouk,
      @NonNull LinearLayout llExtra, @NonNull LinearLayout llTrade,
      @NonNull LinearLayout llWatchlist, @NonNull TextView tvEsouk, @NonNull TextView tvExtra,
      @NonNull TextView tvTitle, @NonNull TextView tvTrade, @NonNull TextView tvWatchList) {
    // Stores each argument as given, with no checks. The @NonNull contract relies on bind reaching
    // the constructor only after every lookup has returned a view.
    this.rootView = rootView;
    this.clLayout = clLayout;
    this.dividerAlert = dividerAlert;
    this.dividerChart = dividerChart;
    this.dividerDetails = dividerDetails;
    this.dividerEsouk = dividerEsouk;
    this.dividerExtra = dividerExtra;
    this.dividerTrade = dividerTrade;
    this.imgAlert = imgAlert;
    this.imgChart = imgChart;
    this.imgDetails = imgDetails;
    this.imgEsouk = imgEsouk;
    this.imgExtra = imgExtra;
    this.imgFavor = imgFavor;
    this.imgTrade = imgTrade;
    this.llAlert = llAlert;
    this.llChart = llChart;
    this.llDetails = llDetails;
    this.llEsouk = llEsouk;
    this.llExtra = llExtra;
    this.llTrade = llTrade;
    this.llWatchlist = llWatchlist;
    this.tvEsouk = tvEsouk;
    this.tvExtra = tvExtra;
    this.tvTitle = tvTitle;
    this.tvTrade = tvTrade;
    this.tvWatchList = tvWatchList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed to bind, which is the view to show or attach.
    return rootView;
  }

  @NonNull
  public static PopupQuotesBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the view is neither given parent layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupQuotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the
    // parent, while still returning the inflated root that bind expects.
    View root = inflater.inflate(R.layout.popup_positions, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupQuotesBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // A root that is not a ConstraintLayout throws ClassCastException here, before any lookup.
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      // id is updated before each lookup so that, if this lookup returns null, the error path
      // below reports this exact id.
      id = R.id.disjoint;
      View disjoint = ViewBindings.findChildViewById(rootView, id);
      if (disjoint == null) {
        break missingId;
      }

      id = R.id.divider_alert;
      View dividerAlert = ViewBindings.findChildViewById(rootView, id);
      if (dividerAlert == null) {
        break missingId;
      }

      id = R.id.divider_chart;
      View dividerChart = ViewBindings.findChildViewById(rootView, id);
      if (dividerChart == null) {
        break missingId;
      }

      id = R.id.divider_details;
      View dividerDetails = ViewBindings.findChildViewById(rootView, id);
      if (dividerDetails == null) {
        break missingId;
      }

      id = R.id.divider_esouk;
      View dividerEsouk = ViewBindings.findChildViewById(rootView, id);
      if (dividerEsouk == null) {
        break missingId;
      }

      id = R.id.divider_third;
      View dividerThird = ViewBindings.findChildViewById(rootView, id);
      if (dividerThird == null) {
        break missingId;
      }

      // Lookups continue in constructor order; reordering them alone does not change which field a
      // view lands in, but reordering the constructor arguments does.
      id = R.id.imgSplash;
      ImageView imgSplash = ViewBindings.findChildViewById(rootView, id);
      if (imgSplash == null) {
        break missingId;
      }

      id = R.id.img_cancel;
      ImageView imgCancel = ViewBindings.findChildViewById(rootView, id);
      if (imgCancel == null) {
        break missingId;
      }

      id = R.id.img_delete;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.img_enable;
      ImageView imgEnable = ViewBindings.findChildViewById(rootView, id);
      if (imgEnable == null) {
        break missingId;
      }

      id = R.id.img_esouk;
      ImageView imgEsouk = ViewBindings.findChildViewById(rootView, id);
      if (imgEsouk == null) {
        break missingId;
      }

      id = R.id.img_facebook;
      ImageView imgFacebook = ViewBindings.findChildViewById(rootView, id);
      if (imgFacebook == null) {
        break missingId;
      }

      id = R.id.img_thumb;
      ImageView imgThumb = ViewBindings.findChildViewById(rootView, id);
      if (imgThumb == null) {
        break missingId;
      }

      // With the twelve lookups above, this is the fourteenth of twenty-five, the first of the
      // seven LinearLayout ones.
      id = R.id.llSubmit;
      LinearLayout llSubmit = ViewBindings.findChildViewById(rootView, id);
      if (llSubmit == null) {
        break missingId;
      }

      id = R.id.ll_cancel;
      LinearLayout llCancel = ViewBindings.findChildViewById(rootView, id);
      if (llCancel == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.ll_entry;
      LinearLayout llEntry = ViewBindings.findChildViewById(rootView, id);
      if (llEntry == null) {
        break missingId;
      }

      id = R.id.ll_esouk;
      LinearLayout llEsouk = ViewBindings.findChildViewById(rootView, id);
      if (llEsouk == null) {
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

      // Text views come last; a missing one here is still reported only after every earlier lookup
      // has succeeded.
      id = R.id.tv_equity;
      TextView tvEquity = ViewBindings.findChildViewById(rootView, id);
      if (tvEquity == null) {
        break missingId;
      }

      id = R.id.tv_expiry_date;
      TextView tvExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiryDate == null) {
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

      // Last required child. If it is missing, the message names R.id.tv_version even though every
      // other view was found.
      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Runs only when all twenty-five lookups have returned views; the order of these arguments
      // fixes each field's contents.
      return new PopupQuotesBinding((ConstraintLayout) rootView, clLayout, disjoint, dividerAlert,
          dividerChart, dividerDetails, dividerEsouk, dividerThird, imgSplash, imgCancel, imgDelete,
          imgEnable, imgEsouk, imgFacebook, imgThumb, llSubmit, llCancel, llDelete, llEntry,
          llEsouk, llSummary, llUpdate, tvEquity, tvExpiryDate, tvTintedSpinner, tvTp, tvVersion);
    }
    // Only reached through a break, because the success path returns; id names the first child
    // that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
