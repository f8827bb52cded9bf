/*
 * Binds the row_notificatios_design layout, a MaterialCardView root, to four MaterialTextViews
 * (date, detail, time and title of a notification) and one ImageView icon. inflate creates the
 * tree, attaches it to a parent only on request, and hands the root to bind. bind checks the five
 * IDs one after another, so a binding exists only when all of them resolve. Otherwise it throws a
 * NullPointerException whose message names the first missing ID.
 */
package com.ixrenix.xraxpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrenix.xraxpro.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class RowNotificatiosDesignBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialTextView notificationDateTextview;

  @NonNull
  public final MaterialTextView notificationDetailTextview;

  @NonNull
  public final MaterialTextView notificationTimeTextview;

  @NonNull
  public final MaterialTextView notificationTitleTextview;

  /**
   * Looked up by task_row_icon, the ID name also used in row_setting_design. Lookups search only
   * below the given root, so each layout's view is found separately.
   */
  @NonNull
  public final ImageView taskRowIcon;

  private RowNotificatiosDesignBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialTextView notificationDateTextview,
      @NonNull MaterialTextView notificationDetailTextview,
      @NonNull MaterialTextView notificationTimeTextview,
      @NonNull MaterialTextView notificationTitleTextview, @NonNull ImageView taskRowIcon) {
    this.rootView = rootView;
    this.notificationDateTextview = notificationDateTextview;
    this.notificationDetailTextview = notificationDetailTextview;
    this.notificationTimeTextview = notificationTimeTextview;
    this.notificationTitleTextview = notificationTitleTextview;
    this.taskRowIcon = taskRowIcon;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowNotificatiosDesignBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowNotificatiosDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root, not the parent, because attachToRoot is false. This is why
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.row_notificatios_design, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNotificatiosDesignBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id variable always holds the ID of the view being checked. If notification_time_textview
    // is the first absent view, the block breaks with id set to it, and the error names that
    // resource.
    missingId: {
      id = R.id.notification_date_textview;
      MaterialTextView notificationDateTextview = ViewBindings.findChildViewById(rootView, id);
      if (notificationDateTextview == null) {
        break missingId;
      }

      id = R.id.notification_detail_textview;
      MaterialTextView notificationDetailTextview = ViewBindings.findChildViewById(rootView, id);
      if (notificationDetailTextview == null) {
        break missingId;
      }

      id = R.id.notification_time_textview;
      MaterialTextView notificationTimeTextview = ViewBindings.findChildViewById(rootView, id);
      if (notificationTimeTextview == null) {
        break missingId;
      }

      id = R.id.notification_title_textview;
      MaterialTextView notificationTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitleTextview == null) {
        break missingId;
      }

      id = R.id.task_row_icon;
      ImageView taskRowIcon = ViewBindings.findChildViewById(rootView, id);
      if (taskRowIcon == null) {
        break missingId;
      }

      // The root card is passed by cast; it is not searched for, because the lookups only cover
      // its descendants.
      return new RowNotificatiosDesignBinding((MaterialCardView) rootView,
          notificationDateTextview, notificationDetailTextview, notificationTimeTextview,
          notificationTitleTextview, taskRowIcon);
    }
    // Reached only through a break, and id is then the ID of the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
