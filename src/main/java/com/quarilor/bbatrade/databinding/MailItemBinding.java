/*
 * Wraps the m3_auto_complete_simple_item layout, whose root is a LinearLayout, with typed fields
 * for one ImageView and three TextViews. inflate builds the view tree and hands it to bind, and
 * bind can also be called on a view that is already inflated. bind finds the four children by id,
 * then either returns a filled binding or throws naming the first id it could not find.
 */
package com.quarilor.bbatrade.databinding;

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
    // The parent only supplies layout params here. Attaching happens below when requested, so bind
    // always receives the layout root.
    View root = inflater.inflate(R.layout.m3_auto_complete_simple_item, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MailItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order and stop at the first null. For example, if img_sort and tv_date
    // are both missing, only img_sort appears in the exception.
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

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new MailItemBinding((LinearLayout) rootView, imgStatus, tvDateTime, tvFrom, tvSubject);
    }
    // The id left over from the failed lookup is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
