/*
 * Binds the views of a layout to final typed fields: two header containers with their text labels,
 * a drag-and-swipe recycler list, a search view, two switches and a progress bar. inflate builds
 * the tree from a layout resource and hands its root to bind, and bind can also be called on a
 * root inflated elsewhere. bind resolves every child id in a fixed order and constructs the
 * instance only when all are present. Otherwise it throws an exception naming the first id it
 * could not find.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeRecyclerView;

/**
 * Each public field is set once by bind from a lookup that succeeded, so none of them is null
 * after construction.
 */
public final class QuotesFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView headerAsk;

  @NonNull
  public final TextView headerBid;

  /**
   * bind requires both header containers, so a tree lacking either id cannot be bound at all.
   */
  @NonNull
  public final ConstraintLayout headerLandscape;

  @NonNull
  public final ConstraintLayout headerPortrait;

  @NonNull
  public final TextView headerScript;

  @NonNull
  public final TextView lheaderAsk;

  @NonNull
  public final TextView lheaderBid;

  @NonNull
  public final TextView lheaderHigh;

  @NonNull
  public final TextView lheaderLow;

  @NonNull
  public final TextView lheaderScript;

  @NonNull
  public final TextView lheaderTime;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final DragDropSwipeRecyclerView rvSymbols;

  @NonNull
  public final SearchView searchSymbol;

  @NonNull
  public final SwitchCompat swAdvanced;

  @NonNull
  public final SwitchCompat swOneClick;

  @NonNull
  public final TextView tvOneClick;

  /**
   * Only bind calls this, after checking that each view was found.
   */
  private QuotesFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView headerAsk,
      @NonNull TextView headerBid, @NonNull ConstraintLayout headerLandscape,
      @NonNull ConstraintLayout headerPortrait, @NonNull TextView headerScript,
      @NonNull TextView lheaderAsk, @NonNull TextView lheaderBid, @NonNull TextView lheaderHigh,
      @NonNull TextView lheaderLow, @NonNull TextView lheaderScript, @NonNull TextView lheaderTime,
      @NonNull ProgressBar progressBar, @NonNull DragDropSwipeRecyclerView rvSymbols,
      @NonNull SearchView searchSymbol, @NonNull SwitchCompat swAdvanced,
      @NonNull SwitchCompat swOneClick, @NonNull TextView tvOneClick) {
    this.rootView = rootView;
    this.headerAsk = headerAsk;
    this.headerBid = headerBid;
    this.headerLandscape = headerLandscape;
    this.headerPortrait = headerPortrait;
    this.headerScript = headerScript;
    this.lheaderAsk = lheaderAsk;
    this.lheaderBid = lheaderBid;
    this.lheaderHigh = lheaderHigh;
    this.lheaderLow = lheaderLow;
    this.lheaderScript = lheaderScript;
    this.lheaderTime = lheaderTime;
    this.progressBar = progressBar;
    this.rvSymbols = rvSymbols;
    this.searchSymbol = searchSymbol;
    this.swAdvanced = swAdvanced;
    this.swOneClick = swOneClick;
    this.tvOneClick = tvOneClick;
  }

  /**
   * Returns the root stored at construction, unchanged for the life of the instance.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add getRoot to a container
   * itself.
   */
  @NonNull
  public static QuotesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuotesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, because with attachment it would return the parent and
    // bind would search the wrong tree. A parent, if given, only supplies layout params for the
    // root.
    View root = inflater.inflate(R.layout.quotes_advanced_oct_item, parent, false);
    // A parent must be supplied when this is true, since addView is called on it without a null
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks views in the order they are declared. If several are absent, only the first is
   * reported, so fixing one missing id can surface the next on the following run.
   */
  @NonNull
  public static QuotesFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block leaves id equal to the lookup that failed. The code after the
    // block runs only on that path, because success returns from inside.
    missingId: {
      id = R.id.guideline;
      // A match of the wrong class throws ClassCastException on assignment, before the null check
      // can run.
      TextView headerAsk = ViewBindings.findChildViewById(rootView, id);
      if (headerAsk == null) {
        break missingId;
      }

      id = R.id.header_ask;
      TextView headerBid = ViewBindings.findChildViewById(rootView, id);
      if (headerBid == null) {
        break missingId;
      }

      id = R.id.header_divider;
      ConstraintLayout headerLandscape = ViewBindings.findChildViewById(rootView, id);
      if (headerLandscape == null) {
        break missingId;
      }

      id = R.id.header_order;
      ConstraintLayout headerPortrait = ViewBindings.findChildViewById(rootView, id);
      if (headerPortrait == null) {
        break missingId;
      }

      id = R.id.header_position;
      TextView headerScript = ViewBindings.findChildViewById(rootView, id);
      if (headerScript == null) {
        break missingId;
      }

      id = R.id.left_guideline;
      TextView lheaderAsk = ViewBindings.findChildViewById(rootView, id);
      if (lheaderAsk == null) {
        break missingId;
      }

      id = R.id.lheader_ask;
      TextView lheaderBid = ViewBindings.findChildViewById(rootView, id);
      if (lheaderBid == null) {
        break missingId;
      }

      id = R.id.lheader_bid;
      TextView lheaderHigh = ViewBindings.findChildViewById(rootView, id);
      if (lheaderHigh == null) {
        break missingId;
      }

      id = R.id.lheader_high;
      TextView lheaderLow = ViewBindings.findChildViewById(rootView, id);
      if (lheaderLow == null) {
        break missingId;
      }

      id = R.id.lheader_low;
      TextView lheaderScript = ViewBindings.findChildViewById(rootView, id);
      if (lheaderScript == null) {
        break missingId;
      }

      id = R.id.lheader_script;
      TextView lheaderTime = ViewBindings.findChildViewById(rootView, id);
      if (lheaderTime == null) {
        break missingId;
      }

      id = R.id.preferences_sliding_pane_layout;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_souk;
      // The list field has a third-party library type, so the view under this id must be that
      // class or a subclass for the assignment to succeed.
      DragDropSwipeRecyclerView rvSymbols = ViewBindings.findChildViewById(rootView, id);
      if (rvSymbols == null) {
        break missingId;
      }

      // This id is taken from the com.hbb20 package's R class rather than the app's, so the layout
      // must give the search view that id.
      id = com.hbb20.R.id.search_src_text;
      SearchView searchSymbol = ViewBindings.findChildViewById(rootView, id);
      if (searchSymbol == null) {
        break missingId;
      }

      id = R.id.summary_include;
      SwitchCompat swAdvanced = ViewBindings.findChildViewById(rootView, id);
      if (swAdvanced == null) {
        break missingId;
      }

      id = R.id.sw_advanced;
      SwitchCompat swOneClick = ViewBindings.findChildViewById(rootView, id);
      if (swOneClick == null) {
        break missingId;
      }

      id = R.id.tv_nh;
      TextView tvOneClick = ViewBindings.findChildViewById(rootView, id);
      if (tvOneClick == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException after
      // all children were found.
      return new QuotesFragmentBinding((ConstraintLayout) rootView, headerAsk, headerBid,
          headerLandscape, headerPortrait, headerScript, lheaderAsk, lheaderBid, lheaderHigh,
          lheaderLow, lheaderScript, lheaderTime, progressBar, rvSymbols, searchSymbol, swAdvanced,
          swOneClick, tvOneClick);
    }
    // Converts the failing numeric id into its package:type/name string so the message identifies
    // the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
