/*
 * Collects the eleven child views of the fragment_referrals layout into one object with typed
 * fields. The inflate overloads inflate the layout, attach it to a parent only on request, and
 * hand it to bind, which can also be called with a view inflated elsewhere. bind walks the ids in
 * a fixed order, stops at the first one not found and throws with its resource name. Otherwise it
 * calls the private constructor, so every public field of an instance holds a view.
 */
package com.ixrenix.xraxpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrenix.xraxpro.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Like FragmentReferralBinding, this class has a textHeader field; the two are separate views in
 * separate layouts, each found only under its own rootView.
 */
public final class FragmentReferralsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton cancelClaimButton;

  @NonNull
  public final MaterialButton claimRewardButton;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ShapeableImageView referralsBackButton;

  @NonNull
  public final TextView referralsCount;

  @NonNull
  public final TextView textHeader;

  @NonNull
  public final TextView textView;

  @NonNull
  public final MaterialTextView totalReferrals;

  /**
   * Private and called only from bind, which has already null-checked each view it passes.
   */
  private FragmentReferralsBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton cancelClaimButton, @NonNull MaterialButton claimRewardButton,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2,
      @NonNull MaterialCardView materialCardView, @NonNull ProgressBar progressBar,
      @NonNull ShapeableImageView referralsBackButton, @NonNull TextView referralsCount,
      @NonNull TextView textHeader, @NonNull TextView textView,
      @NonNull MaterialTextView totalReferrals) {
    this.rootView = rootView;
    this.cancelClaimButton = cancelClaimButton;
    this.claimRewardButton = claimRewardButton;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.materialCardView = materialCardView;
    this.progressBar = progressBar;
    this.referralsBackButton = referralsBackButton;
    this.referralsCount = referralsCount;
    this.textHeader = textHeader;
    this.textView = textView;
    this.totalReferrals = totalReferrals;
  }

  /**
   * Returns the ScrollView that bind received, the same object on every call.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReferralsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReferralsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching is wanted; attaching is done below by addView, so the
    // returned view is always the layout's root and not parent.
    View root = inflater.inflate(R.layout.fragment_referrals, parent, false);
    // Requires a non-null parent in this case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReferralsBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the view that was missing.
    int id;
    missingId: {
      // The order of lookups decides which id is reported when several are missing:
      // cancelClaimButton is checked first and totalReferrals last.
      id = R.id.cancelClaimButton;
      MaterialButton cancelClaimButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelClaimButton == null) {
        break missingId;
      }

      id = R.id.claimRewardButton;
      MaterialButton claimRewardButton = ViewBindings.findChildViewById(rootView, id);
      if (claimRewardButton == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      // materialCardView and progressBar share their id names with FragmentProfilesBinding; the
      // search stays within this rootView, so that layout's views are never picked up.
      id = R.id.materialCardView;
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.referrals_back_button;
      ShapeableImageView referralsBackButton = ViewBindings.findChildViewById(rootView, id);
      if (referralsBackButton == null) {
        break missingId;
      }

      id = R.id.referralsCount;
      TextView referralsCount = ViewBindings.findChildViewById(rootView, id);
      if (referralsCount == null) {
        break missingId;
      }

      id = R.id.textHeader;
      TextView textHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHeader == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.totalReferrals;
      MaterialTextView totalReferrals = ViewBindings.findChildViewById(rootView, id);
      if (totalReferrals == null) {
        break missingId;
      }

      // Every local is non-null at this point; only the cast of the root can still fail, with
      // ClassCastException.
      return new FragmentReferralsBinding((ScrollView) rootView, cancelClaimButton, claimRewardButton,
          linearLayout, linearLayout2, materialCardView, progressBar, referralsBackButton,
          referralsCount, textHeader, textView, totalReferrals);
    }
    // Example: if cancelClaimButton and claimRewardButton are found but linearLayout is not, id is
    // R.id.linearLayout and the message ends with linearLayout's resource name; the later ids are
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
