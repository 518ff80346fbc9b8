/*
 * Wraps the trade-ticket layout, whose root is a ScrollView. inflate builds the tree, and bind
 * resolves twenty-one required children by id and returns an instance holding them. Callers then
 * read prices and inputs from the fields. The order type, price, amount, hedge and SL/TP rows each
 * have a LinearLayout held beside their Spinner or EditText. This lets a row's container and its
 * input widget be reached separately.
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
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * Views of the fragment_do_trade layout, the trade ticket: prices, side, order type, price,
 * amount, hedge partner, SL/TP and the submit button. Rows a ticket does not use are hidden by
 * DoTradeFragment.
 */
public final class DoTradeFragmentBinding implements ViewBinding {
  /**
   * Because the root is a ScrollView, getRoot() returns that type directly and callers need no
   * cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tvTradeSymbol;

  @NonNull
  public final TextView tvTradeBid;

  @NonNull
  public final TextView tvTradeAsk;

  @NonNull
  public final TextView tvTradeInfo;

  /**
   * Bound alongside rbBuy and rbSell, so the chosen side can be read from the group's checked id
   * or from each button's state.
   */
  @NonNull
  public final RadioGroup rgBuySell;

  @NonNull
  public final RadioButton rbBuy;

  @NonNull
  public final RadioButton rbSell;

  @NonNull
  public final LinearLayout llOrderType;

  @NonNull
  public final Spinner spOrderType;

  /**
   * Both llTradePrice and etTradePrice are required. Removing either from the layout makes bind
   * throw, even for tickets that never show a price.
   */
  @NonNull
  public final LinearLayout llTradePrice;

  @NonNull
  public final EditText etTradePrice;

  @NonNull
  public final LinearLayout llTradeAmount;

  @NonNull
  public final EditText etTradeAmount;

  @NonNull
  public final TextView tvAmountLimits;

  @NonNull
  public final LinearLayout llHedge;

  @NonNull
  public final Spinner spHedge;

  @NonNull
  public final LinearLayout llSlTp;

  @NonNull
  public final EditText etTradeSl;

  @NonNull
  public final EditText etTradeTp;

  @NonNull
  public final TextView tvTradeError;

  @NonNull
  public final Button btnTradeSubmit;

