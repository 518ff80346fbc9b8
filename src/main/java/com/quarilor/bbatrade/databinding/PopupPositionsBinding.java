/*
 * Wraps the child views of a popup layout with a ConstraintLayout root in one object that has a
 * final field for each view. Both inflate overloads end in bind, and callers can also pass an
 * already inflated root straight to bind. bind looks up every child by id in a fixed order and
 * builds the object only after all thirteen lookups succeed. The first failed lookup throws,
 * naming that id's resource. The fields are never reassigned, so a binding stays tied to the view
 * tree it was built from.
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

public final class PopupPositionsBinding implements ViewBinding {

  /**
   * This is the same object as clLayout. It is kept private and exposed only through getRoot,
   * which is what ViewBinding requires.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout clLayout;

  /**
   * Filled from the view with id divider_extra, which is the first id bind checks.
   */
  public final View dividerFirst;

  public final View dividerSecond;

  public final View dividerThird;

  public final ImageView imgClose;

  public final ImageView imgCloseAll;

  public final ImageView imgHedge;

  public final ImageView imgManage;

  public final LinearLayout llClose;

  public final LinearLayout llCloseAll;

  public final LinearLayout llCloseHedge;

  public final LinearLayout llManage;

  public final TextView tvTitle;

  public final TextView tvTrade;

  private PopupPositionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLayout, @NonNull View dividerFirst,
      @NonNull View dividerSecond, @NonNull View dividerThird, @NonNull ImageView imgClose,
      @NonNull ImageView imgCloseAll, @NonNull ImageView imgHedge, @NonNull ImageView imgManage,
      @NonNull LinearLayout llClose, @NonNull LinearLayout llCloseAll,
      @NonNull LinearLayout llCloseHedge, @NonNull LinearLayout llManage, @NonNull TextView tvTitle,
      @NonNull TextView tvTrade) {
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
    return rootView;
  }

  @NonNull
  public static PopupPositionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPositionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the root take layout params built for that parent,
    // while the next lines decide whether to attach it.
    View root = inflater.inflate(R.layout.popup_orders, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, because a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPositionsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // The root itself becomes clLayout. A root that is not a ConstraintLayout throws
      // ClassCastException here, before any child lookup.
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      id = R.id.divider_extra;
      // findChildViewById searches the root's children and their subtrees but not the root itself,
      // and returns null when no view has the id.
      View dividerFirst = ViewBindings.findChildViewById(rootView, id);
      if (dividerFirst == null) {
        break missingId;
      }

      id = R.id.divider_first;
      View dividerSecond = ViewBindings.findChildViewById(rootView, id);
      if (dividerSecond == null) {
        break missingId;
      }

      id = R.id.divider_second;
      View dividerThird = ViewBindings.findChildViewById(rootView, id);
      if (dividerThird == null) {
        break missingId;
      }

      id = R.id.img_clear_query;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgCloseAll = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseAll == null) {
        break missingId;
      }

      id = R.id.img_goMarket;
      ImageView imgHedge = ViewBindings.findChildViewById(rootView, id);
      if (imgHedge == null) {
        break missingId;
      }

      id = R.id.img_mail;
      ImageView imgManage = ViewBindings.findChildViewById(rootView, id);
      if (imgManage == null) {
        break missingId;
      }

      id = R.id.ll_chart;
      LinearLayout llClose = ViewBindings.findChildViewById(rootView, id);
      if (llClose == null) {
        break missingId;
      }

      id = R.id.ll_close;
      LinearLayout llCloseAll = ViewBindings.findChildViewById(rootView, id);
      if (llCloseAll == null) {
        break missingId;
      }

      id = R.id.ll_close_all;
      LinearLayout llCloseHedge = ViewBindings.findChildViewById(rootView, id);
      if (llCloseHedge == null) {
        break missingId;
      }

      id = R.id.ll_goMarket;
      LinearLayout llManage = ViewBindings.findChildViewById(rootView, id);
      if (llManage == null) {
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

      // Reached only when all thirteen lookups returned non-null views, so every @NonNull field is
      // filled. rootView and clLayout are passed as the same object.
      return new PopupPositionsBinding((ConstraintLayout) rootView, clLayout, dividerFirst,
          dividerSecond, dividerThird, imgClose, imgCloseAll, imgHedge, imgManage, llClose,
          llCloseAll, llCloseHedge, llManage, tvTitle, tvTrade);
    }
    // Example: if no view has img_close, the four lookups before it succeed and the break arrives
    // here with id equal to R.id.img_close. The message then ends in id/img_close. Later lookups
    // are never tried, so only the first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
