/*
 * Turns an inflated view tree into one object holding typed references to a fund-transfer form's
 * widgets, so callers need no repeated findViewById calls. The inflate overloads create the tree
 * and pass it to bind. bind looks up each required child by resource id, in a fixed order, and
 * fails at the first one that is absent. Only when every lookup succeeds does it call the private
 * constructor, so a returned binding never holds a null view. The instance is immutable: all of
 * its fields are final and assigned once.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;
import com.google.android.material.tabs.TabLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;

public final class TransferMoneyFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bAmountQuestion;

  @NonNull
  public final Button bSubmit;

  @NonNull
  public final ConstraintLayout clAmount;

  @NonNull
  public final ConstraintLayout clComment;

  @NonNull
  public final ConstraintLayout clPassword;

  @NonNull
  public final ConstraintLayout clPosition;

  @NonNull
  public final ConstraintLayout clReceiver;

  @NonNull
  public final ConstraintLayout clSender;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etReceiver;

  @NonNull
  public final LinearLayout llSubmit;

  @NonNull
  public final LinearLayout llTransfer;

  @NonNull
  public final ScrollView nsvContent;

  @NonNull
  public final RadioButton rBalance;

  @NonNull
  public final RadioButton rCredit;

  @NonNull
  public final RadioGroup rgMoneyType;

  @NonNull
  public final MaterialSpinner spPosition;

  @NonNull
  public final TabLayout tabTransferOption;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvPositionLbl;

  @NonNull
  public final TextView tvReceiverLbl;

  @NonNull
  public final TextView tvSender;

  @NonNull
  public final TextView tvSenderLbl;

  private TransferMoneyFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bAmountQuestion, @NonNull Button bSubmit, @NonNull ConstraintLayout clAmount,
      @NonNull ConstraintLayout clComment, @NonNull ConstraintLayout clPassword,
      @NonNull ConstraintLayout clPosition, @NonNull ConstraintLayout clReceiver,
      @NonNull ConstraintLayout clSender, @NonNull EditText etAmount, @NonNull EditText etComment,
      @NonNull EditText etPassword, @NonNull EditText etReceiver, @NonNull LinearLayout llSubmit,
      @NonNull LinearLayout llTransfer, @NonNull ScrollView nsvContent,
      @NonNull RadioButton rBalance, @NonNull RadioButton rCredit,
      @NonNull RadioGroup rgMoneyType, @NonNull MaterialSpinner spPosition,
      @NonNull TabLayout tabTransferOption, @NonNull TextView tvAmount,
      @NonNull TextView tvComment, @NonNull TextView tvPassword, @NonNull TextView tvPositionLbl,
      @NonNull TextView tvReceiverLbl, @NonNull TextView tvSender, @NonNull TextView tvSenderLbl) {
    this.rootView = rootView;
    this.bAmountQuestion = bAmountQuestion;
    this.bSubmit = bSubmit;
    this.clAmount = clAmount;
    this.clComment = clComment;
    this.clPassword = clPassword;
    this.clPosition = clPosition;
    this.clReceiver = clReceiver;
    this.clSender = clSender;
    this.etAmount = etAmount;
    this.etComment = etComment;
    this.etPassword = etPassword;
    this.etReceiver = etReceiver;
    this.llSubmit = llSubmit;
    this.llTransfer = llTransfer;
    this.nsvContent = nsvContent;
    this.rBalance = rBalance;
    this.rCredit = rCredit;
    this.rgMoneyType = rgMoneyType;
    this.spPosition = spPosition;
    this.tabTransferOption = tabTransferOption;
    this.tvAmount = tvAmount;
    this.tvComment = tvComment;
    this.tvPassword = tvPassword;
    this.tvPositionLbl = tvPositionLbl;
    this.tvReceiverLbl = tvReceiverLbl;
    this.tvSender = tvSender;
    this.tvSenderLbl = tvSenderLbl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view that was passed to bind, not a copy or a new lookup.
    return rootView;
  }

  @NonNull
  public static TransferMoneyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferMoneyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build LayoutParams that
    // suit the parent's type without attaching yet; attaching is done by hand just below.
    View root = inflater.inflate(R.layout.text_view_without_line_height, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the freshly inflated tree, so a layout lacking any required id fails here
    // rather than later in the caller.
    return bind(root);
  }

  @NonNull
  public static TransferMoneyFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error can name the missing view.
    int id;
    // The labeled block is exited by break as soon as a lookup comes back null, which skips the
    // return and falls through to the exception below.
    missingId: {
      id = R.id.bAmountQuestion;
      // findChildViewById searches the children of rootView; its generic result is cast to the
      // declared type on assignment, so a view with this id but a different class throws
      // ClassCastException here rather than returning null.
      Button bAmountQuestion = ViewBindings.findChildViewById(rootView, id);
      if (bAmountQuestion == null) {
        break missingId;
      }

      // The order of lookups decides which view is reported. For example, if both bSubmit and
      // etAmount were absent, the error names bSubmit, because its lookup runs first.
      id = R.id.bSubmit;
      Button bSubmit = ViewBindings.findChildViewById(rootView, id);
      if (bSubmit == null) {
        break missingId;
      }

      // Field names and id names differ from here on. Callers use clAmount, while the layout must
      // contain a ConstraintLayout whose id is cl_address; renaming either side needs this mapping
      // kept in step.
      id = R.id.cl_address;
      ConstraintLayout clAmount = ViewBindings.findChildViewById(rootView, id);
      if (clAmount == null) {
        break missingId;
      }

      id = R.id.cl_check;
      ConstraintLayout clComment = ViewBindings.findChildViewById(rootView, id);
      if (clComment == null) {
        break missingId;
      }

      id = R.id.cl_parent;
      ConstraintLayout clPassword = ViewBindings.findChildViewById(rootView, id);
      if (clPassword == null) {
        break missingId;
      }

      id = R.id.cl_phone;
      ConstraintLayout clPosition = ViewBindings.findChildViewById(rootView, id);
      if (clPosition == null) {
        break missingId;
      }

      id = R.id.cl_profit;
      ConstraintLayout clReceiver = ViewBindings.findChildViewById(rootView, id);
      if (clReceiver == null) {
        break missingId;
      }

      id = R.id.cl_sell;
      ConstraintLayout clSender = ViewBindings.findChildViewById(rootView, id);
      if (clSender == null) {
        break missingId;
      }

      id = R.id.enterAlwaysCollapsed;
      EditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.etAtPrice;
      EditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.et_mail_users;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etReceiver = ViewBindings.findChildViewById(rootView, id);
      if (etReceiver == null) {
        break missingId;
      }

      id = R.id.llSpinner;
      LinearLayout llSubmit = ViewBindings.findChildViewById(rootView, id);
      if (llSubmit == null) {
        break missingId;
      }

      id = R.id.ll_trade_body;
      LinearLayout llTransfer = ViewBindings.findChildViewById(rootView, id);
      if (llTransfer == null) {
        break missingId;
      }

      // This id comes from the R class of the com.hbb20 package rather than the app's own R class,
      // so the layout must use that id for the ScrollView.
      id = com.hbb20.R.id.notification_main_column_container;
      ScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.quotesGroup;
      RadioButton rBalance = ViewBindings.findChildViewById(rootView, id);
      if (rBalance == null) {
        break missingId;
      }

      id = R.id.rBuyStop;
      RadioButton rCredit = ViewBindings.findChildViewById(rootView, id);
      if (rCredit == null) {
        break missingId;
      }

      id = R.id.rgAlertType;
      RadioGroup rgMoneyType = ViewBindings.findChildViewById(rootView, id);
      if (rgMoneyType == null) {
        break missingId;
      }

      id = R.id.sp_payment;
      MaterialSpinner spPosition = ViewBindings.findChildViewById(rootView, id);
      if (spPosition == null) {
        break missingId;
      }

      id = R.id.tab_period;
      TabLayout tabTransferOption = ViewBindings.findChildViewById(rootView, id);
      if (tabTransferOption == null) {
        break missingId;
      }

      id = R.id.triangle;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvClosedComLabel;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_order;
      TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tv_position;
      TextView tvPositionLbl = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionLbl == null) {
        break missingId;
      }

      id = R.id.tv_profit;
      TextView tvReceiverLbl = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiverLbl == null) {
        break missingId;
      }

      id = R.id.tv_sell_label;
      TextView tvSender = ViewBindings.findChildViewById(rootView, id);
      if (tvSender == null) {
        break missingId;
      }

      id = R.id.tv_sender;
      TextView tvSenderLbl = ViewBindings.findChildViewById(rootView, id);
      if (tvSenderLbl == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout, so a layout whose top-level view is of
      // another class throws ClassCastException here even when every child was found.
      return new TransferMoneyFragmentBinding((ConstraintLayout) rootView, bAmountQuestion, bSubmit,
          clAmount, clComment, clPassword, clPosition, clReceiver, clSender, etAmount, etComment,
          etPassword, etReceiver, llSubmit, llTransfer, nsvContent, rBalance, rCredit, rgMoneyType,
          spPosition, tabTransferOption, tvAmount, tvComment, tvPassword, tvPositionLbl,
          tvReceiverLbl, tvSender, tvSenderLbl);
    }
    // By this point id still holds the value set just before the failing lookup. getResourceName
    // turns it into a readable name of the form package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the resource name, not as a
    // null field in a returned binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
