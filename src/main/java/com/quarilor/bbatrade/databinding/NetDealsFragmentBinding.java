/*
 * Binds the net_deal_item layout, a ConstraintLayout root holding a ProgressBar, a RecyclerView
 * and a SearchView. inflate creates the tree and forwards it to bind. bind resolves the three
 * children by id in order, then either builds the binding or throws naming the first absent id.
 */
package com.quarilor.bbatrade.databinding;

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
    // The parent only supplies layout params. Attaching happens separately below, so bind always
    // receives the layout root.
    View root = inflater.inflate(R.layout.net_deal_item, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetDealsFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups stop at the first null. For example, if rv_mails is absent, the block breaks with id
    // set to R.id.rv_mails, and the search_mails lookup never runs.
    missingId: {
      id = R.id.preferences_sliding_pane_layout;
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

      // All three children were found. The root cast throws ClassCastException if the layout root
      // is not a ConstraintLayout.
      return new NetDealsFragmentBinding((ConstraintLayout) rootView, progressBar, rvNetDeals,
          searchNetDeals);
    }
    // getResourceName turns the id left from the failed lookup into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
