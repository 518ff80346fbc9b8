/*
 * Binds the widget_list_item layout's views to typed fields. bind takes the root LinearLayout as
 * llParent, finds six text views by ID, and throws with the resource name of the first one it
 * cannot find. inflate builds the tree and passes its root to bind.
 */
package com.quarilor.bbatrader.databinding;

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

public final class WidgetListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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
  public final TextView tvSymbol;

  @NonNull
  public final TextView tvTime;

  /**
   * Six TextView parameters sit in a row, and their order must match the call in bind, since a
   * swap compiles and silently misroutes the views.
   */
  private WidgetListItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llParent,
      @NonNull TextView tvAsk, @NonNull TextView tvBid, @NonNull TextView tvHigh,
      @NonNull TextView tvLow, @NonNull TextView tvSymbol, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.llParent = llParent;
    this.tvAsk = tvAsk;
    this.tvBid = tvBid;
    this.tvHigh = tvHigh;
    this.tvLow = tvLow;
    this.tvSymbol = tvSymbol;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that the inflater returns the new root for bind. Attaching happens
    // through addView, which throws NullPointerException when attachToParent is true and parent is
    // null.
    View root = inflater.inflate(R.layout.widget_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetListItemBinding bind(@NonNull View rootView) {
    // id keeps the value of the last lookup attempted, so after a break it names the view that was
    // not found. For example, a missing tv_low stops the search before tv_symbol and tv_time are
    // tried.
    int id;
    missingId: {
      // The cast comes before any lookup here, so a root that is not a LinearLayout fails with
      // ClassCastException even when views are also missing.
      LinearLayout llParent = (LinearLayout) rootView;

      id = R.id.tv_ask;
      TextView tvAsk = ViewBindings.findChildViewById(rootView, id);
      if (tvAsk == null) {
        break missingId;
      }

      id = R.id.tv_bid;
      TextView tvBid = ViewBindings.findChildViewById(rootView, id);
      if (tvBid == null) {
        break missingId;
      }

      id = R.id.tv_high;
      TextView tvHigh = ViewBindings.findChildViewById(rootView, id);
      if (tvHigh == null) {
        break missingId;
      }

      id = R.id.tv_low;
      TextView tvLow = ViewBindings.findChildViewById(rootView, id);
      if (tvLow == null) {
        break missingId;
      }

      id = R.id.tv_symbol;
      TextView tvSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvSymbol == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new WidgetListItemBinding((LinearLayout) rootView, llParent, tvAsk, tvBid, tvHigh,
          tvLow, tvSymbol, tvTime);
    }
    // If the ID is unknown to rootView's resources, getResourceName throws
    // Resources.NotFoundException, and that replaces the missing-view message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
