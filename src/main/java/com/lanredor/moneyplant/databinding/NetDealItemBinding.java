/*
 * Binds a ConstraintLayout-rooted view tree and exposes it as public final fields: a Guideline,
 * two nested ConstraintLayouts, eight TextViews, one plain View and the root itself. inflate loads
 * R.layout.mtrl_picker_text_input_date_range, optionally adds it to a parent and passes it to
 * bind. bind casts the root after the first lookup, resolves the remaining children one by one,
 * and throws a NullPointerException naming the first absent ID. The root is reachable three ways:
 * as rootView, as clParent and through getRoot.
 */
package com.lanredor.moneyplant.databinding;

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
  /**
   * Same object as clParent, because bind passes the cast root for both parameters.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Taken from R.id.centerInside, and the view under that ID must be a Guideline.
   */
  @NonNull
  public final Guideline centerGuideline;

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
   * Typed only as View, so any widget carrying R.id.username_layout is accepted.
   */
  @NonNull
  public final View vDivider;

  /**
   * Called only from bind, after every lookup has succeeded, so no field is null.
   */
  private NetDealItemBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline centerGuideline,
      @NonNull ConstraintLayout clParent, @NonNull TextView labelComm, @NonNull TextView labelNh,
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
    // parent supplies layout params only. Attaching is done by hand below, so the inflated root,
    // not the parent, goes to bind.
    View root = inflater.inflate(R.layout.mtrl_picker_text_input_date_range, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetDealItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its lookup, so a break leaves id naming the first missing view.
    missingId: {
      // The guideline is checked first, so if it is missing, the exception names centerInside even
      // before the root's type is tested by the cast below.
      id = R.id.centerInside;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      // clParent is the root itself. A root of another type throws ClassCastException here, before
      // the remaining lookups.
      ConstraintLayout clParent = (ConstraintLayout) rootView;

      // labelComm takes R.id.label and labelNh takes R.id.label_making.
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

      // layoutBottom takes layoutKeyboard and layoutMain takes layout_comment. Both views must be
      // ConstraintLayouts.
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

      // Names pair with IDs in lookup order: tvCommission takes tv_comment, tvName takes
      // tv_minutes, tvNh takes tv_name, tvPl takes tv_pip_location, tvPrice takes tv_premium and
      // tvTypeAmount takes tv_trading.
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
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // clParent is passed twice, once as the private root and once as the public clParent field.
      return new NetDealItemBinding(clParent, centerGuideline,
          clParent, labelComm, labelNh, layoutBottom, layoutMain, tvCommission,
          tvName, tvNh, tvPl, tvPrice, tvTypeAmount, vDivider);
    }
    // Resolves the failing integer ID to its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
