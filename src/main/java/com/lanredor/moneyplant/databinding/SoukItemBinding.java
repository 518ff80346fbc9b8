/*
 * Gives field access to the widgets of one inflated item layout, following the same flow as
 * SoukCartItemBinding. inflate creates the root and passes it to bind, and bind resolves each
 * child by id in a fixed order, building an instance only when none is missing. Unlike
 * SoukCartItemBinding, it has btnAdd in place of btnRemove and no clAmount, etAmount or
 * spinnerAmount. A returned instance has all fields set, and getRoot and clParent refer to the
 * same root.
 */
package com.lanredor.moneyplant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

/**
 * Being a ViewBinding, it can be passed to code that needs only getRoot.
 */
public final class SoukItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAdd;

  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final ImageView imgThumb;

  @NonNull
  public final TextView labelDelivery;

  @NonNull
  public final TextView labelMaking;

  @NonNull
  public final TextView labelPremium;

  @NonNull
  public final TextView labelScript;

  @NonNull
  public final TextView labelVat;

  @NonNull
  public final TextView labelWeight;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final ConstraintLayout layoutMain;

  /**
   * Holds a MaterialSpinner, while spBranch2 holds a platform Spinner, so each needs its own
   * adapter type.
   */
  @NonNull
  public final MaterialSpinner spBranch;

  @NonNull
  public final Spinner spBranch2;

  @NonNull
  public final TextView tvCollection;

  @NonNull
  public final TextView tvDelivery;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvMaking;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPremium;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvScript;

  @NonNull
  public final TextView tvVat;

  @NonNull
  public final TextView tvWeight;

  /**
   * Declared as View, so any class of widget under its id is accepted.
   */
  @NonNull
  public final View vDivider;

  /**
   * Only bind calls this, after checking every argument for null. The parameter order must stay in
   * step with that call.
   */
  private SoukItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAdd,
      @NonNull Guideline centerGuideline, @NonNull ConstraintLayout clParent,
      @NonNull ImageView imgThumb, @NonNull TextView labelDelivery, @NonNull TextView labelMaking,
      @NonNull TextView labelPremium, @NonNull TextView labelScript, @NonNull TextView labelVat,
      @NonNull TextView labelWeight, @NonNull ConstraintLayout layoutBottom,
      @NonNull ConstraintLayout layoutMain, @NonNull MaterialSpinner spBranch,
      @NonNull Spinner spBranch2, @NonNull TextView tvCollection, @NonNull TextView tvDelivery,
      @NonNull TextView tvDesc, @NonNull TextView tvMaking, @NonNull TextView tvName,
      @NonNull TextView tvPremium, @NonNull TextView tvPrice, @NonNull TextView tvScript,
      @NonNull TextView tvVat, @NonNull TextView tvWeight, @NonNull View vDivider) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.centerGuideline = centerGuideline;
    this.clParent = clParent;
    this.imgThumb = imgThumb;
    this.labelDelivery = labelDelivery;
    this.labelMaking = labelMaking;
    this.labelPremium = labelPremium;
    this.labelScript = labelScript;
    this.labelVat = labelVat;
    this.labelWeight = labelWeight;
    this.layoutBottom = layoutBottom;
    this.layoutMain = layoutMain;
    this.spBranch = spBranch;
    this.spBranch2 = spBranch2;
    this.tvCollection = tvCollection;
    this.tvDelivery = tvDelivery;
    this.tvDesc = tvDesc;
    this.tvMaking = tvMaking;
    this.tvName = tvName;
    this.tvPremium = tvPremium;
    this.tvPrice = tvPrice;
    this.tvScript = tvScript;
    this.tvVat = tvVat;
    this.tvWeight = tvWeight;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The same object as clParent.
    return rootView;
  }

  @NonNull
  public static SoukItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach the returned root and supply its layout.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoukItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout parameters here. It is added explicitly below when
    // requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.souk_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run against the new root's subtree whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static SoukItemBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the code after the block can report which view was
    // missing.
    int id;
    // Every failed lookup breaks out here and skips the rest. Lookups run top to bottom, so the
    // first missing id in this order is the one reported.
    missingId: {
      id = R.id.btn_add;
      // findChildViewById examines only descendants of rootView. A match of the wrong class throws
      // ClassCastException at this assignment instead of yielding null.
      Button btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.centerInside;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      // Uses the root directly, since the child search never returns it. A root that is not a
      // ConstraintLayout fails this cast.
      ConstraintLayout clParent = (ConstraintLayout) rootView;

      id = R.id.img_status;
      ImageView imgThumb = ViewBindings.findChildViewById(rootView, id);
      if (imgThumb == null) {
        break missingId;
      }

      id = R.id.label_comm;
      TextView labelDelivery = ViewBindings.findChildViewById(rootView, id);
      if (labelDelivery == null) {
        break missingId;
      }

      id = R.id.label_delivery;
      TextView labelMaking = ViewBindings.findChildViewById(rootView, id);
      if (labelMaking == null) {
        break missingId;
      }

      id = R.id.label_nh;
      TextView labelPremium = ViewBindings.findChildViewById(rootView, id);
      if (labelPremium == null) {
        break missingId;
      }

      id = R.id.label_premium;
      TextView labelScript = ViewBindings.findChildViewById(rootView, id);
      if (labelScript == null) {
        break missingId;
      }

      id = R.id.label_tp;
      TextView labelVat = ViewBindings.findChildViewById(rootView, id);
      if (labelVat == null) {
        break missingId;
      }

      id = R.id.label_vat;
      TextView labelWeight = ViewBindings.findChildViewById(rootView, id);
      if (labelWeight == null) {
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

      id = R.id.sort_time;
      MaterialSpinner spBranch = ViewBindings.findChildViewById(rootView, id);
      if (spBranch == null) {
        break missingId;
      }

      id = R.id.sp_branch;
      Spinner spBranch2 = ViewBindings.findChildViewById(rootView, id);
      if (spBranch2 == null) {
        break missingId;
      }

      id = R.id.tv_closed_commission;
      TextView tvCollection = ViewBindings.findChildViewById(rootView, id);
      if (tvCollection == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelivery = ViewBindings.findChildViewById(rootView, id);
      if (tvDelivery == null) {
        break missingId;
      }

      id = R.id.tv_deposit;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_mail;
      TextView tvMaking = ViewBindings.findChildViewById(rootView, id);
      if (tvMaking == null) {
        break missingId;
      }

      id = R.id.tv_minutes;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_positionLbl;
      TextView tvPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvPremium == null) {
        break missingId;
      }

      id = R.id.tv_premium;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_reqDate;
      TextView tvScript = ViewBindings.findChildViewById(rootView, id);
      if (tvScript == null) {
        break missingId;
      }

      id = R.id.tv_usedMargin;
      TextView tvVat = ViewBindings.findChildViewById(rootView, id);
      if (tvVat == null) {
        break missingId;
      }

      id = R.id.tv_website;
      TextView tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      // The final check. Any view class satisfies the View type, so only absence can stop binding
      // here.
      id = R.id.username_layout;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded, so every constructor argument is non-null.
      return new SoukItemBinding((ConstraintLayout) rootView, btnAdd, centerGuideline, clParent,
          imgThumb, labelDelivery, labelMaking, labelPremium, labelScript, labelVat, labelWeight,
          layoutBottom, layoutMain, spBranch, spBranch2, tvCollection, tvDelivery, tvDesc, tvMaking,
          tvName, tvPremium, tvPrice, tvScript, tvVat, tvWeight, vDivider);
    }
    // The numeric id is turned into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on failure. Callers see a NullPointerException carrying the missing
    // view's name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
