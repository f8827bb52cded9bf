/*
 * Gives the settings-details screen typed access to nineteen views inside a ConstraintLayout root:
 * three image views, two buttons, four text input layouts with four edit fields, two nested
 * constraint layouts and four text views. inflate builds the tree and hands it to bind, or bind
 * takes a tree that already exists. bind searches for each id in the order the fields are declared
 * and stops at the first one missing. Only when all nineteen are found does it cast the root and
 * build the holder, whose fields never change afterwards.
 */
package com.ixrenix.xraxpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrenix.xraxpro.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class ActivitySettingsDetailsBinding implements ViewBinding {
  /**
   * The root is reached only through getRoot(); no public field repeats it in this holder.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView appLogo;

  @NonNull
  public final MaterialButton btnSubmitQuery;

  @NonNull
  public final MaterialButton btnUpdateName;

  /**
   * changeNameLayout and supportLayout are found by id like any other view, so they must sit below
   * the root. Other bound views may lie inside either of them, since the search covers every level
   * below the root.
   */
  @NonNull
  public final ConstraintLayout changeNameLayout;

  @NonNull
  public final TextInputEditText fieldGmail;

  @NonNull
  public final TextInputEditText fieldQuery;

  @NonNull
  public final TextInputLayout fieldUpdateLayout;

  @NonNull
  public final TextInputEditText fieldUpdateName;

  @NonNull
  public final TextInputEditText fieldUsername;

  @NonNull
  public final TextInputLayout gmailLayout;

  @NonNull
  public final ShapeableImageView imFinishActivity;

  @NonNull
  public final ShapeableImageView imFinishActivitySeperate;

  @NonNull
  public final TextInputLayout queryLayout;

  @NonNull
  public final ConstraintLayout supportLayout;

  @NonNull
  public final MaterialTextView textHeader;

  @NonNull
  public final MaterialTextView textView;

  @NonNull
  public final MaterialTextView tvDescription;

  @NonNull
  public final MaterialTextView tvHeader;

  @NonNull
  public final TextInputLayout usernameLayout;

  /**
   * Takes twenty references in declaration order, and bind passes them positionally. A reordered
   * parameter list would silently swap two views of the same type, such as fieldGmail and
   * fieldQuery.
   */
  private ActivitySettingsDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView appLogo, @NonNull MaterialButton btnSubmitQuery,
      @NonNull MaterialButton btnUpdateName, @NonNull ConstraintLayout changeNameLayout,
      @NonNull TextInputEditText fieldGmail, @NonNull TextInputEditText fieldQuery,
      @NonNull TextInputLayout fieldUpdateLayout, @NonNull TextInputEditText fieldUpdateName,
      @NonNull TextInputEditText fieldUsername, @NonNull TextInputLayout gmailLayout,
      @NonNull ShapeableImageView imFinishActivity,
      @NonNull ShapeableImageView imFinishActivitySeperate, @NonNull TextInputLayout queryLayout,
      @NonNull ConstraintLayout supportLayout, @NonNull MaterialTextView textHeader,
      @NonNull MaterialTextView textView, @NonNull MaterialTextView tvDescription,
      @NonNull MaterialTextView tvHeader, @NonNull TextInputLayout usernameLayout) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.btnSubmitQuery = btnSubmitQuery;
    this.btnUpdateName = btnUpdateName;
    this.changeNameLayout = changeNameLayout;
    this.fieldGmail = fieldGmail;
    this.fieldQuery = fieldQuery;
    this.fieldUpdateLayout = fieldUpdateLayout;
    this.fieldUpdateName = fieldUpdateName;
    this.fieldUsername = fieldUsername;
    this.gmailLayout = gmailLayout;
    this.imFinishActivity = imFinishActivity;
    this.imFinishActivitySeperate = imFinishActivitySeperate;
    this.queryLayout = queryLayout;
    this.supportLayout = supportLayout;
    this.textHeader = textHeader;
    this.textView = textView;
    this.tvDescription = tvDescription;
    this.tvHeader = tvHeader;
    this.usernameLayout = usernameLayout;
  }

  /**
   * Returns the root as a ConstraintLayout, narrowing the View type that ViewBinding declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off lets the parent lend layout params without adding the root.
    // addView then attaches on request, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_settings_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Every step assigns id before its search, so breaking out of this block leaves id holding the
    // view that was not found and skips the rest. Example: with the first five views present and
    // field_query absent, id is R.id.field_query, the message ends in id/field_query, and the
    // thirteen later lookups never run.
    missingId: {
      id = R.id.app_logo;
      ShapeableImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.btn_submit_query;
      MaterialButton btnSubmitQuery = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitQuery == null) {
        break missingId;
      }

      id = R.id.btn_update_name;
      MaterialButton btnUpdateName = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateName == null) {
        break missingId;
      }

      // A nested ConstraintLayout, not the root. The generic lookup takes its type from the
      // variable, so a view with this id of another type would fail with a ClassCastException.
      id = R.id.change_name_layout;
      ConstraintLayout changeNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (changeNameLayout == null) {
        break missingId;
      }

      id = R.id.field_gmail;
      TextInputEditText fieldGmail = ViewBindings.findChildViewById(rootView, id);
      if (fieldGmail == null) {
        break missingId;
      }

      id = R.id.field_query;
      TextInputEditText fieldQuery = ViewBindings.findChildViewById(rootView, id);
      if (fieldQuery == null) {
        break missingId;
      }

      id = R.id.field_update_layout;
      TextInputLayout fieldUpdateLayout = ViewBindings.findChildViewById(rootView, id);
      if (fieldUpdateLayout == null) {
        break missingId;
      }

      id = R.id.field_update_name;
      TextInputEditText fieldUpdateName = ViewBindings.findChildViewById(rootView, id);
      if (fieldUpdateName == null) {
        break missingId;
      }

      id = R.id.field_username;
      TextInputEditText fieldUsername = ViewBindings.findChildViewById(rootView, id);
      if (fieldUsername == null) {
        break missingId;
      }

      id = R.id.gmail_layout;
      TextInputLayout gmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (gmailLayout == null) {
        break missingId;
      }

      id = R.id.im_finish_activity;
      ShapeableImageView imFinishActivity = ViewBindings.findChildViewById(rootView, id);
      if (imFinishActivity == null) {
        break missingId;
      }

      id = R.id.im_finish_activity_seperate;
      ShapeableImageView imFinishActivitySeperate = ViewBindings.findChildViewById(rootView, id);
      if (imFinishActivitySeperate == null) {
        break missingId;
      }

      id = R.id.query_layout;
      TextInputLayout queryLayout = ViewBindings.findChildViewById(rootView, id);
      if (queryLayout == null) {
        break missingId;
      }

      id = R.id.support_layout;
      ConstraintLayout supportLayout = ViewBindings.findChildViewById(rootView, id);
      if (supportLayout == null) {
        break missingId;
      }

      id = R.id.textHeader;
      MaterialTextView textHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHeader == null) {
        break missingId;
      }

      id = R.id.textView;
      MaterialTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_description;
      MaterialTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_header;
      MaterialTextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.username_layout;
      // usernameLayout is the last check; reaching the return below means all nineteen references
      // are non-null.
      TextInputLayout usernameLayout = ViewBindings.findChildViewById(rootView, id);
      if (usernameLayout == null) {
        break missingId;
      }

      // The cast happens only here, after all lookups, so a root that is not a ConstraintLayout
      // throws a ClassCastException rather than the missing-view error. The arguments follow the
      // constructor's parameter order exactly.
      return new ActivitySettingsDetailsBinding((ConstraintLayout) rootView, appLogo,
          btnSubmitQuery, btnUpdateName, changeNameLayout, fieldGmail, fieldQuery,
          fieldUpdateLayout, fieldUpdateName, fieldUsername, gmailLayout, imFinishActivity,
          imFinishActivitySeperate, queryLayout, supportLayout, textHeader, textView, tvDescription,
          tvHeader, usernameLayout);
    }
    // The name is returned as package:type/entry, e.g. "com.ixrenix.xraxpro:id/field_query".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
