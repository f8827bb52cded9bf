/*
 * Holds the authentication screen's view tree, whose root is a CoordinatorLayout and whose only
 * bound child is a fragment container. inflate builds the tree and hands it to bind. bind throws a
 * NullPointerException naming the container's id if that child is absent, so a returned holder
 * always has both references.
 */
package com.ixrenix.xraxpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrenix.xraxpro.R;

public final class ActivityAuthenticationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FragmentContainerView authenticationFragmentContainer;

  private ActivityAuthenticationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FragmentContainerView authenticationFragmentContainer) {
    this.rootView = rootView;
    this.authenticationFragmentContainer = authenticationFragmentContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; it is attached below when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_authentication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthenticationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.authentication_fragmentContainer;
      FragmentContainerView authenticationFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (authenticationFragmentContainer == null) {
        break missingId;
      }

      // The cast runs only after the container was found, so a root that is not a
      // CoordinatorLayout fails with a ClassCastException instead of the missing-view error.
      return new ActivityAuthenticationBinding((CoordinatorLayout) rootView,
          authenticationFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
