/*
 * Gives typed access to the views of the popup_positions layout. inflate creates the tree and
 * passes it to bind, and bind can also wrap a tree that was inflated elsewhere. bind looks up
 * twenty-five required child views one at a time and keeps the id of the current lookup in a
 * local, so the first absent view produces a NullPointerException naming its resource. After a
 * successful bind every reference is non-null and fixed for the life of the object. The root must
 * be a ConstraintLayout and serves both as getRoot's result and as clLayout.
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

public final class PopupQuotesBinding implements ViewBinding {
  /**
   * The same object as clLayout, exposed through the ViewBinding contract by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root view itself, cast in bind, rather than a child found by id.
   */
  @NonNull
  public final ConstraintLayout clLayout;

  /**
   * The six dividers dividerAlert, dividerChart, dividerDetails, dividerEsouk, dividerExtra and
   * dividerTrade are bound to disjoint, divider_alert, divider_chart, divider_details,
   * divider_esouk and divider_third, in that order.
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
   * imgAlert through imgTrade are bound, in declaration order, to imgSplash, img_cancel,
   * img_delete, img_enable, img_esouk, img_facebook and img_thumb.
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
   * llAlert through llWatchlist are bound, in declaration order, to llSubmit, ll_cancel,
   * ll_delete, ll_entry, ll_esouk, ll_summary and ll_update.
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
   * tvEsouk, tvExtra, tvTitle, tvTrade and tvWatchList are bound to tv_equity, tv_expiry_date,
   * tv_tinted_spinner, tv_tp and tv_version.
   */
  @NonNull
  public final TextView tvEsouk;

  @NonNull
  public final TextView tvExtra;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTrade;

  @NonNull
  public final TextView tvWatchList;

  /**
   * Private, so the only way to obtain an instance is through bind or inflate, after every lookup
   * has succeeded.
   */
  private PopupQuotesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLayout, @NonNull View dividerAlert, @NonNull View dividerChart,
      @NonNull View dividerDetails, @NonNull View dividerEsouk, @NonNull View dividerExtra,
      @NonNull View dividerTrade, @NonNull ImageView imgAlert, @NonNull ImageView imgChart,
      @NonNull ImageView imgDetails, @NonNull ImageView imgEsouk, @NonNull ImageView imgExtra,
      @NonNull ImageView imgFavor, @NonNull ImageView imgTrade, @NonNull LinearLayout llAlert,
      @NonNull LinearLayout llChart, @NonNull LinearLayout llDetails, @NonNull LinearLayout llEsouk,
      @NonNull LinearLayout llExtra, @NonNull LinearLayout llTrade,
      @NonNull LinearLayout llWatchlist, @NonNull TextView tvEsouk, @NonNull TextView tvExtra,
      @NonNull TextView tvTitle, @NonNull TextView tvTrade, @NonNull TextView tvWatchList) {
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

  /**
   * Shorthand for inflating detached and without a parent, which leaves the root without container
   * layout params.
   */
  @NonNull
  public static PopupQuotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails at addView with a NullPointerException, so
   * callers that attach must supply a parent.
   */
  @NonNull
  public static PopupQuotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the new root instead of parent.
    // Attachment, when requested, is then done by hand so that bind still receives the
    // popup_positions root.
    View root = inflater.inflate(R.layout.popup_positions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated tree. A root that is not a ConstraintLayout makes the cast below
   * throw ClassCastException before any lookup runs.
   */
  @NonNull
  public static PopupQuotesBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the constructor and reaches the throw, with id
    // still holding the lookup that failed. For example, if img_delete is absent, the six divider
    // lookups and the first two image lookups have passed, and the message names img_delete.
    missingId: {
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      id = R.id.disjoint;
      // findChildViewById searches only beneath rootView and returns null when no view there has
      // the id.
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

      // tv_tinted_spinner and tv_tp are also looked up by the other popup bindings. Each search is
      // limited to the tree under its own rootView, so they do not collide.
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

      // The root argument and clLayout come from the same rootView, so getRoot() and clLayout are
      // one object.
      return new PopupQuotesBinding((ConstraintLayout) rootView, clLayout, dividerAlert, dividerChart, dividerDetails, dividerEsouk, dividerExtra, dividerTrade, imgAlert, imgChart, imgDetails, imgEsouk, imgExtra, imgFavor, imgTrade, llAlert, llChart, llDetails, llEsouk, llExtra, llTrade, llWatchlist, tvEsouk, tvExtra, tvTitle, tvTrade, tvWatchList);
    }
    // getResourceName yields the full package:id/entry name of the failing id, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
