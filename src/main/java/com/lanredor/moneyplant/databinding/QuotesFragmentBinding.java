/*
 * Binds the views of the quotes_advanced_oct_item layout to seventeen public fields plus a private
 * root. Either inflate overload inflates that layout and passes the root to bind. bind fetches
 * each child by id in a fixed order and builds the instance only when all are present. The first
 * absent id stops the search and becomes the message of a NullPointerException. The fields include
 * two sets of header text views (header and lheader prefixes), a progress bar, a drag-drop-swipe
 * list, a search box and two switches.
 */
package com.lanredor.moneyplant.databinding;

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
 * The root is kept private and returned by getRoot; every child field is final and assigned once,
 * in the private constructor that only bind reaches.
 */
public final class QuotesFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names do not follow the ids: headerAsk is found under R.id.guideline, headerBid under
   * R.id.header_ask, lheaderAsk under R.id.left_guideline, and so on, so check the pairs in bind
   * before editing the layout.
   */
  @NonNull
  public final TextView headerAsk;

  @NonNull
  public final TextView headerBid;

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

  /**
   * Typed as the drag-drop-swipe list class from the imported library, so the view under
   * R.id.rv_souk must be of that class or the assignment in bind throws ClassCastException.
   */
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuotesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuotesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attach is false so the layout's own root
    // comes back, and attaching happens by hand below.
    View root = inflater.inflate(R.layout.quotes_advanced_oct_item, parent, false);
    // A null parent with attachToParent true throws NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuotesFragmentBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the id of the failed lookup survives the break and can be
    // named in the exception.
    int id;
    // Any break jumps past the return to the throw; later ids are not looked up once one is
    // missing.
    missingId: {
      id = R.id.guideline;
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
      DragDropSwipeRecyclerView rvSymbols = ViewBindings.findChildViewById(rootView, id);
      if (rvSymbols == null) {
        break missingId;
      }

      // This id comes from the com.hbb20 library's R class, not the app's, so the lookup depends
      // on that resource being present in the merged resources; the view found is cast to androidx
      // SearchView on assignment.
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

      // Casting the root requires it to be a ConstraintLayout; another root type throws
      // ClassCastException even though all children were found.
      return new QuotesFragmentBinding((ConstraintLayout) rootView, headerAsk, headerBid,
          headerLandscape, headerPortrait, headerScript, lheaderAsk, lheaderBid, lheaderHigh,
          lheaderLow, lheaderScript, lheaderTime, progressBar, rvSymbols, searchSymbol, swAdvanced,
          swOneClick, tvOneClick);
    }
    // The message carries the readable resource name, such as one ending in id/rv_souk when the
    // list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
