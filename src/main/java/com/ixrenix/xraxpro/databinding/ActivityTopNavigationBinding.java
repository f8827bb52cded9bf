/*
 * Binds the activity_top_navigation layout to typed references: its root ConstraintLayout and one
 * fragment container. Both inflate overloads lead into bind, and bind can also take a root
 * inflated elsewhere. bind looks up the container before it calls the private constructor, so
 * every instance holds both views.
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

public final class ActivityTopNavigationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView topNavigationFragmentContainer;

  private ActivityTopNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView topNavigationFragmentContainer) {
    this.rootView = rootView;
    this.topNavigationFragmentContainer = topNavigationFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is left unattached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is turned off here and done by hand below, but the parent is still passed so the
    // inflater can build layout params for the root from it. When attachToParent is true, the
    // parent must not be null.
    View root = inflater.inflate(R.layout.activity_top_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopNavigationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block to the shared error path, and id still names the
    // view that was absent.
    missingId: {
      id = R.id.topNavigation_fragmentContainer;
      FragmentContainerView topNavigationFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (topNavigationFragmentContainer == null) {
        break missingId;
      }

      // The cast expects the layout root to be a ConstraintLayout and throws ClassCastException if
      // it is not.
      return new ActivityTopNavigationBinding((ConstraintLayout) rootView,
          topNavigationFragmentContainer);
    }
    // getResourceName yields package:type/entry, so the message ends in
    // ":id/topNavigation_fragmentContainer".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
