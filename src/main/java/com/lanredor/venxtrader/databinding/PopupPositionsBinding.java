/*
 * Keeps direct references to the child views of an inflated popup layout, so callers can reach
 * those views without repeated lookups. Instances come only from the static factories. inflate
 * builds the tree from R.layout.popup_orders and passes its root to bind. bind finds each required
 * child by id and hands the views, by position, to the private constructor. If any child is
 * missing, construction stops with a NullPointerException naming that id, and a root that is not a
 * ConstraintLayout fails the cast in bind.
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

public final class PopupPositionsBinding implements ViewBinding {
  /**
   * Refers to the same object as clLayout, because bind passes the single root view as both of the
   * first two constructor arguments.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLayout;

  /**
   * Filled by argument position, not by matching names: bind passes the view it found under
   * R.id.divider_extra into this slot.
   */
  @NonNull
  public final View dividerFirst;

  @NonNull
  public final View dividerSecond;

  @NonNull
  public final View dividerThird;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgCloseAll;

  @NonNull
  public final ImageView imgHedge;

  @NonNull
  public final ImageView imgManage;

  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final LinearLayout llCloseAll;

  @NonNull
  public final LinearLayout llCloseHedge;

  @NonNull
  public final LinearLayout llManage;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTrade;

  private PopupPositionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLayout, @NonNull View dividerFirst,
      @NonNull View dividerSecond, @NonNull View dividerThird, @NonNull ImageView imgClose,
      @NonNull ImageView imgCloseAll, @NonNull ImageView imgHedge, @NonNull ImageView imgManage,
      @NonNull LinearLayout llClose, @NonNull LinearLayout llCloseAll,
      @NonNull LinearLayout llCloseHedge, @NonNull LinearLayout llManage,
      @NonNull TextView tvTitle, @NonNull TextView tvTrade) {
    // Plain assignments in parameter order. A caller must list the views in exactly this order, as
    // the single return statement in bind does, or views land in the wrong fields.
    this.rootView = rootView;
    this.clLayout = clLayout;
    this.dividerFirst = dividerFirst;
    this.dividerSecond = dividerSecond;
    this.dividerThird = dividerThird;
    this.imgClose = imgClose;
    this.imgCloseAll = imgCloseAll;
    this.imgHedge = imgHedge;
    this.imgManage = imgManage;
    this.llClose = llClose;
    this.llCloseAll = llCloseAll;
    this.llCloseHedge = llCloseHedge;
    this.llManage = llManage;
    this.tvTitle = tvTitle;
    this.tvTrade = tvTrade;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind received; this is the view a caller shows or attaches.
    return rootView;
  }

  @NonNull
  public static PopupPositionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no layout params are derived from a parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPositionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the inflated root itself rather than the
    // parent, while a non-null parent still supplies layout params; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.popup_orders, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; a null parent here throws
      // NullPointerException before any binding is made.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPositionsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Throws ClassCastException if the root is not a ConstraintLayout; no child lookup happens
      // in that case.
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      // A null result from findChildViewById means no view with this id was found under rootView.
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

      id = R.id.divider_second;
      View dividerSecond = ViewBindings.findChildViewById(rootView, id);
      if (dividerSecond == null) {
        break missingId;
      }

      id = R.id.img_clear_query;
      ImageView imgClearQuery = ViewBindings.findChildViewById(rootView, id);
      if (imgClearQuery == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_goMarket;
      ImageView imgGoMarket = ViewBindings.findChildViewById(rootView, id);
      if (imgGoMarket == null) {
        break missingId;
      }

      id = R.id.img_mail;
      ImageView imgMail = ViewBindings.findChildViewById(rootView, id);
      if (imgMail == null) {
        break missingId;
      }

      id = R.id.ll_chart;
      LinearLayout llChart = ViewBindings.findChildViewById(rootView, id);
      if (llChart == null) {
        break missingId;
      }

      id = R.id.ll_close;
      LinearLayout llClose = ViewBindings.findChildViewById(rootView, id);
      if (llClose == null) {
        break missingId;
      }

      id = R.id.ll_close_all;
      LinearLayout llCloseAll = ViewBindings.findChildViewById(rootView, id);
      if (llCloseAll == null) {
        break missingId;
      }

      id = R.id.ll_goMarket;
      LinearLayout llGoMarket = ViewBindings.findChildViewById(rootView, id);
      if (llGoMarket == null) {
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

      // Reached only after all thirteen lookups succeed; the argument order here decides which
      // field each view lands in.
      return new PopupPositionsBinding((ConstraintLayout) rootView, clLayout, dividerExtra,
          dividerFirst, dividerSecond, imgClearQuery, imgClose, imgGoMarket, imgMail, llChart,
          llClose, llCloseAll, llGoMarket, tvTintedSpinner, tvTp);
    }
    // Only reachable through a break, since the success path returns inside the block; id still
    // holds the id that was just tried, which is the missing one. getResourceName turns it into a
    // full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
