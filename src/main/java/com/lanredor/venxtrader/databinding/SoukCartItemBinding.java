/*
 * Holds direct references to the child views of one inflated layout, so callers can set them
 * without repeated lookups. Either inflate overload builds the tree from
 * R.layout.settings_fragment and hands its root to bind, or a caller passes a tree inflated
 * elsewhere straight to bind. bind looks up each child by resource ID in a fixed order, stops with
 * a NullPointerException naming the first ID it cannot find, and passes everything to the private
 * constructor, which stores each view in a public final field. The root must be a ConstraintLayout
 * because bind casts it, and that one root object fills both rootView and clParent.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
 * Instances exist only through bind or the inflate overloads, because the constructor is private
 * and every field is final and set once.
 */
public final class SoukCartItemBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind stores the same object in clParent as well.
     */
    private final ConstraintLayout rootView;

    /**
     * Holds the Button found under ID btn_register.
     */
    public final Button btnRemove;

    /**
     * Holds the Guideline found under ID centerInside.
     */
    public final Guideline centerGuideline;

    /**
     * Holds the ConstraintLayout found under ID cl_address.
     */
    public final ConstraintLayout clAmount;

    /**
     * Not looked up: this is the root itself, identical to rootView.
     */
    public final ConstraintLayout clParent;

    /**
     * Holds the EditText found under ID etTp.
     */
    public final EditText etAmount;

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
     * Holds the MaterialSpinner found under ID sort_time, not the one under sp_branch.
     */
    public final MaterialSpinner spBranch;

    /**
     * Holds the plain Spinner found under ID sp_branch.
     */
    public final Spinner spBranch2;

    /**
     * Holds the MaterialSpinner found under ID spinner.
     */
    public final MaterialSpinner spinnerAmount;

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
     * Typed as a plain View because bind does no cast for ID username_layout, so any view type is
     * accepted here.
     */
    public final View vDivider;

    /**
     * Called only from bind, which matches arguments by position; many parameters share a type, so
     * reordering them here without changing that call would compile and quietly put views into the
     * wrong fields.
     */
    private SoukCartItemBinding(ConstraintLayout rootView, Button btnRemove, Guideline centerGuideline,
            ConstraintLayout clAmount, ConstraintLayout clParent, EditText etAmount, ImageView imgThumb,
            TextView labelDelivery, TextView labelMaking, TextView labelPremium, TextView labelScript,
            TextView labelVat, TextView labelWeight, ConstraintLayout layoutBottom, ConstraintLayout layoutMain,
            MaterialSpinner spBranch, Spinner spBranch2, MaterialSpinner spinnerAmount, TextView tvCollection,
            TextView tvDelivery, TextView tvDesc, TextView tvMaking, TextView tvName, TextView tvPremium,
            TextView tvPrice, TextView tvScript, TextView tvVat, TextView tvWeight, View vDivider) {
        this.rootView = rootView;
        this.btnRemove = btnRemove;
        this.centerGuideline = centerGuideline;
        this.clAmount = clAmount;
        this.clParent = clParent;
        this.etAmount = etAmount;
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
        this.spinnerAmount = spinnerAmount;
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
     * Satisfies ViewBinding by returning the root that bind cast from its argument.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes no parent and false, so the new root is neither attached nor given layout params from
     * a parent.
     */
    public static SoukCartItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static SoukCartItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attach set to false so the call returns the new root, not the
        // parent; bind must receive that root, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.settings_fragment, parent, false);
        // With attachToParent true, parent must be non-null or addView throws; the one-argument
        // overload never reaches this branch.
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public static SoukCartItemBinding bind(View rootView) {
        // Reassigned before every lookup so that a failure message reports the ID that was
        // actually missing, via getResourceName.
        int viewId;
        viewId = R.id.btn_register;
        // findChildViewById searches the root's descendants; a null result aborts the whole bind
        // with no partial binding returned, and a view of another type under this ID fails the
        // cast with ClassCastException.
        Button btnRegister = (Button)ViewBindings.findChildViewById(rootView, R.id.btn_register);
        if (btnRegister == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        viewId = R.id.centerInside;
        Guideline centerInside = (Guideline)ViewBindings.findChildViewById(rootView, R.id.centerInside);
        if (centerInside == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        viewId = R.id.cl_address;
        ConstraintLayout clAddress = (ConstraintLayout)ViewBindings.findChildViewById(rootView, R.id.cl_address);
        if (clAddress == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        // The root is cast, not looked up; a root that is not a ConstraintLayout fails here with
        // ClassCastException, after the three lookups above have already succeeded.
        ConstraintLayout rootLayout = (ConstraintLayout)rootView;
        viewId = R.id.etTp;
        EditText etTp = (EditText)ViewBindings.findChildViewById(rootView, R.id.etTp);
        if (etTp == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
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
        // This MaterialSpinner goes to the spBranch field.
        MaterialSpinner sortTime = (MaterialSpinner)ViewBindings.findChildViewById(rootView, R.id.sort_time);
        if (sortTime == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        viewId = R.id.sp_branch;
        // Although named spBranch, this plain Spinner goes to the spBranch2 field.
        Spinner spBranch = (Spinner)ViewBindings.findChildViewById(rootView, R.id.sp_branch);
        if (spBranch == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        viewId = R.id.spinner;
        MaterialSpinner spinner = (MaterialSpinner)ViewBindings.findChildViewById(rootView, R.id.spinner);
        if (spinner == null)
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
        // The only lookup without a cast, so only its absence can fail it.
        View usernameLayout = ViewBindings.findChildViewById(rootView, R.id.username_layout);
        if (usernameLayout == null)
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        // Arguments fill the constructor by position: rootLayout fills both rootView and clParent,
        // and each local after it fills the next parameter, so for example labelComm fills
        // labelDelivery and tvWebsite fills tvWeight.
        return new SoukCartItemBinding(rootLayout, btnRegister, centerInside, clAddress, rootLayout, etTp, imgStatus, labelComm, labelDelivery, labelNh, labelPremium, labelTp, labelVat, layoutKeyboard, layoutComment, sortTime, spBranch, spinner, tvClosedCommission, tvDelete, tvDeposit, tvMail, tvMinutes, tvPositionLbl, tvPremium, tvReqDate, tvUsedMargin, tvWebsite, usernameLayout);
    }
}
