/*
 * Binds a ConstraintLayout-rooted tree holding a ProgressBar, a RecyclerView and a SearchView as
 * public final fields. inflate loads R.layout.net_deal_item and passes the view to bind,
 * optionally adding it to a parent first. bind resolves the three children in a fixed order and
 * throws a NullPointerException naming the first ID it cannot find.
 */
package com.lanredor.moneyplant.databinding;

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

  /**
   * Comes from R.id.preferences_sliding_pane_layout, and the view there must be a ProgressBar, or
   * the lookup's assignment throws ClassCastException.
   */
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
    // The inflater uses parent only for layout params. Attaching is done below, so bind receives
    // the inflated root.
    View root = inflater.inflate(R.layout.net_deal_item, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetDealsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is progressBar, then rvNetDeals from rv_mails, then searchNetDeals from
      // search_mails. Because id is set before each lookup, the exception names whichever is
      // missing first.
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

      // The root cast runs last, so a wrong root type shows up as ClassCastException only when all
      // three children exist.
      return new NetDealsFragmentBinding((ConstraintLayout) rootView, progressBar, rvNetDeals,
          searchNetDeals);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
