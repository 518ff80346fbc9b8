/*
 * Binds a list-item layout whose root is a LinearLayout. inflate creates the view tree and passes
 * it to bind, which looks up one nested LinearLayout and seven TextViews under the root before
 * building the binding. The root is exposed twice, through getRoot and through llParent, because
 * llParent is taken from the root by a cast rather than looked up. If any required child is
 * absent, bind throws a NullPointerException naming the first missing id.
 */
package com.lanredor.moneyplant.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

public final class WidgetListItem2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llContainer;

  /**
   * This is the same object as rootView. bind assigns it from the cast root, so it can never cause
   * a missing-view error.
   */
  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final TextView tvAsk;

  @NonNull
  public final TextView tvBid;

  @NonNull
  public final TextView tvHigh;

  @NonNull
  public final TextView tvLow;

  @NonNull
  public final TextView tvSpread;

  @NonNull
  public final TextView tvSymbol;

  @NonNull
  public final TextView tvTime;

  private WidgetListItem2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llContainer, @NonNull LinearLayout llParent, @NonNull TextView tvAsk,
      @NonNull TextView tvBid, @NonNull TextView tvHigh, @NonNull TextView tvLow,
      @NonNull TextView tvSpread, @NonNull TextView tvSymbol, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.llParent = llParent;
    this.tvAsk = tvAsk;
    this.tvBid = tvBid;
    this.tvHigh = tvHigh;
    this.tvLow = tvLow;
    this.tvSpread = tvSpread;
    this.tvSymbol = tvSymbol;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetListItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetListItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the item root itself. Passing
    // parent still lets the inflater give that root LayoutParams.
    View root = inflater.inflate(R.layout.widget_list_item, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressLint("MissingPermission")
  @NonNull
  public static WidgetListItem2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.ll_close_hedge;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      // There is no lookup here: the root doubles as llParent. If the root is some other kind of
      // ViewGroup, the cast throws ClassCastException at this point, after llContainer has already
      // been found.
      LinearLayout llParent = (LinearLayout) rootView;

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

      id = R.id.tv_header;
      TextView tvHigh = ViewBindings.findChildViewById(rootView, id);
      if (tvHigh == null) {
        break missingId;
      }

      id = R.id.tv_limit_offset;
      TextView tvLow = ViewBindings.findChildViewById(rootView, id);
      if (tvLow == null) {
        break missingId;
      }

      id = R.id.tv_sounds;
      TextView tvSpread = ViewBindings.findChildViewById(rootView, id);
      if (tvSpread == null) {
        break missingId;
      }

      id = R.id.tv_subject;
      TextView tvSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvSymbol == null) {
        break missingId;
      }

      id = R.id.tv_ticket;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new WidgetListItem2Binding((LinearLayout) rootView, llContainer, llParent, tvAsk, tvBid,
          tvHigh, tvLow, tvSpread, tvSymbol, tvTime);
    }
    // id still holds the id of the failed lookup. For example, if every TextView up to tvSpread is
    // found but tvSymbol is not, the message names the resource for R.id.tv_subject.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
