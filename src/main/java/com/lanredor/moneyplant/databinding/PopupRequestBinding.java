/*
 * Wraps the popup_quotes_o layout with typed references to its ConstraintLayout root and six
 * required children. inflate creates the tree and passes it to bind. bind checks each child id in
 * turn and throws a NullPointerException naming the first absent one, so a successfully built
 * object never holds a null view.
 */
package com.lanredor.moneyplant.databinding;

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
  /**
   * Returned by getRoot; the same object as clLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLayout;

  /**
   * Bound to divider_extra.
   */
  @NonNull
  public final View dividerFirst;

  /**
   * imgDelete and imgUpdate are bound to img_closeAll and img_twitter.
   */
  @NonNull
  public final ImageView imgDelete;

  @NonNull
  public final ImageView imgUpdate;

  /**
   * llDelete and llUpdate are bound to ll_customDay and ll_transfer.
   */
  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llUpdate;

  /**
   * Bound to tv_tinted_spinner, an id that the other popup bindings also look up within their own
   * trees.
   */
  @NonNull
  public final TextView tvTitle;

  private PopupRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLayout, @NonNull View dividerFirst, @NonNull ImageView imgDelete,
      @NonNull ImageView imgUpdate, @NonNull LinearLayout llDelete, @NonNull LinearLayout llUpdate,
      @NonNull TextView tvTitle) {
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

  /**
   * Inflates detached, with no parent to supply layout params.
   */
  @NonNull
  public static PopupRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so it returns the new root that bind needs. When
    // attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.popup_quotes_o, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupRequestBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup lets a break from this block report exactly which view was
    // missing. For example, if ll_customDay is absent, the lookups for divider_extra, img_closeAll
    // and img_twitter have already passed.
    missingId: {
      // A root that is not a ConstraintLayout throws ClassCastException here, before any child is
      // searched.
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      id = R.id.divider_extra;
      View dividerFirst = ViewBindings.findChildViewById(rootView, id);
      if (dividerFirst == null) {
        break missingId;
      }

      id = R.id.img_closeAll;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.img_twitter;
      ImageView imgUpdate = ViewBindings.findChildViewById(rootView, id);
      if (imgUpdate == null) {
        break missingId;
      }

      id = R.id.ll_customDay;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.ll_transfer;
      LinearLayout llUpdate = ViewBindings.findChildViewById(rootView, id);
      if (llUpdate == null) {
        break missingId;
      }

      id = R.id.tv_tinted_spinner;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PopupRequestBinding((ConstraintLayout) rootView, clLayout, dividerFirst,
          imgDelete, imgUpdate, llDelete, llUpdate, tvTitle);
    }
    // Produces the full resource name of the failing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
