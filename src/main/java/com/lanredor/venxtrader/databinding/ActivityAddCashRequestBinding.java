/*
 * Exposes the views of activity_add_cash_request through typed final fields: a toolbar, two text
 * views, two EditTexts and a submit button. Both inflate overloads end in bind, which requires all
 * six children in declaration order and throws with the resource name of the first one absent. The
 * binding holds references only; reading the entered amount and address is up to the caller.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * Views of the activity_add_cash_request layout: amount and delivery address of a cash request.
 */
public final class ActivityAddCashRequestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbarAddCash;

  @NonNull
  public final TextView tvAddCashTitle;

  @NonNull
  public final TextView tvCashInfo;

  @NonNull
  public final EditText etCashAmount;

  @NonNull
  public final EditText etCashAddress;

  @NonNull
  public final Button btnSubmitCash;

  /**
   * Private; only bind calls it, after checking every argument, so the parameter order must match
   * that call.
   */
  private ActivityAddCashRequestBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbarAddCash, @NonNull TextView tvAddCashTitle,
      @NonNull TextView tvCashInfo, @NonNull EditText etCashAmount, @NonNull EditText etCashAddress,
      @NonNull Button btnSubmitCash) {
    this.rootView = rootView;
    this.toolbarAddCash = toolbarAddCash;
    this.tvAddCashTitle = tvAddCashTitle;
    this.tvCashInfo = tvCashInfo;
    this.etCashAmount = etCashAmount;
    this.etCashAddress = etCashAddress;
    this.btnSubmitCash = btnSubmitCash;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddCashRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityAddCashRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes parent only a source of layout parameters, so the returned view is
    // the layout root itself.
    View root = inflater.inflate(R.layout.activity_add_cash_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddCashRequestBinding bind(@NonNull View rootView) {
    // The first required view that is missing ends the lookups with its id.
    int id;
    // id is stored before each lookup so it names the absent view on break. For example, if
    // et_cash_address is missing, toolbar_add_cash, tv_add_cash_title, tv_cash_info and
    // et_cash_amount are found first, id becomes R.id.et_cash_address, and btn_submit_cash is
    // never looked up.
    missingId: {
      id = R.id.toolbar_add_cash;
      // findChildViewById looks only below the root; the local's type decides the cast, so a
      // wrongly typed view under this id throws ClassCastException.
      Toolbar toolbarAddCash = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAddCash == null) {
        break missingId;
      }

      id = R.id.tv_add_cash_title;
      TextView tvAddCashTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAddCashTitle == null) {
        break missingId;
      }

      id = R.id.tv_cash_info;
      TextView tvCashInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCashInfo == null) {
        break missingId;
      }

      id = R.id.et_cash_amount;
      EditText etCashAmount = ViewBindings.findChildViewById(rootView, id);
      if (etCashAmount == null) {
        break missingId;
      }

      id = R.id.et_cash_address;
      EditText etCashAddress = ViewBindings.findChildViewById(rootView, id);
      if (etCashAddress == null) {
        break missingId;
      }

      id = R.id.btn_submit_cash;
      Button btnSubmitCash = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitCash == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException even when all
      // six children were found.
      return new ActivityAddCashRequestBinding((LinearLayout) rootView, toolbarAddCash,
          tvAddCashTitle, tvCashInfo, etCashAmount, etCashAddress, btnSubmitCash);
    }
    // getResourceName yields the package:type/entry name of the stored id; an id unknown to these
    // resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
