/*
 * Binds a LinearLayout-rooted view tree and exposes one ImageView and three TextViews as public
 * final fields, built only through the static factories. inflate loads
 * R.layout.m3_auto_complete_simple_item and hands the result to bind. bind looks up the four
 * children in order and throws a NullPointerException naming the first ID it cannot find.
 */
package com.lanredor.moneyplant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

public final class MailItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgStatus;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvFrom;

  @NonNull
  public final TextView tvSubject;

  /**
   * bind pairs fields with IDs as follows: imgStatus from img_sort, tvDateTime from tv_date,
   * tvFrom from tv_freeMargin and tvSubject from tv_stop_offset.
   */
  private MailItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgStatus,
      @NonNull TextView tvDateTime, @NonNull TextView tvFrom, @NonNull TextView tvSubject) {
    this.rootView = rootView;
    this.imgStatus = imgStatus;
    this.tvDateTime = tvDateTime;
    this.tvFrom = tvFrom;
    this.tvSubject = tvSubject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done below, so bind always receives
    // the inflated root.
    View root = inflater.inflate(R.layout.m3_auto_complete_simple_item, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MailItemBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so on a break it still names the missing view for the
    // exception below.
    missingId: {
      id = R.id.img_sort;
      ImageView imgStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgStatus == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tv_freeMargin;
      TextView tvFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvFrom == null) {
        break missingId;
      }

      id = R.id.tv_stop_offset;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      // This cast runs only after all four lookups succeed. A root that is not a LinearLayout
      // throws ClassCastException here, not the missing-ID exception.
      return new MailItemBinding((LinearLayout) rootView, imgStatus, tvDateTime, tvFrom, tvSubject);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
