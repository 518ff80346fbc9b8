/*
 * Caches the child views of one row so callers can fill them directly. inflate builds
 * R.layout.souk_header_item, adds it to the parent only when asked, and hands the new root to
 * bind; bind also accepts a tree inflated elsewhere. bind looks up each child by ID in a fixed
 * order, throws a NullPointerException naming the first ID it cannot find, and passes the views
 * with the root to the private constructor. The root must be a ConstraintLayout, and the one root
 * object fills both rootView and clParent.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

/**
 * Instances exist only through bind or inflate, since the constructor is private and every field
 * is final and assigned once.
 */
public final class SoukItemBinding implements ViewBinding {
    /**
     * Returned by getRoot; also stored in clParent.
     */
    private final ConstraintLayout rootView;

    /**
     * Holds the Button found under ID btn_add.
     */
    public final Button btnAdd;

    /**
     * Holds the Guideline found under ID centerInside.
     */
    public final Guideline centerGuideline;

    /**
     * Not looked up: the root itself, identical to rootView.
     */
    public final ConstraintLayout clParent;

    /**
     * Holds the ImageView found under ID img_status.
     */
    public final ImageView imgThumb;

    /**
     * Holds the view found under ID label_comm.
     */
    public final TextView labelDelivery;

    /**
     * Holds the view found under ID label_delivery.
     */
    public final TextView labelMaking;

    /**
     * Holds the view found under ID label_nh.
     */
    public final TextView labelPremium;

    /**
     * Holds the view found under ID label_premium.
     */
    public final TextView labelScript;

    /**
     * Holds the view found under ID label_tp.
     */
    public final TextView labelVat;

    /**
     * Holds the view found under ID label_vat.
     */
    public final TextView labelWeight;

    /**
     * Holds the ConstraintLayout found under ID layoutKeyboard.
     */
    public final ConstraintLayout layoutBottom;

    /**
     * Holds the ConstraintLayout found under ID layout_comment.
     */
    public final ConstraintLayout layoutMain;

    /**
     * Holds the MaterialSpinner found under ID sort_time.
     */
    public final MaterialSpinner spBranch;

    /**
     * Holds the plain Spinner found under ID sp_branch.
     */
    public final Spinner spBranch2;

    /**
     * Holds the view found under ID tv_closed_commission.
     */
    public final TextView tvCollection;

    /**
     * Holds the view found under ID tv_delete.
     */
    public final TextView tvDelivery;

    /**
     * Holds the view found under ID tv_deposit.
     */
    public final TextView tvDesc;

    /**
     * Holds the view found under ID tv_mail.
     */
    public final TextView tvMaking;

    /**
     * Holds the view found under ID tv_minutes.
     */
    public final TextView tvName;

    /**
     * Holds the view found under ID tv_positionLbl.
     */
    public final TextView tvPremium;

    /**
     * Holds the view found under ID tv_premium.
     */
    public final TextView tvPrice;

    /**
     * Holds the view found under ID tv_reqDate.
     */
    public final TextView tvScript;

    /**
     * Holds the view found under ID tv_usedMargin.
     */
    public final TextView tvVat;

    /**
     * Holds the view found under ID tv_website.
     */
    public final TextView tvWeight;

    /**
     * A plain View because username_layout is looked up without a cast, so any view type fits.
     */
    public final View vDivider;

    /**
     * Called only from bind with arguments matched by position; since many parameters share a
     * type, a reorder here that is not mirrored in bind still compiles but binds views to the
     * wrong fields.
     */
    private SoukItemBinding(ConstraintLayout rootView, Button btnAdd, Guideline centerGuideline,
            ConstraintLayout clParent, ImageView imgThumb, TextView labelDelivery, TextView labelMaking,
            TextView labelPremium, TextView labelScript, TextView labelVat, TextView labelWeight,
            ConstraintLayout layoutBottom, ConstraintLayout layoutMain, MaterialSpinner spBranch, Spinner spBranch2,
            TextView tvCollection, TextView tvDelivery, TextView tvDesc, TextView tvMaking, TextView tvName,
            TextView tvPremium, TextView tvPrice, TextView tvScript, TextView tvVat, TextView tvWeight, View vDivider) {
        this.rootView = rootView;
        this.btnAdd = btnAdd;
        this.centerGuideline = centerGuideline;
        this.clParent = clParent;
        this.imgThumb = imgThumb;
        this.labelDelivery = labelDelivery;
        this.labelMaking = labelMaking;
        this.labelPremium = labelPremium;
        this.labelScript = labelScript;
        this.labelVat = labelVat;
        this.labelWeight = labelWeight;
        this.layoutBottom = layoutBottom;
        this.layoutMain = layoutMain;
        this.spBranch = spBranch;
        this.spBranch2 = spBranch2;
        this.tvCollection = tvCollection;
        this.tvDelivery = tvDelivery;
        this.tvDesc = tvDesc;
        this.tvMaking = tvMaking;
        this.tvName = tvName;
        this.tvPremium = tvPremium;
        this.tvPrice = tvPrice;
        this.tvScript = tvScript;
        this.tvVat = tvVat;
        this.tvWeight = tvWeight;
        this.vDivider = vDivider;
    }

