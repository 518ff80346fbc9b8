/*
 * Binds the about_fragment layout to typed final fields so callers reach its views without
 * repeated lookups. Either inflate overload builds the view tree and hands it to bind. bind looks
 * up twenty-six child views by ID, stores them with the root in a new instance, and fails with a
 * NullPointerException naming the first ID it cannot find. bind can also be called directly on a
 * tree that was inflated elsewhere.
 */
package com.quarilor.bbatrade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * Every public field is final and set once by the private constructor, so an instance always
 * refers to the views of the one tree passed to bind; a different tree needs a new instance.
 */
public final class AboutFragmentBinding implements ViewBinding {
  /**
   * Top of the bound tree, kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every view field here, this is filled by the lookup in bind that sets its ID just before
   * it (this one from cl_account), so go by that ID rather than the field name.
   */
  @NonNull
  public final ConstraintLayout clAddress;

  @NonNull
  public final ConstraintLayout clMail;

  @NonNull
  public final ConstraintLayout clPhone;

  @NonNull
  public final ConstraintLayout clSocial;

  @NonNull
  public final ConstraintLayout clVersion;

  @NonNull
  public final ConstraintLayout clWeb;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageButton imgFacebook;

  @NonNull
  public final ImageButton imgLinkedin;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ImageView imgMail;

  @NonNull
  public final ImageView imgPhone;

  @NonNull
  public final ImageButton imgShare;

  @NonNull
  public final ImageButton imgTwitter;

  @NonNull
  public final ImageView imgWeb;

  @NonNull
  public final ImageButton imgWhatsapp;

  @NonNull
  public final ImageButton imgYoutube;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvBuild;

  @NonNull
  public final TextView tvCopyRight;

  @NonNull
  public final TextView tvMail;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvWebsite;

  @NonNull
  public final View vSeparator;

