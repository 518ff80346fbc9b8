/*
 * Binds one account_item layout, whose root is itself a ConstraintLayout, to typed fields for one
 * image view and three text views. inflate inflates the layout, optionally adds it to a parent,
 * and hands the root to bind. bind casts the root, looks up the children in order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.lanredor.venxtrader.databinding;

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
   * The same object as rootView: bind stores the cast root in both fields instead of looking up a
   * child.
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

  /**
   * Passing false to the inflater and calling addView afterwards returns the item view itself
   * rather than the parent; a null parent with attachToParent true fails at addView.
   */
  @NonNull
  public static AccountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountItemBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when each child exists. clParent has no id of its own and can
      // never be reported missing.
      ConstraintLayout clParent = (ConstraintLayout) rootView;

      // If img_chart is found but tv_hitDate is not, the block breaks with id equal to
      // R.id.tv_hitDate, and that id's resource name goes into the message.
      id = R.id.img_chart;
      ImageView imgCircle = ViewBindings.findChildViewById(rootView, id);
      if (imgCircle == null) {
        break missingId;
      }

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

      return new AccountItemBinding((ConstraintLayout) rootView, clParent, imgCircle, tvId, tvName,
          tvSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
