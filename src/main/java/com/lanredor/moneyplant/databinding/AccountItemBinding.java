/*
 * Binds one account_item row layout to typed fields for an image and three text views. bind takes
 * the row root, which must be a ConstraintLayout, looks up its four children by id in order, and
 * throws with the resource name of the first one missing.
 */
package com.lanredor.moneyplant.databinding;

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
   * The same object as rootView: bind casts the root itself into this field, so no child lookup is
   * done for it.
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
    // attachToRoot is false so that the row root itself is returned; with attachToParent true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.account_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast before any lookup, so a root that is not a ConstraintLayout throws
   * ClassCastException even when every child exists.
   */
  @NonNull
  public static AccountItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    ConstraintLayout clParent = (ConstraintLayout) rootView;

    int id;
    missingId: {
      // The ids differ from the field names: img_chart fills imgCircle, tv_hitDate fills tvId,
      // tv_minutes fills tvName and tv_senderLbl fills tvSeparator.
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

      // rootView is cast again for the root field, so getRoot and clParent return the same view.
      return new AccountItemBinding((ConstraintLayout) rootView, clParent, imgCircle, tvId, tvName,
          tvSeparator);
    }
    // Reached only through a break; id names the first child that was not found, which is reported
    // by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
