/*
 * Collects the twenty-five child views of a popup layout with a ConstraintLayout root into final
 * fields, so callers can reach each view without searching by id again. Callers get an instance
 * from one of the inflate overloads, which inflate the layout and then call bind, or by calling
 * bind directly on a root they already hold. bind checks the ids one at a time in a fixed order:
 * dividers first, then images, linear layouts and text views. It returns a binding only after
 * every check passes. The first id with no matching view ends the lookups and throws an exception
 * that carries that id's resource name.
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

public final class PopupQuotesBinding implements ViewBinding {

  /**
   * This is the same object as clLayout. It is exposed only through getRoot, which is what
   * ViewBinding requires.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout clLayout;

  /**
   * Filled from the view with id disjoint, which is the first id bind checks.
   */
  public final View dividerAlert;

  public final View dividerChart;

  public final View dividerDetails;

  public final View dividerEsouk;

  public final View dividerExtra;

  public final View dividerTrade;

  public final ImageView imgAlert;

  public final ImageView imgChart;

  public final ImageView imgDetails;

  public final ImageView imgEsouk;

  public final ImageView imgExtra;

  /**
   * Filled from the view with id img_facebook.
   */
  public final ImageView imgFavor;

  public final ImageView imgTrade;

  public final LinearLayout llAlert;

  public final LinearLayout llChart;

  public final LinearLayout llDetails;

  public final LinearLayout llEsouk;

  public final LinearLayout llExtra;

  public final LinearLayout llTrade;

  /**
   * Filled from the view with id ll_update.
   */
  public final LinearLayout llWatchlist;

  public final TextView tvEsouk;

  public final TextView tvExtra;

  public final TextView tvTitle;

  public final TextView tvTrade;

  /**
   * Filled from the view with id tv_version, which is the last id checked, so it is reached only
   * when the other twenty-four lookups succeed.
   */
  public final TextView tvWatchList;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private PopupQuotesBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clLayout,
      @NonNull View dividerAlert, @NonNull View dividerChart, @NonNull View dividerDetails,
      @NonNull View dividerEsouk, @NonNull View dividerExtra, @NonNull View dividerTrade,
      @NonNull ImageView imgAlert, @NonNull ImageView imgChart, @NonNull ImageView imgDetails,
      @NonNull ImageView imgEsouk, @NonNull ImageView imgExtra, @NonNull ImageView imgFavor,
      @NonNull ImageView imgTrade, @NonNull LinearLayout llAlert, @NonNull LinearLayout llChart,
      @NonNull LinearLayout llDetails, @NonNull LinearLayout llEsouk, @NonNull LinearLayout llExtra,
      @NonNull LinearLayout llTrade, @NonNull LinearLayout llWatchlist, @NonNull TextView tvEsouk,
      @NonNull TextView tvExtra, @NonNull TextView tvTitle, @NonNull TextView tvTrade,
      @NonNull TextView tvWatchList) {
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
    return rootView;
  }

  @NonNull
  public static PopupQuotesBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the root with no parent and leaves it detached, so the caller must add getRoot() to a
    // container before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupQuotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root get layout params that fit it, but it is never attached at
    // this step. Attachment happens only in the block below.
    View root = inflater.inflate(R.layout.popup_positions, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a missing child throws here even after
    // the root has been added to the parent.
    return bind(root);
  }

  @NonNull
  public static PopupQuotesBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // The root is cast once and used as both clLayout and rootView. Any other root type throws
      // ClassCastException before the first lookup.
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      id = R.id.disjoint;
      // findChildViewById looks through the root's children and their descendants, not the root
      // itself, and returns null when none has the id.
      View dividerAlert = ViewBindings.findChildViewById(rootView, id);
      if (dividerAlert == null) {
        break missingId;
      }

      id = R.id.divider_alert;
      View dividerChart = ViewBindings.findChildViewById(rootView, id);
      if (dividerChart == null) {
        break missingId;
      }

      id = R.id.divider_chart;
      View dividerDetails = ViewBindings.findChildViewById(rootView, id);
      if (dividerDetails == null) {
        break missingId;
      }

      id = R.id.divider_details;
      View dividerEsouk = ViewBindings.findChildViewById(rootView, id);
      if (dividerEsouk == null) {
        break missingId;
      }

      id = R.id.divider_esouk;
      View dividerExtra = ViewBindings.findChildViewById(rootView, id);
      if (dividerExtra == null) {
        break missingId;
      }

      id = R.id.divider_third;
      View dividerTrade = ViewBindings.findChildViewById(rootView, id);
      if (dividerTrade == null) {
        break missingId;
      }

      id = R.id.imgSplash;
      ImageView imgAlert = ViewBindings.findChildViewById(rootView, id);
      if (imgAlert == null) {
        break missingId;
      }

      id = R.id.img_cancel;
      ImageView imgChart = ViewBindings.findChildViewById(rootView, id);
      if (imgChart == null) {
        break missingId;
      }

      id = R.id.img_delete;
      ImageView imgDetails = ViewBindings.findChildViewById(rootView, id);
      if (imgDetails == null) {
        break missingId;
      }

      id = R.id.img_enable;
      ImageView imgEsouk = ViewBindings.findChildViewById(rootView, id);
      if (imgEsouk == null) {
        break missingId;
      }

      id = R.id.img_esouk;
      ImageView imgExtra = ViewBindings.findChildViewById(rootView, id);
      if (imgExtra == null) {
        break missingId;
      }

      id = R.id.img_facebook;
      ImageView imgFavor = ViewBindings.findChildViewById(rootView, id);
      if (imgFavor == null) {
        break missingId;
      }

      id = R.id.img_thumb;
      ImageView imgTrade = ViewBindings.findChildViewById(rootView, id);
      if (imgTrade == null) {
        break missingId;
      }

      id = R.id.llSubmit;
      LinearLayout llAlert = ViewBindings.findChildViewById(rootView, id);
      if (llAlert == null) {
        break missingId;
      }

      id = R.id.ll_cancel;
      LinearLayout llChart = ViewBindings.findChildViewById(rootView, id);
      if (llChart == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      LinearLayout llDetails = ViewBindings.findChildViewById(rootView, id);
      if (llDetails == null) {
        break missingId;
      }

      id = R.id.ll_entry;
      LinearLayout llEsouk = ViewBindings.findChildViewById(rootView, id);
      if (llEsouk == null) {
        break missingId;
      }

      id = R.id.ll_esouk;
      LinearLayout llExtra = ViewBindings.findChildViewById(rootView, id);
      if (llExtra == null) {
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

      id = R.id.tv_equity;
      TextView tvEsouk = ViewBindings.findChildViewById(rootView, id);
      if (tvEsouk == null) {
        break missingId;
      }

      id = R.id.tv_expiry_date;
      TextView tvExtra = ViewBindings.findChildViewById(rootView, id);
      if (tvExtra == null) {
        break missingId;
      }

      // tv_tinted_spinner and tv_tp are checked in this binding as well, so a layout used with it
      // must contain both.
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

      // Reached only when all twenty-five lookups found a view, so no field of the result is null.
      return new PopupQuotesBinding((ConstraintLayout) rootView, clLayout, dividerAlert,
          dividerChart, dividerDetails, dividerEsouk, dividerExtra, dividerTrade, imgAlert, imgChart,
          imgDetails, imgEsouk, imgExtra, imgFavor, imgTrade, llAlert, llChart, llDetails, llEsouk,
          llExtra, llTrade, llWatchlist, tvEsouk, tvExtra, tvTitle, tvTrade, tvWatchList);
    }
    // id still holds the value assigned just before the failed lookup. For example, if ll_entry is
    // absent, the sixteen lookups before it succeed and the break lands here with id equal to
    // R.id.ll_entry. getResourceName then turns that into the package:type/entry form, ending in
    // id/ll_entry.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than a null return, so callers never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
