/*
 * Wraps the view tree of the invite-friends layout in one object that holds typed references to
 * ten child views plus the ScrollView root. Callers either let inflate build the tree from
 * R.layout.fragment_invite_friends or pass an existing tree to bind. Both paths end in bind, which
 * finds every child by id before it calls the private constructor, so a constructed object never
 * holds a null field. The object keeps no other state, and its references stay valid only as long
 * as that view tree is in use.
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
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentInviteFriendsBinding implements ViewBinding {
  /**
   * The root is private and reachable only through getRoot, which meets the ViewBinding contract
   * while returning the narrower ScrollView type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final ImageView copyIcon;

  @NonNull
  public final MaterialButton inviteFriendsButton;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final MaterialTextView loginEmailTextView;

  @NonNull
  public final ShapeableImageView referralBackButton;

  @NonNull
  public final TextView textHeader;

  @NonNull
  public final TextView textView;

  @NonNull
  public final MaterialTextView totalReferrals;

  /**
   * Private, so bind is the only way to create an instance, and every argument has already passed
   * its null check there.
   */
  private FragmentInviteFriendsBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton cancelButton, @NonNull ImageView copyIcon,
      @NonNull MaterialButton inviteFriendsButton, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout linearLayout2, @NonNull MaterialTextView loginEmailTextView,
      @NonNull ShapeableImageView referralBackButton, @NonNull TextView textHeader,
      @NonNull TextView textView, @NonNull MaterialTextView totalReferrals) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.copyIcon = copyIcon;
    this.inviteFriendsButton = inviteFriendsButton;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.loginEmailTextView = loginEmailTextView;
    this.referralBackButton = referralBackButton;
    this.textHeader = textHeader;
    this.textView = textView;
    this.totalReferrals = totalReferrals;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInviteFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container; they are applied
    // later by whatever view it is added to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInviteFriendsBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot forced to false lets the inflater build layout params
    // from the parent without adding the view. If attachToRoot were true, inflate would return the
    // parent, and bind would then look for children under the wrong root.
    View root = inflater.inflate(R.layout.fragment_invite_friends, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInviteFriendsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the error path,
    // with id still holding the id that failed. For example, if cancelButton is found but copyIcon
    // is not, the block exits with id equal to R.id.copyIcon. Only the first missing view in this
    // order is ever reported.
    missingId: {
      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.copyIcon;
      ImageView copyIcon = ViewBindings.findChildViewById(rootView, id);
      if (copyIcon == null) {
        break missingId;
      }

      id = R.id.inviteFriendsButton;
      MaterialButton inviteFriendsButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteFriendsButton == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.login_email_textView;
      MaterialTextView loginEmailTextView = ViewBindings.findChildViewById(rootView, id);
      if (loginEmailTextView == null) {
        break missingId;
      }

      id = R.id.referral_back_button;
      ShapeableImageView referralBackButton = ViewBindings.findChildViewById(rootView, id);
      if (referralBackButton == null) {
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

      id = R.id.totalReferrals;
      MaterialTextView totalReferrals = ViewBindings.findChildViewById(rootView, id);
      if (totalReferrals == null) {
        break missingId;
      }

      // This line is reached only after all ten lookups succeed. The cast assumes the passed view
      // is the layout's ScrollView root and throws ClassCastException otherwise.
      return new FragmentInviteFriendsBinding((ScrollView) rootView, cancelButton, copyIcon,
          inviteFriendsButton, linearLayout, linearLayout2, loginEmailTextView, referralBackButton,
          textHeader, textView, totalReferrals);
    }
    // getResourceName turns the numeric id into its full package:type/name form, so the message
    // names the missing view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
