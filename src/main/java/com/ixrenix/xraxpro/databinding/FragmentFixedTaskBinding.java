/*
 * Binds the single list of the fragment_fixed_task layout to a typed field. inflate creates the
 * layout and passes its root to bind. bind requires that list and throws when it is absent, so a
 * built instance always holds a non-null list.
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

public final class FragmentFixedTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only required child; its absence makes bind throw rather than return.
   */
  @NonNull
  public final RecyclerView fixedTaskFragmentRecyclerveiw;

  private FragmentFixedTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView fixedTaskFragmentRecyclerveiw) {
    this.rootView = rootView;
    this.fixedTaskFragmentRecyclerveiw = fixedTaskFragmentRecyclerveiw;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFixedTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFixedTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the inflater return the new root for bind; attaching, when
    // requested, is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_fixed_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFixedTaskBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // With only one lookup, this is the only id the failure message can contain.
      id = R.id.fixed_task_fragment_recyclerveiw;
      RecyclerView fixedTaskFragmentRecyclerveiw = ViewBindings.findChildViewById(rootView, id);
      if (fixedTaskFragmentRecyclerveiw == null) {
        break missingId;
      }

      // ClassCastException results if the root is not a ConstraintLayout.
      return new FragmentFixedTaskBinding((ConstraintLayout) rootView,
          fixedTaskFragmentRecyclerveiw);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
