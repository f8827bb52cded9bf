/*
 * Binds the views of the fragment_share_points layout to typed, final fields, so callers can reach
 * them without their own lookups. Either inflate overload builds the layout and hands its root to
 * bind. bind looks up all thirteen child views by resource id in a fixed order and passes them,
 * with the root, to the private constructor. If any lookup returns null, bind stops and throws
 * NullPointerException naming that id, so an instance exists only when every field is non-null.
 * The object holds no state besides these references, which are set once.
 */
package com.ixrenix.xraxpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrenix.xraxpro.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentSharePointsBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; bind casts the inflated root to ScrollView before
   * storing it here.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton cancelTransaction;

  @NonNull
  public final MaterialTextView changeCodeTextView;

  @NonNull
  public final MaterialTextView checkTransactions;

  @NonNull
  public final LinearLayout contentLinearLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextInputEditText numberOfCoinsEditText;

  @NonNull
  public final TextInputEditText referralInvitationCodeEditText;

  @NonNull
  public final TextInputLayout referralInvitationCodeInputLayout;

  @NonNull
  public final MaterialButton sendCoinsButton;

  @NonNull
  public final ShapeableImageView sharePointsBackButton;

  @NonNull
  public final TextInputEditText sharePointsCoinMessageEditText;

  @NonNull
  public final TextInputLayout sharePointsCoinNumbersInputLayout;

  @NonNull
  public final TextView textHeader;

  /**
   * Private, so bind is the only way to get an instance, and it passes only views it has already
   * checked for null.
   */
  private FragmentSharePointsBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton cancelTransaction, @NonNull MaterialTextView changeCodeTextView,
      @NonNull MaterialTextView checkTransactions, @NonNull LinearLayout contentLinearLayout,
      @NonNull LinearLayout linearLayout, @NonNull TextInputEditText numberOfCoinsEditText,
      @NonNull TextInputEditText referralInvitationCodeEditText,
      @NonNull TextInputLayout referralInvitationCodeInputLayout,
      @NonNull MaterialButton sendCoinsButton, @NonNull ShapeableImageView sharePointsBackButton,
      @NonNull TextInputEditText sharePointsCoinMessageEditText,
      @NonNull TextInputLayout sharePointsCoinNumbersInputLayout, @NonNull TextView textHeader) {
    this.rootView = rootView;
    this.cancelTransaction = cancelTransaction;
    this.changeCodeTextView = changeCodeTextView;
    this.checkTransactions = checkTransactions;
    this.contentLinearLayout = contentLinearLayout;
    this.linearLayout = linearLayout;
    this.numberOfCoinsEditText = numberOfCoinsEditText;
    this.referralInvitationCodeEditText = referralInvitationCodeEditText;
    this.referralInvitationCodeInputLayout = referralInvitationCodeInputLayout;
    this.sendCoinsButton = sendCoinsButton;
    this.sharePointsBackButton = sharePointsBackButton;
    this.sharePointsCoinMessageEditText = sharePointsCoinMessageEditText;
    this.sharePointsCoinNumbersInputLayout = sharePointsCoinNumbersInputLayout;
    this.textHeader = textHeader;
  }

  /**
   * Returns the stored root object itself on every call: the view inflate produced, or the one
   * passed to bind.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attaching, so the root gets no layout params from a
   * container until something adds it to one.
   */
  @NonNull
  public static FragmentSharePointsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced directly.
   */
  @NonNull
  public static FragmentSharePointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because LayoutInflater.inflate with attachToRoot true
    // returns the parent instead of the inflated view, and bind needs the layout's own root;
    // parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_share_points, parent, false);
    // The root is attached by hand after inflation, so root stays the view handed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required child is absent, bind throws here, and by then root may already have been
    // added to parent.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere. rootView must be the layout's ScrollView root; the
   * cast runs only after all thirteen lookups succeed, so a root of another type whose children
   * all match fails with ClassCastException instead of the missing-view message.
   */
  @NonNull
  public static FragmentSharePointsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the code after the labeled block can report which
    // one failed.
    int id;
    // Each break missingId leaves this block and skips the return, falling through to the throw
    // below.
    missingId: {
      // Lookups run in this order, so when several views are absent, the one reported is the first
      // in this sequence.
      id = R.id.cancelTransaction;
      MaterialButton cancelTransaction = ViewBindings.findChildViewById(rootView, id);
      if (cancelTransaction == null) {
        break missingId;
      }

      id = R.id.changeCodeTextView;
      MaterialTextView changeCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (changeCodeTextView == null) {
        break missingId;
      }

      id = R.id.checkTransactions;
      MaterialTextView checkTransactions = ViewBindings.findChildViewById(rootView, id);
      if (checkTransactions == null) {
        break missingId;
      }

      id = R.id.contentLinearLayout;
      LinearLayout contentLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLinearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.numberOfCoinsEditText;
      TextInputEditText numberOfCoinsEditText = ViewBindings.findChildViewById(rootView, id);
      if (numberOfCoinsEditText == null) {
        break missingId;
      }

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

      id = R.id.sendCoinsButton;
      MaterialButton sendCoinsButton = ViewBindings.findChildViewById(rootView, id);
      if (sendCoinsButton == null) {
        break missingId;
      }

      id = R.id.sharePoints_back_button;
      ShapeableImageView sharePointsBackButton = ViewBindings.findChildViewById(rootView, id);
      if (sharePointsBackButton == null) {
        break missingId;
      }

      id = R.id.sharePointsCoinMessageEditText;
      TextInputEditText sharePointsCoinMessageEditText = ViewBindings.findChildViewById(rootView, id);
      if (sharePointsCoinMessageEditText == null) {
        break missingId;
      }

      id = R.id.sharePoints_coinNumbers_inputLayout;
      TextInputLayout sharePointsCoinNumbersInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (sharePointsCoinNumbersInputLayout == null) {
        break missingId;
      }

      id = R.id.textHeader;
      TextView textHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHeader == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null.
      return new FragmentSharePointsBinding((ScrollView) rootView, cancelTransaction,
          changeCodeTextView, checkTransactions, contentLinearLayout, linearLayout,
          numberOfCoinsEditText, referralInvitationCodeEditText,
          referralInvitationCodeInputLayout, sendCoinsButton, sharePointsBackButton,
          sharePointsCoinMessageEditText, sharePointsCoinNumbersInputLayout, textHeader);
    }
    // Converts the numeric id to its full resource name. For example, if the checkTransactions
    // lookup returned null, id still holds R.id.checkTransactions and the name has the form
    // package:id/checkTransactions.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name, for example "Missing required view
    // with ID: " plus package:id/checkTransactions.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