  /**
   * Private, so instances come only from bind, which has already null-checked every looked-up
   * view.
   */
  private AboutFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAddress, @NonNull ConstraintLayout clMail,
      @NonNull ConstraintLayout clPhone, @NonNull ConstraintLayout clSocial,
      @NonNull ConstraintLayout clVersion, @NonNull ConstraintLayout clWeb,
      @NonNull Guideline guideline, @NonNull ImageButton imgFacebook,
      @NonNull ImageButton imgLinkedin, @NonNull ImageView imgLogo, @NonNull ImageView imgMail,
      @NonNull ImageView imgPhone, @NonNull ImageButton imgShare, @NonNull ImageButton imgTwitter,
      @NonNull ImageView imgWeb, @NonNull ImageButton imgWhatsapp, @NonNull ImageButton imgYoutube,
      @NonNull TextView tvAddress, @NonNull TextView tvBuild, @NonNull TextView tvCopyRight,
      @NonNull TextView tvMail, @NonNull TextView tvPhone, @NonNull TextView tvTitle,
      @NonNull TextView tvVersion, @NonNull TextView tvWebsite, @NonNull View vSeparator) {
    // Many parameters share a type, so the argument order in bind must match this list exactly; a
    // swap would still compile but store the wrong view in a field.
    this.rootView = rootView;
    this.clAddress = clAddress;
    this.clMail = clMail;
    this.clPhone = clPhone;
    this.clSocial = clSocial;
    this.clVersion = clVersion;
    this.clWeb = clWeb;
    this.guideline = guideline;
    this.imgFacebook = imgFacebook;
    this.imgLinkedin = imgLinkedin;
    this.imgLogo = imgLogo;
    this.imgMail = imgMail;
    this.imgPhone = imgPhone;
    this.imgShare = imgShare;
    this.imgTwitter = imgTwitter;
    this.imgWeb = imgWeb;
    this.imgWhatsapp = imgWhatsapp;
    this.imgYoutube = imgYoutube;
    this.tvAddress = tvAddress;
    this.tvBuild = tvBuild;
    this.tvCopyRight = tvCopyRight;
    this.tvMail = tvMail;
    this.tvPhone = tvPhone;
    this.tvTitle = tvTitle;
    this.tvVersion = tvVersion;
    this.tvWebsite = tvWebsite;
    this.vSeparator = vSeparator;
  }

  /**
   * Returns the ConstraintLayout that bind cast from its argument, narrowing the ViewBinding
   * return type so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, because inflating with attach true would return the
    // parent rather than the new root; passing parent still lets the inflater build layout params
    // that suit it.
    View root = inflater.inflate(R.layout.about_fragment, parent, false);
    // A null parent with attachToParent true reaches addView on null and throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutFragmentBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, when control leaves the block, it still holds the ID of the
    // view that was missing.
    int id;
    // Any break in this labelled block skips the constructor call and falls through to the error
    // path below.
    missingId: {
      id = R.id.cl_account;
      // findChildViewById searches only the root's descendants; its result is cast to the declared
      // type, so a view with this ID but another class throws ClassCastException instead of
      // breaking out.
      ConstraintLayout clAddress = ViewBindings.findChildViewById(rootView, id);
      if (clAddress == null) {
        break missingId;
      }

      id = R.id.cl_layout;
      ConstraintLayout clMail = ViewBindings.findChildViewById(rootView, id);
      if (clMail == null) {
        break missingId;
      }

      id = R.id.cl_password;
      ConstraintLayout clPhone = ViewBindings.findChildViewById(rootView, id);
      if (clPhone == null) {
        break missingId;
      }

      id = R.id.cl_sl;
      ConstraintLayout clSocial = ViewBindings.findChildViewById(rootView, id);
      if (clSocial == null) {
        break missingId;
      }

      id = R.id.cl_vat;
      ConstraintLayout clVersion = ViewBindings.findChildViewById(rootView, id);
      if (clVersion == null) {
        break missingId;
      }

      id = R.id.cl_version;
      ConstraintLayout clWeb = ViewBindings.findChildViewById(rootView, id);
      if (clWeb == null) {
        break missingId;
      }

      id = R.id.groups;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // Lookups run in a fixed order and the first break wins; e.g. if both img_extra and tv_bid
      // are absent, only img_extra is reported.
      id = R.id.img_extra;
      ImageButton imgFacebook = ViewBindings.findChildViewById(rootView, id);
      if (imgFacebook == null) {
        break missingId;
      }

      id = R.id.img_hedge;
      ImageButton imgLinkedin = ViewBindings.findChildViewById(rootView, id);
      if (imgLinkedin == null) {
        break missingId;
      }

      id = R.id.img_linkedin;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView imgMail = ViewBindings.findChildViewById(rootView, id);
      if (imgMail == null) {
        break missingId;
      }

      id = R.id.img_modify;
      ImageView imgPhone = ViewBindings.findChildViewById(rootView, id);
      if (imgPhone == null) {
        break missingId;
      }

      id = R.id.img_phone;
      ImageButton imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.img_trade;
      ImageButton imgTwitter = ViewBindings.findChildViewById(rootView, id);
      if (imgTwitter == null) {
        break missingId;
      }

      id = R.id.img_update;
      ImageView imgWeb = ViewBindings.findChildViewById(rootView, id);
      if (imgWeb == null) {
        break missingId;
      }

      id = R.id.img_web;
      ImageButton imgWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (imgWhatsapp == null) {
        break missingId;
      }

      id = R.id.img_whatsapp;
      ImageButton imgYoutube = ViewBindings.findChildViewById(rootView, id);
      if (imgYoutube == null) {
        break missingId;
      }

      id = R.id.tv_accountLbl;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_bid;
      TextView tvBuild = ViewBindings.findChildViewById(rootView, id);
      if (tvBuild == null) {
        break missingId;
      }

      id = R.id.tv_conditions;
      TextView tvCopyRight = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyRight == null) {
        break missingId;
      }

      id = R.id.tv_m_Amount;
      TextView tvMail = ViewBindings.findChildViewById(rootView, id);
      if (tvMail == null) {
        break missingId;
      }

      id = R.id.tv_password;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_tinted_spinner;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_vat;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tv_watchList;
      TextView tvWebsite = ViewBindings.findChildViewById(rootView, id);
      if (tvWebsite == null) {
        break missingId;
      }

      id = R.id.v_divider4;
      View vSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vSeparator == null) {
        break missingId;
      }

      // Reached only after all lookups succeed; the root cast then throws ClassCastException if
      // the top element is not a ConstraintLayout.
      return new AboutFragmentBinding((ConstraintLayout) rootView, clAddress, clMail, clPhone,
          clSocial, clVersion, clWeb, guideline, imgFacebook, imgLinkedin, imgLogo, imgMail,
          imgPhone, imgShare, imgTwitter, imgWeb, imgWhatsapp, imgYoutube, tvAddress, tvBuild,
          tvCopyRight, tvMail, tvPhone, tvTitle, tvVersion, tvWebsite, vSeparator);
    }
    // Turns the numeric ID left over from the failed lookup into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned; any absent view aborts binding with this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
