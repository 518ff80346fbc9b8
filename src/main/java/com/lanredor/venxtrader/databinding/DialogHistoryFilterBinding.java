/*
 * Wraps dialog_history_filter. inflate creates the views, and bind resolves the apply and cancel
 * buttons and five check boxes by id in a fixed order. It builds an instance only when all seven
 * are present. The object only holds references; reading or setting the check states is left to
 * callers.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * Holds typed references to the views of R.layout.dialog_history_filter, the dialog that picks
 * which history row kinds are shown.
 */
public final class DialogHistoryFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final CheckBox chbClose;

  @NonNull
  public final CheckBox chbEntry;

  @NonNull
  public final CheckBox chbMoney;

  @NonNull
  public final CheckBox chbOpen;

  @NonNull
  public final CheckBox chbSltp;

  /**
   * Called only from bind, with seven found children and the root cast to ConstraintLayout.
   */
  private DialogHistoryFilterBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnApply,
      @NonNull Button btnCancel, @NonNull CheckBox chbClose, @NonNull CheckBox chbEntry,
      @NonNull CheckBox chbMoney, @NonNull CheckBox chbOpen, @NonNull CheckBox chbSltp) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnCancel = btnCancel;
    this.chbClose = chbClose;
    this.chbEntry = chbEntry;
    this.chbMoney = chbMoney;
    this.chbOpen = chbOpen;
    this.chbSltp = chbSltp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHistoryFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so no LayoutParams are created for the root at inflation.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, otherwise addView throws.
   */
  @NonNull
  public static DialogHistoryFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even with a parent, so the returned view is this layout's root and
    // not the parent. The parent still shapes the LayoutParams.
    View root = inflater.inflate(R.layout.dialog_history_filter, parent, false);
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
  public static DialogHistoryFilterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.btn_history_filter_apply;
      Button btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btn_history_filter_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.chb_history_filter_close;
      CheckBox chbClose = ViewBindings.findChildViewById(rootView, id);
      if (chbClose == null) {
        break missingId;
      }

      id = R.id.chb_history_filter_entry;
      CheckBox chbEntry = ViewBindings.findChildViewById(rootView, id);
      if (chbEntry == null) {
        break missingId;
      }

      // Example: if only chb_history_filter_money is absent, the first four lookups pass and this
      // break fires with id set to it. The open and sltp boxes are then never searched.
      id = R.id.chb_history_filter_money;
      CheckBox chbMoney = ViewBindings.findChildViewById(rootView, id);
      if (chbMoney == null) {
        break missingId;
      }

      id = R.id.chb_history_filter_open;
      CheckBox chbOpen = ViewBindings.findChildViewById(rootView, id);
      if (chbOpen == null) {
        break missingId;
      }

      id = R.id.chb_history_filter_sltp;
      CheckBox chbSltp = ViewBindings.findChildViewById(rootView, id);
      if (chbSltp == null) {
        break missingId;
      }

      // The cast of the root to ConstraintLayout comes last, after all seven children are found,
      // so a root of another class throws ClassCastException here.
      return new DialogHistoryFilterBinding((ConstraintLayout) rootView, btnApply, btnCancel,
          chbClose, chbEntry, chbMoney, chbOpen, chbSltp);
    }
    // Turns the failed id into its package:id/entry name. The message is wrapped in an unchecked
    // NullPointerException, so callers of bind and inflate need no throws clause.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
