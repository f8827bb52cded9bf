/*
 * Binds the bottom_sheet_daily_checkin layout to typed fields for its root ConstraintLayout, a
 * title, a description and a rewards recycler view. Callers either inflate through one of the
 * inflate overloads or pass an already inflated root to bind, and both routes build the holder
 * only inside bind. bind resolves the three children in order and throws on the first one it
 * cannot find.
 */
package com.ixrenix.xraxpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrenix.xraxpro.R;
import com.google.android.material.textview.MaterialTextView;

public final class BottomSheetDailyCheckinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind casts the root itself into this field.
   */
  @NonNull
  public final ConstraintLayout bottomSheetDailyCheckin;

  @NonNull
  public final MaterialTextView dailyCheckinTitle;

  @NonNull
  public final MaterialTextView descriptionText;

  @NonNull
  public final RecyclerView rewardsRecyclerView;

  private BottomSheetDailyCheckinBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomSheetDailyCheckin,
      @NonNull MaterialTextView dailyCheckinTitle, @NonNull MaterialTextView descriptionText,
      @NonNull RecyclerView rewardsRecyclerView) {
    this.rootView = rootView;
    this.bottomSheetDailyCheckin = bottomSheetDailyCheckin;
    this.dailyCheckinTitle = dailyCheckinTitle;
    this.descriptionText = descriptionText;
    this.rewardsRecyclerView = rewardsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDailyCheckinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDailyCheckinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the attach can happen separately below. A null parent combined
    // with attachToParent true would throw when addView is reached.
    View root = inflater.inflate(R.layout.bottom_sheet_daily_checkin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDailyCheckinBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Reaching the end of this block means a lookup returned null, and id then holds that view's
    // resource id.
    missingId: {
      ConstraintLayout bottomSheetDailyCheckin = (ConstraintLayout) rootView;

      // Order matters only for reporting: if the title and the recycler view were both missing,
      // the error would name dailyCheckinTitle.
      id = R.id.dailyCheckinTitle;
      MaterialTextView dailyCheckinTitle = ViewBindings.findChildViewById(rootView, id);
      if (dailyCheckinTitle == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      MaterialTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.rewardsRecyclerView;
      RecyclerView rewardsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rewardsRecyclerView == null) {
        break missingId;
      }

      return new BottomSheetDailyCheckinBinding((ConstraintLayout) rootView,
          bottomSheetDailyCheckin, dailyCheckinTitle, descriptionText, rewardsRecyclerView);
    }
    // Builds the message from the failing id's full resource name, for example one ending in
    // ":id/rewardsRecyclerView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
