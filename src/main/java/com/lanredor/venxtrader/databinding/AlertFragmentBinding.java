/*
 * Inflates or wraps the alert screen's layout and finds its four child views by id, failing at
 * once with the name of the first id not found. Both inflate overloads end in bind, which looks
 * the views up in a fixed order and builds the binding only when every lookup succeeds.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * Holds typed references to the views of R.layout.alert_fragment: the alert list, its search field
 * and the select-all and delete actions.
 */
public final class AlertFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvAlerts;

  @NonNull
  public final SearchView searchAlert;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvSelect;

  private AlertFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvAlerts,
      @NonNull SearchView searchAlert, @NonNull TextView tvDelete, @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.rvAlerts = rvAlerts;
    this.searchAlert = searchAlert;
    this.tvDelete = tvDelete;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets its layout params apply to the root while the add stays manual; when
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.alert_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Any failed lookup breaks out to the error path below, with id still holding the id that was
    // not found; reaching the return means all four were found.
    missingId: {
      id = R.id.rv_alert_list;
      RecyclerView rvAlerts = ViewBindings.findChildViewById(rootView, id);
      if (rvAlerts == null) {
        break missingId;
      }

      id = R.id.search_alert;
      SearchView searchAlert = ViewBindings.findChildViewById(rootView, id);
      if (searchAlert == null) {
        break missingId;
      }

      id = R.id.tv_dateTime;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_scriptLabel;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new AlertFragmentBinding((ConstraintLayout) rootView, rvAlerts, searchAlert, tvDelete,
          tvSelect);
    }
    // getResourceName gives the id's full "package:type/name" form for the message, so a missing
    // search field is reported by its search_alert entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
