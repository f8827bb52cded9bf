/*
 * Binds the row_task_design layout, a MaterialCardView root, to three MaterialTextViews (detail,
 * timer and title) and a MaterialButton for starting the task. inflate creates the tree,
 * optionally attaches it to a parent, and hands the root to bind. bind checks each ID in a fixed
 * order and returns a binding only when every view is found. Otherwise the first absent ID is
 * named in a NullPointerException.
 */
package com.ixrenix.xraxpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrenix.xraxpro.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class RowTaskDesignBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialTextView taskRowDetail;

  /**
   * The only interactive view in this binding; typing it as MaterialButton lets callers use button
   * APIs without a cast.
   */
  @NonNull
  public final MaterialButton taskRowStartButton;

  @NonNull
  public final MaterialTextView taskRowTimer;

  @NonNull
  public final MaterialTextView taskRowTitle;

  private RowTaskDesignBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialTextView taskRowDetail, @NonNull MaterialButton taskRowStartButton,
      @NonNull MaterialTextView taskRowTimer, @NonNull MaterialTextView taskRowTitle) {
    this.rootView = rootView;
    this.taskRowDetail = taskRowDetail;
    this.taskRowStartButton = taskRowStartButton;
    this.taskRowTimer = taskRowTimer;
    this.taskRowTitle = taskRowTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTaskDesignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTaskDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the row and not the parent; attachment happens
    // through addView only when requested.
    View root = inflater.inflate(R.layout.row_task_design, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTaskDesignBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup order is detail, start button, timer, title. With the button and the timer both
    // missing, id still holds task_row_start_button at the break, so that is the ID reported.
    missingId: {
      id = R.id.task_row_detail;
      MaterialTextView taskRowDetail = ViewBindings.findChildViewById(rootView, id);
      if (taskRowDetail == null) {
        break missingId;
      }

      id = R.id.task_row_start_button;
      MaterialButton taskRowStartButton = ViewBindings.findChildViewById(rootView, id);
      if (taskRowStartButton == null) {
        break missingId;
      }

      id = R.id.task_row_timer;
      MaterialTextView taskRowTimer = ViewBindings.findChildViewById(rootView, id);
      if (taskRowTimer == null) {
        break missingId;
      }

      id = R.id.task_row_title;
      MaterialTextView taskRowTitle = ViewBindings.findChildViewById(rootView, id);
      if (taskRowTitle == null) {
        break missingId;
      }

      // Casting the root here assumes the layout root is a MaterialCardView; any other root throws
      // ClassCastException after the four lookups succeed.
      return new RowTaskDesignBinding((MaterialCardView) rootView, taskRowDetail,
          taskRowStartButton, taskRowTimer, taskRowTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
