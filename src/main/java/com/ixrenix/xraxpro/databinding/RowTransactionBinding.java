/*
 * Binds the row_transaction layout, whose root is a MaterialCardView, to an ImageView icon and
 * five MaterialTextViews for the amount, message, timestamp, user name and referral code. inflate
 * creates the tree, adds it to a parent only when attachToParent is true, and passes the root to
 * bind. bind resolves the six children by ID in field order. It returns a binding only if all are
 * present, or throws a NullPointerException that names the first missing ID.
 */
package com.ixrenix.xraxpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrenix.xraxpro.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Each public field refers to a view inside the root card. Since bind rejects any absent view,
 * none of them can be null.
 */
public final class RowTransactionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialTextView amountTextView;

  @NonNull
  public final ImageView ivTransactionIcon;

  @NonNull
  public final MaterialTextView messageTextView;

  @NonNull
  public final MaterialTextView timeStamp;

  @NonNull
  public final MaterialTextView userName;

  @NonNull
  public final MaterialTextView userReferralCode;

  private RowTransactionBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialTextView amountTextView, @NonNull ImageView ivTransactionIcon,
      @NonNull MaterialTextView messageTextView, @NonNull MaterialTextView timeStamp,
      @NonNull MaterialTextView userName, @NonNull MaterialTextView userReferralCode) {
    this.rootView = rootView;
    this.amountTextView = amountTextView;
    this.ivTransactionIcon = ivTransactionIcon;
    this.messageTextView = messageTextView;
    this.timeStamp = timeStamp;
    this.userName = userName;
    this.userReferralCode = userReferralCode;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attachToRoot is false. The inflated row is
    // returned and attached separately, so a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.row_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTransactionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The six checks run amountTextView, ivTransactionIcon, messageTextView, timeStamp, userName,
    // userReferralCode. Only the first absent one is reported, because the break leaves the block
    // at once.
    missingId: {
      id = R.id.amountTextView;
      MaterialTextView amountTextView = ViewBindings.findChildViewById(rootView, id);
      if (amountTextView == null) {
        break missingId;
      }

      id = R.id.ivTransactionIcon;
      ImageView ivTransactionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTransactionIcon == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      MaterialTextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.timeStamp;
      MaterialTextView timeStamp = ViewBindings.findChildViewById(rootView, id);
      if (timeStamp == null) {
        break missingId;
      }

      id = R.id.userName;
      MaterialTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The last check. A failure here means the other five views were all found, and the message
      // names userReferralCode.
      id = R.id.userReferralCode;
      MaterialTextView userReferralCode = ViewBindings.findChildViewById(rootView, id);
      if (userReferralCode == null) {
        break missingId;
      }

      // The root is cast rather than looked up, since the lookups search only below it.
      return new RowTransactionBinding((MaterialCardView) rootView, amountTextView,
          ivTransactionIcon, messageTextView, timeStamp, userName, userReferralCode);
    }
    // getResourceName maps the int ID to a package:id/name string, such as one ending in
    // id/timeStamp, for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
