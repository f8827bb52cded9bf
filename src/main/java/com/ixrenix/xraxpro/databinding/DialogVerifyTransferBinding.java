/*
 * Keeps typed references to the views of the dialog_verify_transfer layout, so callers can read
 * the title and the code field without looking them up again. A caller either calls inflate, which
 * builds the layout and passes the new root to bind, or calls bind on a view already inflated from
 * that layout. bind checks that each required child exists before the private constructor stores
 * it, so every public field is non-null once an instance exists.
 */
package com.ixrenix.xraxpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrenix.xraxpro.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogVerifyTransferBinding implements ViewBinding {
  /**
   * The same view object that was passed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextInputEditText verificationCodeEditText;

  private DialogVerifyTransferBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView dialogTitle, @NonNull TextInputEditText verificationCodeEditText) {
    this.rootView = rootView;
    this.dialogTitle = dialogTitle;
    this.verificationCodeEditText = verificationCodeEditText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVerifyTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build layout params for the
    // root, and the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVerifyTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is wanted, because inflating with
    // attach set to true would return the parent rather than the new root; adding the root by hand
    // afterwards means bind always receives the layout's own root. When attachToParent is true,
    // parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_verify_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVerifyTransferBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.verificationCodeEditText;
      TextInputEditText verificationCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeEditText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a MaterialCardView,
      // even when both children were found.
      return new DialogVerifyTransferBinding((MaterialCardView) rootView, dialogTitle,
          verificationCodeEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
