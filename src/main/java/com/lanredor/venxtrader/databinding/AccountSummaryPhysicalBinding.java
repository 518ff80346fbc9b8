/*
 * Wraps account_summary_physical by holding only its root LinearLayout, with no child lookups.
 * Both inflate overloads end in bind, which rejects a null root and casts it.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanredor.BestBull.R;

/**
 * Binding for account_summary_physical, the summary bar of a physical account. Only the root is
 * bound.
 */
public final class AccountSummaryPhysicalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AccountSummaryPhysicalBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountSummaryPhysicalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountSummaryPhysicalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; attaching happens through addView below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.account_summary_physical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountSummaryPhysicalBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at run time, so this explicit check turns a null root into a named
    // NullPointerException before the cast; a root that is not a LinearLayout still fails at the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new AccountSummaryPhysicalBinding((LinearLayout) rootView);
  }
}