    /**
     * Satisfies ViewBinding with the root cast in bind.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * No parent and no attaching, so the root gets no parent layout params.
     */
    public static SoukItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    public static SoukItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                          boolean attachToParent) {
        // Attach is always false here so the call returns the new root rather than the parent,
        // which is what bind needs.
        View root = inflater.inflate(R.layout.souk_header_item, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws.
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * Either returns a binding with every field set or throws; a missing ID gives
     * NullPointerException and a view of the wrong type gives ClassCastException.
     */
    public static SoukItemBinding bind(View rootView) {
        // Updated before each lookup so the failure message names the ID that was missing.
        int viewId;
        viewId = R.id.btn_add;
        Button btnAdd = (Button)ViewBindings.findChildViewById(rootView, R.id.btn_add);
        if (btnAdd == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        viewId = R.id.centerInside;
        Guideline centerInside = (Guideline)ViewBindings.findChildViewById(rootView, R.id.centerInside);
        if (centerInside == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        // Cast happens after the btn_add and centerInside lookups, so a wrong root type is
        // reported only if both of those are found.
        ConstraintLayout rootLayout = (ConstraintLayout)rootView;
        viewId = R.id.img_status;
        ImageView imgStatus = (ImageView)ViewBindings.findChildViewById(rootView, R.id.img_status);
        if (imgStatus == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        viewId = R.id.label_comm;
        TextView labelComm = (TextView)ViewBindings.findChildViewById(rootView, R.id.label_comm);
        if (labelComm == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        viewId = R.id.label_delivery;
        TextView labelDelivery = (TextView)ViewBindings.findChildViewById(rootView, R.id.label_delivery);
        if (labelDelivery == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        viewId = R.id.label_nh;
        TextView labelNh = (TextView)ViewBindings.findChildViewById(rootView, R.id.label_nh);
        if (labelNh == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        viewId = R.id.label_premium;
        TextView labelPremium = (TextView)ViewBindings.findChildViewById(rootView, R.id.label_premium);
        if (labelPremium == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        viewId = R.id.label_tp;
        TextView labelTp = (TextView)ViewBindings.findChildViewById(rootView, R.id.label_tp);
        if (labelTp == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        viewId = R.id.label_vat;
        TextView labelVat = (TextView)ViewBindings.findChildViewById(rootView, R.id.label_vat);
        if (labelVat == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        viewId = R.id.layoutKeyboard;
        ConstraintLayout layoutKeyboard = (ConstraintLayout)ViewBindings.findChildViewById(rootView, R.id.layoutKeyboard);
        if (layoutKeyboard == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        viewId = R.id.layout_comment;
        ConstraintLayout layoutComment = (ConstraintLayout)ViewBindings.findChildViewById(rootView, R.id.layout_comment);
        if (layoutComment == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        viewId = R.id.sort_time;
        // Goes to the spBranch field.
        MaterialSpinner sortTime = (MaterialSpinner)ViewBindings.findChildViewById(rootView, R.id.sort_time);
        if (sortTime == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        viewId = R.id.sp_branch;
        // Despite its local name, this plain Spinner goes to the spBranch2 field.
        Spinner spBranch = (Spinner)ViewBindings.findChildViewById(rootView, R.id.sp_branch);
        if (spBranch == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        viewId = R.id.tv_closed_commission;
        TextView tvClosedCommission = (TextView)ViewBindings.findChildViewById(rootView, R.id.tv_closed_commission);
        if (tvClosedCommission == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        viewId = R.id.tv_delete;
        TextView tvDelete = (TextView)ViewBindings.findChildViewById(rootView, R.id.tv_delete);
        if (tvDelete == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        viewId = R.id.tv_deposit;
        TextView tvDeposit = (TextView)ViewBindings.findChildViewById(rootView, R.id.tv_deposit);
        if (tvDeposit == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        viewId = R.id.tv_mail;
        TextView tvMail = (TextView)ViewBindings.findChildViewById(rootView, R.id.tv_mail);
        if (tvMail == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        viewId = R.id.tv_minutes;
        TextView tvMinutes = (TextView)ViewBindings.findChildViewById(rootView, R.id.tv_minutes);
        if (tvMinutes == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        viewId = R.id.tv_positionLbl;
        TextView tvPositionLbl = (TextView)ViewBindings.findChildViewById(rootView, R.id.tv_positionLbl);
        if (tvPositionLbl == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        viewId = R.id.tv_premium;
        TextView tvPremium = (TextView)ViewBindings.findChildViewById(rootView, R.id.tv_premium);
        if (tvPremium == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        viewId = R.id.tv_reqDate;
        TextView tvReqDate = (TextView)ViewBindings.findChildViewById(rootView, R.id.tv_reqDate);
        if (tvReqDate == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        viewId = R.id.tv_usedMargin;
        TextView tvUsedMargin = (TextView)ViewBindings.findChildViewById(rootView, R.id.tv_usedMargin);
        if (tvUsedMargin == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        viewId = R.id.tv_website;
        TextView tvWebsite = (TextView)ViewBindings.findChildViewById(rootView, R.id.tv_website);
        if (tvWebsite == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        viewId = R.id.username_layout;
        // No cast here, so only a missing view can fail this step.
        View usernameLayout = ViewBindings.findChildViewById(rootView, R.id.username_layout);
        if (usernameLayout == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        // Positional fill: rootLayout covers rootView and clParent, then each local fills the next
        // parameter in turn, so labelComm fills labelDelivery, sortTime fills spBranch and
        // usernameLayout fills vDivider.
        return new SoukItemBinding(rootLayout, btnAdd, centerInside, rootLayout, imgStatus, labelComm, labelDelivery, labelNh, labelPremium, labelTp, labelVat, layoutKeyboard, layoutComment, sortTime, spBranch, tvClosedCommission, tvDelete, tvDeposit, tvMail, tvMinutes, tvPositionLbl, tvPremium, tvReqDate, tvUsedMargin, tvWebsite, usernameLayout);
    }
}
