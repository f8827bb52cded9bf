/*
 * Gives an activity typed access to the announcement-details view tree: an app bar, a logo, a
 * toolbar and three text views. inflate builds the tree and passes it to bind, or bind can be
 * called on an existing tree. bind resolves each required id once, in a fixed order, before it
 * builds the immutable holder, and it throws a NullPointerException naming the first id it cannot
 * find.
 */
package com.ixrenix.xraxpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrenix.xraxpro.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityAnnouncementDetailsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot(); it is the same object as the public field main, because bind
   * casts the one root view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView appLogoAnnouncementDetails;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final MaterialTextView textDetailDate;

  @NonNull
  public final MaterialTextView textDetailDescription;

  @NonNull
  public final MaterialTextView textDetailTitle;

  @NonNull
  public final Toolbar toolbarAnnouncementDetails;

  private ActivityAnnouncementDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView appLogoAnnouncementDetails,
      @NonNull ConstraintLayout main, @NonNull MaterialTextView textDetailDate,
      @NonNull MaterialTextView textDetailDescription, @NonNull MaterialTextView textDetailTitle,
      @NonNull Toolbar toolbarAnnouncementDetails) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.appLogoAnnouncementDetails = appLogoAnnouncementDetails;
    this.main = main;
    this.textDetailDate = textDetailDate;
    this.textDetailDescription = textDetailDescription;
    this.textDetailTitle = textDetailTitle;
    this.toolbarAnnouncementDetails = toolbarAnnouncementDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnnouncementDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnnouncementDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater give the root the parent's
    // layout params without adding it; the add happens next, only on request. With attachToParent
    // true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_announcement_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnnouncementDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first view not
    // found, and no later lookup runs. Example: if app_bar_layout is found and
    // app_logo_announcement_details is absent, the message ends in
    // id/app_logo_announcement_details.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.app_logo_announcement_details;
      ImageView appLogoAnnouncementDetails = ViewBindings.findChildViewById(rootView, id);
      if (appLogoAnnouncementDetails == null) {
        break missingId;
      }

      // The root stands in for main rather than being looked up. A root that is not a
      // ConstraintLayout fails here with a ClassCastException, but only after the first two
      // lookups have passed.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.text_detail_date;
      MaterialTextView textDetailDate = ViewBindings.findChildViewById(rootView, id);
      if (textDetailDate == null) {
        break missingId;
      }

      id = R.id.text_detail_description;
      MaterialTextView textDetailDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDetailDescription == null) {
        break missingId;
      }

      id = R.id.text_detail_title;
      MaterialTextView textDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDetailTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_announcement_details;
      Toolbar toolbarAnnouncementDetails = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAnnouncementDetails == null) {
        break missingId;
      }

      return new ActivityAnnouncementDetailsBinding((ConstraintLayout) rootView, appBarLayout,
          appLogoAnnouncementDetails, main, textDetailDate, textDetailDescription, textDetailTitle,
          toolbarAnnouncementDetails);
    }
    // The name comes back as package:type/entry, e.g. "com.ixrenix.xraxpro:id/text_detail_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
