/*
 * Binds the row_notification_layout layout, whose root is a ConstraintLayout, to a
 * ShapeableImageView and two MaterialTextViews for a notification's image, description and title.
 * inflate builds the tree, adds it to a parent only when attachToParent is true, and passes the
 * root to bind. bind finds each child by ID and either returns the binding or throws a
 * NullPointerException that names the first ID it could not find.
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
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class RowNotificationLayoutBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout so that getRoot gives callers the layout's own root type without a
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivNotification;

  @NonNull
  public final MaterialTextView tvNotificationDescription;

  @NonNull
  public final MaterialTextView tvNotificationTitle;

  private RowNotificationLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivNotification,
      @NonNull MaterialTextView tvNotificationDescription,
      @NonNull MaterialTextView tvNotificationTitle) {
    this.rootView = rootView;
    this.ivNotification = ivNotification;
    this.tvNotificationDescription = tvNotificationDescription;
    this.tvNotificationTitle = tvNotificationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the row itself; a parent, if given, only
    // provides layout params, and attaching happens through addView only when requested.
    View root = inflater.inflate(R.layout.row_notification_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNotificationLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The image is checked first, then the description, then the title. If both text views are
    // missing, the message reports tv_notification_description.
    missingId: {
      id = R.id.iv_notification;
      ShapeableImageView ivNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivNotification == null) {
        break missingId;
      }

      id = R.id.tv_notification_description;
      MaterialTextView tvNotificationDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationDescription == null) {
        break missingId;
      }

      id = R.id.tv_notification_title;
      MaterialTextView tvNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException rather than
      // the missing-ID error below.
      return new RowNotificationLayoutBinding((ConstraintLayout) rootView, ivNotification,
          tvNotificationDescription, tvNotificationTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
