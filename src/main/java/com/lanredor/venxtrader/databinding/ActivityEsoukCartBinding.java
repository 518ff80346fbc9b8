/*
 * Gives typed access to the views of the activity_esouk_cart layout. inflate builds the root and
 * can add it to a parent, and bind then looks up each child by id in order. It returns a binding
 * only if every view exists and otherwise throws, naming the first id it could not find.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * All references are final and set once by bind, so the binding is a snapshot of the tree at bind
 * time.
 */
public final class ActivityEsoukCartBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so a layout with a different root type throws
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCheckout;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout llPayment;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvCart;

  @NonNull
  public final Spinner spPayment;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, so instances come only from bind with every view already checked for null; the
   * argument order in bind must match this parameter list.
   */
  private ActivityEsoukCartBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCheckout,
      @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout llPayment,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvCart, @NonNull Spinner spPayment,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.btnCheckout = btnCheckout;
    this.clBottom = clBottom;
    this.llPayment = llPayment;
    this.progressBar = progressBar;
    this.rvCart = rvCart;
    this.spPayment = spPayment;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEsoukCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEsoukCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root. With attachToParent true and a
    // null parent, addView throws before bind runs.
    View root = inflater.inflate(R.layout.activity_esouk_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEsoukCartBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Worked trace: if btn_checkout is found but cl_amount is not, id still holds R.id.cl_amount
    // when the block is left, and the exception names that resource.
    missingId: {
      id = R.id.btn_checkout;
      Button btnCheckout = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckout == null) {
        break missingId;
      }

      id = R.id.cl_amount;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.ll_parent;
      ConstraintLayout llPayment = ViewBindings.findChildViewById(rootView, id);
      if (llPayment == null) {
        break missingId;
      }

      id = R.id.preferences_sliding_pane_layout;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_alerts;
      RecyclerView rvCart = ViewBindings.findChildViewById(rootView, id);
      if (rvCart == null) {
        break missingId;
      }

      id = R.id.sp_language;
      Spinner spPayment = ViewBindings.findChildViewById(rootView, id);
      if (spPayment == null) {
        break missingId;
      }

      // A view with this id that is not an androidx Toolbar fails with ClassCastException here
      // rather than taking the missing-view path.
      id = R.id.toggle;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Reaching this line means that all eight lookups succeeded.
      return new ActivityEsoukCartBinding((ConstraintLayout) rootView, btnCheckout, clBottom,
          llPayment, progressBar, rvCart, spPayment, toolbar, toolbarTitle);
    }
    // getResourceName gives the package:type/entry form for the message and throws
    // Resources.NotFoundException for an id it does not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
