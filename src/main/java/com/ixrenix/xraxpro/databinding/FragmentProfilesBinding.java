/*
 * Wraps the views of the fragment_profiles layout in one object, so callers reach them through
 * typed fields instead of repeated lookups. Callers can inflate the layout through either inflate
 * method, both of which end in bind, or pass an already inflated view straight to bind. bind finds
 * each of the nineteen child views by id in a fixed order, and only then calls the private
 * constructor, so an instance exists only when every field is set. The root itself must be a
 * ScrollView, which getRoot returns unchanged.
 */
package com.ixrenix.xraxpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrenix.xraxpro.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Holds no state beyond final view references set once in the constructor, so a binding stays tied
 * to the one view tree it was built from; inflating again yields a new instance with new views.
 */
public final class FragmentProfilesBinding implements ViewBinding {
  /**
   * Kept private and typed as ScrollView; getRoot is the only way out, and it returns that
   * narrower type under the ViewBinding contract.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView badgeImageView;

  @NonNull
  public final TextView badgeTextView;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final MaterialCardView kycVarification;

  @NonNull
  public final TextView levelTextView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final MaterialTextView lockedBalanceTextView;

  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final ShapeableImageView profileBackButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final MaterialCardView signOutCardView;

  @NonNull
  public final ImageView taskRowIcon;

  @NonNull
  public final MaterialTextView taskRowTitle;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView totalBalance;

  @NonNull
  public final MaterialCardView transactionCheck;

  @NonNull
  public final MaterialTextView transferableBalanceTextView;

  @NonNull
  public final TextView userName;

  /**
   * Private, so bind is the only caller; it passes views it has already checked for null, which is
   * what backs the NonNull marks on every public field. Arguments map one to one onto the fields
   * in declaration order.
   */
  private FragmentProfilesBinding(@NonNull ScrollView rootView, @NonNull ImageView badgeImageView,
      @NonNull TextView badgeTextView, @NonNull TextView emailTextView,
      @NonNull MaterialCardView kycVarification, @NonNull TextView levelTextView,
      @NonNull LinearLayout linearLayout, @NonNull MaterialTextView lockedBalanceTextView,
      @NonNull MaterialCardView materialCardView, @NonNull ShapeableImageView profileBackButton,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout relativeLayout,
      @NonNull MaterialCardView signOutCardView, @NonNull ImageView taskRowIcon,
      @NonNull MaterialTextView taskRowTitle, @NonNull TextView textView2,
      @NonNull TextView totalBalance, @NonNull MaterialCardView transactionCheck,
      @NonNull MaterialTextView transferableBalanceTextView, @NonNull TextView userName) {
    this.rootView = rootView;
    this.badgeImageView = badgeImageView;
    this.badgeTextView = badgeTextView;
    this.emailTextView = emailTextView;
    this.kycVarification = kycVarification;
    this.levelTextView = levelTextView;
    this.linearLayout = linearLayout;
    this.lockedBalanceTextView = lockedBalanceTextView;
    this.materialCardView = materialCardView;
    this.profileBackButton = profileBackButton;
    this.progressBar = progressBar;
    this.relativeLayout = relativeLayout;
    this.signOutCardView = signOutCardView;
    this.taskRowIcon = taskRowIcon;
    this.taskRowTitle = taskRowTitle;
    this.textView2 = textView2;
    this.totalBalance = totalBalance;
    this.transactionCheck = transactionCheck;
    this.transferableBalanceTextView = transferableBalanceTextView;
    this.userName = userName;
  }

  /**
   * Returns the same ScrollView object on every call, the one handed to bind.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so the root gets no layout params
   * from a parent until it is added to one.
   */
  @NonNull
  public static FragmentProfilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates, optionally attaches, then binds; the result is the same as calling bind on the
   * inflated view.
   */
  @NonNull
  public static FragmentProfilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when parent is given: parent only supplies layout
    // params for the root, and attaching is done by hand below, so inflate returns the layout's
    // own root rather than parent.
    View root = inflater.inflate(R.layout.fragment_profiles, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if it throws, the root has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all nineteen ids. rootView itself is cast to ScrollView
   * only at the end, so a root of another type fails with ClassCastException only after every
   * lookup succeeds.
   */
  @NonNull
  public static FragmentProfilesBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup came back null.
    int id;
    // Any failed lookup leaves the block with break missingId and skips the constructor call;
    // reaching the end of the block means every view was found.
    missingId: {
      // Lookups run in this fixed order and stop at the first null, so only the first missing view
      // is reported, even if several are absent.
      id = R.id.badgeImageView;
      ImageView badgeImageView = ViewBindings.findChildViewById(rootView, id);
      if (badgeImageView == null) {
        break missingId;
      }

      id = R.id.badgeTextView;
      TextView badgeTextView = ViewBindings.findChildViewById(rootView, id);
      if (badgeTextView == null) {
        break missingId;
      }

      id = R.id.emailTextView;
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.kyc_varification;
      MaterialCardView kycVarification = ViewBindings.findChildViewById(rootView, id);
      if (kycVarification == null) {
        break missingId;
      }

      id = R.id.levelTextView;
      TextView levelTextView = ViewBindings.findChildViewById(rootView, id);
      if (levelTextView == null) {
        break missingId;
      }

      // linearLayout, materialCardView and progressBar are ids that FragmentReferralsBinding also
      // looks up; each search stays under the given rootView, so the same id in another layout
      // does not clash.
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.locked_balance_text_view;
      MaterialTextView lockedBalanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (lockedBalanceTextView == null) {
        break missingId;
      }

      id = R.id.materialCardView;
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
        break missingId;
      }

      id = R.id.profile_back_button;
      ShapeableImageView profileBackButton = ViewBindings.findChildViewById(rootView, id);
      if (profileBackButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.signOutCardView;
      MaterialCardView signOutCardView = ViewBindings.findChildViewById(rootView, id);
      if (signOutCardView == null) {
        break missingId;
      }

      id = R.id.task_row_icon;
      ImageView taskRowIcon = ViewBindings.findChildViewById(rootView, id);
      if (taskRowIcon == null) {
        break missingId;
      }

      id = R.id.task_row_title;
      MaterialTextView taskRowTitle = ViewBindings.findChildViewById(rootView, id);
      if (taskRowTitle == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.totalBalance;
      TextView totalBalance = ViewBindings.findChildViewById(rootView, id);
      if (totalBalance == null) {
        break missingId;
      }

      id = R.id.transactionCheck;
      MaterialCardView transactionCheck = ViewBindings.findChildViewById(rootView, id);
      if (transactionCheck == null) {
        break missingId;
      }

      id = R.id.transferable_balance_text_view;
      MaterialTextView transferableBalanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (transferableBalanceTextView == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the cast is the one check on the root's
      // own type.
      return new FragmentProfilesBinding((ScrollView) rootView, badgeImageView, badgeTextView,
          emailTextView, kycVarification, levelTextView, linearLayout, lockedBalanceTextView,
          materialCardView, profileBackButton, progressBar, relativeLayout, signOutCardView,
          taskRowIcon, taskRowTitle, textView2, totalBalance, transactionCheck,
          transferableBalanceTextView, userName);
    }
    // getResourceName turns the int id into its full name, such as com.ixrenix.xraxpro:id/userName
    // when userName is the first lookup to fail, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name; the exception is unchecked, so
    // callers are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
