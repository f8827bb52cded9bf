/*
 * Gives the main activity typed access to its root layout, a toolbar with a title and logo, two
 * card views, a ViewPager2 and a bottom navigation bar. Callers either inflate the layout, which
 * feeds bind, or call bind on a tree they already hold. bind casts the root first, then resolves
 * seven child ids in a fixed order and stops at the first one that is missing, so a holder is
 * built only when every field can be set.
 */
package com.ixrenix.xraxpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixrenix.xraxpro.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Returned by getRoot(); bind passes the same cast root as main, so both fields point at one
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final BottomNavigationView mainBottomBarBottomNavigationView;

  @NonNull
  public final ViewPager2 mainContainerViewPager;

  @NonNull
  public final ShapeableImageView mainLogoImageView;

  @NonNull
  public final MaterialCardView mainNotificCardView;

  @NonNull
  public final MaterialCardView mainProfileCardView;

  @NonNull
  public final MaterialTextView mainTitleAppbarTextView;

  @NonNull
  public final MaterialToolbar mainTopBarToolBar;

  /**
   * Private, so every instance comes from bind, and only after every lookup there has returned a
   * non-null view.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout main,
      @NonNull BottomNavigationView mainBottomBarBottomNavigationView,
      @NonNull ViewPager2 mainContainerViewPager, @NonNull ShapeableImageView mainLogoImageView,
      @NonNull MaterialCardView mainNotificCardView,
      @NonNull MaterialCardView mainProfileCardView,
      @NonNull MaterialTextView mainTitleAppbarTextView, @NonNull MaterialToolbar mainTopBarToolBar) {
    this.rootView = rootView;
    this.main = main;
    this.mainBottomBarBottomNavigationView = mainBottomBarBottomNavigationView;
    this.mainContainerViewPager = mainContainerViewPager;
    this.mainLogoImageView = mainLogoImageView;
    this.mainNotificCardView = mainNotificCardView;
    this.mainProfileCardView = mainProfileCardView;
    this.mainTitleAppbarTextView = mainTitleAppbarTextView;
    this.mainTopBarToolBar = mainTopBarToolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only lends layout params during inflation. Attaching is a separate
    // addView step below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws a ClassCastException
      // even if views are also missing; main is the root itself, not a found child.
      ConstraintLayout main = (ConstraintLayout) rootView;

      // The id is recorded before each search so that a break exits with it intact. Example: with
      // the bottom bar and view pager present and main_logo_imageView absent, the message ends in
      // id/main_logo_imageView, and the cards, title and toolbar are never searched.
      id = R.id.main_bottomBar_bottomNavigationView;
      BottomNavigationView mainBottomBarBottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomBarBottomNavigationView == null) {
        break missingId;
      }

      id = R.id.main_container_viewPager;
      ViewPager2 mainContainerViewPager = ViewBindings.findChildViewById(rootView, id);
      if (mainContainerViewPager == null) {
        break missingId;
      }

      id = R.id.main_logo_imageView;
      ShapeableImageView mainLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (mainLogoImageView == null) {
        break missingId;
      }

      id = R.id.main_notific_cardView;
      MaterialCardView mainNotificCardView = ViewBindings.findChildViewById(rootView, id);
      if (mainNotificCardView == null) {
        break missingId;
      }

      id = R.id.main_profile_cardView;
      MaterialCardView mainProfileCardView = ViewBindings.findChildViewById(rootView, id);
      if (mainProfileCardView == null) {
        break missingId;
      }

      id = R.id.main_titleAppbar_textView;
      MaterialTextView mainTitleAppbarTextView = ViewBindings.findChildViewById(rootView, id);
      if (mainTitleAppbarTextView == null) {
        break missingId;
      }

      id = R.id.main_topBar_toolBar;
      MaterialToolbar mainTopBarToolBar = ViewBindings.findChildViewById(rootView, id);
      if (mainTopBarToolBar == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, main,
          mainBottomBarBottomNavigationView, mainContainerViewPager, mainLogoImageView,
          mainNotificCardView, mainProfileCardView, mainTitleAppbarTextView, mainTopBarToolBar);
    }
    // Turns the saved integer id into its package:type/entry resource name, which the exception
    // message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
