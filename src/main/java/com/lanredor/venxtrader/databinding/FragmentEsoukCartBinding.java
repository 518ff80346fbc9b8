/*
 * Builds a typed holder for the eSouk cart screen. inflate creates the tree from
 * R.layout.fragment_esouk_cart and passes its root to bind, which finds the checkout button, the
 * cart RecyclerView and the payment Spinner in that order and hands them, with the root, to the
 * private constructor. The first id not found ends in a NullPointerException that names it, so
 * every field of a returned binding is set.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * Holds typed references to the views of R.layout.fragment_esouk_cart: the cart list, the payment
 * spinner and the checkout button.
 */
public final class FragmentEsoukCartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCheckout;

  @NonNull
  public final RecyclerView rvCart;

  @NonNull
  public final Spinner spPayment;

  private FragmentEsoukCartBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCheckout,
      @NonNull RecyclerView rvCart, @NonNull Spinner spPayment) {
    this.rootView = rootView;
    this.btnCheckout = btnCheckout;
    this.rvCart = rvCart;
    this.spPayment = spPayment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEsoukCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEsoukCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the cart layout itself for bind. addView then
    // attaches it when asked, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_esouk_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEsoukCartBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.btn_cart_checkout;
      Button btnCheckout = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckout == null) {
        break missingId;
      }

      id = R.id.rv_cart_items;
      RecyclerView rvCart = ViewBindings.findChildViewById(rootView, id);
      if (rvCart == null) {
        break missingId;
      }

      id = R.id.sp_cart_payment;
      // Each lookup's generic result is cast to the declared type, so a view of another class
      // under sp_cart_payment fails with ClassCastException rather than returning null.
      Spinner spPayment = ViewBindings.findChildViewById(rootView, id);
      if (spPayment == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout.
      return new FragmentEsoukCartBinding((ConstraintLayout) rootView, btnCheckout, rvCart,
          spPayment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
