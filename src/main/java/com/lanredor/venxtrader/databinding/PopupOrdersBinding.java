/*
 * Binds the views of the pending-order popup to typed fields. Both inflate overloads end in bind,
 * which casts the root to ConstraintLayout, looks up seven children by id in a fixed order and
 * either builds the binding or throws a NullPointerException naming the first id it could not
 * find. The instance holds nothing beyond those final references, and getRoot returns the same
 * object bind was given.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * Holds typed references to the views of R.layout.popup_pending_orders, the cancel/modify/go-
 * market menu of one pending order. Every field is non-null after construction.
 */
public final class PopupOrdersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; the layout's root is exposed under this field as well as through
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout clLayout;

  @NonNull
  public final View dividerSecond;

  @NonNull
  public final ImageView imgCancel;

  @NonNull
  public final ImageView imgGoMarket;

  @NonNull
  public final ImageView imgModify;

  @NonNull
  public final LinearLayout llCancel;

  @NonNull
  public final LinearLayout llGoMarket;

  @NonNull
  public final LinearLayout llModify;

  private PopupOrdersBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clLayout,
      @NonNull View dividerSecond, @NonNull ImageView imgCancel, @NonNull ImageView imgGoMarket,
      @NonNull ImageView imgModify, @NonNull LinearLayout llCancel,
      @NonNull LinearLayout llGoMarket, @NonNull LinearLayout llModify) {
    // Stores the references as given; the constructor is private, so bind is its only caller and
    // has already rejected nulls.
    this.rootView = rootView;
    this.clLayout = clLayout;
    this.dividerSecond = dividerSecond;
    this.imgCancel = imgCancel;
    this.imgGoMarket = imgGoMarket;
    this.imgModify = imgModify;
    this.llCancel = llCancel;
    this.llGoMarket = llGoMarket;
    this.llModify = llModify;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, otherwise addView throws.
   */
  @NonNull
  public static PopupOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the inflater build the root's LayoutParams from
    // the parent's type; adding it is left to the branch below.
    View root = inflater.inflate(R.layout.popup_pending_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing child throws while the root is already in the parent.
    return bind(root);
  }

  /**
   * Lookup order decides which id is reported when several are missing. A found view of the wrong
   * class throws ClassCastException at its assignment instead.
   */
  @NonNull
  public static PopupOrdersBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The root cast happens before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException even when ids are also missing.
    missingId: {
      // clLayout is the root itself, taken by cast rather than looked up.
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      id = R.id.divider_order_second;
      View dividerSecond = ViewBindings.findChildViewById(rootView, id);
      if (dividerSecond == null) {
        break missingId;
      }

      id = R.id.img_order_cancel;
      ImageView imgCancel = ViewBindings.findChildViewById(rootView, id);
      if (imgCancel == null) {
        break missingId;
      }

      id = R.id.img_order_go_market;
      ImageView imgGoMarket = ViewBindings.findChildViewById(rootView, id);
      if (imgGoMarket == null) {
        break missingId;
      }

      id = R.id.img_order_modify;
      ImageView imgModify = ViewBindings.findChildViewById(rootView, id);
      if (imgModify == null) {
        break missingId;
      }

      id = R.id.ll_order_cancel;
      LinearLayout llCancel = ViewBindings.findChildViewById(rootView, id);
      if (llCancel == null) {
        break missingId;
      }

      id = R.id.ll_order_go_market;
      LinearLayout llGoMarket = ViewBindings.findChildViewById(rootView, id);
      if (llGoMarket == null) {
        break missingId;
      }

      id = R.id.ll_order_modify;
      LinearLayout llModify = ViewBindings.findChildViewById(rootView, id);
      if (llModify == null) {
        break missingId;
      }

      // Casts again; the cast already succeeded for clLayout, so both fields hold the root.
      return new PopupOrdersBinding((ConstraintLayout) rootView, clLayout, dividerSecond, imgCancel,
          imgGoMarket, imgModify, llCancel, llGoMarket, llModify);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message shows the
    // readable id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
