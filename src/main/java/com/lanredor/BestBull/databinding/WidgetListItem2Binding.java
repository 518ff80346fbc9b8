/*
 * Gathers the widget_list_item2 layout into a binding: either inflate method creates the views,
 * and bind collects the ll_container layout and seven text views by id before building the object.
 * Lookups run in order, and the first missing id ends bind with a NullPointerException that names
 * it. The root LinearLayout itself serves as llParent, so that field and getRoot return the same
 * object.
 */
package com.lanredor.BestBull.databinding;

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
   * The same object as rootView: bind fills it by casting the root, not through an id lookup.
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

  private WidgetListItem2Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout llContainer,
      @NonNull LinearLayout llParent, @NonNull TextView tvAsk, @NonNull TextView tvBid,
      @NonNull TextView tvHigh, @NonNull TextView tvLow, @NonNull TextView tvSpread,
      @NonNull TextView tvSymbol, @NonNull TextView tvTime) {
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
    // With no parent, the root carries no layout parameters from a container until one adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetListItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters from parent
    // while bind still receives the item root. The addView below does the attaching only on
    // request and needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_list_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetListItem2Binding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      // The root is cast directly rather than searched for, so a root that is not a LinearLayout
      // fails here with ClassCastException, after ll_container is found and before any text view
      // is checked.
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

      id = R.id.tv_spread;
      TextView tvSpread = ViewBindings.findChildViewById(rootView, id);
      if (tvSpread == null) {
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

      // Reached only after all eight lookups succeed; rootView is passed twice, once as the root
      // and once as llParent.
      return new WidgetListItem2Binding((LinearLayout) rootView, llContainer, llParent, tvAsk,
          tvBid, tvHigh, tvLow, tvSpread, tvSymbol, tvTime);
    }
    // Resolves the id of the failed lookup to its resource name so the exception message shows
    // which layout id is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
