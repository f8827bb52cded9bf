/*
 * Gives typed access to the settings layout. inflate creates the views and hands the root to bind,
 * which finds the RecyclerView by id and wraps it together with the root. The constructor is
 * private, so bind is the one way to get an instance.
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

/**
 * Binding for R.layout.fragment_settings: a ConstraintLayout root holding the settings list.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView settingsFragmentRecyclerview;

  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView settingsFragmentRecyclerview) {
    this.rootView = rootView;
    this.settingsFragmentRecyclerview = settingsFragmentRecyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attaching is left to the next step. With
    // attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.settings_fragment_recyclerview;
      RecyclerView settingsFragmentRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (settingsFragmentRecyclerview == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind expects this layout's view and throws
      // ClassCastException for another root type.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, settingsFragmentRecyclerview);
    }
    // Reached only when the lookup found no view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
