/*
 * Binds the views of the mtrl_picker_text_input_date_range layout: a ConstraintLayout root holding
 * a Guideline, two nested ConstraintLayouts, eight TextViews and a plain divider View. inflate
 * produces the view tree and calls bind. bind looks up twelve children by id in a fixed order and
 * throws with the resource name of the first missing id; otherwise it passes them all to the
 * private constructor. clParent is not looked up, because it is the root itself.
 */
package com.quarilor.bbatrade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

public final class NetDealItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Guideline takes part in constraints but draws nothing.
   */
  @NonNull
  public final Guideline centerGuideline;

  /**
   * The same object as rootView. bind assigns the root here instead of searching for a child.
   */
  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final TextView labelComm;

  @NonNull
  public final TextView labelNh;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final ConstraintLayout layoutMain;

  @NonNull
  public final TextView tvCommission;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNh;

  @NonNull
  public final TextView tvPl;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTypeAmount;

  /**
   * Typed as plain View, so any view class with that id satisfies the lookup.
   */
  @NonNull
  public final View vDivider;

  /**
   * Called only from bind, once every lookup has returned non-null.
   */
  private NetDealItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline centerGuideline, @NonNull ConstraintLayout clParent,
      @NonNull TextView labelComm, @NonNull TextView labelNh,
      @NonNull ConstraintLayout layoutBottom, @NonNull ConstraintLayout layoutMain,
      @NonNull TextView tvCommission, @NonNull TextView tvName, @NonNull TextView tvNh,
      @NonNull TextView tvPl, @NonNull TextView tvPrice, @NonNull TextView tvTypeAmount,
      @NonNull View vDivider) {
    this.rootView = rootView;
    this.centerGuideline = centerGuideline;
    this.clParent = clParent;
    this.labelComm = labelComm;
    this.labelNh = labelNh;
    this.layoutBottom = layoutBottom;
    this.layoutMain = layoutMain;
    this.tvCommission = tvCommission;
    this.tvName = tvName;
    this.tvNh = tvNh;
    this.tvPl = tvPl;
    this.tvPrice = tvPrice;
    this.tvTypeAmount = tvTypeAmount;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetDealItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetDealItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so bind receives the layout root. The parent only supplies layout
    // params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.mtrl_picker_text_input_date_range, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetDealItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labeled block: each failed lookup breaks here with id still set to the id being searched.
    // For example, a missing layout_comment leaves id as R.id.layout_comment, and none of the
    // later tv_ lookups run.
    missingId: {
      id = R.id.centerInside;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      // A cast, not a search. A root of another type fails here with ClassCastException before the
      // remaining lookups.
      ConstraintLayout clParent = (ConstraintLayout) rootView;

      id = R.id.label;
      TextView labelComm = ViewBindings.findChildViewById(rootView, id);
      if (labelComm == null) {
        break missingId;
      }

      id = R.id.label_making;
      TextView labelNh = ViewBindings.findChildViewById(rootView, id);
      if (labelNh == null) {
        break missingId;
      }

      id = R.id.layoutKeyboard;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_comment;
      ConstraintLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvCommission = ViewBindings.findChildViewById(rootView, id);
      if (tvCommission == null) {
        break missingId;
      }

      id = R.id.tv_minutes;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvNh = ViewBindings.findChildViewById(rootView, id);
      if (tvNh == null) {
        break missingId;
      }

      id = R.id.tv_pip_location;
      TextView tvPl = ViewBindings.findChildViewById(rootView, id);
      if (tvPl == null) {
        break missingId;
      }

      id = R.id.tv_premium;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_trading;
      TextView tvTypeAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeAmount == null) {
        break missingId;
      }

      id = R.id.username_layout;
      // findChildViewById is generic, so the inferred type is checked when the result is assigned.
      // A view of the wrong class under a typed field's id raises ClassCastException rather than
      // returning null.
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      return new NetDealItemBinding((ConstraintLayout) rootView, centerGuideline, clParent,
          labelComm, labelNh, layoutBottom, layoutMain, tvCommission, tvName, tvNh, tvPl, tvPrice,
          tvTypeAmount, vDivider);
    }
    // Reached only through a break. The leftover id is turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
