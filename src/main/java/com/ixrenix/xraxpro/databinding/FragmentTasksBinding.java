/*
 * Binds the fragment_tasks layout's tab layout and fragment container to typed fields. inflate
 * builds the layout and hands its root to bind. bind looks up both views by id, in order, and
 * throws NullPointerException naming the first one it cannot find. Otherwise it casts the root to
 * ConstraintLayout and stores all three references.
 */
package com.ixrenix.xraxpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrenix.xraxpro.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentTasksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout taskFragmentTablayout;

  @NonNull
  public final FragmentContainerView taskTabFragContainer;

  /**
   * Private; reached only from bind, once both views are non-null.
   */
  private FragmentTasksBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout taskFragmentTablayout, @NonNull FragmentContainerView taskTabFragContainer) {
    this.rootView = rootView;
    this.taskFragmentTablayout = taskFragmentTablayout;
    this.taskTabFragContainer = taskTabFragContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTasksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static FragmentTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root rather than parent; attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.fragment_tasks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTasksBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the throw can name whichever lookup failed.
    int id;
    missingId: {
      id = R.id.task_fragment_tablayout;
      TabLayout taskFragmentTablayout = ViewBindings.findChildViewById(rootView, id);
      if (taskFragmentTablayout == null) {
        break missingId;
      }

      id = R.id.task_tabFragContainer;
      FragmentContainerView taskTabFragContainer = ViewBindings.findChildViewById(rootView, id);
      if (taskTabFragContainer == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after both lookups succeed.
      return new FragmentTasksBinding((ConstraintLayout) rootView, taskFragmentTablayout,
          taskTabFragContainer);
    }
    // For example, if task_tabFragContainer is absent, the name reported has the form
    // package:id/task_tabFragContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
