/*
 * Builds a typed holder for the chart screen layout. inflate creates the view tree from
 * R.layout.chart_view_fragment and passes its root to bind, which finds the WebView under
 * R.id.web_view_chart and hands it, with the root, to the private constructor. A missing WebView
 * ends in a NullPointerException naming its id.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * Holds typed references to the views of R.layout.chart_view_fragment: the web view that runs the
 * chart page.
 */
public final class ChartViewFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView webViewChart;

  private ChartViewFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull WebView webViewChart) {
    this.rootView = rootView;
    this.webViewChart = webViewChart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartViewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartViewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent here only supplies layout params. Attaching is done by addView below, so bind
    // receives the inflated root rather than parent.
    View root = inflater.inflate(R.layout.chart_view_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartViewFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.web_view_chart;
      WebView webViewChart = ViewBindings.findChildViewById(rootView, id);
      if (webViewChart == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException.
      return new ChartViewFragmentBinding((ConstraintLayout) rootView, webViewChart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
