/*
 * Binds the views of the quotes_fragment layout to fourteen public fields plus the root. Both
 * inflate overloads end in bind, which can also be called directly on a root that was inflated
 * elsewhere. bind finds each child by id in a fixed order, uses the root ConstraintLayout itself
 * as clParent, and builds the instance only when every lookup succeeds. The first absent id is
 * reported in a NullPointerException that names it.
 */
package com.lanredor.moneyplant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

public final class QuotesSimpleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Names differ from ids: btnEsouk comes from R.id.btn_done, btnTrade from R.id.btn_send,
   * clBottom from R.id.cl_amount, and so on, so check bind before changing the layout.
   */
  @NonNull
  public final Button btnEsouk;

  @NonNull
  public final Button btnTrade;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clBuy;

  @NonNull
  public final ConstraintLayout clMain;

  /**
   * Refers to the same object as rootView and getRoot, not to a separate child view.
   */
  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final ConstraintLayout clSell;

  @NonNull
  public final AppCompatCheckBox ibCheck;

  @NonNull
  public final ImageView imgSort;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final TextView tvAsk;

  @NonNull
  public final TextView tvBid;

  @NonNull
  public final TextView tvSymbol;

  /**
   * Reached only through bind, after each child has been found, so every field is non-null.
   */
  private QuotesSimpleItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnEsouk,
      @NonNull Button btnTrade, @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout clBuy,
      @NonNull ConstraintLayout clMain, @NonNull ConstraintLayout clParent,
      @NonNull ConstraintLayout clSell, @NonNull AppCompatCheckBox ibCheck,
      @NonNull ImageView imgSort, @NonNull Guideline leftGuideline,
      @NonNull Guideline rightGuideline, @NonNull TextView tvAsk, @NonNull TextView tvBid,
      @NonNull TextView tvSymbol) {
    this.rootView = rootView;
    this.btnEsouk = btnEsouk;
    this.btnTrade = btnTrade;
    this.clBottom = clBottom;
    this.clBuy = clBuy;
    this.clMain = clMain;
    this.clParent = clParent;
    this.clSell = clSell;
    this.ibCheck = ibCheck;
    this.imgSort = imgSort;
    this.leftGuideline = leftGuideline;
    this.rightGuideline = rightGuideline;
    this.tvAsk = tvAsk;
    this.tvBid = tvBid;
    this.tvSymbol = tvSymbol;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuotesSimpleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuotesSimpleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout's own root is returned, while parent still supplies
    // layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.quotes_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuotesSimpleItemBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so that, after a break, the throw below can name the
    // view that was missing.
    int id;
    // Each break skips the remaining lookups and goes straight to the throw.
    missingId: {
      id = R.id.btn_done;
      Button btnEsouk = ViewBindings.findChildViewById(rootView, id);
      if (btnEsouk == null) {
        break missingId;
      }

      id = R.id.btn_send;
      Button btnTrade = ViewBindings.findChildViewById(rootView, id);
      if (btnTrade == null) {
        break missingId;
      }

      id = R.id.cl_amount;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.cl_bottom;
      ConstraintLayout clBuy = ViewBindings.findChildViewById(rootView, id);
      if (clBuy == null) {
        break missingId;
      }

      id = R.id.cl_mail;
      ConstraintLayout clMain = ViewBindings.findChildViewById(rootView, id);
      if (clMain == null) {
        break missingId;
      }

      // The root view itself is the parent layout.
      ConstraintLayout clParent = (ConstraintLayout) rootView;

      // The root cast just above runs before these lookups, so a root that is not a
      // ConstraintLayout throws ClassCastException even when a later id would also be missing.
      id = R.id.cl_script;
      ConstraintLayout clSell = ViewBindings.findChildViewById(rootView, id);
      if (clSell == null) {
        break missingId;
      }

      id = R.id.honorRequest;
      AppCompatCheckBox ibCheck = ViewBindings.findChildViewById(rootView, id);
      if (ibCheck == null) {
        break missingId;
      }

      id = R.id.img_share;
      ImageView imgSort = ViewBindings.findChildViewById(rootView, id);
      if (imgSort == null) {
        break missingId;
      }

      id = R.id.leftToRight;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.rightToLeft;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAsk = ViewBindings.findChildViewById(rootView, id);
      if (tvAsk == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      TextView tvBid = ViewBindings.findChildViewById(rootView, id);
      if (tvBid == null) {
        break missingId;
      }

      id = R.id.tv_subject;
      TextView tvSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvSymbol == null) {
        break missingId;
      }

      // clParent is passed twice, as the root and as the clParent field, so getRoot() and clParent
      // return the same view.
      return new QuotesSimpleItemBinding(clParent, btnEsouk, btnTrade, clBottom, clBuy, clMain,
          clParent, clSell, ibCheck, imgSort, leftGuideline, rightGuideline, tvAsk, tvBid,
          tvSymbol);
    }
    // getResourceName gives a name of the form package:id/entry; for example, a missing tv_subject
    // yields a message ending in id/tv_subject.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
