/*
 * Holds typed references to the child views of one inflated layout so callers can reach each view
 * without repeated lookups. Callers get an instance from either inflate overload or from bind, and
 * both inflate paths end in bind. bind searches the root for each required child id in a fixed
 * order and calls the private constructor only after every lookup has succeeded. A missing child
 * stops binding with a NullPointerException that names the first id not found, so a constructed
 * instance never holds a null field. The root must be a ConstraintLayout, because bind casts it.
 */
package com.lanredor.moneyplant.databinding;

import android.annotation.SuppressLint;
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
  /**
   * This is the same view that bind received, kept so that getRoot can return the top of the bound
   * hierarchy. It is not looked up by id, so it can never be reported missing.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and is set once by the constructor from a successful lookup in
   * bind, so reading it on a constructed binding never yields null.
   */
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

  /**
   * The constructor is private so that instances come only from bind, which has already checked
   * that every argument is non-null. Arguments are stored one-to-one with no further checks.
   */
  private TransferMoneyFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bAmountQuestion, @NonNull Button bSubmit, @NonNull ConstraintLayout clAmount,
      @NonNull ConstraintLayout clComment, @NonNull ConstraintLayout clPassword,
      @NonNull ConstraintLayout clPosition, @NonNull ConstraintLayout clReceiver,
      @NonNull ConstraintLayout clSender, @NonNull EditText etAmount, @NonNull EditText etComment,
      @NonNull EditText etPassword, @NonNull EditText etReceiver, @NonNull LinearLayout llSubmit,
      @NonNull LinearLayout llTransfer, @NonNull ScrollView nsvContent,
      @NonNull RadioButton rBalance, @NonNull RadioButton rCredit, @NonNull RadioGroup rgMoneyType,
      @NonNull MaterialSpinner spPosition, @NonNull TabLayout tabTransferOption,
      @NonNull TextView tvAmount, @NonNull TextView tvComment, @NonNull TextView tvPassword,
      @NonNull TextView tvPositionLbl, @NonNull TextView tvReceiverLbl, @NonNull TextView tvSender,
      @NonNull TextView tvSenderLbl) {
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

  /**
   * The return type is narrowed from View to ConstraintLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. With a null parent the inflater cannot build
   * LayoutParams for the root, so the root's layout_ attributes are dropped until it is added
   * somewhere with params.
   */
  @NonNull
  public static TransferMoneyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferMoneyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build matching LayoutParams for the root.
    // attachToRoot is always false, so the inflater returns the inflated root rather than the
    // parent and attaching is left to the check below.
    View root = inflater.inflate(R.layout.text_view_without_line_height, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException. The root is added before bind, so binding runs on a view that is
    // already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child of rootView by id in declaration order and builds the binding
   * from them. rootView itself must be a ConstraintLayout, or the final cast throws
   * ClassCastException.
   */
  @SuppressLint("MissingPermission")
  @NonNull
  public static TransferMoneyFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each step writes id before its lookup, so at any break id holds exactly the id whose view
    // was not found. The labelled block lets every failure share the one error path after it
    // instead of repeating the throw.
    missingId: {
      // findChildViewById searches the views beneath rootView and returns a generic type. A view
      // with this id but of a different class fails the assignment with ClassCastException instead
      // of producing null.
      id = R.id.bAmountQuestion;
      Button bAmountQuestion = ViewBindings.findChildViewById(rootView, id);
      if (bAmountQuestion == null) {
        break missingId;
      }

      id = R.id.bSubmit;
      Button bSubmit = ViewBindings.findChildViewById(rootView, id);
      if (bSubmit == null) {
        break missingId;
      }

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

      // This id comes from the com.hbb20 R class instead of the app's R, but the lookup and
      // failure handling are the same as for the other ids.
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

      // Reached only when all 27 lookups above have succeeded. The cast of rootView happens only
      // here, so a root that is not a ConstraintLayout is reported only after every child has been
      // found.
      return new TransferMoneyFragmentBinding((ConstraintLayout) rootView, bAmountQuestion,
          bSubmit, clAmount, clComment, clPassword, clPosition, clReceiver, clSender, etAmount,
          etComment, etPassword, etReceiver, llSubmit, llTransfer, nsvContent, rBalance, rCredit,
          rgMoneyType, spPosition, tabTransferOption, tvAmount, tvComment, tvPassword,
          tvPositionLbl, tvReceiverLbl, tvSender, tvSenderLbl);
    }
    // Reached only through a break. getResourceName turns the stored id into a package:type/entry
    // name. For example, if bAmountQuestion is found but bSubmit is not, id is R.id.bSubmit and
    // the message ends with a name of the form package:id/bSubmit. An id unknown to the resources
    // makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is thrown rather than returned as null, so a caller gets either a fully filled
    // binding or an exception, never a partly filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
