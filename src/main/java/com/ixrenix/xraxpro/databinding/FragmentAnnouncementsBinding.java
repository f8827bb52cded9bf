/*
 * Gives typed access to the list, the loading text and the heading text of the
 * fragment_announcements layout. The inflate overloads build the layout and pass its root to bind.
 * bind looks up the three required children in a fixed order and constructs the object only when
 * all three are present; otherwise it throws. Every reference is final and set once, so a binding
 * stays tied to the view tree it was built from.
 */
package com.ixrenix.xraxpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrenix.xraxpro.R;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentAnnouncementsBinding implements ViewBinding {
  /**
   * Root of the bound tree, typed as ConstraintLayout by the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView anouncmentsFragmentRecyclerview;

  @NonNull
  public final TextView loadingTextView;

  @NonNull
  public final MaterialTextView materialTextView;

  private FragmentAnnouncementsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView anouncmentsFragmentRecyclerview, @NonNull TextView loadingTextView,
      @NonNull MaterialTextView materialTextView) {
    this.rootView = rootView;
    this.anouncmentsFragmentRecyclerview = anouncmentsFragmentRecyclerview;
    this.loadingTextView = loadingTextView;
    this.materialTextView = materialTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnnouncementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnnouncementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and calling addView afterwards keeps the returned root
    // equal to the layout's root, which is the object bind casts and stores. A null parent
    // together with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_announcements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnnouncementsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The lookups run in this order, so if several views are missing, only the list id is
      // reported.
      id = R.id.anouncments_fragment_recyclerview;
      RecyclerView anouncmentsFragmentRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (anouncmentsFragmentRecyclerview == null) {
        break missingId;
      }

      id = R.id.loadingTextView;
      TextView loadingTextView = ViewBindings.findChildViewById(rootView, id);
      if (loadingTextView == null) {
        break missingId;
      }

      id = R.id.materialTextView;
      MaterialTextView materialTextView = ViewBindings.findChildViewById(rootView, id);
      if (materialTextView == null) {
        break missingId;
      }

      // Reached only after all three lookups returned non-null; a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new FragmentAnnouncementsBinding((ConstraintLayout) rootView,
          anouncmentsFragmentRecyclerview, loadingTextView, materialTextView);
    }
    // getResourceName turns the numeric id that is still in id into its full resource name. For
    // example, if the list and the loading text are found but materialTextView is not, the message
    // ends with the full name of the materialTextView id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
