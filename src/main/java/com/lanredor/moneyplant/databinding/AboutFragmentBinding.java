/*
 * Gives typed references to the views of the about_fragment layout, so callers reach them as
 * fields instead of looking them up by id. Callers either use inflate, which builds the layout and
 * passes its root to bind, or call bind directly on a view tree that already exists. bind resolves
 * each required child by resource id in a fixed order and passes the views by position to the
 * private constructor. As a result, each public field holds the view at its constructor position,
 * not a view whose id matches the field name. No other state is kept.
 */
package com.lanredor.moneyplant.databinding;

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

public final class AboutFragmentBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout; it is exposed only through getRoot, not as a
   * public field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled with the view whose id is cl_account, because bind passes its lookups by position; the
   * rest follow the same order, so clMail gets cl_layout, clVersion gets cl_vat and vSeparator
   * gets v_divider4.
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

  /**
   * Holds the Guideline found under the id groups.
   */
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
   * Private so that instances come only from bind, which has already found every argument; the
   * arguments are stored as given, with no checks.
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and attachToParent false, so the returned root is detached and its layout
    // params come from no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, while a
    // non-null parent still supplies layout params; attaching is done separately below.
    View root = inflater.inflate(R.layout.about_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent: calling with attachToParent true and a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    // bind receives the inflated layout root, not parent.
    return bind(root);
  }

  /**
   * Lookups stop at the first missing id, so only that one is reported even if several are
   * missing. The root is cast to ConstraintLayout only after every lookup succeeds, so a missing
   * child is reported before a wrong root type.
   */
  @NonNull
  public static AboutFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    // The labeled block gives all failed lookups one exit: a break skips the return and leaves id
    // holding the resource id that was not found.
    missingId: {
      // id is set before each lookup so that, after a break, it names exactly the lookup that
      // failed.
      id = R.id.cl_account;
      ConstraintLayout clAccount = ViewBindings.findChildViewById(rootView, id);
      if (clAccount == null) {
        break missingId;
      }

      id = R.id.cl_layout;
      ConstraintLayout clLayout = ViewBindings.findChildViewById(rootView, id);
      if (clLayout == null) {
        break missingId;
      }

      id = R.id.cl_password;
      ConstraintLayout clPassword = ViewBindings.findChildViewById(rootView, id);
      if (clPassword == null) {
        break missingId;
      }

      id = R.id.cl_sl;
      ConstraintLayout clSl = ViewBindings.findChildViewById(rootView, id);
      if (clSl == null) {
        break missingId;
      }

      id = R.id.cl_vat;
      ConstraintLayout clVat = ViewBindings.findChildViewById(rootView, id);
      if (clVat == null) {
        break missingId;
      }

      id = R.id.cl_version;
      ConstraintLayout clVersion = ViewBindings.findChildViewById(rootView, id);
      if (clVersion == null) {
        break missingId;
      }

      id = R.id.groups;
      // findChildViewById is generic and takes its type from the variable. A view of another class
      // under this id therefore fails with ClassCastException at this assignment, not with a null
      // break.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.img_extra;
      ImageButton imgExtra = ViewBindings.findChildViewById(rootView, id);
      if (imgExtra == null) {
        break missingId;
      }

      id = R.id.img_hedge;
      ImageButton imgHedge = ViewBindings.findChildViewById(rootView, id);
      if (imgHedge == null) {
        break missingId;
      }

      id = R.id.img_linkedin;
      // Typed ImageView because it ends up in the imgLogo field by position; the imgLinkedin
      // button field instead receives the img_hedge lookup.
      ImageView imgLinkedin = ViewBindings.findChildViewById(rootView, id);
      if (imgLinkedin == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.img_modify;
      ImageView imgModify = ViewBindings.findChildViewById(rootView, id);
      if (imgModify == null) {
        break missingId;
      }

      id = R.id.img_phone;
      ImageButton imgPhone = ViewBindings.findChildViewById(rootView, id);
      if (imgPhone == null) {
        break missingId;
      }

      id = R.id.img_trade;
      ImageButton imgTrade = ViewBindings.findChildViewById(rootView, id);
      if (imgTrade == null) {
        break missingId;
      }

      id = R.id.img_update;
      ImageView imgUpdate = ViewBindings.findChildViewById(rootView, id);
      if (imgUpdate == null) {
        break missingId;
      }

      id = R.id.img_web;
      ImageButton imgWeb = ViewBindings.findChildViewById(rootView, id);
      if (imgWeb == null) {
        break missingId;
      }

      id = R.id.img_whatsapp;
      ImageButton imgWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (imgWhatsapp == null) {
        break missingId;
      }

      id = R.id.tv_accountLbl;
      TextView tvAccountLbl = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountLbl == null) {
        break missingId;
      }

      id = R.id.tv_bid;
      TextView tvBid = ViewBindings.findChildViewById(rootView, id);
      if (tvBid == null) {
        break missingId;
      }

      id = R.id.tv_conditions;
      TextView tvConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvConditions == null) {
        break missingId;
      }

      id = R.id.tv_m_Amount;
      TextView tvMAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvMAmount == null) {
        break missingId;
      }

      id = R.id.tv_password;
      TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tv_tinted_spinner;
      TextView tvTintedSpinner = ViewBindings.findChildViewById(rootView, id);
      if (tvTintedSpinner == null) {
        break missingId;
      }

      id = R.id.tv_vat;
      TextView tvVat = ViewBindings.findChildViewById(rootView, id);
      if (tvVat == null) {
        break missingId;
      }

      id = R.id.tv_watchList;
      TextView tvWatchList = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchList == null) {
        break missingId;
      }

      id = R.id.v_divider4;
      View vDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider4 == null) {
        break missingId;
      }

      // Arguments fill the fields in order. For example, clAccount fills clAddress, imgExtra fills
      // imgFacebook, imgPhone fills imgShare, tvAccountLbl fills tvAddress and tvWatchList fills
      // tvWebsite.
      return new AboutFragmentBinding((ConstraintLayout) rootView, clAccount, clLayout, clPassword,
          clSl, clVat, clVersion, guideline, imgExtra, imgHedge, imgLinkedin, imgLogo, imgModify,
          imgPhone, imgTrade, imgUpdate, imgWeb, imgWhatsapp, tvAccountLbl, tvBid, tvConditions,
          tvMAmount, tvPassword, tvTintedSpinner, tvVat, tvWatchList, vDivider4);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException although nothing was dereferenced, so callers see a layout
    // without a required view as an NPE carrying its resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
