/*
 * Binds the dialog_level_up layout to typed fields for its LinearLayout root, a claim button, a
 * message text view and an image view. Both inflate overloads end in bind, which searches for the
 * three children in order. It builds the holder only if every search succeeds, and otherwise
 * throws an exception naming the first absent view.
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

public final class DialogLevelUpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton dialogClaimButton;

  @NonNull
  public final TextView dialogMessageTextView;

  @NonNull
  public final ImageView loginAppLogoImageView;

  private DialogLevelUpBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton dialogClaimButton, @NonNull TextView dialogMessageTextView,
      @NonNull ImageView loginAppLogoImageView) {
    this.rootView = rootView;
    this.dialogClaimButton = dialogClaimButton;
    this.dialogMessageTextView = dialogMessageTextView;
    this.loginAppLogoImageView = loginAppLogoImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLevelUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLevelUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params. Attaching is a separate step driven by
    // attachToParent, and a true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_level_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLevelUpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block skips the constructor and leaves id set to the lookup that
    // failed.
    missingId: {
      id = R.id.dialogClaimButton;
      MaterialButton dialogClaimButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogClaimButton == null) {
        break missingId;
      }

      id = R.id.dialogMessageTextView;
      TextView dialogMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessageTextView == null) {
        break missingId;
      }

      // The image view is checked last, so it is reported only when the button and the message
      // text view were both found.
      id = R.id.login_appLogo_imageView;
      ImageView loginAppLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (loginAppLogoImageView == null) {
        break missingId;
      }

      return new DialogLevelUpBinding((LinearLayout) rootView, dialogClaimButton,
          dialogMessageTextView, loginAppLogoImageView);
    }
    // A missing claim button, for example, produces a message ending in ":id/dialogClaimButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
