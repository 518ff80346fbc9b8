/*
 * Binds a layout whose only required child is one TextView, exposed as tvEmpty. inflate creates
 * the root and hands it to bind, which finds that TextView among the descendants and throws if it
 * is absent.
 */
package com.lanredor.moneyplant.databinding;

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

public final class SoukEmptyItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvEmpty;

  private SoukEmptyItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoukEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoukEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only, and attaching is decided on the next line, where
    // a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.souk_cart_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoukEmptyItemBinding bind(@NonNull View rootView) {
    int id;
    // On a missing view, the break leaves id set for the error message that follows the block.
    missingId: {
      id = R.id.tv_details;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, or a ClassCastException is thrown.
      return new SoukEmptyItemBinding((ConstraintLayout) rootView, tvEmpty);
    }
    // The numeric id becomes its resource name, so the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
