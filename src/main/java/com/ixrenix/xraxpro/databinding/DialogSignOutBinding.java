/*
 * Binds the dialog_sign_out layout to typed fields for its LinearLayout root, a message text view,
 * a no button, a yes button and an image view. Both inflate overloads feed bind, which resolves
 * the four children in order. It constructs the holder only when none is missing, so every field
 * of an instance is set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrenix.xraxpro.R;
import com.google.android.material.button.MaterialButton;

public final class DialogSignOutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogMessageTextView;

  @NonNull
  public final MaterialButton dialogNoButton;

  @NonNull
  public final MaterialButton dialogYesButton;

  @NonNull
  public final ImageView loginAppLogoImageView;

  private DialogSignOutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogMessageTextView, @NonNull MaterialButton dialogNoButton,
      @NonNull MaterialButton dialogYesButton, @NonNull ImageView loginAppLogoImageView) {
    this.rootView = rootView;
    this.dialogMessageTextView = dialogMessageTextView;
    this.dialogNoButton = dialogNoButton;
    this.dialogYesButton = dialogYesButton;
    this.loginAppLogoImageView = loginAppLogoImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching while still passing the parent for layout params. The attach
    // below requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_sign_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignOutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup leaves this block early, which skips the constructor and keeps id at the
    // failing resource.
    missingId: {
      id = R.id.dialogMessageTextView;
      TextView dialogMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessageTextView == null) {
        break missingId;
      }

      // The no button is checked before the yes button, so if both were absent the message would
      // name dialogNoButton.
      id = R.id.dialogNoButton;
      MaterialButton dialogNoButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogNoButton == null) {
        break missingId;
      }

      id = R.id.dialogYesButton;
      MaterialButton dialogYesButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogYesButton == null) {
        break missingId;
      }

      id = R.id.login_appLogo_imageView;
      ImageView loginAppLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (loginAppLogoImageView == null) {
        break missingId;
      }

      // The root is cast without a check and must be a LinearLayout, or ClassCastException is
      // thrown.
      return new DialogSignOutBinding((LinearLayout) rootView, dialogMessageTextView,
          dialogNoButton, dialogYesButton, loginAppLogoImageView);
    }
    // For a missing image view, the message would end in ":id/login_appLogo_imageView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
