/*
 * Binds a header row whose root is a ConstraintLayout holding one required TextView. inflate
 * inflates detached, optionally adds the root to parent, then calls bind. bind throws a
 * NullPointerException naming the id if the text view is missing.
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

public final class SoukHeaderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root: bind assigns the cast root view here without a lookup.
   */
  @NonNull
  public final ConstraintLayout headerSouk;

  @NonNull
  public final TextView tvHeader;

  private SoukHeaderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout headerSouk, @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.headerSouk = headerSouk;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoukHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoukHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.souk_empty_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoukHeaderItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast throws ClassCastException if the root is not a ConstraintLayout, before the text
      // lookup runs.
      ConstraintLayout headerSouk = (ConstraintLayout) rootView;

      id = R.id.tv_fxWeek;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      return new SoukHeaderItemBinding((ConstraintLayout) rootView, headerSouk, tvHeader);
    }
    // Reached only through the break, so id is R.id.tv_fxWeek at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