  /**
   * Only bind calls this, passing the twenty-one children in the same order as its lookups.
   */
  private DoTradeFragmentBinding(@NonNull ScrollView rootView, @NonNull TextView tvTradeSymbol,
      @NonNull TextView tvTradeBid, @NonNull TextView tvTradeAsk, @NonNull TextView tvTradeInfo,
      @NonNull RadioGroup rgBuySell, @NonNull RadioButton rbBuy, @NonNull RadioButton rbSell,
      @NonNull LinearLayout llOrderType, @NonNull Spinner spOrderType,
      @NonNull LinearLayout llTradePrice, @NonNull EditText etTradePrice,
      @NonNull LinearLayout llTradeAmount, @NonNull EditText etTradeAmount,
      @NonNull TextView tvAmountLimits, @NonNull LinearLayout llHedge, @NonNull Spinner spHedge,
      @NonNull LinearLayout llSlTp, @NonNull EditText etTradeSl, @NonNull EditText etTradeTp,
      @NonNull TextView tvTradeError, @NonNull Button btnTradeSubmit) {
    this.rootView = rootView;
    this.tvTradeSymbol = tvTradeSymbol;
    this.tvTradeBid = tvTradeBid;
    this.tvTradeAsk = tvTradeAsk;
    this.tvTradeInfo = tvTradeInfo;
    this.rgBuySell = rgBuySell;
    this.rbBuy = rbBuy;
    this.rbSell = rbSell;
    this.llOrderType = llOrderType;
    this.spOrderType = spOrderType;
    this.llTradePrice = llTradePrice;
    this.etTradePrice = etTradePrice;
    this.llTradeAmount = llTradeAmount;
    this.etTradeAmount = etTradeAmount;
    this.tvAmountLimits = tvAmountLimits;
    this.llHedge = llHedge;
    this.spHedge = spHedge;
    this.llSlTp = llSlTp;
    this.etTradeSl = etTradeSl;
    this.etTradeTp = etTradeTp;
    this.tvTradeError = tvTradeError;
    this.btnTradeSubmit = btnTradeSubmit;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DoTradeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no LayoutParams are generated for the ScrollView root at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoTradeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the ScrollView itself, which bind casts.
    // Attaching, when asked for, happens through addView on the parent.
    View root = inflater.inflate(R.layout.fragment_do_trade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoTradeFragmentBinding bind(@NonNull View rootView) {
    // The first required view that is missing ends the lookups with its id.
    int id;
    // The labelled block lets any of the twenty-one lookups jump straight to the error code after
    // it. The block ends in a return, so reaching that code always means a lookup failed.
    missingId: {
      id = R.id.tv_trade_symbol;
      TextView tvTradeSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvTradeSymbol == null) {
        break missingId;
      }

      id = R.id.tv_trade_bid;
      TextView tvTradeBid = ViewBindings.findChildViewById(rootView, id);
      if (tvTradeBid == null) {
        break missingId;
      }

      id = R.id.tv_trade_ask;
      TextView tvTradeAsk = ViewBindings.findChildViewById(rootView, id);
      if (tvTradeAsk == null) {
        break missingId;
      }

      id = R.id.tv_trade_info;
      TextView tvTradeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTradeInfo == null) {
        break missingId;
      }

      // Example: if rg_buy_sell is absent but the four text views before it exist, this break
      // fires with id set to rg_buy_sell. rb_buy and all later views are not searched.
      id = R.id.rg_buy_sell;
      RadioGroup rgBuySell = ViewBindings.findChildViewById(rootView, id);
      if (rgBuySell == null) {
        break missingId;
      }

      id = R.id.rb_buy;
      RadioButton rbBuy = ViewBindings.findChildViewById(rootView, id);
      if (rbBuy == null) {
        break missingId;
      }

      id = R.id.rb_sell;
      RadioButton rbSell = ViewBindings.findChildViewById(rootView, id);
      if (rbSell == null) {
        break missingId;
      }

      id = R.id.ll_order_type;
      LinearLayout llOrderType = ViewBindings.findChildViewById(rootView, id);
      if (llOrderType == null) {
        break missingId;
      }

      id = R.id.sp_order_type;
      Spinner spOrderType = ViewBindings.findChildViewById(rootView, id);
      if (spOrderType == null) {
        break missingId;
      }

      id = R.id.ll_trade_price;
      LinearLayout llTradePrice = ViewBindings.findChildViewById(rootView, id);
      if (llTradePrice == null) {
        break missingId;
      }

      id = R.id.et_trade_price;
      EditText etTradePrice = ViewBindings.findChildViewById(rootView, id);
      if (etTradePrice == null) {
        break missingId;
      }

      id = R.id.ll_trade_amount;
      LinearLayout llTradeAmount = ViewBindings.findChildViewById(rootView, id);
      if (llTradeAmount == null) {
        break missingId;
      }

      id = R.id.et_trade_amount;
      EditText etTradeAmount = ViewBindings.findChildViewById(rootView, id);
      if (etTradeAmount == null) {
        break missingId;
      }

      id = R.id.tv_amount_limits;
      TextView tvAmountLimits = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountLimits == null) {
        break missingId;
      }

      id = R.id.ll_hedge;
      LinearLayout llHedge = ViewBindings.findChildViewById(rootView, id);
      if (llHedge == null) {
        break missingId;
      }

      id = R.id.sp_hedge;
      Spinner spHedge = ViewBindings.findChildViewById(rootView, id);
      if (spHedge == null) {
        break missingId;
      }

      id = R.id.ll_sl_tp;
      LinearLayout llSlTp = ViewBindings.findChildViewById(rootView, id);
      if (llSlTp == null) {
        break missingId;
      }

      id = R.id.et_trade_sl;
      EditText etTradeSl = ViewBindings.findChildViewById(rootView, id);
      if (etTradeSl == null) {
        break missingId;
      }

      id = R.id.et_trade_tp;
      EditText etTradeTp = ViewBindings.findChildViewById(rootView, id);
      if (etTradeTp == null) {
        break missingId;
      }

      id = R.id.tv_trade_error;
      TextView tvTradeError = ViewBindings.findChildViewById(rootView, id);
      if (tvTradeError == null) {
        break missingId;
      }

      id = R.id.btn_trade_submit;
      Button btnTradeSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnTradeSubmit == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all lookups succeed, so a root of another class throws
      // ClassCastException here rather than the missing-view error.
      return new DoTradeFragmentBinding((ScrollView) rootView, tvTradeSymbol, tvTradeBid,
          tvTradeAsk, tvTradeInfo, rgBuySell, rbBuy, rbSell, llOrderType, spOrderType, llTradePrice,
          etTradePrice, llTradeAmount, etTradeAmount, tvAmountLimits, llHedge, spHedge, llSlTp,
          etTradeSl, etTradeTp, tvTradeError, btnTradeSubmit);
    }
    // Resolves the failed id to its package:id/entry name for the message. For example, the name
    // ends in id/tv_trade_error when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
