/*
 * Binds a ConstraintLayout-rooted tree holding a RecyclerView and a SearchView. Callers get it
 * either through inflate, which loads R.layout.mail_item, or by calling bind directly. bind
 * fetches rvMails first, then searchMails, and throws a NullPointerException naming the first ID
 * it cannot find.
 */
package com.lanredor.moneyplant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

public final class MailsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvMails;

  @NonNull
  public final SearchView searchMails;

  private MailsFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvMails,
      @NonNull SearchView searchMails) {
    this.rootView = rootView;
    this.rvMails = rvMails;
    this.searchMails = searchMails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params; the optional addView below attaches the
    // view, so the inflated root is what reaches bind.
    View root = inflater.inflate(R.layout.mail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MailsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // rvMails is taken from R.id.rv_history.
      id = R.id.rv_history;
      RecyclerView rvMails = ViewBindings.findChildViewById(rootView, id);
      if (rvMails == null) {
        break missingId;
      }

      // This ID comes from the com.hbb20 library's R class, not the app's own R. Whatever view
      // carries it must also be a SearchView, or the assignment throws ClassCastException.
      id = com.hbb20.R.id.search_mag_icon;
      SearchView searchMails = ViewBindings.findChildViewById(rootView, id);
      if (searchMails == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new MailsFragmentBinding((ConstraintLayout) rootView, rvMails, searchMails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
