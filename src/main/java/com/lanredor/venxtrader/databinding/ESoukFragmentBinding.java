/*
 * Builds a typed holder for the eSouk screen. inflate creates the tree from
 * R.layout.e_souk_fragment and passes its root to bind, which finds the RecyclerView by
 * R.id.rv_souk_items and gives it, with the root, to the private constructor, or throws a
 * NullPointerException naming that id.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * Holds typed references to the views of R.layout.e_souk_fragment: the eSouk catalogue list.
 */
public final class ESoukFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvSouk;

  private ESoukFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvSouk) {
    this.rootView = rootView;
    this.rvSouk = rvSouk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ESoukFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ESoukFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching through addView afterwards keeps root as the
    // inflated layout, and attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.e_souk_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ESoukFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.rv_souk_items;
      RecyclerView rvSouk = ViewBindings.findChildViewById(rootView, id);
      if (rvSouk == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new ESoukFragmentBinding((ConstraintLayout) rootView, rvSouk);
    }
    // getResourceName turns the numeric id into a package:id/name string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
