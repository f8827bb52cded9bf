/*
 * Binds the notifications layout, R.layout.fragment_notifications, to an object that holds its
 * ConstraintLayout root and eight typed child views. inflate creates the view tree and passes it
 * to bind. bind checks each child id in a fixed order and builds the object only when all of them
 * are present. Otherwise it throws an exception that names the first missing id.
 */
package com.ixrenix.xraxpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrenix.xraxpro.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class FragmentNotificationsBinding implements ViewBinding {
  /**
   * The root's type is ConstraintLayout, and getRoot returns it under that type for callers that
   * need it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountStatusText;

  @NonNull
  public final ImageView comingSoonImage;

  @NonNull
  public final TextView kycDetailsBullet1;

  @NonNull
  public final TextView kycDetailsBullet2;

  @NonNull
  public final TextView kycTimelineText;

  @NonNull
  public final TextView kycTitle;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ShapeableImageView notificationsBackButton;

  /**
   * This constructor is reached only from bind, after every argument has been checked for null.
   */
  private FragmentNotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountStatusText, @NonNull ImageView comingSoonImage,
      @NonNull TextView kycDetailsBullet1, @NonNull TextView kycDetailsBullet2,
      @NonNull TextView kycTimelineText, @NonNull TextView kycTitle,
      @NonNull LinearLayout linearLayout, @NonNull ShapeableImageView notificationsBackButton) {
    this.rootView = rootView;
    this.accountStatusText = accountStatusText;
    this.comingSoonImage = comingSoonImage;
    this.kycDetailsBullet1 = kycDetailsBullet1;
    this.kycDetailsBullet2 = kycDetailsBullet2;
    this.kycTimelineText = kycTimelineText;
    this.kycTitle = kycTitle;
    this.linearLayout = linearLayout;
    this.notificationsBackButton = notificationsBackButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params, and attachToRoot stays false. This way bind
    // always receives the layout's own ConstraintLayout, never the parent.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    // Attaching here requires a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // A failed lookup breaks out of this block with id set to the child that was not found, which
    // skips the constructor. For example, if the first four views exist but kyc_timeline_text does
    // not, the error names that id.
    missingId: {
      id = R.id.account_status_text;
      TextView accountStatusText = ViewBindings.findChildViewById(rootView, id);
      if (accountStatusText == null) {
        break missingId;
      }

      id = R.id.coming_soon_image;
      ImageView comingSoonImage = ViewBindings.findChildViewById(rootView, id);
      if (comingSoonImage == null) {
        break missingId;
      }

      id = R.id.kyc_details_bullet1;
      TextView kycDetailsBullet1 = ViewBindings.findChildViewById(rootView, id);
      if (kycDetailsBullet1 == null) {
        break missingId;
      }

      id = R.id.kyc_details_bullet2;
      TextView kycDetailsBullet2 = ViewBindings.findChildViewById(rootView, id);
      if (kycDetailsBullet2 == null) {
        break missingId;
      }

      id = R.id.kyc_timeline_text;
      TextView kycTimelineText = ViewBindings.findChildViewById(rootView, id);
      if (kycTimelineText == null) {
        break missingId;
      }

      id = R.id.kyc_title;
      TextView kycTitle = ViewBindings.findChildViewById(rootView, id);
      if (kycTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // This is the last of the eight lookups, so a layout missing only this view gets through the
      // other seven checks before it fails.
      id = R.id.notifications_back_button;
      ShapeableImageView notificationsBackButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationsBackButton == null) {
        break missingId;
      }

      // The cast assumes rootView is the ConstraintLayout at the top of this layout. A view of
      // another type throws ClassCastException here.
      return new FragmentNotificationsBinding((ConstraintLayout) rootView, accountStatusText,
          comingSoonImage, kycDetailsBullet1, kycDetailsBullet2, kycTimelineText, kycTitle,
          linearLayout, notificationsBackButton);
    }
    // getResourceName gives the full package:type/name string for the failed id, which is added to
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
