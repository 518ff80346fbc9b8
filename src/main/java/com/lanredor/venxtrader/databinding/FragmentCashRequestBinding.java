/*
 * Gives typed access to the cash request screen's views. inflate builds the view tree from
 * fragment_cash_request and hands it to bind, which looks up five views by id and only then calls
 * the private constructor. The lookups run in a fixed order and stop at the first missing view, so
 * a binding exists only when all five views were found. The root must also be a ConstraintLayout,
 * or bind throws ClassCastException when it builds the binding.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * Binding for fragment_cash_request: the select-all and delete labels, the request list, its
 * empty-list message and the loader, all non-null once bind returns.
 */
public final class FragmentCashRequestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvRequests;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvSelect;

  /**
   * Private, so bind is the only way an instance is created, and it calls this only after every
   * lookup has passed its null check.
   */
  private FragmentCashRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvRequests,
      @NonNull TextView tvDelete, @NonNull TextView tvEmpty, @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rvRequests = rvRequests;
    this.tvDelete = tvDelete;
    this.tvEmpty = tvEmpty;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCashRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCashRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout parameters from parent without
    // attaching the view; attaching happens only in the next step, when asked.
    View root = inflater.inflate(R.layout.fragment_cash_request, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCashRequestBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left by break as soon as a lookup returns null, with id still holding
    // that lookup's id, which the lines after the block turn into the error message. For example,
    // if both cash_request_delete and cash_request_select are missing, the break happens at
    // delete, so the message names delete.
    missingId: {
      id = R.id.cash_request_progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.cash_request_list;
      RecyclerView rvRequests = ViewBindings.findChildViewById(rootView, id);
      if (rvRequests == null) {
        break missingId;
      }

      id = R.id.cash_request_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.cash_request_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.cash_request_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      return new FragmentCashRequestBinding((ConstraintLayout) rootView, progressBar, rvRequests,
          tvDelete, tvEmpty, tvSelect);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
