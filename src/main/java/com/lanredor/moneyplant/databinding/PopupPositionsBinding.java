/*
 * Holds typed references to the views of the popup_orders layout, so callers can reach them
 * without repeated lookups. Either inflate overload builds the view tree and passes it to bind,
 * and a caller can also hand bind a tree that was inflated elsewhere. bind resolves thirteen
 * required child views in a fixed order and throws on the first one it cannot find. The root must
 * be a ConstraintLayout and is kept twice: once as the private rootView that getRoot returns, and
 * once as the public clLayout.
 */
package com.lanredor.moneyplant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

public final class PopupPositionsBinding implements ViewBinding {
  /**
   * Returned by getRoot; refers to the same object as clLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the root view itself, not a child, so it exists whenever bind gets past its first
   * cast.
   */
  @NonNull
  public final ConstraintLayout clLayout;

  /**
   * dividerFirst, dividerSecond and dividerThird are bound to the ids divider_extra, divider_first
   * and divider_second, in that order.
   */
  @NonNull
  public final View dividerFirst;

  @NonNull
  public final View dividerSecond;

  @NonNull
  public final View dividerThird;

  /**
   * imgClose, imgCloseAll, imgHedge and imgManage are bound to img_clear_query, img_close,
   * img_goMarket and img_mail, in that order.
   */
  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgCloseAll;

  @NonNull
  public final ImageView imgHedge;

  @NonNull
  public final ImageView imgManage;

  /**
   * llClose, llCloseAll, llCloseHedge and llManage are bound to ll_chart, ll_close, ll_close_all
   * and ll_goMarket, in that order.
   */
  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final LinearLayout llCloseAll;

  @NonNull
  public final LinearLayout llCloseHedge;

  @NonNull
  public final LinearLayout llManage;

  /**
   * tvTitle is bound to tv_tinted_spinner and tvTrade to tv_tp.
   */
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTrade;

  /**
   * Private so that instances come only from bind, which has already checked every argument
   * against null.
   */
  private PopupPositionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLayout, @NonNull View dividerFirst, @NonNull View dividerSecond,
      @NonNull View dividerThird, @NonNull ImageView imgClose, @NonNull ImageView imgCloseAll,
      @NonNull ImageView imgHedge, @NonNull ImageView imgManage, @NonNull LinearLayout llClose,
      @NonNull LinearLayout llCloseAll, @NonNull LinearLayout llCloseHedge,
      @NonNull LinearLayout llManage, @NonNull TextView tvTitle, @NonNull TextView tvTrade) {
    this.rootView = rootView;
    this.clLayout = clLayout;
    this.dividerFirst = dividerFirst;
    this.dividerSecond = dividerSecond;
    this.dividerThird = dividerThird;
    this.imgClose = imgClose;
    this.imgCloseAll = imgCloseAll;
    this.imgHedge = imgHedge;
    this.imgManage = imgManage;
    this.llClose = llClose;
    this.llCloseAll = llCloseAll;
    this.llCloseHedge = llCloseHedge;
    this.llManage = llManage;
    this.tvTitle = tvTitle;
    this.tvTrade = tvTrade;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static PopupPositionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout params for the root from it even when the root
   * is not attached. If attachToParent is true, parent must be non-null because addView is called
   * on it.
   */
  @NonNull
  public static PopupPositionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root rather than
    // parent, and bind needs that root; attaching happens separately below.
    View root = inflater.inflate(R.layout.popup_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPositionsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break out of this labeled block leaves id
    // naming the first missing view in lookup order, and later ids are never checked.
    missingId: {
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      id = R.id.divider_extra;
      View dividerFirst = ViewBindings.findChildViewById(rootView, id);
      if (dividerFirst == null) {
        break missingId;
      }

      id = R.id.divider_first;
      View dividerSecond = ViewBindings.findChildViewById(rootView, id);
      if (dividerSecond == null) {
        break missingId;
      }

      id = R.id.divider_second;
      View dividerThird = ViewBindings.findChildViewById(rootView, id);
      if (dividerThird == null) {
        break missingId;
      }

      id = R.id.img_clear_query;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgCloseAll = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseAll == null) {
        break missingId;
      }

      id = R.id.img_goMarket;
      ImageView imgHedge = ViewBindings.findChildViewById(rootView, id);
      if (imgHedge == null) {
        break missingId;
      }

      id = R.id.img_mail;
      ImageView imgManage = ViewBindings.findChildViewById(rootView, id);
      if (imgManage == null) {
        break missingId;
      }

      id = R.id.ll_chart;
      LinearLayout llClose = ViewBindings.findChildViewById(rootView, id);
      if (llClose == null) {
        break missingId;
      }

      id = R.id.ll_close;
      LinearLayout llCloseAll = ViewBindings.findChildViewById(rootView, id);
      if (llCloseAll == null) {
        break missingId;
      }

      id = R.id.ll_close_all;
      LinearLayout llCloseHedge = ViewBindings.findChildViewById(rootView, id);
      if (llCloseHedge == null) {
        break missingId;
      }

      id = R.id.ll_goMarket;
      LinearLayout llManage = ViewBindings.findChildViewById(rootView, id);
      if (llManage == null) {
        break missingId;
      }

      id = R.id.tv_tinted_spinner;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_tp;
      TextView tvTrade = ViewBindings.findChildViewById(rootView, id);
      if (tvTrade == null) {
        break missingId;
      }

      return new PopupPositionsBinding((ConstraintLayout) rootView, clLayout, dividerFirst,
          dividerSecond, dividerThird, imgClose, imgCloseAll, imgHedge, imgManage, llClose,
          llCloseAll, llCloseHedge, llManage, tvTitle, tvTrade);
    }
    // Turns the failing id into its full resource name, in the form package:id/entry, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
