/*
 * Gives typed access to the views of the activity_esouk_cart layout. The inflate methods inflate
 * the layout without attaching it, add it to the parent only when asked, and hand the root to
 * bind. bind looks up each required child in order, reports the first missing one by resource
 * name, and otherwise passes them all to the private constructor that stores them.
 */
package com.quarilor.bbatrade.databinding;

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

public final class ActivityEsoukCartBinding implements ViewBinding {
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
   * Private, so callers obtain instances only through bind or inflate. It stores the references by
   * position and checks nothing itself.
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
    // attachToRoot stays false so the inflated view itself comes back; the parent is used only for
    // layout parameters, and attaching is done separately.
    View root = inflater.inflate(R.layout.activity_esouk_cart, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEsoukCartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records its id before the lookup, so a break leaves id pointing at the first
    // absent view. If only the checkout button and the first layout exist, id ends as
    // R.id.ll_parent.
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

      id = R.id.toggle;
      // The local's declared type sets the cast applied to the generic lookup result; a view of a
      // different class under this id throws ClassCastException here.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Only reached when all eight lookups found a view; the root must be a ConstraintLayout or
      // the cast fails.
      return new ActivityEsoukCartBinding((ConstraintLayout) rootView, btnCheckout, clBottom,
          llPayment, progressBar, rvCart, spPayment, toolbar, toolbarTitle);
    }
    // Runs only after a break and turns the recorded id into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
