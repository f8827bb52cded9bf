/*
 * Binds the views of the fragment_sign_up layout to fifteen typed, final fields: edit texts paired
 * with their input layouts, the logo image, text views and the sign-up button. inflate builds the
 * layout and passes its root to bind. bind looks up each child by id in a fixed order and
 * constructs the binding only if every lookup is non-null; otherwise it throws
 * NullPointerException naming the first id it failed to find. Callers read the public fields
 * directly, and getRoot returns the ScrollView root.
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

public final class FragmentSignUpBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it holds the same object bind received, after a cast
   * to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout linearLayoutForSignUp;

  @NonNull
  public final ImageView signUpAppLogoImageView;

  /**
   * The edit text and its enclosing input layout are separate fields, and bind requires both to be
   * present.
   */
  @NonNull
  public final TextInputEditText signUpConfirmPasswordEditText;

  @NonNull
  public final TextInputLayout signUpConfirmPasswordInputLayout;

  @NonNull
  public final TextInputEditText signUpDisplayNameEditText;

  @NonNull
  public final TextInputLayout signUpDisplayNameInputLayout;

  @NonNull
  public final TextInputEditText signUpEmailEditText;

  @NonNull
  public final TextInputLayout signUpEmilInputLayout;

  @NonNull
  public final TextInputEditText signUpPasswordEditText;

  @NonNull
  public final TextInputLayout signUpPasswordInputLayout;

  /**
   * Typed as TextView, so only TextView members are available on it without a cast.
   */
  @NonNull
  public final TextView signUpSignInTextButton;

  @NonNull
  public final MaterialButton signUpSignUpButton;

  @NonNull
  public final TextView textHeader;

  @NonNull
  public final TextView textView8;

  /**
   * Private; instances come only from bind, after every argument has been checked for null.
   */
  private FragmentSignUpBinding(@NonNull ScrollView rootView, @NonNull LinearLayout linearLayout5,
      @NonNull LinearLayout linearLayoutForSignUp, @NonNull ImageView signUpAppLogoImageView,
      @NonNull TextInputEditText signUpConfirmPasswordEditText,
      @NonNull TextInputLayout signUpConfirmPasswordInputLayout,
      @NonNull TextInputEditText signUpDisplayNameEditText,
      @NonNull TextInputLayout signUpDisplayNameInputLayout,
      @NonNull TextInputEditText signUpEmailEditText,
      @NonNull TextInputLayout signUpEmilInputLayout,
      @NonNull TextInputEditText signUpPasswordEditText,
      @NonNull TextInputLayout signUpPasswordInputLayout, @NonNull TextView signUpSignInTextButton,
      @NonNull MaterialButton signUpSignUpButton, @NonNull TextView textHeader,
      @NonNull TextView textView8) {
    this.rootView = rootView;
    this.linearLayout5 = linearLayout5;
    this.linearLayoutForSignUp = linearLayoutForSignUp;
    this.signUpAppLogoImageView = signUpAppLogoImageView;
    this.signUpConfirmPasswordEditText = signUpConfirmPasswordEditText;
    this.signUpConfirmPasswordInputLayout = signUpConfirmPasswordInputLayout;
    this.signUpDisplayNameEditText = signUpDisplayNameEditText;
    this.signUpDisplayNameInputLayout = signUpDisplayNameInputLayout;
    this.signUpEmailEditText = signUpEmailEditText;
    this.signUpEmilInputLayout = signUpEmilInputLayout;
    this.signUpPasswordEditText = signUpPasswordEditText;
    this.signUpPasswordInputLayout = signUpPasswordInputLayout;
    this.signUpSignInTextButton = signUpSignInTextButton;
    this.signUpSignUpButton = signUpSignUpButton;
    this.textHeader = textHeader;
    this.textView8 = textView8;
  }

  /**
   * Returns the stored root itself, not a copy.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent with no attaching, so the root's layout params stay unset until it is
   * placed in a container.
   */
  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because it is used directly.
   */
  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, LayoutInflater.inflate would return parent
    // rather than the layout root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.fragment_sign_up, parent, false);
    // Manual attaching keeps root pointing at the inflated layout itself.
    if (attachToParent) {
      parent.addView(root);
    }
    // Throws if the inflated layout lacks any of the fifteen required ids.
    return bind(root);
  }

  /**
   * rootView must be the layout's root and must be a ScrollView; that cast happens only after all
   * lookups succeed.
   */
  @NonNull
  public static FragmentSignUpBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so that after a break it names the view that was not found.
    int id;
    // A break from anywhere in this block skips the return and reaches the throw.
    missingId: {
      // The lookup order fixes which id is reported when more than one is absent.
      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.linearLayoutForSignUp;
      LinearLayout linearLayoutForSignUp = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutForSignUp == null) {
        break missingId;
      }

      id = R.id.signUp_appLogo_imageView;
      ImageView signUpAppLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (signUpAppLogoImageView == null) {
        break missingId;
      }

      id = R.id.signUp_confirmPassword_editText;
      TextInputEditText signUpConfirmPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (signUpConfirmPasswordEditText == null) {
        break missingId;
      }

      id = R.id.signUp_confirmPassword_inputLayout;
      TextInputLayout signUpConfirmPasswordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (signUpConfirmPasswordInputLayout == null) {
        break missingId;
      }

      id = R.id.signUp_displayName_editText;
      TextInputEditText signUpDisplayNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (signUpDisplayNameEditText == null) {
        break missingId;
      }

      id = R.id.signUp_displayName_inputLayout;
      TextInputLayout signUpDisplayNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (signUpDisplayNameInputLayout == null) {
        break missingId;
      }

      id = R.id.signUp_email_editText;
      TextInputEditText signUpEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (signUpEmailEditText == null) {
        break missingId;
      }

      // Looked up under the id spelled signUp_emil_inputLayout, and the field uses the same
      // spelling.
      id = R.id.signUp_emil_inputLayout;
      TextInputLayout signUpEmilInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (signUpEmilInputLayout == null) {
        break missingId;
      }

      id = R.id.signUp_password_editText;
      TextInputEditText signUpPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (signUpPasswordEditText == null) {
        break missingId;
      }

      // For example, if signUp_password_editText is found but this lookup returns null, id is left
      // at R.id.signUp_password_inputLayout and that is the name reported.
      id = R.id.signUp_password_inputLayout;
      TextInputLayout signUpPasswordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (signUpPasswordInputLayout == null) {
        break missingId;
      }

      id = R.id.signUp_signIn_textButton;
      TextView signUpSignInTextButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpSignInTextButton == null) {
        break missingId;
      }

      id = R.id.signUp_signUp_button;
      MaterialButton signUpSignUpButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpSignUpButton == null) {
        break missingId;
      }

      id = R.id.textHeader;
      TextView textHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHeader == null) {
        break missingId;
      }

      // Last check: if it passes, all fifteen views are non-null.
      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block.
      return new FragmentSignUpBinding((ScrollView) rootView, linearLayout5, linearLayoutForSignUp,
          signUpAppLogoImageView, signUpConfirmPasswordEditText, signUpConfirmPasswordInputLayout,
          signUpDisplayNameEditText, signUpDisplayNameInputLayout, signUpEmailEditText,
          signUpEmilInputLayout, signUpPasswordEditText, signUpPasswordInputLayout,
          signUpSignInTextButton, signUpSignUpButton, textHeader, textView8);
    }
    // Resolves the failing id to its full resource name, of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the failure as NullPointerException with the prefix "Missing required view with ID:
    // " followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
