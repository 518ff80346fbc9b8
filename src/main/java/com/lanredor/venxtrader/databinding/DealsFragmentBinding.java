/*
 * Builds a typed holder for the deals screen. inflate creates the tree from
 * R.layout.deals_fragment and passes its root to bind, which finds the RecyclerView and then the
 * SearchView by id and hands both, with the root, to the private constructor. The first id not
 * found ends in a NullPointerException that names it, so both fields of a returned binding are
 * set.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * Holds typed references to the views of R.layout.deals_fragment: the positions and orders list
 * and its search field.
 */
public final class DealsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvDeals;

  /**
   * This is the androidx.appcompat SearchView. The lookup in bind is cast to this type through its
   * generic return, so a platform SearchView under that id would fail with ClassCastException.
   */
  @NonNull
  public final SearchView searchDeals;

  private DealsFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvDeals,
      @NonNull SearchView searchDeals) {
    this.rootView = rootView;
    this.rvDeals = rvDeals;
    this.searchDeals = searchDeals;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DealsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DealsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params only. addView attaches the view afterwards, so root stays the
    // inflated layout passed to bind.
    View root = inflater.inflate(R.layout.deals_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DealsFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.rv_deal_list;
      RecyclerView rvDeals = ViewBindings.findChildViewById(rootView, id);
      if (rvDeals == null) {
        break missingId;
      }

      id = R.id.search_deals;
      SearchView searchDeals = ViewBindings.findChildViewById(rootView, id);
      if (searchDeals == null) {
        break missingId;
      }

      return new DealsFragmentBinding((ConstraintLayout) rootView, rvDeals, searchDeals);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
