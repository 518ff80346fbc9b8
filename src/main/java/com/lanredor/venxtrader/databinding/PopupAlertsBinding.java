/*
 * Builds a typed holder for the alert action popup. inflate creates the tree from
 * R.layout.popup_alerts and passes its root to bind, which takes the root as clLayout and then
 * finds two image views and two linear layouts by id, passing all of them to the private
 * constructor. The root fills both rootView and clLayout. bind throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * Holds typed references to the views of R.layout.popup_alerts, the update/delete menu of one
 * alert. Every field is non-null after construction.
 */
public final class PopupAlertsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as getRoot(). findChildViewById covers only descendants, so bind takes the root
   * directly.
   */
  @NonNull
  public final ConstraintLayout clLayout;

  @NonNull
  public final ImageView imgDelete;

  @NonNull
  public final ImageView imgUpdate;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llUpdate;

  private PopupAlertsBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clLayout,
      @NonNull ImageView imgDelete, @NonNull ImageView imgUpdate, @NonNull LinearLayout llDelete,
      @NonNull LinearLayout llUpdate) {
    this.rootView = rootView;
    this.clLayout = clLayout;
    this.imgDelete = imgDelete;
    this.imgUpdate = imgUpdate;
    this.llDelete = llDelete;
    this.llUpdate = llUpdate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAlertsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the popup root that bind searches. addView
    // attaches it when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_alerts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAlertsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // clLayout is the root itself, taken by cast rather than looked up.
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      // Because the root cast comes first, a root that is not a ConstraintLayout fails with
      // ClassCastException before any lookup runs.
      id = R.id.img_alert_delete;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.img_alert_update;
      ImageView imgUpdate = ViewBindings.findChildViewById(rootView, id);
      if (imgUpdate == null) {
        break missingId;
      }

      id = R.id.ll_alert_delete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.ll_alert_update;
      LinearLayout llUpdate = ViewBindings.findChildViewById(rootView, id);
      if (llUpdate == null) {
        break missingId;
      }

      return new PopupAlertsBinding((ConstraintLayout) rootView, clLayout, imgDelete, imgUpdate,
          llDelete, llUpdate);
    }
    // With img_alert_delete found but img_alert_update absent, id holds img_alert_update here and
    // the message names it; the two linear layouts are not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
