/*
 * Wraps the inflated add-symbol screen so callers reach its toolbar, title, symbol list and save
 * button as typed, non-null fields. A caller gets an instance from inflate, which inflates
 * R.layout.activity_add_symbol and hands the root to bind. A caller can also call bind directly on
 * a root that is already inflated. bind looks up each child by id and builds the binding only when
 * all four are present; otherwise it throws NullPointerException naming the first absent id.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * Views of the activity_add_symbol layout: a multiple-choice list of symbols and a save button.
 */
public final class ActivityAddSymbolBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot; its LinearLayout type comes from the
   * cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbarAddSymbol;

  @NonNull
  public final TextView tvAddSymbolTitle;

  @NonNull
  public final ListView lvSymbols;

  @NonNull
  public final Button btnSaveSymbols;

  private ActivityAddSymbolBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbarAddSymbol, @NonNull TextView tvAddSymbolTitle,
      @NonNull ListView lvSymbols, @NonNull Button btnSaveSymbols) {
    this.rootView = rootView;
    this.toolbarAddSymbol = toolbarAddSymbol;
    this.tvAddSymbolTitle = tvAddSymbolTitle;
    this.lvSymbols = lvSymbols;
    this.btnSaveSymbols = btnSaveSymbols;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddSymbolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false so the parent only supplies layout parameters, then adds
   * the root itself; passing true with a null parent makes parent.addView throw
   * NullPointerException.
   */
  @NonNull
  public static ActivityAddSymbolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_symbol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddSymbolBinding bind(@NonNull View rootView) {
    // The first required view that is missing ends the lookups with its id.
    int id;
    // Labelled block: each break skips the constructor call and lands on the error path below,
    // with id still holding the lookup that failed.
    missingId: {
      id = R.id.toolbar_add_symbol;
      Toolbar toolbarAddSymbol = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAddSymbol == null) {
        break missingId;
      }

      id = R.id.tv_add_symbol_title;
      TextView tvAddSymbolTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAddSymbolTitle == null) {
        break missingId;
      }

      id = R.id.lv_symbols;
      ListView lvSymbols = ViewBindings.findChildViewById(rootView, id);
      if (lvSymbols == null) {
        break missingId;
      }

      id = R.id.btn_save_symbols;
      Button btnSaveSymbols = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveSymbols == null) {
        break missingId;
      }

      return new ActivityAddSymbolBinding((LinearLayout) rootView, toolbarAddSymbol,
          tvAddSymbolTitle, lvSymbols, btnSaveSymbols);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
