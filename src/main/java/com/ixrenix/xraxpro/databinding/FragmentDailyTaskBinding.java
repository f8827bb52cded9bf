/*
 * Binds the single list of the fragment_daily_task layout to a typed field. inflate creates the
 * layout and hands its root to bind. bind requires that list and throws when it is absent, so the
 * field is never null on a built instance.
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

public final class FragmentDailyTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child this binding requires; bind fails if the layout does not contain it.
   */
  @NonNull
  public final RecyclerView dailyTaskFragmentRecyclerveiw;

  private FragmentDailyTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView dailyTaskFragmentRecyclerveiw) {
    this.rootView = rootView;
    this.dailyTaskFragmentRecyclerveiw = dailyTaskFragmentRecyclerveiw;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDailyTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDailyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated without attaching, so the value passed to bind is the new root
    // rather than the parent. A parent is then added to only on request, and it must not be null
    // in that case.
    View root = inflater.inflate(R.layout.fragment_daily_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDailyTaskBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // With a single required view, the thrown message can only ever name this id.
      id = R.id.daily_task_fragment_recyclerveiw;
      RecyclerView dailyTaskFragmentRecyclerveiw = ViewBindings.findChildViewById(rootView, id);
      if (dailyTaskFragmentRecyclerveiw == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a ConstraintLayout.
      return new FragmentDailyTaskBinding((ConstraintLayout) rootView,
          dailyTaskFragmentRecyclerveiw);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
