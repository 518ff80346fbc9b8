/*
 * Binds the views of history_fragment to typed fields. inflate builds the tree and calls bind,
 * which checks eight ids in a fixed order, bOK first and tab_history_period last, and passes the
 * views with the root to the private constructor. The first id that has no view ends bind with a
 * NullPointerException naming it, so callers get either all eight views or an exception. The root
 * is cast to ConstraintLayout only when the binding is built, after every lookup.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.lanredor.BestBull.R;

/**
 * Holds typed references to the views of R.layout.history_fragment: the period tabs, the custom
 * date range, the search field and the history list.
 */
public final class HistoryFragmentBinding implements ViewBinding {
  /**
   * Same object as the view passed to bind, and the one getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bOK;

  @NonNull
  public final EditText etEndDate;

  @NonNull
  public final EditText etStartDate;

  @NonNull
  public final LinearLayout llCustomDay;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvHistory;

  /**
   * Typed as the AppCompat SearchView, so the layout must use that class; a platform
   * android.widget.SearchView under search_history would throw ClassCastException in bind.
   */
  @NonNull
  public final SearchView searchHistory;

  /**
   * The view under tab_history_period must be a NavigationTabStrip or a subclass, or its
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final NavigationTabStrip tabPeriod;

  /**
   * Private; bind calls it only after every lookup returned a view, which is why all eight fields
   * can be marked NonNull.
   */
  private HistoryFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Button bOK,
      @NonNull EditText etEndDate, @NonNull EditText etStartDate, @NonNull LinearLayout llCustomDay,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvHistory,
      @NonNull SearchView searchHistory, @NonNull NavigationTabStrip tabPeriod) {
    this.rootView = rootView;
    this.bOK = bOK;
    this.etEndDate = etEndDate;
    this.etStartDate = etStartDate;
    this.llCustomDay = llCustomDay;
    this.progressBar = progressBar;
    this.rvHistory = rvHistory;
    this.searchHistory = searchHistory;
    this.tabPeriod = tabPeriod;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater applies no parent layout parameters to the root and leaves the
   * view unattached.
   */
  @NonNull
  public static HistoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, otherwise addView throws.
   */
  @NonNull
  public static HistoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout parameters; attaching is left to the check below.
    View root = inflater.inflate(R.layout.history_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order decides which id is reported when several are missing. A found view of the wrong
   * class throws ClassCastException at its assignment instead.
   */
  @NonNull
  public static HistoryFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A null lookup breaks out with id still set to that lookup. For example, if
    // et_history_end_date and search_history are both missing, the message names
    // et_history_end_date.
    missingId: {
      id = R.id.bOK;
      Button bOK = ViewBindings.findChildViewById(rootView, id);
      if (bOK == null) {
        break missingId;
      }

      id = R.id.et_history_end_date;
      EditText etEndDate = ViewBindings.findChildViewById(rootView, id);
      if (etEndDate == null) {
        break missingId;
      }

      id = R.id.et_history_start_date;
      EditText etStartDate = ViewBindings.findChildViewById(rootView, id);
      if (etStartDate == null) {
        break missingId;
      }

      id = R.id.ll_history_custom_day;
      LinearLayout llCustomDay = ViewBindings.findChildViewById(rootView, id);
      if (llCustomDay == null) {
        break missingId;
      }

      id = R.id.progress_history;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_history_list;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.search_history;
      SearchView searchHistory = ViewBindings.findChildViewById(rootView, id);
      if (searchHistory == null) {
        break missingId;
      }

      id = R.id.tab_history_period;
      NavigationTabStrip tabPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tabPeriod == null) {
        break missingId;
      }

      return new HistoryFragmentBinding((ConstraintLayout) rootView, bOK, etEndDate, etStartDate,
          llCustomDay, progressBar, rvHistory, searchHistory, tabPeriod);
    }
    // getResourceName gives the full package:type/name of the id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
