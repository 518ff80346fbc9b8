/*
 * Binds the activity_esouk_image layout, whose root must be a ConstraintLayout, and exposes its
 * one ImageView. inflate builds the layout, and bind finds the image or throws, naming its id.
 */
package com.lanredor.moneyplant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

public final class ActivityEsoukImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from R.id.img_status, not from an id named after the field.
   */
  @NonNull
  public final ImageView imgThumb;

  private ActivityEsoukImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgThumb) {
    this.rootView = rootView;
    this.imgThumb = imgThumb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEsoukImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEsoukImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so the layout root reaches bind; attaching happens afterwards,
    // and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_esouk_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEsoukImageBinding bind(@NonNull View rootView) {
    // The id is recorded first, so a missing view can be reported.
    int id;
    missingId: {
      id = R.id.img_status;
      ImageView imgThumb = ViewBindings.findChildViewById(rootView, id);
      if (imgThumb == null) {
        break missingId;
      }

      // Built only when the image was found; the cast fails with ClassCastException if rootView is
      // not a ConstraintLayout.
      return new ActivityEsoukImageBinding((ConstraintLayout) rootView, imgThumb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
