/*
 * Binds the account_fragment layout to typed fields for a progress bar, a RecyclerView and a
 * SearchView. The inflate overloads build the tree and pass it to bind, which looks each view up
 * by ID in a fixed order and throws a NullPointerException naming the first missing ID. On success
 * the root, cast to ConstraintLayout, and the three views are kept in final fields.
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

public final class AccountFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvAccount;

  @NonNull
  public final SearchView searchAccounts;

  private AccountFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvAccount,
      @NonNull SearchView searchAccounts) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rvAccount = rvAccount;
    this.searchAccounts = searchAccounts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating so that the value returned is the new root, not
    // the parent; a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.account_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // progressBar is filled from preferences_sliding_pane_layout; the cast fails with
      // ClassCastException if that ID names a view of another class.
      id = R.id.preferences_sliding_pane_layout;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvServerList;
      RecyclerView rvAccount = ViewBindings.findChildViewById(rootView, id);
      if (rvAccount == null) {
        break missingId;
      }

      // This ID comes from a library's R class rather than the app's R, so the lookup succeeds
      // only if the layout uses that library ID.
      id = me.ibrahimsn.lib.R.id.scrollable;
      SearchView searchAccounts = ViewBindings.findChildViewById(rootView, id);
      if (searchAccounts == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view; the root cast requires a
      // ConstraintLayout top element.
      return new AccountFragmentBinding((ConstraintLayout) rootView, progressBar, rvAccount,
          searchAccounts);
    }
    // id still holds the ID of the failed lookup, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
