/*
 * Binds a layout whose single required child is the TextView under R.id.tv_details, using the same
 * inflate-then-bind path as the other row bindings. bind either returns the binding with the root
 * cast to ConstraintLayout or throws, naming the missing id.
 */
package com.quarilor.bbatrade.databinding;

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
    // Same attach rule as the other bindings: parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.souk_cart_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoukEmptyItemBinding bind(@NonNull View rootView) {
    // Assigned only on the failure branch; the success branch returns before id is ever read.
    int id;
    TextView tvEmpty = ViewBindings.findChildViewById(rootView, R.id.tv_details);
    if (tvEmpty == null) {
      id = R.id.tv_details;
    } else {
      return new SoukEmptyItemBinding((ConstraintLayout) rootView, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
