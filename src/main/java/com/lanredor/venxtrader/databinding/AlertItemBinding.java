/*
 * Turns the alert_item row layout into a typed holder: inflate builds the view tree from
 * R.layout.alert_item and hands its root to bind, which looks up the checkbox and three text views
 * by id and passes them, with the root, to the private constructor. bind stops at the first id it
 * cannot find and throws a NullPointerException naming that id, so a returned binding has all six
 * fields set. The row root serves as clParent too, so both fields point to one ConstraintLayout.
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
 * Holds typed references to the views of R.layout.alert_item, one row of the alert list. Every
 * field is non-null after construction.
 */
public final class AlertItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox chbSelect;

  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvName;

  private AlertItemBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox chbSelect,
      @NonNull ConstraintLayout clParent, @NonNull TextView tvDescription, @NonNull TextView tvId,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.chbSelect = chbSelect;
    this.clParent = clParent;
    this.tvDescription = tvDescription;
    this.tvId = tvId;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params and never attaches. Attaching here through
    // addView keeps root as the inflated row, because inflate with attachToRoot true would return
    // parent instead and bind would search the wrong view. When attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.alert_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.chb_alert_select;
      CheckBox chbSelect = ViewBindings.findChildViewById(rootView, id);
      if (chbSelect == null) {
        break missingId;
      }

      // clParent is the root itself, taken by cast rather than looked up.
      ConstraintLayout clParent = (ConstraintLayout) rootView;

      id = R.id.tv_alert_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_alert_id;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_alert_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new AlertItemBinding((ConstraintLayout) rootView, chbSelect, clParent, tvDescription,
          tvId, tvName);
    }
    // getResourceName yields a name of the form package:id/tv_alert_id, which becomes the
    // exception message. An id that an earlier lookup found is never the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
