/*
 * Gives typed access to the single image view of the activity_esouk_image layout. The inflate
 * methods inflate the layout, attach it to a parent only when asked, and pass the root to bind,
 * which requires that one view and wraps it with the root.
 */
package com.quarilor.bbatrade.databinding;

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
    View root = inflater.inflate(R.layout.activity_esouk_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEsoukImageBinding bind(@NonNull View rootView) {
    // With only one view to find, the lookup and error path are written inline, without a labeled
    // block; a missing view is reported by its resource name.
    int id = R.id.img_status;
    ImageView imgThumb = ViewBindings.findChildViewById(rootView, id);
    if (imgThumb == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a ConstraintLayout, or the cast throws ClassCastException.
    return new ActivityEsoukImageBinding((ConstraintLayout) rootView, imgThumb);
  }
}
