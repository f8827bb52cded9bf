/*
 * Binds the password-reset layout, R.layout.fragment_password_reset, to an object that holds its
 * ScrollView root and seven typed child views. inflate builds the tree and passes it to bind. bind
 * finds each child by id in a fixed order and calls the constructor only after all seven are
 * found. A missing child instead throws an exception that names its id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrenix.xraxpro.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentPasswordResetBinding implements ViewBinding {
  /**
   * The root is kept private and returned by getRoot as a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final ImageView resetPassAppLogoImageView;

  @NonNull
  public final TextInputLayout resetPassEmailInputLayout;

  @NonNull
  public final MaterialButton resetPassSendLinkButton;

  @NonNull
  public final TextInputEditText resetpassEmailEditText;

  @NonNull
  public final TextView textHeader;

  @NonNull
  public final TextView textSubHeader;

  /**
   * The arguments match the order of the lookups in bind, and each one is stored unchanged in the
   * field of the same name.
   */
  private FragmentPasswordResetBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout linearLayout5, @NonNull ImageView resetPassAppLogoImageView,
      @NonNull TextInputLayout resetPassEmailInputLayout,
      @NonNull MaterialButton resetPassSendLinkButton,
      @NonNull TextInputEditText resetpassEmailEditText, @NonNull TextView textHeader,
      @NonNull TextView textSubHeader) {
    this.rootView = rootView;
    this.linearLayout5 = linearLayout5;
    this.resetPassAppLogoImageView = resetPassAppLogoImageView;
    this.resetPassEmailInputLayout = resetPassEmailInputLayout;
    this.resetPassSendLinkButton = resetPassSendLinkButton;
    this.resetpassEmailEditText = resetpassEmailEditText;
    this.textHeader = textHeader;
    this.textSubHeader = textSubHeader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPasswordResetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPasswordResetBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this layout's root rather than the parent.
    // bind depends on that root to find the children.
    View root = inflater.inflate(R.layout.fragment_password_reset, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPasswordResetBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // The first null lookup exits this block, leaving id set to that view's id for the message
    // below. Views later in the order are not checked once one fails.
    missingId: {
      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.resetPass_appLogo_imageView;
      ImageView resetPassAppLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (resetPassAppLogoImageView == null) {
        break missingId;
      }

      id = R.id.resetPass_email_inputLayout;
      TextInputLayout resetPassEmailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (resetPassEmailInputLayout == null) {
        break missingId;
      }

      id = R.id.resetPass_sendLink_button;
      MaterialButton resetPassSendLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (resetPassSendLinkButton == null) {
        break missingId;
      }

      // The edit text is looked up separately from the input layout found above, so both must be
      // in the layout for bind to succeed.
      id = R.id.resetpass_email_editText;
      TextInputEditText resetpassEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (resetpassEmailEditText == null) {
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

      // The ScrollView cast relies on the layout's root type and throws ClassCastException for any
      // other root.
      return new FragmentPasswordResetBinding((ScrollView) rootView, linearLayout5,
          resetPassAppLogoImageView, resetPassEmailInputLayout, resetPassSendLinkButton,
          resetpassEmailEditText, textHeader, textSubHeader);
    }
    // The failing id is turned into its resource name. A missing send-link button, for example,
    // gives a name ending in id/resetPass_sendLink_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
