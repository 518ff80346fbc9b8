/*
 * Binds a ConstraintLayout root holding one TextView: inflate builds R.layout.souk_cart_item
 * without attaching, adds it to the parent only when asked, and passes the root to bind, which
 * finds the child with ID tv_details and stores it as tvEmpty.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

public final class SoukEmptyItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView tvEmpty;

    private SoukEmptyItemBinding(ConstraintLayout rootView, TextView tvEmpty) {
        this.rootView = rootView;
        this.tvEmpty = tvEmpty;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static SoukEmptyItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    public static SoukEmptyItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                               boolean attachToParent) {
        // Inflated with attach false so bind gets the new root itself; with attachToParent true,
        // parent must be non-null for addView.
        View root = inflater.inflate(R.layout.souk_cart_item, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public static SoukEmptyItemBinding bind(View rootView) {
        // Throws a NullPointerException naming tv_details when the layout has no such child;
        // nothing is bound in that case.
        TextView tvDetails = (TextView)ViewBindings.findChildViewById(rootView, R.id.tv_details);
        if (tvDetails == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_details)));
        // The root is cast only after the lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException here.
        return new SoukEmptyItemBinding((ConstraintLayout)rootView, tvDetails);
    }
}
