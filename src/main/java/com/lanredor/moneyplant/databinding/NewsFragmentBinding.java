/*
 * Binds a ConstraintLayout-rooted tree holding a LinearLayout, five AppCompatTextViews and four
 * divider Views as public final fields. inflate loads R.layout.net_deals_fragment and passes it to
 * bind, optionally adding it to a parent first. bind resolves ten children in a fixed order and
 * throws a NullPointerException naming the first absent ID. The private constructor sets every
 * field once, and only after all ten lookups succeed.
 */
package com.lanredor.moneyplant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

public final class NewsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.ll_oPositions.
   */
  @NonNull
  public final LinearLayout llParent;

  /**
   * tvDailyFx through tvTrading come from tv_credit, tv_fingerPrinter, tv_from, tv_fxStreet and
   * tv_trade, in that order.
   */
  @NonNull
  public final AppCompatTextView tvDailyFx;

  @NonNull
  public final AppCompatTextView tvForexLive;

  @NonNull
  public final AppCompatTextView tvFxStreet;

  @NonNull
  public final AppCompatTextView tvFxWeek;

  @NonNull
  public final AppCompatTextView tvTrading;

  /**
   * Divider numbers are shifted by one against the IDs: vDivider1 is v_divider, vDivider2 is
   * v_divider1, vDivider3 is v_divider2 and vDivider4 is v_divider3.
   */
  @NonNull
  public final View vDivider1;

  @NonNull
  public final View vDivider2;

  @NonNull
  public final View vDivider3;

  @NonNull
  public final View vDivider4;

  private NewsFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llParent,
      @NonNull AppCompatTextView tvDailyFx, @NonNull AppCompatTextView tvForexLive,
      @NonNull AppCompatTextView tvFxStreet, @NonNull AppCompatTextView tvFxWeek,
      @NonNull AppCompatTextView tvTrading, @NonNull View vDivider1, @NonNull View vDivider2,
      @NonNull View vDivider3, @NonNull View vDivider4) {
    this.rootView = rootView;
    this.llParent = llParent;
    this.tvDailyFx = tvDailyFx;
    this.tvForexLive = tvForexLive;
    this.tvFxStreet = tvFxStreet;
    this.tvFxWeek = tvFxWeek;
    this.tvTrading = tvTrading;
    this.vDivider1 = vDivider1;
    this.vDivider2 = vDivider2;
    this.vDivider3 = vDivider3;
    this.vDivider4 = vDivider4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params to the inflater. The manual addView below attaches the
    // view, so the inflated root reaches bind.
    View root = inflater.inflate(R.layout.net_deals_fragment, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id. A break then leaves id on the first missing view, and
    // the IDs after it are not checked.
    missingId: {
      id = R.id.ll_oPositions;
      LinearLayout llParent = ViewBindings.findChildViewById(rootView, id);
      if (llParent == null) {
        break missingId;
      }

      id = R.id.tv_credit;
      // The declared type is enforced at assignment, so a view under tv_credit that is not an
      // AppCompatTextView throws ClassCastException instead of the missing-ID error.
      AppCompatTextView tvDailyFx = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyFx == null) {
        break missingId;
      }

      id = R.id.tv_fingerPrinter;
      AppCompatTextView tvForexLive = ViewBindings.findChildViewById(rootView, id);
      if (tvForexLive == null) {
        break missingId;
      }

      id = R.id.tv_from;
      AppCompatTextView tvFxStreet = ViewBindings.findChildViewById(rootView, id);
      if (tvFxStreet == null) {
        break missingId;
      }

      id = R.id.tv_fxStreet;
      AppCompatTextView tvFxWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvFxWeek == null) {
        break missingId;
      }

      id = R.id.tv_trade;
      AppCompatTextView tvTrading = ViewBindings.findChildViewById(rootView, id);
      if (tvTrading == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider1 == null) {
        break missingId;
      }

      id = R.id.v_divider1;
      View vDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider2 == null) {
        break missingId;
      }

      id = R.id.v_divider2;
      View vDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider3 == null) {
        break missingId;
      }

      id = R.id.v_divider3;
      View vDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider4 == null) {
        break missingId;
      }

      // The root is cast only after all ten children are found. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new NewsFragmentBinding((ConstraintLayout) rootView, llParent, tvDailyFx, tvForexLive,
          tvFxStreet, tvFxWeek, tvTrading, vDivider1, vDivider2, vDivider3, vDivider4);
    }
    // Converts the failing integer ID into its resource name, for example package:id/v_divider3,
    // so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
