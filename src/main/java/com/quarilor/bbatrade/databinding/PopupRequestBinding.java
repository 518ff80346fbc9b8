/*
 * Binds six child views of a popup with a ConstraintLayout root to final fields. The inflate
 * overloads inflate the layout and hand the root to bind, and bind can also be called directly on
 * an existing root. bind checks the ids in order and creates the binding only when all are found.
 * The first miss throws with that id's resource name.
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

public final class PopupRequestBinding implements ViewBinding {

  /**
   * This is the same object as clLayout, exposed through getRoot.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout clLayout;

  public final View dividerFirst;

  /**
   * Filled from the view with id img_closeAll.
   */
  public final ImageView imgDelete;

  public final ImageView imgUpdate;

  public final LinearLayout llDelete;

  public final LinearLayout llUpdate;

  public final TextView tvTitle;

  private PopupRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLayout, @NonNull View dividerFirst,
      @NonNull ImageView imgDelete, @NonNull ImageView imgUpdate, @NonNull LinearLayout llDelete,
      @NonNull LinearLayout llUpdate, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clLayout = clLayout;
    this.dividerFirst = dividerFirst;
    this.imgDelete = imgDelete;
    this.imgUpdate = imgUpdate;
    this.llDelete = llDelete;
    this.llUpdate = llUpdate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left without a parent or container layout params, so the caller adds it wherever
    // it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching happens below when it is
    // requested.
    View root = inflater.inflate(R.layout.popup_quotes_o, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupRequestBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // The root is both rootView and clLayout. A non-ConstraintLayout root throws
      // ClassCastException here.
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      id = R.id.divider_extra;
      // Only descendants of the root are searched. A missing id yields null and ends the block.
      View dividerFirst = ViewBindings.findChildViewById(rootView, id);
      if (dividerFirst == null) {
        break missingId;
      }

      id = R.id.img_closeAll;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.img_twitter;
      ImageView imgUpdate = ViewBindings.findChildViewById(rootView, id);
      if (imgUpdate == null) {
        break missingId;
      }

      id = R.id.ll_customDay;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.ll_transfer;
      LinearLayout llUpdate = ViewBindings.findChildViewById(rootView, id);
      if (llUpdate == null) {
        break missingId;
      }

      id = R.id.tv_tinted_spinner;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view.
      return new PopupRequestBinding((ConstraintLayout) rootView, clLayout, dividerFirst,
          imgDelete, imgUpdate, llDelete, llUpdate, tvTitle);
    }
    // Example: if ll_transfer is absent, id equals R.id.ll_transfer at the break, and the message
    // ends in id/ll_transfer. tv_tinted_spinner is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
