/*
 * Gives the trade screen typed access to its toolbar, title and the FrameLayout that holds its
 * content. inflate inflates R.layout.activity_do_trade and passes the root to bind. bind finds the
 * three children by id and throws NullPointerException naming the first one absent; otherwise it
 * returns a binding whose fields are all non-null.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * Views of the activity_do_trade layout: the toolbar and the container that hosts DoTradeFragment.
 */
public final class ActivityDoTradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbarDoTrade;

  @NonNull
  public final TextView tvDoTradeTitle;

  /**
   * Only a container; this binding holds no reference to whatever is later placed inside it.
   */
  @NonNull
  public final FrameLayout flDoTrade;

  private ActivityDoTradeBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbarDoTrade,
      @NonNull TextView tvDoTradeTitle, @NonNull FrameLayout flDoTrade) {
    this.rootView = rootView;
    this.toolbarDoTrade = toolbarDoTrade;
    this.tvDoTradeTitle = tvDoTradeTitle;
    this.flDoTrade = flDoTrade;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoTradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoTradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attaching happens below, and attachToParent
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_do_trade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoTradeBinding bind(@NonNull View rootView) {
    // The first required view that is missing ends the lookups with its id.
    int id;
    missingId: {
      id = R.id.toolbar_do_trade;
      Toolbar toolbarDoTrade = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDoTrade == null) {
        break missingId;
      }

      id = R.id.tv_do_trade_title;
      TextView tvDoTradeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDoTradeTitle == null) {
        break missingId;
      }

      // A view with this id but of another class fails with ClassCastException at this assignment
      // rather than with the missing-view error.
      id = R.id.fl_do_trade;
      FrameLayout flDoTrade = ViewBindings.findChildViewById(rootView, id);
      if (flDoTrade == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all three lookups succeed.
      return new ActivityDoTradeBinding((LinearLayout) rootView, toolbarDoTrade, tvDoTradeTitle,
          flDoTrade);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
