/*
 * Builds a typed holder for a section header row of the deals list. inflate creates the tree from
 * R.layout.deals_header_item and passes its root to bind, which finds a button, a checkbox and a
 * text view by id and gives them, with the root, to the private constructor. The root fills both
 * rootView and clHeader. bind throws a NullPointerException naming the first id it cannot find, so
 * no field of a returned binding is null.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * Holds typed references to the views of R.layout.deals_header_item, the sticky header of the
 * positions or the orders section of the deals list.
 */
public final class DealsHeaderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final CheckBox chbSelectAll;

  /**
   * Same object as getRoot(). A search by findChildViewById covers only descendants, so the root
   * is taken directly.
   */
  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final TextView tvHeader;

  private DealsHeaderItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnClose,
      @NonNull CheckBox chbSelectAll, @NonNull ConstraintLayout clHeader, @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.chbSelectAll = chbSelectAll;
    this.clHeader = clHeader;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DealsHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DealsHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the header row that bind searches. addView
    // attaches it afterwards on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.deals_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DealsHeaderItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.btn_deals_header_close;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.chb_deals_header_select_all;
      CheckBox chbSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (chbSelectAll == null) {
        break missingId;
      }

      // clHeader is the root itself, taken by cast rather than looked up.
      ConstraintLayout clHeader = (ConstraintLayout) rootView;

      id = R.id.tv_deals_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      return new DealsHeaderItemBinding((ConstraintLayout) rootView, btnClose, chbSelectAll,
          clHeader, tvHeader);
    }
    // If chb_deals_header_select_all is the first id not found, id holds it here and the message
    // names it; tv_deals_header is then never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
