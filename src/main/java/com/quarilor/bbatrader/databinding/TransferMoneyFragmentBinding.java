/*
 * Ties the views of the transfer_money_fragment layout to typed, final fields so callers can reach
 * them without doing their own lookups. A caller either calls inflate, which builds the view tree
 * and passes its root to bind, or calls bind directly on a tree that already exists. bind looks up
 * twenty-seven child views by ID in a fixed order. It stops at the first one it cannot find and
 * throws with that ID's resource name, and it calls the private constructor only when every lookup
 * succeeds. Once built, an instance holds only these references and none of them change.
 */
package com.quarilor.bbatrader.databinding;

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
   * Holds the root passed to bind and is exposed only through getRoot; the cast at the end of bind
   * requires this root to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field holds the child view whose ID matches its name in camel case, such as
   * cl_amount for clAmount. The constructor runs only after bind has checked every view for null,
   * so callers can use these fields without null checks.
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

  /**
   * The declared field types bind the layout to them: the view with ID nsv_content must be a
   * ScrollView, sp_position a MaterialSpinner and tab_transferOption a TabLayout, or a subclass of
   * each. Otherwise the assignment in bind fails with ClassCastException.
   */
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
   * The constructor is private, so bind is the only way to get an instance. The argument order
   * must match the call at the end of bind exactly, because many neighbouring parameters share a
   * type and a swap would still compile while pointing fields at the wrong views.
   */
  private TransferMoneyFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Button bAmountQuestion,
      @NonNull Button bSubmit, @NonNull ConstraintLayout clAmount, @NonNull ConstraintLayout clComment,
      @NonNull ConstraintLayout clPassword, @NonNull ConstraintLayout clPosition,
      @NonNull ConstraintLayout clReceiver, @NonNull ConstraintLayout clSender, @NonNull EditText etAmount,
      @NonNull EditText etComment, @NonNull EditText etPassword, @NonNull EditText etReceiver,
      @NonNull LinearLayout llSubmit, @NonNull LinearLayout llTransfer, @NonNull ScrollView nsvContent,
      @NonNull RadioButton rBalance, @NonNull RadioButton rCredit, @NonNull RadioGroup rgMoneyType,
      @NonNull MaterialSpinner spPosition, @NonNull TabLayout tabTransferOption, @NonNull TextView tvAmount,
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

  /**
   * Returns the same object bind received as its root, not a copy, so changes made through it show
   * up in the live view hierarchy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and never attaches. The inflater therefore has no parent to build layout
   * params from, and the caller must add the returned root to a container itself.
   */
  @NonNull
  public static TransferMoneyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferMoneyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attachment, because with true it returns the parent
    // instead of the new root, and bind needs the root. Passing parent still lets the inflater
    // build layout params that suit that parent.
    View root = inflater.inflate(R.layout.transfer_money_fragment, parent, false);
    // Attachment is done here by hand instead. If attachToParent is true while parent is null,
    // addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferMoneyFragmentBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block and set before each lookup. After any break it
    // still holds the ID that was not found, so the code after the block can report it.
    int id;
    // A break out of this block skips the constructor call and falls through to the throw. Because
    // checks run in field order and the first null ends the search, only the earliest missing view
    // is named: if etAmount and tvSender were both absent, the search stops at etAmount and
    // tvSender is never tried.
    missingId: {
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

      id = R.id.cl_amount;
      ConstraintLayout clAmount = ViewBindings.findChildViewById(rootView, id);
      if (clAmount == null) {
        break missingId;
      }

      id = R.id.cl_comment;
      ConstraintLayout clComment = ViewBindings.findChildViewById(rootView, id);
      if (clComment == null) {
        break missingId;
      }

      id = R.id.cl_password;
      ConstraintLayout clPassword = ViewBindings.findChildViewById(rootView, id);
      if (clPassword == null) {
        break missingId;
      }

      id = R.id.cl_position;
      ConstraintLayout clPosition = ViewBindings.findChildViewById(rootView, id);
      if (clPosition == null) {
        break missingId;
      }

      id = R.id.cl_receiver;
      ConstraintLayout clReceiver = ViewBindings.findChildViewById(rootView, id);
      if (clReceiver == null) {
        break missingId;
      }

      id = R.id.cl_sender;
      ConstraintLayout clSender = ViewBindings.findChildViewById(rootView, id);
      if (clSender == null) {
        break missingId;
      }

      id = R.id.etAmount;
      EditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.etComment;
      EditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_receiver;
      EditText etReceiver = ViewBindings.findChildViewById(rootView, id);
      if (etReceiver == null) {
        break missingId;
      }

      id = R.id.llSubmit;
      LinearLayout llSubmit = ViewBindings.findChildViewById(rootView, id);
      if (llSubmit == null) {
        break missingId;
      }

      id = R.id.ll_transfer;
      LinearLayout llTransfer = ViewBindings.findChildViewById(rootView, id);
      if (llTransfer == null) {
        break missingId;
      }

      id = R.id.nsv_content;
      ScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.rBalance;
      RadioButton rBalance = ViewBindings.findChildViewById(rootView, id);
      if (rBalance == null) {
        break missingId;
      }

      id = R.id.rCredit;
      RadioButton rCredit = ViewBindings.findChildViewById(rootView, id);
      if (rCredit == null) {
        break missingId;
      }

      id = R.id.rgMoneyType;
      RadioGroup rgMoneyType = ViewBindings.findChildViewById(rootView, id);
      if (rgMoneyType == null) {
        break missingId;
      }

      id = R.id.sp_position;
      MaterialSpinner spPosition = ViewBindings.findChildViewById(rootView, id);
      if (spPosition == null) {
        break missingId;
      }

      id = R.id.tab_transferOption;
      TabLayout tabTransferOption = ViewBindings.findChildViewById(rootView, id);
      if (tabTransferOption == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvComment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_password;
      TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tv_positionLbl;
      TextView tvPositionLbl = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionLbl == null) {
        break missingId;
      }

      id = R.id.tv_receiverLbl;
      TextView tvReceiverLbl = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiverLbl == null) {
        break missingId;
      }

      id = R.id.tv_sender;
      TextView tvSender = ViewBindings.findChildViewById(rootView, id);
      if (tvSender == null) {
        break missingId;
      }

      id = R.id.tv_senderLbl;
      TextView tvSenderLbl = ViewBindings.findChildViewById(rootView, id);
      if (tvSenderLbl == null) {
        break missingId;
      }

      // This line is reached only when all twenty-seven lookups found a view. The cast to
      // ConstraintLayout happens here, last, so a root of another type fails with
      // ClassCastException rather than with the missing-ID message.
      return new TransferMoneyFragmentBinding((ConstraintLayout) rootView, bAmountQuestion, bSubmit,
          clAmount, clComment, clPassword, clPosition, clReceiver, clSender, etAmount,
          etComment, etPassword, etReceiver, llSubmit, llTransfer, nsvContent, rBalance,
          rCredit, rgMoneyType, spPosition, tabTransferOption, tvAmount, tvComment, tvPassword,
          tvPositionLbl, tvReceiverLbl, tvSender, tvSenderLbl);
    }
    // getResourceName turns the numeric ID back into its package:type/entry form for a readable
    // message. It throws Resources.NotFoundException if the ID is unknown to rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown instead of returning null so that the @NonNull promise on bind's
    // return value holds.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
