/*
 * Binds the net_deals_fragment layout: a ConstraintLayout root with one LinearLayout, five
 * AppCompatTextViews and four divider Views. inflate inflates the layout without attaching it,
 * optionally adds it to the parent, then calls bind. bind resolves the ten children by id in
 * declaration order. The first lookup that returns null ends the search and throws a
 * NullPointerException naming that id's resource, so callers never receive a binding with a null
 * field.
 */
package com.quarilor.bbatrade.databinding;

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

  @NonNull
  public final LinearLayout llParent;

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
   * The four dividers are typed as plain View, so their lookups accept any view class under those
   * ids.
   */
  @NonNull
  public final View vDivider1;

  @NonNull
  public final View vDivider2;

  @NonNull
  public final View vDivider3;

  @NonNull
  public final View vDivider4;

  /**
   * Private; bind calls it only after all ten lookups succeeded.
   */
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
    // Inflated unattached so bind gets the layout root. When attachToParent is true, parent must
    // be non-null for the addView call.
    View root = inflater.inflate(R.layout.net_deals_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each break leaves id set to the lookup that failed. For example, vDivider1 comes from
    // v_divider and vDivider2 from v_divider1, so a missing v_divider1 is reported while vDivider2
    // is being resolved, and v_divider2 and v_divider3 are never searched.
    missingId: {
      id = R.id.ll_oPositions;
      LinearLayout llParent = ViewBindings.findChildViewById(rootView, id);
      if (llParent == null) {
        break missingId;
      }

      id = R.id.tv_credit;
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

      // Every child was found. The root cast throws ClassCastException if the layout root is not a
      // ConstraintLayout.
      return new NewsFragmentBinding((ConstraintLayout) rootView, llParent, tvDailyFx, tvForexLive,
          tvFxStreet, tvFxWeek, tvTrading, vDivider1, vDivider2, vDivider3, vDivider4);
    }
    // Reached only through a break. The numeric id becomes its full resource name in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
