/*
 * Binds the row_setting_design layout, whose root is a MaterialCardView, to an icon and a title
 * text. inflate creates the tree, adds it to a parent only when asked, and passes the root to
 * bind. bind casts the root into the itemId field as well, then looks up the icon and the title by
 * ID in that order. The first one missing causes a NullPointerException that names its resource.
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

public final class RowSettingDesignBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Despite the name, this is the root card itself, not a child found by ID; it is the same object
   * getRoot returns.
   */
  @NonNull
  public final MaterialCardView itemId;

  @NonNull
  public final ImageView taskRowIcon;

  @NonNull
  public final MaterialTextView taskRowTitle;

  private RowSettingDesignBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView itemId, @NonNull ImageView taskRowIcon,
      @NonNull MaterialTextView taskRowTitle) {
    this.rootView = rootView;
    this.itemId = itemId;
    this.taskRowIcon = taskRowIcon;
    this.taskRowTitle = taskRowTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSettingDesignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSettingDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, only contributes layout params; addView attaches the row afterwards,
    // so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.row_setting_design, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSettingDesignBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type fails with ClassCastException,
      // not the missing-ID error.
      MaterialCardView itemId = (MaterialCardView) rootView;

      id = R.id.task_row_icon;
      ImageView taskRowIcon = ViewBindings.findChildViewById(rootView, id);
      if (taskRowIcon == null) {
        break missingId;
      }

      // Reached only if task_row_icon was found. If both views are missing, the message names
      // task_row_icon.
      id = R.id.task_row_title;
      MaterialTextView taskRowTitle = ViewBindings.findChildViewById(rootView, id);
      if (taskRowTitle == null) {
        break missingId;
      }

      return new RowSettingDesignBinding((MaterialCardView) rootView, itemId, taskRowIcon,
          taskRowTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
