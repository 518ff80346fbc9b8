/*
 * Wraps the account_summary layout so callers reach its child views through typed final fields
 * instead of repeated id lookups. A caller either inflates the layout through one of the two
 * inflate overloads or passes an already inflated root to bind. Both paths end in bind, which
 * looks up every required child in a fixed order and then either builds the binding or throws with
 * the resource name of the absent id. Every field is set once in the private constructor, so a
 * binding keeps pointing at the view tree it was built from.
 */
package com.lanredor.venxtrader.databinding;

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

/**
 * Binding for account_summary, the account summary bar: a label and a value per figure, grouped
 * in four foldable rows below an always-shown balance row.
 */
public final class AccountSummaryBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, cast to LinearLayout; getRoot hands it back so the
   * caller can place it in a window or container.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * First of four LinearLayout containers, layout_summary1 to layout_summary4, which bind requires
   * before any text view; being views in their own right, each can be shown, hidden or resized as
   * a group.
   */
  @NonNull
  public final LinearLayout layoutSummary1;

  @NonNull
  public final LinearLayout layoutSummary2;

  @NonNull
  public final LinearLayout layoutSummary3;

  @NonNull
  public final LinearLayout layoutSummary4;

  /**
   * Caption views whose ids start with lbl_; the tv fields below use the same suffixes except
   * tvTotalValue, whose id is tv_total_value while its lbl counterpart is lbl_total.
   */
  @NonNull
  public final TextView lblAccount;

  @NonNull
  public final TextView lblAssets;

  @NonNull
  public final TextView lblBalance;

  @NonNull
  public final TextView lblCredit;

  @NonNull
  public final TextView lblEquity;

  @NonNull
  public final TextView lblFreeMargin;

  @NonNull
  public final TextView lblMarginLevel;

  @NonNull
  public final TextView lblPl;

  @NonNull
  public final TextView lblTotal;

  @NonNull
  public final TextView lblUsedMargin;

  /**
   * Value views whose ids start with tv_; bind requires all ten of them, just as it requires the
   * ten captions.
   */
  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvAssets;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvCredit;

  @NonNull
  public final TextView tvEquity;

  @NonNull
  public final TextView tvFreeMargin;

  @NonNull
  public final TextView tvMarginLevel;

  @NonNull
  public final TextView tvPl;

  @NonNull
  public final TextView tvTotalValue;

  @NonNull
  public final TextView tvUsedMargin;

  /**
   * Private, so a binding can only come from bind, which has already null-checked every argument;
   * the parameter order here must match the argument list in bind's return statement.
   */
  private AccountSummaryBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutSummary1, @NonNull LinearLayout layoutSummary2, @NonNull LinearLayout layoutSummary3, @NonNull LinearLayout layoutSummary4, @NonNull TextView lblAccount, @NonNull TextView lblAssets, @NonNull TextView lblBalance, @NonNull TextView lblCredit, @NonNull TextView lblEquity, @NonNull TextView lblFreeMargin, @NonNull TextView lblMarginLevel, @NonNull TextView lblPl, @NonNull TextView lblTotal, @NonNull TextView lblUsedMargin, @NonNull TextView tvAccount, @NonNull TextView tvAssets, @NonNull TextView tvBalance, @NonNull TextView tvCredit, @NonNull TextView tvEquity, @NonNull TextView tvFreeMargin, @NonNull TextView tvMarginLevel, @NonNull TextView tvPl, @NonNull TextView tvTotalValue, @NonNull TextView tvUsedMargin) {
    this.rootView = rootView;
    this.layoutSummary1 = layoutSummary1;
    this.layoutSummary2 = layoutSummary2;
    this.layoutSummary3 = layoutSummary3;
    this.layoutSummary4 = layoutSummary4;
    this.lblAccount = lblAccount;
    this.lblAssets = lblAssets;
    this.lblBalance = lblBalance;
    this.lblCredit = lblCredit;
    this.lblEquity = lblEquity;
    this.lblFreeMargin = lblFreeMargin;
    this.lblMarginLevel = lblMarginLevel;
    this.lblPl = lblPl;
    this.lblTotal = lblTotal;
    this.lblUsedMargin = lblUsedMargin;
    this.tvAccount = tvAccount;
    this.tvAssets = tvAssets;
    this.tvBalance = tvBalance;
    this.tvCredit = tvCredit;
    this.tvEquity = tvEquity;
    this.tvFreeMargin = tvFreeMargin;
    this.tvMarginLevel = tvMarginLevel;
    this.tvPl = tvPl;
    this.tvTotalValue = tvTotalValue;
    this.tvUsedMargin = tvUsedMargin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout parameters from a container and stays detached until
   * the caller adds it somewhere.
   */
  @NonNull
  public static AccountSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent needs a non-null parent, because parent.addView is then called
   * directly.
   */
  @NonNull
  public static AccountSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so parent only supplies layout
    // parameters; the inflated layout root, not parent, is what gets returned and bound.
    View root = inflater.inflate(R.layout.account_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated here or elsewhere; the root must be a LinearLayout, or the cast in the
   * final return throws ClassCastException.
   */
  @NonNull
  public static AccountSummaryBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    // id is assigned before each lookup, so when a lookup returns null and breaks out of this
    // labelled block, id still holds that view's resource id. For example, if layout_summary3 is
    // absent, the first two lookups succeed, id becomes R.id.layout_summary3, the check breaks,
    // and all later lookups are skipped.
    missingId: {
      id = R.id.layout_summary1;
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself; the
      // declared type of the local fixes the cast, so a view of another class under this id throws
      // ClassCastException.
      LinearLayout layoutSummary1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSummary1 == null) {
        break missingId;
      }

      id = R.id.layout_summary2;
      LinearLayout layoutSummary2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSummary2 == null) {
        break missingId;
      }

      id = R.id.layout_summary3;
      LinearLayout layoutSummary3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSummary3 == null) {
        break missingId;
      }

      id = R.id.layout_summary4;
      LinearLayout layoutSummary4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSummary4 == null) {
        break missingId;
      }

      // The lookup order decides which id is reported when several are absent: if lbl_pl and tv_pl
      // were both missing, the exception would name lbl_pl because its check runs first.
      id = R.id.lbl_account;
      TextView lblAccount = ViewBindings.findChildViewById(rootView, id);
      if (lblAccount == null) {
        break missingId;
      }

      id = R.id.lbl_assets;
      TextView lblAssets = ViewBindings.findChildViewById(rootView, id);
      if (lblAssets == null) {
        break missingId;
      }

      id = R.id.lbl_balance;
      TextView lblBalance = ViewBindings.findChildViewById(rootView, id);
      if (lblBalance == null) {
        break missingId;
      }

      id = R.id.lbl_credit;
      TextView lblCredit = ViewBindings.findChildViewById(rootView, id);
      if (lblCredit == null) {
        break missingId;
      }

      id = R.id.lbl_equity;
      TextView lblEquity = ViewBindings.findChildViewById(rootView, id);
      if (lblEquity == null) {
        break missingId;
      }

      id = R.id.lbl_free_margin;
      TextView lblFreeMargin = ViewBindings.findChildViewById(rootView, id);
      if (lblFreeMargin == null) {
        break missingId;
      }

      id = R.id.lbl_margin_level;
      TextView lblMarginLevel = ViewBindings.findChildViewById(rootView, id);
      if (lblMarginLevel == null) {
        break missingId;
      }

      id = R.id.lbl_pl;
      TextView lblPl = ViewBindings.findChildViewById(rootView, id);
      if (lblPl == null) {
        break missingId;
      }

      id = R.id.lbl_total;
      TextView lblTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblTotal == null) {
        break missingId;
      }

      id = R.id.lbl_used_margin;
      TextView lblUsedMargin = ViewBindings.findChildViewById(rootView, id);
      if (lblUsedMargin == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_assets;
      TextView tvAssets = ViewBindings.findChildViewById(rootView, id);
      if (tvAssets == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tv_credit;
      TextView tvCredit = ViewBindings.findChildViewById(rootView, id);
      if (tvCredit == null) {
        break missingId;
      }

      id = R.id.tv_equity;
      TextView tvEquity = ViewBindings.findChildViewById(rootView, id);
      if (tvEquity == null) {
        break missingId;
      }

      id = R.id.tv_free_margin;
      TextView tvFreeMargin = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeMargin == null) {
        break missingId;
      }

      id = R.id.tv_margin_level;
      TextView tvMarginLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvMarginLevel == null) {
        break missingId;
      }

      id = R.id.tv_pl;
      TextView tvPl = ViewBindings.findChildViewById(rootView, id);
      if (tvPl == null) {
        break missingId;
      }

      id = R.id.tv_total_value;
      TextView tvTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalValue == null) {
        break missingId;
      }

      id = R.id.tv_used_margin;
      TextView tvUsedMargin = ViewBindings.findChildViewById(rootView, id);
      if (tvUsedMargin == null) {
        break missingId;
      }

      // Reached only after all 24 lookups have succeeded.
      return new AccountSummaryBinding((LinearLayout) rootView, layoutSummary1, layoutSummary2, layoutSummary3, layoutSummary4, lblAccount, lblAssets, lblBalance, lblCredit, lblEquity, lblFreeMargin, lblMarginLevel, lblPl, lblTotal, lblUsedMargin, tvAccount, tvAssets, tvBalance, tvCredit, tvEquity, tvFreeMargin, tvMarginLevel, tvPl, tvTotalValue, tvUsedMargin);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable; it throws Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so nothing forces a caller to catch it; it surfaces where inflate or bind is
    // called.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
