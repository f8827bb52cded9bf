/*
 * Binds the dialog_low_minig_rate layout to typed fields for its RelativeLayout root, an image
 * view, two buttons and two text views. The inflate overloads inflate the layout and hand it to
 * bind. bind searches for the five children in a fixed order and creates the holder only when all
 * of them are found. The first child missing in that order ends the search, and its resource name
 * goes into the thrown NullPointerException.
 */
package com.ixrenix.xraxpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrenix.xraxpro.R;
import com.google.android.material.button.MaterialButton;

public final class DialogLowMinigRateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView loginAppLogoImageView;

  @NonNull
  public final MaterialButton loginFacebookSignInButton;

  @NonNull
  public final MaterialButton loginGoogleSignInButton;

  @NonNull
  public final TextView textHeader;

  @NonNull
  public final TextView textView;

  private DialogLowMinigRateBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView loginAppLogoImageView,
      @NonNull MaterialButton loginFacebookSignInButton,
      @NonNull MaterialButton loginGoogleSignInButton, @NonNull TextView textHeader,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.loginAppLogoImageView = loginAppLogoImageView;
    this.loginFacebookSignInButton = loginFacebookSignInButton;
    this.loginGoogleSignInButton = loginGoogleSignInButton;
    this.textHeader = textHeader;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLowMinigRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLowMinigRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching happens below. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialog_low_minig_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLowMinigRateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup stores its id first, so a break from any of the five checks leaves id pointing
    // at the view that was not found.
    missingId: {
      id = R.id.login_appLogo_imageView;
      ImageView loginAppLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (loginAppLogoImageView == null) {
        break missingId;
      }

      id = R.id.login_facebookSignIn_button;
      MaterialButton loginFacebookSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (loginFacebookSignInButton == null) {
        break missingId;
      }

      // If only this second button were missing, the image view and the first button would be
      // found, and this check would send control to the error path.
      id = R.id.login_googleSignIn_button;
      MaterialButton loginGoogleSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (loginGoogleSignInButton == null) {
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

      // The cast to RelativeLayout expects that root type, and any other type throws
      // ClassCastException.
      return new DialogLowMinigRateBinding((RelativeLayout) rootView, loginAppLogoImageView,
          loginFacebookSignInButton, loginGoogleSignInButton, textHeader, textView);
    }
    // If textView were absent, for instance, the message would end in ":id/textView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
