/*
 * Binds a ConstraintLayout root inflated from R.layout.net_deal_item to typed references for a
 * ProgressBar, a RecyclerView and a SearchView. bind looks the three ids up in that order and
 * returns a new binding when all of them resolve. Otherwise it throws a NullPointerException
 * naming the first one missing. inflate only adds optional attachment before delegating to bind.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

public final class NetDealsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvNetDeals;

  @NonNull
  public final SearchView searchNetDeals;

  private NetDealsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvNetDeals,
      @NonNull SearchView searchNetDeals) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rvNetDeals = rvNetDeals;
    this.searchNetDeals = searchNetDeals;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetDealsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetDealsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root LayoutParams matched to parent.
    // The explicit addView then attaches it, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.net_deal_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetDealsFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.preferences_sliding_pane_layout;
      // The generic lookup casts to the declared type, so a view of another class under this id
      // throws ClassCastException instead of breaking out.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_mails;
      RecyclerView rvNetDeals = ViewBindings.findChildViewById(rootView, id);
      if (rvNetDeals == null) {
        break missingId;
      }

      id = R.id.search_mails;
      SearchView searchNetDeals = ViewBindings.findChildViewById(rootView, id);
      if (searchNetDeals == null) {
        break missingId;
      }

      return new NetDealsFragmentBinding((ConstraintLayout) rootView, progressBar, rvNetDeals,
          searchNetDeals);
    }
    // Reached only by a break. For example, if rv_mails is missing, the progress bar was found,
    // search_mails was never tried, and the message names rv_mails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
