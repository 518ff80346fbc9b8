/*
 * Gives the main screen typed access to its drawer root, toolbar and title, summary bar and its
 * icon, bottom navigation, progress bar, drawer slider and an included account summary. inflate
 * inflates R.layout.activity_main, optionally adds it to a parent, and hands the root to bind.
 * bind looks up each child by id in a fixed order and binds the included summary through
 * AccountSummaryBinding.bind. It throws NullPointerException naming the first absent id, so any
 * returned instance has every field set.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView;

import com.lanredor.BestBull.R;

/**
 * Binding for activity_main: the drawer root, the toolbar and its title, the page container's
 * neighbours (summary bar, its toggle icon, bottom navigation, progress bar) and the drawer slider.
 * The page container (R.id.confirm_button) has no field; fragments are put into it by id.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * The drawer root; its type comes from the DrawerLayout cast at the end of bind.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final ImageView ivSummaryIcon;

  @NonNull
  public final LinearLayout llSummary;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialDrawerSliderView slider;

  /**
   * A nested binding for the included layout, built by AccountSummaryBinding.bind rather than held
   * as a plain view.
   */
  @NonNull
  public final AccountSummaryBinding summaryInclude;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private so only bind creates instances, once all children and the nested binding exist.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull BottomNavigationView bottomNav, @NonNull ImageView ivSummaryIcon, @NonNull LinearLayout llSummary, @NonNull ProgressBar progressBar, @NonNull MaterialDrawerSliderView slider, @NonNull AccountSummaryBinding summaryInclude, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.ivSummaryIcon = ivSummaryIcon;
    this.llSummary = llSummary;
    this.progressBar = progressBar;
    this.slider = slider;
    this.summaryInclude = summaryInclude;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the addView below does the attaching, and it throws
    // NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.bottom_nav;
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      // The ids used for ivSummaryIcon here and for llSummary below do not match their field
      // names; search the layout by these ids when tracing them.
      id = R.id.item_touch_helper_previous_elevation;
      ImageView ivSummaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSummaryIcon == null) {
        break missingId;
      }

      id = R.id.ll_sltp;
      LinearLayout llSummary = ViewBindings.findChildViewById(rootView, id);
      if (llSummary == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.slider;
      MaterialDrawerSliderView slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.summary_include;
      // Found as a plain View because the included layout is handed to its own binding class next.
      View summaryIncludeView = ViewBindings.findChildViewById(rootView, id);
      if (summaryIncludeView == null) {
        break missingId;
      }
      // Runs before the toolbar lookups, so an exception from the nested bind propagates out and
      // toolbar and toolbarTitle are never checked.
      AccountSummaryBinding binding_summaryInclude = AccountSummaryBinding.bind(summaryIncludeView);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a DrawerLayout fails only after every child
      // is found.
      return new ActivityMainBinding((DrawerLayout) rootView, bottomNav, ivSummaryIcon, llSummary, progressBar, slider, binding_summaryInclude, toolbar, toolbarTitle);
    }
    // Reached only through a break; id holds the lookup that returned null, for example
    // R.id.slider if the drawer slider is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
