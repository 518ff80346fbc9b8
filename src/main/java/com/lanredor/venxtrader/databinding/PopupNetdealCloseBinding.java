/*
 * Builds a typed holder for the net-deal close dialog. inflate creates the tree from
 * R.layout.popup_netdeal_close and passes its root to bind, which finds the button, the amount
 * field and the maximum-amount text view in that order and hands them, with the root, to the
 * private constructor. The first id not found ends in a NullPointerException that names it, so
 * every field of a returned binding is set.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * Holds typed references to the views of R.layout.popup_netdeal_close, the amount dialog for
 * closing part of a net deal.
 */
public final class PopupNetdealCloseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bClose;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final TextView tvMaxAmount;

  private PopupNetdealCloseBinding(@NonNull ConstraintLayout rootView, @NonNull Button bClose,
      @NonNull EditText etAmount, @NonNull TextView tvMaxAmount) {
    this.rootView = rootView;
    this.bClose = bClose;
    this.etAmount = etAmount;
    this.tvMaxAmount = tvMaxAmount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupNetdealCloseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupNetdealCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params only. addView attaches the view afterwards, so root stays the
    // dialog layout passed to bind, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_netdeal_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupNetdealCloseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.b_netdeal_close;
      Button bClose = ViewBindings.findChildViewById(rootView, id);
      if (bClose == null) {
        break missingId;
      }

      id = R.id.et_netdeal_amount;
      EditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.tv_netdeal_max_amount;
      TextView tvMaxAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxAmount == null) {
        break missingId;
      }

      // The cast needs the dialog's root to be a ConstraintLayout.
      return new PopupNetdealCloseBinding((ConstraintLayout) rootView, bClose, etAmount, tvMaxAmount);
    }
    // For a dialog that has b_netdeal_close but lacks et_netdeal_amount, id holds
    // et_netdeal_amount here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
