/*
 * Wraps the view tree of fragment_web_page. inflate creates it and bind finds the loader, the
 * message line and the web view by id, in that order, before the private constructor stores them.
 * A missing view ends bind with a NullPointerException naming the first id not found. A root that
 * is not a ConstraintLayout throws ClassCastException when the binding is built.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * Binding for fragment_web_page (the deposit and economic calendar pages): a web view, its loader
 * and a message line, all non-null once bind returns.
 */
public final class FragmentWebPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final WebView webView;

  /**
   * Only bind calls this, and only after all three lookups succeeded.
   */
  private FragmentWebPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView tvMessage, @NonNull WebView webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tvMessage = tvMessage;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the false keeps the inflater from attaching
    // the view.
    View root = inflater.inflate(R.layout.fragment_web_page, parent, false);
    // A true flag with a null parent fails in addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebPageBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup, break leaves this block with id still set to the failed lookup. For
    // example, a missing web_page_message is the one reported even if web_page_view is absent too,
    // because it is checked first.
    missingId: {
      id = R.id.web_page_progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.web_page_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.web_page_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentWebPageBinding((ConstraintLayout) rootView, progressBar, tvMessage,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
