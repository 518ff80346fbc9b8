/*
 * Holds direct references to the widgets of one inflated layout, so a caller reaches them through
 * fields instead of repeated id lookups. A caller either uses inflate, which creates the root and
 * passes it to bind, or passes an existing root straight to bind. bind finds each child by id and
 * calls the private constructor only when every lookup succeeds, so every public field of a
 * returned instance is non-null. The instance keeps no other state, and getRoot returns the
 * ConstraintLayout that the widgets were found under.
 */
package com.lanredor.moneyplant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
 * Implementing ViewBinding lets code that knows only the interface still reach the inflated root
 * through getRoot.
 */
public final class SoukCartItemBinding implements ViewBinding {
  /**
   * The root handed to bind. It is private and exposed through getRoot, and clParent holds the
   * same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnRemove;

  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final ConstraintLayout clAmount;

  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final EditText etAmount;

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
   * A MaterialSpinner from the com.jaredrummler.materialspinner library, unlike spBranch2, which
   * is a platform Spinner, so the two have different adapter and listener APIs.
   */
  @NonNull
  public final MaterialSpinner spBranch;

  @NonNull
  public final Spinner spBranch2;

  @NonNull
  public final MaterialSpinner spinnerAmount;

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
   * Typed as a plain View, so any widget class under this id binds here, but widget-specific
   * methods need a cast.
   */
  @NonNull
  public final View vDivider;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   * The order of the parameters must match the argument order of the constructor call in bind.
   */
  private SoukCartItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnRemove,
      @NonNull Guideline centerGuideline, @NonNull ConstraintLayout clAmount,
      @NonNull ConstraintLayout clParent, @NonNull EditText etAmount, @NonNull ImageView imgThumb,
      @NonNull TextView labelDelivery, @NonNull TextView labelMaking, @NonNull TextView labelPremium,
      @NonNull TextView labelScript, @NonNull TextView labelVat, @NonNull TextView labelWeight,
      @NonNull ConstraintLayout layoutBottom, @NonNull ConstraintLayout layoutMain,
      @NonNull MaterialSpinner spBranch, @NonNull Spinner spBranch2,
      @NonNull MaterialSpinner spinnerAmount, @NonNull TextView tvCollection,
      @NonNull TextView tvDelivery, @NonNull TextView tvDesc, @NonNull TextView tvMaking,
      @NonNull TextView tvName, @NonNull TextView tvPremium, @NonNull TextView tvPrice,
      @NonNull TextView tvScript, @NonNull TextView tvVat, @NonNull TextView tvWeight,
      @NonNull View vDivider) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.centerGuideline = centerGuideline;
    this.clAmount = clAmount;
    this.clParent = clParent;
    this.etAmount = etAmount;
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
    this.spinnerAmount = spinnerAmount;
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
    // Returns the same object as clParent, because bind passes the root in for both.
    return rootView;
  }

  @NonNull
  public static SoukCartItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the new root gets no parent-derived layout parameters and is
    // attached nowhere, so the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoukCartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always passing false lets the inflater build layout parameters from the
    // parent but leaves attaching to the next step. Because false is passed, inflate returns the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.settings_fragment, parent, false);
    // If attachToParent is true, parent must be non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // The child lookups run on the inflated root, so they search only that layout's subtree, even
    // when the root is already attached.
    return bind(root);
  }

  @NonNull
  public static SoukCartItemBinding bind(@NonNull View rootView) {
    // Holds the resource id of the lookup in progress. When a lookup fails, control leaves the
    // block with id still set, and the code after the block turns it into the name in the error
    // message.
    int id;
    // The labeled block is a single exit for any missing view: a break skips every remaining
    // lookup and the constructor. The lookups run in a fixed order, so if R.id.etTp and
    // R.id.spinner are both absent, the error names R.id.etTp, which is checked first.
    missingId: {
      id = R.id.btn_register;
      // findChildViewById searches only the descendants of rootView, not rootView itself. The
      // result is cast to the declared type, so a view with this id but a different class fails
      // with ClassCastException rather than returning null.
      Button btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.centerInside;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.cl_address;
      ConstraintLayout clAmount = ViewBindings.findChildViewById(rootView, id);
      if (clAmount == null) {
        break missingId;
      }

      // Taken from the root itself, with no lookup or null check, because the child search never
      // returns the root. This cast, and the same cast in the constructor call, require rootView
      // to be a ConstraintLayout, or a ClassCastException is thrown.
      ConstraintLayout clParent = (ConstraintLayout) rootView;

      id = R.id.etTp;
      EditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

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

      // The id lookup itself does not check the class, so the assignment to MaterialSpinner
      // requires the view under this id to be that library type.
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

      id = R.id.spinner;
      MaterialSpinner spinnerAmount = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAmount == null) {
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

      // The last lookup. Because its target type is View, only absence can make it fail, not the
      // widget class.
      id = R.id.username_layout;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block. rootView is passed as the private root
      // and also stays in clParent.
      return new SoukCartItemBinding((ConstraintLayout) rootView, btnRemove, centerGuideline,
          clAmount, clParent, etAmount, imgThumb, labelDelivery, labelMaking, labelPremium,
          labelScript, labelVat, labelWeight, layoutBottom, layoutMain, spBranch, spBranch2,
          spinnerAmount, tvCollection, tvDelivery, tvDesc, tvMaking, tvName, tvPremium, tvPrice,
          tvScript, tvVat, tvWeight, vDivider);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // identifies the missing view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is reported only by this exception, since bind never returns null. Callers that
    // catch by type must catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
