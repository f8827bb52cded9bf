/*
 * Binds the dialog_enter_code layout, whose root is a LinearLayout, to typed fields for a text
 * input layout and an edit text. Inflation goes through either inflate overload into bind. bind
 * builds the holder only after it finds both children.
 */
package com.ixrenix.xraxpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrenix.xraxpro.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogEnterCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText codeEditText;

  @NonNull
  public final TextInputLayout codeTextInputLayout;

  private DialogEnterCodeBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText codeEditText, @NonNull TextInputLayout codeTextInputLayout) {
    this.rootView = rootView;
    this.codeEditText = codeEditText;
    this.codeTextInputLayout = codeTextInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnterCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnterCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to derive layout params here. Attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_enter_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnterCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The edit text is looked up before the input layout, so if both are missing the message
      // names codeEditText.
      id = R.id.codeEditText;
      TextInputEditText codeEditText = ViewBindings.findChildViewById(rootView, id);
      if (codeEditText == null) {
        break missingId;
      }

      id = R.id.codeTextInputLayout;
      TextInputLayout codeTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeTextInputLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the layout is not a LinearLayout.
      return new DialogEnterCodeBinding((LinearLayout) rootView, codeEditText, codeTextInputLayout);
    }
    // Turns the id left by the failing lookup into its full resource name, such as one ending in
    // ":id/codeTextInputLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
