/*
 * Binds the login layout, R.layout.fragment_login, to an object that exposes its ScrollView root
 * and sixteen typed child views. These include separate references to the input layout and the
 * edit text for both the email and the password fields. inflate creates the tree and hands it to
 * bind. bind finds each child by id in a fixed order and builds the object only after every lookup
 * has returned a view. Any missing child ends the call with an exception that names the first id
 * not found.
 */
package com.ixrenix.xraxpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrenix.xraxpro.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * This field is exposed only through getRoot. All sixteen public fields are final and set once
   * by the constructor.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialTextView accessibilityActionContextClick;

  @NonNull
  public final MaterialCheckBox checkbox;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout linearLayoutForForget;

  @NonNull
  public final LinearLayout linearLayoutForSignUp;

  @NonNull
  public final ImageView loginAppLogoImageView;

  @NonNull
  public final TextInputEditText loginEmailEditText;

  @NonNull
  public final TextInputLayout loginEmailInputLayout;

  @NonNull
  public final MaterialButton loginGoogleSignInButton;

  @NonNull
  public final TextInputEditText loginPasswordEditText;

  @NonNull
  public final TextInputLayout loginPasswordInputLayout;

  @NonNull
  public final MaterialTextView loginSignUpTextButton;

  @NonNull
  public final MaterialButton loginSingInButton;

  @NonNull
  public final LinearLayout orLoginWith;

  @NonNull
  public final MaterialTextView textHeader;

  @NonNull
  public final MaterialTextView textView8;

  /**
   * The parameters are in the same order in which bind looks the views up, and each one is stored
   * unchanged in the field of the same name.
   */
  private FragmentLoginBinding(@NonNull ScrollView rootView,
      @NonNull MaterialTextView accessibilityActionContextClick, @NonNull MaterialCheckBox checkbox,
      @NonNull LinearLayout linearLayout5, @NonNull LinearLayout linearLayoutForForget,
      @NonNull LinearLayout linearLayoutForSignUp, @NonNull ImageView loginAppLogoImageView,
      @NonNull TextInputEditText loginEmailEditText, @NonNull TextInputLayout loginEmailInputLayout,
      @NonNull MaterialButton loginGoogleSignInButton,
      @NonNull TextInputEditText loginPasswordEditText,
      @NonNull TextInputLayout loginPasswordInputLayout,
      @NonNull MaterialTextView loginSignUpTextButton, @NonNull MaterialButton loginSingInButton,
      @NonNull LinearLayout orLoginWith, @NonNull MaterialTextView textHeader,
      @NonNull MaterialTextView textView8) {
    this.rootView = rootView;
    this.accessibilityActionContextClick = accessibilityActionContextClick;
    this.checkbox = checkbox;
    this.linearLayout5 = linearLayout5;
    this.linearLayoutForForget = linearLayoutForForget;
    this.linearLayoutForSignUp = linearLayoutForSignUp;
    this.loginAppLogoImageView = loginAppLogoImageView;
    this.loginEmailEditText = loginEmailEditText;
    this.loginEmailInputLayout = loginEmailInputLayout;
    this.loginGoogleSignInButton = loginGoogleSignInButton;
    this.loginPasswordEditText = loginPasswordEditText;
    this.loginPasswordInputLayout = loginPasswordInputLayout;
    this.loginSignUpTextButton = loginSignUpTextButton;
    this.loginSingInButton = loginSingInButton;
    this.orLoginWith = orLoginWith;
    this.textHeader = textHeader;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload is the same as calling the three-argument form with a null parent and no
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout's own root, not the parent, is returned and passed
    // to bind. Attaching is done separately on the next lines.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers that attach must
    // supply the container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // Any null result breaks out of this block and leaves id set to the lookup that failed. The
    // code after the block then builds the error message from that id.
    missingId: {
      // This view is looked up under the platform's android.R.id namespace rather than the app's
      // R.id, so the layout must give it that framework id. If it is missing, the reported name
      // begins with the android package.
      id = android.R.id.accessibilityActionContextClick;
      MaterialTextView accessibilityActionContextClick = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityActionContextClick == null) {
        break missingId;
      }

      // Each lookup searches the descendants of rootView. The lookups are independent, so their
      // order only decides which id is reported when more than one view is missing.
      id = R.id.checkbox;
      MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.linearLayoutForForget;
      LinearLayout linearLayoutForForget = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutForForget == null) {
        break missingId;
      }

      id = R.id.linearLayoutForSignUp;
      LinearLayout linearLayoutForSignUp = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutForSignUp == null) {
        break missingId;
      }

      id = R.id.login_appLogo_imageView;
      ImageView loginAppLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (loginAppLogoImageView == null) {
        break missingId;
      }

      id = R.id.login_email_editText;
      TextInputEditText loginEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginEmailEditText == null) {
        break missingId;
      }

      // The email input layout and the edit text inside it are separate required lookups. A layout
      // that has one without the other still fails.
      id = R.id.login_email_inputLayout;
      TextInputLayout loginEmailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginEmailInputLayout == null) {
        break missingId;
      }

      id = R.id.login_googleSignIn_button;
      MaterialButton loginGoogleSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (loginGoogleSignInButton == null) {
        break missingId;
      }

      id = R.id.login_password_editText;
      TextInputEditText loginPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordEditText == null) {
        break missingId;
      }

      // The password field follows the same rule as the email field: both the outer input layout
      // and its edit text must be present.
      id = R.id.login_password_inputLayout;
      TextInputLayout loginPasswordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordInputLayout == null) {
        break missingId;
      }

      id = R.id.login_signUp_textButton;
      MaterialTextView loginSignUpTextButton = ViewBindings.findChildViewById(rootView, id);
      if (loginSignUpTextButton == null) {
        break missingId;
      }

      id = R.id.login_singIn_button;
      MaterialButton loginSingInButton = ViewBindings.findChildViewById(rootView, id);
      if (loginSingInButton == null) {
        break missingId;
      }

      id = R.id.or_LoginWith;
      LinearLayout orLoginWith = ViewBindings.findChildViewById(rootView, id);
      if (orLoginWith == null) {
        break missingId;
      }

      id = R.id.textHeader;
      MaterialTextView textHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHeader == null) {
        break missingId;
      }

      id = R.id.textView8;
      MaterialTextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      // The cast to ScrollView relies on the layout's root type. Any other root view throws
      // ClassCastException here, even after every child has been found.
      return new FragmentLoginBinding((ScrollView) rootView, accessibilityActionContextClick,
          checkbox, linearLayout5, linearLayoutForForget, linearLayoutForSignUp,
          loginAppLogoImageView, loginEmailEditText, loginEmailInputLayout,
          loginGoogleSignInButton, loginPasswordEditText, loginPasswordInputLayout,
          loginSignUpTextButton, loginSingInButton, orLoginWith, textHeader, textView8);
    }
    // The id left over from the failed lookup is resolved to its resource name. For example, a
    // missing checkbox would give a name ending in id/checkbox.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException rather than a null return, so bind's @NonNull
    // result always holds.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
