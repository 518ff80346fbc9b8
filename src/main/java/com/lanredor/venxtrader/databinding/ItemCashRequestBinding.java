/*
 * Binds one cash request row from item_cash_request. inflate creates the row, and bind checks the
 * checkbox first, then takes clParent by casting the root, then looks up the address, amount,
 * date, id and status texts. Every lookup must find a view, or bind throws NullPointerException
 * naming the first missing id. Only when all lookups succeed does the private constructor store
 * the views.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * Binding for item_cash_request, one cash request row. The root is also the clParent field.
 */
public final class ItemCashRequestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox chbSelect;

  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvStatus;

  /**
   * Only bind calls this, after all six lookups succeeded, so every field is non-null.
   */
  private ItemCashRequestBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox chbSelect,
      @NonNull ConstraintLayout clParent, @NonNull TextView tvAddress,
      @NonNull TextView tvAmount, @NonNull TextView tvDate, @NonNull TextView tvId,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.chbSelect = chbSelect;
    this.clParent = clParent;
    this.tvAddress = tvAddress;
    this.tvAmount = tvAmount;
    this.tvDate = tvDate;
    this.tvId = tvId;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCashRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCashRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, supplies layout parameters only; the false leaves attaching to the branch
    // below.
    View root = inflater.inflate(R.layout.item_cash_request, parent, false);
    // attachToParent true with a null parent fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCashRequestBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id still naming that lookup, and the code after
    // the block reports that id.
    missingId: {
      id = R.id.cash_request_check;
      CheckBox chbSelect = ViewBindings.findChildViewById(rootView, id);
      if (chbSelect == null) {
        break missingId;
      }

      // This cast runs after the checkbox lookup, so a missing cash_request_check is reported as a
      // missing view even when the root is not a ConstraintLayout. Once the checkbox is found,
      // such a root throws ClassCastException here instead.
      ConstraintLayout clParent = (ConstraintLayout) rootView;

      id = R.id.cash_request_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.cash_request_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.cash_request_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.cash_request_id;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.cash_request_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new ItemCashRequestBinding((ConstraintLayout) rootView, chbSelect, clParent,
          tvAddress, tvAmount, tvDate, tvId, tvStatus);
    }
    // The numeric id becomes its package:type/name text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
