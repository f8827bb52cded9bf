/*
 * Holds the home-details view tree: a ConstraintLayout root and one fragment container child.
 * inflate builds the tree and defers to bind. bind either returns a holder with both references
 * set or throws a NullPointerException whose message carries the resource name of
 * homeDetails_fragContainer.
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

public final class ActivityHomeDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView homeDetailsFragContainer;

  private ActivityHomeDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView homeDetailsFragContainer) {
    this.rootView = rootView;
    this.homeDetailsFragContainer = homeDetailsFragContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root gets the parent's layout params; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_home_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup so that the code after the labelled block can turn it into a
      // readable name when the break is taken.
      id = R.id.homeDetails_fragContainer;
      FragmentContainerView homeDetailsFragContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeDetailsFragContainer == null) {
        break missingId;
      }

      return new ActivityHomeDetailsBinding((ConstraintLayout) rootView, homeDetailsFragContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
