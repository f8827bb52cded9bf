/*
 * Gives typed access to the eight child views of the fragment_referral layout, whose root is a
 * ScrollView. Both inflate methods inflate that layout and pass the result to bind, and bind can
 * also take a view inflated elsewhere. bind looks up each id in turn and builds an instance only
 * when none is missing; otherwise it throws with the first missing id's resource name. Every
 * public field of a built instance therefore holds a non-null view.
 */
package com.ixrenix.xraxpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrenix.xraxpro.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Fields are final and assigned once, so a binding always points at the views of the one tree it
 * was created from.
 */
public final class FragmentReferralBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final ImageView referralAppLogoImageView;

  @NonNull
  public final TextInputEditText referralInvitationCodeEditText;

  @NonNull
  public final TextInputLayout referralInvitationCodeInputLayout;

  @NonNull
  public final MaterialButton referralNoInvitationButton;

  @NonNull
  public final MaterialButton referralSubmitButton;

  @NonNull
  public final TextView textHeader;

  @NonNull
  public final TextView textSubHeader;

  /**
   * Only bind calls this, after checking each argument for null.
   */
  private FragmentReferralBinding(@NonNull ScrollView rootView, @NonNull LinearLayout linearLayout5,
      @NonNull ImageView referralAppLogoImageView,
      @NonNull TextInputEditText referralInvitationCodeEditText,
      @NonNull TextInputLayout referralInvitationCodeInputLayout,
      @NonNull MaterialButton referralNoInvitationButton,
      @NonNull MaterialButton referralSubmitButton, @NonNull TextView textHeader,
      @NonNull TextView textSubHeader) {
    this.rootView = rootView;
    this.linearLayout5 = linearLayout5;
    this.referralAppLogoImageView = referralAppLogoImageView;
    this.referralInvitationCodeEditText = referralInvitationCodeEditText;
    this.referralInvitationCodeInputLayout = referralInvitationCodeInputLayout;
    this.referralNoInvitationButton = referralNoInvitationButton;
    this.referralSubmitButton = referralSubmitButton;
    this.textHeader = textHeader;
    this.textSubHeader = textSubHeader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReferralBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given layout params by a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout's root; parent, when
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_referral, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly; binding happens only after the attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReferralBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump past the return to the throw below, with id still set
    // to the id that failed.
    missingId: {
      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.referral_appLogo_imageView;
      ImageView referralAppLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (referralAppLogoImageView == null) {
        break missingId;
      }

      // The edit text and its input layout are looked up separately by their own ids; neither is
      // reached through the other.
      id = R.id.referral_invitationCode_editText;
      TextInputEditText referralInvitationCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (referralInvitationCodeEditText == null) {
        break missingId;
      }

      id = R.id.referral_invitationCode_inputLayout;
      TextInputLayout referralInvitationCodeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (referralInvitationCodeInputLayout == null) {
        break missingId;
      }

      id = R.id.referral_noInvitation_button;
      MaterialButton referralNoInvitationButton = ViewBindings.findChildViewById(rootView, id);
      if (referralNoInvitationButton == null) {
        break missingId;
      }

      id = R.id.referral_submit_button;
      MaterialButton referralSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (referralSubmitButton == null) {
        break missingId;
      }

      id = R.id.textHeader;
      TextView textHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHeader == null) {
        break missingId;
      }

      id = R.id.textSubHeader;
      TextView textSubHeader = ViewBindings.findChildViewById(rootView, id);
      if (textSubHeader == null) {
        break missingId;
      }

      // Reached only if all eight lookups found a view; a root that is not a ScrollView fails here
      // with ClassCastException.
      return new FragmentReferralBinding((ScrollView) rootView, linearLayout5,
          referralAppLogoImageView, referralInvitationCodeEditText,
          referralInvitationCodeInputLayout, referralNoInvitationButton, referralSubmitButton,
          textHeader, textSubHeader);
    }
    // For example, if only textSubHeader is absent, all seven earlier lookups pass, id is
    // R.id.textSubHeader, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
