/*
 * Gives typed access to the back button, the list, a linear container and two text views of the
 * fragment_earn_points layout. inflate builds the layout and forwards its root to bind. bind
 * checks the five children one by one in a fixed order, stops at the first one that is missing,
 * and reports that id in the exception. Only when all five are found does the private constructor
 * store them, together with the root cast to ScrollView.
 */
package com.ixrenix.xraxpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrenix.xraxpro.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class FragmentEarnPointsBinding implements ViewBinding {
  /**
   * Scrolling root of the layout, returned by getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ShapeableImageView earnPointsBackButton;

  @NonNull
  public final RecyclerView earnPointsFragmentRecylerview;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView textHeader;

  @NonNull
  public final TextView textView;

  private FragmentEarnPointsBinding(@NonNull ScrollView rootView,
      @NonNull ShapeableImageView earnPointsBackButton,
      @NonNull RecyclerView earnPointsFragmentRecylerview, @NonNull LinearLayout linearLayout,
      @NonNull TextView textHeader, @NonNull TextView textView) {
    this.rootView = rootView;
    this.earnPointsBackButton = earnPointsBackButton;
    this.earnPointsFragmentRecylerview = earnPointsFragmentRecylerview;
    this.linearLayout = linearLayout;
    this.textHeader = textHeader;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEarnPointsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEarnPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so that the inflater returns the layout's own root; adding it to
    // parent afterwards has the same effect as attaching, while keeping the value that bind needs.
    // parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_earn_points, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEarnPointsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookup order decides which id is reported: if both the back button and textView are
      // missing, the message names only the back button id.
      id = R.id.earnPoints_back_button;
      ShapeableImageView earnPointsBackButton = ViewBindings.findChildViewById(rootView, id);
      if (earnPointsBackButton == null) {
        break missingId;
      }

      id = R.id.earn_points_fragment_recylerview;
      RecyclerView earnPointsFragmentRecylerview = ViewBindings.findChildViewById(rootView, id);
      if (earnPointsFragmentRecylerview == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.textHeader;
      TextView textHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHeader == null) {
        break missingId;
      }

      // Last check, so reaching the next statement means all five children were found.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // A root that is not a ScrollView fails here with ClassCastException, after all lookups have
      // succeeded.
      return new FragmentEarnPointsBinding((ScrollView) rootView, earnPointsBackButton,
          earnPointsFragmentRecylerview, linearLayout, textHeader, textView);
    }
    // id still holds the failing lookup's id, because each break happens right after id is
    // assigned. For example, a missing textHeader gives a message with the full resource name of
    // the textHeader id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
