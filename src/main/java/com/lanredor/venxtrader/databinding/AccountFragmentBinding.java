/*
 * Binds the account_fragment layout. inflate inflates it and passes the root to bind, which looks
 * up a progress bar, a RecyclerView and an AppCompat SearchView, casts the root to
 * ConstraintLayout and stores them in a new instance. A missing child ends bind with a
 * NullPointerException naming its id. The search view's id comes from the me.ibrahimsn.lib R
 * class, and the other ids come from com.lanredor.BestBull.R.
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

public final class AccountFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Read in bind from R.id.preferences_sliding_pane_layout.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvAccount;

  /**
   * Read from me.ibrahimsn.lib.R.id.scrollable, an id from a library's R class rather than the
   * app's.
   */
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

  /**
   * The parent only supplies layout params. The root is added by hand when attachToParent is true,
   * which needs a non-null parent.
   */
  @NonNull
  public static AccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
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

      // id is still assigned before the lookup, so a miss reports this library id through
      // getResourceName like the others.
      id = me.ibrahimsn.lib.R.id.scrollable;
      SearchView searchAccounts = ViewBindings.findChildViewById(rootView, id);
      if (searchAccounts == null) {
        break missingId;
      }

      // The root cast comes after the lookups, so a root of another type throws ClassCastException
      // only once all children were found.
      return new AccountFragmentBinding((ConstraintLayout) rootView, progressBar, rvAccount,
          searchAccounts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
