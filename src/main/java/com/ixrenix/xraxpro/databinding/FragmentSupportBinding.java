/*
 * Binds the views of the fragment_support layout to eleven typed, final fields under a
 * ConstraintLayout root. inflate builds the layout and hands its root to bind. bind looks up each
 * child by id in sequence, stops at the first null with a NullPointerException that names that id,
 * and otherwise builds the binding through the private constructor. Several ids here are the same
 * R.id constants that FragmentSignUpBinding uses, but each lookup searches only under the rootView
 * passed in.
 */
package com.ixrenix.xraxpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrenix.xraxpro.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentSupportBinding implements ViewBinding {
  /**
   * Private, and returned by getRoot as a ConstraintLayout; bind casts the root to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Bound through R.id.signUp_email_editText, the same constant the sign-up binding uses. Because
   * the lookup is scoped to this layout's root, it finds this layout's view.
   */
  @NonNull
  public final TextInputEditText signUpEmailEditText;

  @NonNull
  public final TextInputLayout signUpEmilInputLayout;

  @NonNull
  public final MaterialButton signUpSignUpButton;

  @NonNull
  public final TextInputEditText signUpUserNameEditText;

  @NonNull
  public final TextInputLayout signUpUsernameInputLayout;

  @NonNull
  public final ImageView supportAppLogoImageView;

  @NonNull
  public final ShapeableImageView supportFragmentBackButton;

  @NonNull
  public final TextInputEditText supportFragmentFeedbackEditText;

  @NonNull
  public final TextView textHeader;

  @NonNull
  public final TextView textView;

  /**
   * Private; only bind creates instances, and only after every view has been found.
   */
  private FragmentSupportBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull TextInputEditText signUpEmailEditText,
      @NonNull TextInputLayout signUpEmilInputLayout,
      @NonNull MaterialButton signUpSignUpButton,
      @NonNull TextInputEditText signUpUserNameEditText,
      @NonNull TextInputLayout signUpUsernameInputLayout,
      @NonNull ImageView supportAppLogoImageView,
      @NonNull ShapeableImageView supportFragmentBackButton,
      @NonNull TextInputEditText supportFragmentFeedbackEditText, @NonNull TextView textHeader,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.signUpEmailEditText = signUpEmailEditText;
    this.signUpEmilInputLayout = signUpEmilInputLayout;
    this.signUpSignUpButton = signUpSignUpButton;
    this.signUpUserNameEditText = signUpUserNameEditText;
    this.signUpUsernameInputLayout = signUpUsernameInputLayout;
    this.supportAppLogoImageView = supportAppLogoImageView;
    this.supportFragmentBackButton = supportFragmentBackButton;
    this.supportFragmentFeedbackEditText = supportFragmentFeedbackEditText;
    this.textHeader = textHeader;
    this.textView = textView;
  }

  /**
   * Returns the stored root object on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root gets no container layout params until it is added to one.
   */
  @NonNull
  public static FragmentSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent fails at the addView call.
   */
  @NonNull
  public static FragmentSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root, which bind expects, rather
    // than parent.
    View root = inflater.inflate(R.layout.fragment_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Throws if any of the eleven required views is absent from the inflated layout.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout; the cast comes after all lookups, so a wrong root type is
   * reported as ClassCastException only when every child is present.
   */
  @NonNull
  public static FragmentSupportBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it identifies the view that was not found.
    int id;
    missingId: {
      // Lookups run in this order, so the first absent id in this sequence is the one reported.
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.signUp_email_editText;
      TextInputEditText signUpEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (signUpEmailEditText == null) {
        break missingId;
      }

      id = R.id.signUp_emil_inputLayout;
      TextInputLayout signUpEmilInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (signUpEmilInputLayout == null) {
        break missingId;
      }

      id = R.id.signUp_signUp_button;
      MaterialButton signUpSignUpButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpSignUpButton == null) {
        break missingId;
      }

      id = R.id.signUp_userName_editText;
      TextInputEditText signUpUserNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (signUpUserNameEditText == null) {
        break missingId;
      }

      id = R.id.signUp_username_inputLayout;
      TextInputLayout signUpUsernameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (signUpUsernameInputLayout == null) {
        break missingId;
      }

      id = R.id.support_appLogo_imageView;
      ImageView supportAppLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (supportAppLogoImageView == null) {
        break missingId;
      }

      id = R.id.support_fragment_back_button;
      ShapeableImageView supportFragmentBackButton = ViewBindings.findChildViewById(rootView, id);
      if (supportFragmentBackButton == null) {
        break missingId;
      }

      id = R.id.support_fragment_feedback_editText;
      TextInputEditText supportFragmentFeedbackEditText = ViewBindings.findChildViewById(rootView, id);
      if (supportFragmentFeedbackEditText == null) {
        break missingId;
      }

      id = R.id.textHeader;
      TextView textHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHeader == null) {
        break missingId;
      }

      // If this last lookup is non-null, every field is non-null.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new FragmentSupportBinding((ConstraintLayout) rootView, linearLayout,
          signUpEmailEditText, signUpEmilInputLayout, signUpSignUpButton, signUpUserNameEditText,
          signUpUsernameInputLayout, supportAppLogoImageView, supportFragmentBackButton,
          supportFragmentFeedbackEditText, textHeader, textView);
    }
    // For example, if support_fragment_feedback_editText is absent, id holds that constant and the
    // name has the form package:id/support_fragment_feedback_editText.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException whose message is the fixed prefix followed by the resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
