/*
 * Binds the account_item layout, whose top element is a ConstraintLayout, to an image view and
 * three text views. inflate builds the tree and passes it to bind, which first casts the root,
 * then looks up the child views by ID. If any of them is missing, bind throws a
 * NullPointerException with the resource name of the first one. clParent is never searched for,
 * since it is the root itself.
 */
package com.quarilor.bbatrade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

public final class AccountItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, so getRoot() and clParent refer to one view.
   */
  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final ImageView imgCircle;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSeparator;

  private AccountItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clParent, @NonNull ImageView imgCircle, @NonNull TextView tvId,
      @NonNull TextView tvName, @NonNull TextView tvSeparator) {
    this.rootView = rootView;
    this.clParent = clParent;
    this.imgCircle = imgCircle;
    this.tvId = tvId;
    this.tvName = tvName;
    this.tvSeparator = tvSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the new root, not the parent, is returned; attaching is then
    // done by hand, and a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.account_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself serves as the parent layout.
      ConstraintLayout clParent = (ConstraintLayout) rootView;

      // The root was cast before this lookup, so a root of another class fails with
      // ClassCastException before any ID is checked.
      id = R.id.img_chart;
      ImageView imgCircle = ViewBindings.findChildViewById(rootView, id);
      if (imgCircle == null) {
        break missingId;
      }

      // tvId holds the view with ID tv_hitDate; fields follow this lookup order, not their names.
      id = R.id.tv_hitDate;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_minutes;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_senderLbl;
      TextView tvSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tvSeparator == null) {
        break missingId;
      }

      // rootView is passed twice, as root and as clParent, to match the constructor's parameter
      // order.
      return new AccountItemBinding((ConstraintLayout) rootView, clParent, imgCircle, tvId, tvName,
          tvSeparator);
    }
    // id still holds the failed lookup's ID; e.g. a missing tv_minutes is reported by its resource
    // name, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
