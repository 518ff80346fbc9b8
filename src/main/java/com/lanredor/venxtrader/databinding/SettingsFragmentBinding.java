/*
 * Binds the settings screen's views to typed fields. inflate builds the layout detached,
 * optionally adds it to the parent, and hands it to bind; bind looks up nine descendants by id,
 * one by one in the same order as the fields, and returns a binding only when all were found,
 * otherwise it throws a NullPointerException naming the first missing id. The resulting object
 * only holds final references, and getRoot returns the view bind received.
 */
package com.lanredor.venxtrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.BestBull.R;

/**
 * Holds typed references to the views of R.layout.settings_page_fragment: update frequency,
 * language, night mode, sounds, always-on, one-click amount, biometric login and the change-
 * password button.
 */
public final class SettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnChangePassword;

  @NonNull
  public final CheckBox chbAlwaysOn;

  @NonNull
  public final CheckBox chbBiometric;

  @NonNull
  public final CheckBox chbSound;

  @NonNull
  public final CheckBox chbTheme;

  /**
   * A nested ConstraintLayout looked up by id, a different object from rootView.
   */
  @NonNull
  public final ConstraintLayout clFingerPrinter;

  @NonNull
  public final EditText etOneClickAmount;

  @NonNull
  public final Spinner spLanguage;

  @NonNull
  public final Spinner spUpdateFrequency;

  private SettingsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnChangePassword, @NonNull CheckBox chbAlwaysOn,
      @NonNull CheckBox chbBiometric, @NonNull CheckBox chbSound, @NonNull CheckBox chbTheme,
      @NonNull ConstraintLayout clFingerPrinter, @NonNull EditText etOneClickAmount,
      @NonNull Spinner spLanguage, @NonNull Spinner spUpdateFrequency) {
    // No checks here; bind is the only caller and passes only non-null views.
    this.rootView = rootView;
    this.btnChangePassword = btnChangePassword;
    this.chbAlwaysOn = chbAlwaysOn;
    this.chbBiometric = chbBiometric;
    this.chbSound = chbSound;
    this.chbTheme = chbTheme;
    this.clFingerPrinter = clFingerPrinter;
    this.etOneClickAmount = etOneClickAmount;
    this.spLanguage = spLanguage;
    this.spUpdateFrequency = spUpdateFrequency;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view passed to bind, cast; with inflate that is the freshly inflated layout
    // root.
    return rootView;
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, otherwise addView throws.
   */
  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root LayoutParams suited to that
    // parent; attaching is done separately below so the same bind path serves both cases.
    View root = inflater.inflate(R.layout.settings_page_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order decides which id is reported when several are missing. A found view of the wrong
   * class throws ClassCastException at its assignment instead.
   */
  @NonNull
  public static SettingsFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups run in field order: with both chb_settings_sound and sp_settings_language missing,
    // the exception names chb_settings_sound because its break comes first.
    missingId: {
      id = R.id.btn_settings_change_password;
      Button btnChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePassword == null) {
        break missingId;
      }

      id = R.id.chb_settings_always_on;
      CheckBox chbAlwaysOn = ViewBindings.findChildViewById(rootView, id);
      if (chbAlwaysOn == null) {
        break missingId;
      }

      id = R.id.chb_settings_biometric;
      CheckBox chbBiometric = ViewBindings.findChildViewById(rootView, id);
      if (chbBiometric == null) {
        break missingId;
      }

      id = R.id.chb_settings_sound;
      CheckBox chbSound = ViewBindings.findChildViewById(rootView, id);
      if (chbSound == null) {
        break missingId;
      }

      id = R.id.chb_settings_theme;
      CheckBox chbTheme = ViewBindings.findChildViewById(rootView, id);
      if (chbTheme == null) {
        break missingId;
      }

      id = R.id.cl_settings_finger_printer;
      ConstraintLayout clFingerPrinter = ViewBindings.findChildViewById(rootView, id);
      if (clFingerPrinter == null) {
        break missingId;
      }

      id = R.id.et_settings_one_click_amount;
      EditText etOneClickAmount = ViewBindings.findChildViewById(rootView, id);
      if (etOneClickAmount == null) {
        break missingId;
      }

      id = R.id.sp_settings_language;
      Spinner spLanguage = ViewBindings.findChildViewById(rootView, id);
      if (spLanguage == null) {
        break missingId;
      }

      id = R.id.sp_settings_update_frequency;
      Spinner spUpdateFrequency = ViewBindings.findChildViewById(rootView, id);
      if (spUpdateFrequency == null) {
        break missingId;
      }

      // Here the root is cast only after all nine lookups pass, so a root of the wrong class with
      // a missing child reports the missing id, not a ClassCastException.
      return new SettingsFragmentBinding((ConstraintLayout) rootView, btnChangePassword,
          chbAlwaysOn, chbBiometric, chbSound, chbTheme, clFingerPrinter, etOneClickAmount,
          spLanguage, spUpdateFrequency);
    }
    // The value left in id is the one whose lookup failed; getResourceName turns it into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on failure, so a caller gets either a fully populated binding or this
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
