/*
 * Binds a header row: inflate builds R.layout.souk_empty_item, adds it to the parent only when
 * asked, and passes the root to bind. bind casts the root to ConstraintLayout, exposes that same
 * object both through getRoot and as headerSouk, and stores the TextView found under ID tv_fxWeek
 * as tvHeader, throwing a NullPointerException naming that ID if it is absent.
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

public final class SoukHeaderItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ConstraintLayout headerSouk;

    public final TextView tvHeader;

    private SoukHeaderItemBinding(ConstraintLayout rootView, ConstraintLayout headerSouk, TextView tvHeader) {
        this.rootView = rootView;
        this.headerSouk = headerSouk;
        this.tvHeader = tvHeader;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static SoukHeaderItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    public static SoukHeaderItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                boolean attachToParent) {
        // Inflated with attach false so the returned view is the new root, not the parent;
        // attaching is done by hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.souk_empty_item, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public static SoukHeaderItemBinding bind(View rootView) {
        // The cast comes before the lookup, so a root of another type fails with
        // ClassCastException before any child is searched.
        ConstraintLayout rootLayout = (ConstraintLayout)rootView;
        TextView tvFxWeek = (TextView)ViewBindings.findChildViewById(rootView, R.id.tv_fxWeek);
        if (tvFxWeek == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_fxWeek)));
        // rootLayout is passed twice on purpose, filling both rootView and headerSouk with the
        // same object.
        return new SoukHeaderItemBinding(rootLayout, rootLayout, tvFxWeek);
    }
}
