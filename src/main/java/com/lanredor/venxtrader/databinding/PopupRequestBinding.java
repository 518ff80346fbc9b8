/*
 * Gives typed access to the children of an inflated popup layout. inflate builds the tree from
 * R.layout.popup_quotes_o and passes its root to bind. bind finds six required children by id,
 * then stores them with the root by constructor position. A missing child stops binding with a
 * NullPointerException naming that id.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

public final class PopupRequestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLayout;

  /**
   * Receives the view found under R.id.divider_extra, the first lookup in bind.
   */
  @NonNull
  public final View dividerFirst;

  @NonNull
  public final ImageView imgDelete;

  @NonNull
  public final ImageView imgUpdate;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llUpdate;

  @NonNull
  public final TextView tvTitle;

  private PopupRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLayout, @NonNull View dividerFirst,
      @NonNull ImageView imgDelete, @NonNull ImageView imgUpdate, @NonNull LinearLayout llDelete,
      @NonNull LinearLayout llUpdate, @NonNull TextView tvTitle) {
    // Assigns in parameter order, and bind's return statement must match it.
    this.rootView = rootView;
    this.clLayout = clLayout;
    this.dividerFirst = dividerFirst;
    this.imgDelete = imgDelete;
    this.imgUpdate = imgUpdate;
    this.llDelete = llDelete;
    this.llUpdate = llUpdate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, is returned to bind, while the
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.popup_quotes_o, parent, false);
    if (attachToParent) {
      // parent must be non-null here, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupRequestBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Throws ClassCastException if the root is not a ConstraintLayout; clLayout and the stored
      // root are the same object.
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      id = R.id.divider_extra;
      View dividerExtra = ViewBindings.findChildViewById(rootView, id);
      if (dividerExtra == null) {
        break missingId;
      }

      id = R.id.img_closeAll;
      ImageView imgCloseAll = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseAll == null) {
        break missingId;
      }

      id = R.id.img_twitter;
      ImageView imgTwitter = ViewBindings.findChildViewById(rootView, id);
      if (imgTwitter == null) {
        break missingId;
      }

      id = R.id.ll_customDay;
      LinearLayout llCustomDay = ViewBindings.findChildViewById(rootView, id);
      if (llCustomDay == null) {
        break missingId;
      }

      id = R.id.ll_transfer;
      LinearLayout llTransfer = ViewBindings.findChildViewById(rootView, id);
      if (llTransfer == null) {
        break missingId;
      }

      // Last required child; if it alone is missing, the five lookups above have already
      // succeeded.
      id = R.id.tv_tinted_spinner;
      TextView tvTintedSpinner = ViewBindings.findChildViewById(rootView, id);
      if (tvTintedSpinner == null) {
        break missingId;
      }

      // Runs only after all six lookups have returned views; for example, the view under
      // R.id.img_closeAll becomes imgDelete.
      return new PopupRequestBinding((ConstraintLayout) rootView, clLayout, dividerExtra,
          imgCloseAll, imgTwitter, llCustomDay, llTransfer, tvTintedSpinner);
    }
    // Only reached through a break, since success returns inside the block; id still holds the id
    // that failed, turned into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
