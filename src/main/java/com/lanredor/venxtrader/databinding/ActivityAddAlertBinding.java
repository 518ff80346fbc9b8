/*
 * Exposes the views of activity_add_alert as typed final fields: a toolbar and title, a symbol
 * spinner and a current-price text, a radio group with two buttons, two LinearLayout containers,
 * two more spinners, two EditTexts and a save button. Inflating through either inflate overload or
 * binding an existing root both end in bind, which resolves all fourteen children in declaration
 * order and throws on the first one absent. The binding only holds references and attaches no
 * listeners, so radio choices and section visibility are left to the caller.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * Views of the activity_add_alert layout: symbol, alert kind (price or frequency) and their inputs.
 */
public final class ActivityAddAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbarAddAlert;

  @NonNull
  public final TextView tvAddAlertTitle;

  @NonNull
  public final Spinner spAlertSymbol;

  @NonNull
  public final TextView tvAlertPriceNow;

  /**
   * The group and both of its buttons are required separately, so a layout that drops either
   * button fails bind even though the group is present.
   */
  @NonNull
  public final RadioGroup rgAlertKind;

  @NonNull
  public final RadioButton rbAlertPrice;

  @NonNull
  public final RadioButton rbAlertFrequency;

  /**
   * llAlertPrice and llAlertFrequency are bound as whole containers, so a caller can change a
   * section's visibility without touching each input inside it.
   */
  @NonNull
  public final LinearLayout llAlertPrice;

  @NonNull
  public final Spinner spAlertPriceType;

  @NonNull
  public final Spinner spAlertCondition;

  /**
   * EditText content comes back as an Editable; this class does no parsing, so any check that the
   * text is a number happens elsewhere.
   */
  @NonNull
  public final EditText etAlertPrice;

  @NonNull
  public final LinearLayout llAlertFrequency;

  @NonNull
  public final EditText etAlertFrequency;

  @NonNull
  public final Button btnSaveAlert;

  /**
   * Private; reachable only from bind after every argument has passed its null check, and the
   * parameter order must match the call there.
   */
  private ActivityAddAlertBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbarAddAlert,
      @NonNull TextView tvAddAlertTitle, @NonNull Spinner spAlertSymbol,
      @NonNull TextView tvAlertPriceNow, @NonNull RadioGroup rgAlertKind,
      @NonNull RadioButton rbAlertPrice, @NonNull RadioButton rbAlertFrequency,
      @NonNull LinearLayout llAlertPrice, @NonNull Spinner spAlertPriceType,
      @NonNull Spinner spAlertCondition, @NonNull EditText etAlertPrice,
      @NonNull LinearLayout llAlertFrequency, @NonNull EditText etAlertFrequency,
      @NonNull Button btnSaveAlert) {
    this.rootView = rootView;
    this.toolbarAddAlert = toolbarAddAlert;
    this.tvAddAlertTitle = tvAddAlertTitle;
    this.spAlertSymbol = spAlertSymbol;
    this.tvAlertPriceNow = tvAlertPriceNow;
    this.rgAlertKind = rgAlertKind;
    this.rbAlertPrice = rbAlertPrice;
    this.rbAlertFrequency = rbAlertFrequency;
    this.llAlertPrice = llAlertPrice;
    this.spAlertPriceType = spAlertPriceType;
    this.spAlertCondition = spAlertCondition;
    this.etAlertPrice = etAlertPrice;
    this.llAlertFrequency = llAlertFrequency;
    this.etAlertFrequency = etAlertFrequency;
    this.btnSaveAlert = btnSaveAlert;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since parent.addView is called on it directly.
   */
  @NonNull
  public static ActivityAddAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only lends layout parameters and the value returned is the
    // inflated layout root, which bind then receives.
    View root = inflater.inflate(R.layout.activity_add_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddAlertBinding bind(@NonNull View rootView) {
    // The first required view that is missing ends the lookups with its id.
    int id;
    // Each lookup first stores its id, so a break leaves the absent view's id for the message. For
    // example, if et_alert_price is missing, the ten lookups before it succeed, id becomes
    // R.id.et_alert_price, and ll_alert_frequency, et_alert_frequency and btn_save_alert are never
    // looked up.
    missingId: {
      id = R.id.toolbar_add_alert;
      // findChildViewById searches below the root, not the root itself; the local's declared type
      // sets the cast, so a view of another class under this id throws ClassCastException.
      Toolbar toolbarAddAlert = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAddAlert == null) {
        break missingId;
      }

      id = R.id.tv_add_alert_title;
      TextView tvAddAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAddAlertTitle == null) {
        break missingId;
      }

      id = R.id.sp_alert_symbol;
      Spinner spAlertSymbol = ViewBindings.findChildViewById(rootView, id);
      if (spAlertSymbol == null) {
        break missingId;
      }

      id = R.id.tv_alert_price_now;
      TextView tvAlertPriceNow = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertPriceNow == null) {
        break missingId;
      }

      id = R.id.rg_alert_kind;
      RadioGroup rgAlertKind = ViewBindings.findChildViewById(rootView, id);
      if (rgAlertKind == null) {
        break missingId;
      }

      id = R.id.rb_alert_price;
      RadioButton rbAlertPrice = ViewBindings.findChildViewById(rootView, id);
      if (rbAlertPrice == null) {
        break missingId;
      }

      id = R.id.rb_alert_frequency;
      RadioButton rbAlertFrequency = ViewBindings.findChildViewById(rootView, id);
      if (rbAlertFrequency == null) {
        break missingId;
      }

      id = R.id.ll_alert_price;
      LinearLayout llAlertPrice = ViewBindings.findChildViewById(rootView, id);
      if (llAlertPrice == null) {
        break missingId;
      }

      id = R.id.sp_alert_price_type;
      Spinner spAlertPriceType = ViewBindings.findChildViewById(rootView, id);
      if (spAlertPriceType == null) {
        break missingId;
      }

      id = R.id.sp_alert_condition;
      Spinner spAlertCondition = ViewBindings.findChildViewById(rootView, id);
      if (spAlertCondition == null) {
        break missingId;
      }

      id = R.id.et_alert_price;
      EditText etAlertPrice = ViewBindings.findChildViewById(rootView, id);
      if (etAlertPrice == null) {
        break missingId;
      }

      id = R.id.ll_alert_frequency;
      LinearLayout llAlertFrequency = ViewBindings.findChildViewById(rootView, id);
      if (llAlertFrequency == null) {
        break missingId;
      }

      id = R.id.et_alert_frequency;
      EditText etAlertFrequency = ViewBindings.findChildViewById(rootView, id);
      if (etAlertFrequency == null) {
        break missingId;
      }

      id = R.id.btn_save_alert;
      Button btnSaveAlert = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveAlert == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a root of any other class throws
      // ClassCastException even after every child was found.
      return new ActivityAddAlertBinding((LinearLayout) rootView, toolbarAddAlert, tvAddAlertTitle,
          spAlertSymbol, tvAlertPriceNow, rgAlertKind, rbAlertPrice, rbAlertFrequency, llAlertPrice,
          spAlertPriceType, spAlertCondition, etAlertPrice, llAlertFrequency, etAlertFrequency,
          btnSaveAlert);
    }
    // getResourceName gives the package:type/entry name of the stored id, which makes the message
    // point at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
