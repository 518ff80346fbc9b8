/*
 * Gives typed access to one history row from history_row_item. inflate builds the row, and bind
 * fills twelve fields: it takes clParent from the root by cast and looks up the other eleven by id
 * in a fixed order. The private constructor runs only after every lookup found its view; otherwise
 * bind throws NullPointerException naming the first missing id. Because the root is cast before
 * any lookup, a root that is not a ConstraintLayout throws ClassCastException before any missing
 * view is reported.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * Holds typed references to the views of R.layout.history_row_item, one account-history row with
 * its long-press details. Every field is non-null after construction.
 */
public final class HistoryItemBinding implements ViewBinding {
  /**
   * Same object as clParent; both come from the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Since this is the root, a listener or background set on clParent applies to the whole row.
   */
  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final TextView labelComm;

  /**
   * Found by id below the root, unlike clParent, so it has to exist in history_row_item.
   */
  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvCommission;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOpenTime;

  @NonNull
  public final TextView tvPl;

  @NonNull
  public final TextView tvSl;

  @NonNull
  public final TextView tvTicket;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTp;

  /**
   * Private; only bind builds a binding, which keeps the NonNull marks true for all twelve view
   * fields.
   */
  private HistoryItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clParent,
      @NonNull TextView labelComm, @NonNull ConstraintLayout layoutBottom,
      @NonNull TextView tvComment, @NonNull TextView tvCommission, @NonNull TextView tvName,
      @NonNull TextView tvOpenTime, @NonNull TextView tvPl, @NonNull TextView tvSl,
      @NonNull TextView tvTicket, @NonNull TextView tvTime, @NonNull TextView tvTp) {
    this.rootView = rootView;
    this.clParent = clParent;
    this.labelComm = labelComm;
    this.layoutBottom = layoutBottom;
    this.tvComment = tvComment;
    this.tvCommission = tvCommission;
    this.tvName = tvName;
    this.tvOpenTime = tvOpenTime;
    this.tvPl = tvPl;
    this.tvSl = tvSl;
    this.tvTicket = tvTicket;
    this.tvTime = tvTime;
    this.tvTp = tvTp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater applies no parent layout parameters to the row root and
    // leaves it detached.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, otherwise addView throws.
   */
  @NonNull
  public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false takes layout parameters from parent without attaching; the addView
    // below attaches only when asked.
    View root = inflater.inflate(R.layout.history_row_item, parent, false);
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
  public static HistoryItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Any null lookup breaks out here with id holding that lookup's id. For example, if
    // tv_history_sl and tv_history_tp are both missing, the message names tv_history_sl because it
    // is checked first.
    missingId: {
      // clParent is the root itself, taken by cast rather than looked up.
      ConstraintLayout clParent = (ConstraintLayout) rootView;

      id = R.id.label_history_comm;
      TextView labelComm = ViewBindings.findChildViewById(rootView, id);
      if (labelComm == null) {
        break missingId;
      }

      id = R.id.layout_history_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.tv_history_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_history_commission;
      TextView tvCommission = ViewBindings.findChildViewById(rootView, id);
      if (tvCommission == null) {
        break missingId;
      }

      id = R.id.tv_history_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_history_open_time;
      TextView tvOpenTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenTime == null) {
        break missingId;
      }

      id = R.id.tv_history_pl;
      TextView tvPl = ViewBindings.findChildViewById(rootView, id);
      if (tvPl == null) {
        break missingId;
      }

      id = R.id.tv_history_sl;
      TextView tvSl = ViewBindings.findChildViewById(rootView, id);
      if (tvSl == null) {
        break missingId;
      }

      id = R.id.tv_history_ticket;
      TextView tvTicket = ViewBindings.findChildViewById(rootView, id);
      if (tvTicket == null) {
        break missingId;
      }

      id = R.id.tv_history_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_history_tp;
      TextView tvTp = ViewBindings.findChildViewById(rootView, id);
      if (tvTp == null) {
        break missingId;
      }

      // rootView is cast a second time here; it is the same object already held as clParent.
      return new HistoryItemBinding((ConstraintLayout) rootView, clParent, labelComm, layoutBottom,
          tvComment, tvCommission, tvName, tvOpenTime, tvPl, tvSl, tvTicket, tvTime, tvTp);
    }
    // getResourceName turns the numeric id into its package:type/name text for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
