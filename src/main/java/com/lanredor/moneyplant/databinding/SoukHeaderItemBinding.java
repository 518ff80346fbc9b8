/*
 * Binds a layout made of a ConstraintLayout root holding one TextView. The root is exposed twice,
 * as getRoot and as headerSouk, and the text view as tvHeader. inflate creates the root and passes
 * it to bind, which throws if the TextView is absent.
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

public final class SoukHeaderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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
    // The parent supplies layout parameters only. A true attachToParent with a null parent would
    // fail on the next line.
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
      // headerSouk is the root itself, because the child lookup skips the root. It therefore needs
      // no null check, but it requires the root to be a ConstraintLayout.
      ConstraintLayout headerSouk = (ConstraintLayout) rootView;

      id = R.id.tv_fxWeek;
      // This is the only lookup that can fail, so any exception from this method names
      // R.id.tv_fxWeek.
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      return new SoukHeaderItemBinding((ConstraintLayout) rootView, headerSouk, tvHeader);
    }
    // The resource name of the failed id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
