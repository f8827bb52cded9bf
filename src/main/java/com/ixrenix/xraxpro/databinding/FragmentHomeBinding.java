/*
 * Collects typed references to the fourteen required views of the fragment_home layout, among them
 * text views for the balance, user name, invite total and mining state, four buttons, two cards, a
 * progress bar and a MiningWaveView inside its own container. Callers obtain an instance through
 * inflate, which builds the layout and passes the root to bind, or through bind on an existing
 * view. bind checks every child in a fixed order and exits at the first one missing, so a built
 * instance never holds a null field. All fields are final, and the binding stays tied to the
 * single view tree it was built from.
 */
package com.ixrenix.xraxpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrenix.xraxpro.R;
import com.ixrenix.xraxpro.bottom_navigation.MiningWaveView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Root of the layout, cast to ScrollView in bind and returned by getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialTextView homeBalanceTextView;

  @NonNull
  public final MaterialCardView homeBarCardMaterialCard;

  @NonNull
  public final MaterialButton homeClaimButton;

  @NonNull
  public final MaterialButton homeEarnPointsButton;

  /**
   * Declared with the project's own MiningWaveView type, so the view at this id must be that class
   * or a subclass; the generic lookup returns it already typed that way.
   */
  @NonNull
  public final MiningWaveView homeImageGiftImageView;

  /**
   * The constraint container that holds homeImageGiftImageView, kept as a separate reference from
   * the view itself.
   */
  @NonNull
  public final ConstraintLayout homeImageGiftImageViewContainer;

  @NonNull
  public final MaterialButton homeInviteFriendsButton;

  @NonNull
  public final MaterialTextView homeInvitePromptTextView;

  @NonNull
  public final MaterialButton homeSharePointsButton;

  @NonNull
  public final MaterialCardView homeTopCardImageView;

  @NonNull
  public final MaterialTextView homeUserNameTextView;

  @NonNull
  public final TextView inviteTotalTextView;

  @NonNull
  public final MaterialTextView miningTextView;

  /**
   * Last of the fourteen children that bind checks.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so instances come only from bind, which passes a value for each argument only after
   * that value has been found.
   */
  private FragmentHomeBinding(@NonNull ScrollView rootView,
      @NonNull MaterialTextView homeBalanceTextView,
      @NonNull MaterialCardView homeBarCardMaterialCard, @NonNull MaterialButton homeClaimButton,
      @NonNull MaterialButton homeEarnPointsButton, @NonNull MiningWaveView homeImageGiftImageView,
      @NonNull ConstraintLayout homeImageGiftImageViewContainer,
      @NonNull MaterialButton homeInviteFriendsButton,
      @NonNull MaterialTextView homeInvitePromptTextView,
      @NonNull MaterialButton homeSharePointsButton,
      @NonNull MaterialCardView homeTopCardImageView,
      @NonNull MaterialTextView homeUserNameTextView, @NonNull TextView inviteTotalTextView,
      @NonNull MaterialTextView miningTextView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.homeBalanceTextView = homeBalanceTextView;
    this.homeBarCardMaterialCard = homeBarCardMaterialCard;
    this.homeClaimButton = homeClaimButton;
    this.homeEarnPointsButton = homeEarnPointsButton;
    this.homeImageGiftImageView = homeImageGiftImageView;
    this.homeImageGiftImageViewContainer = homeImageGiftImageViewContainer;
    this.homeInviteFriendsButton = homeInviteFriendsButton;
    this.homeInvitePromptTextView = homeInvitePromptTextView;
    this.homeSharePointsButton = homeSharePointsButton;
    this.homeTopCardImageView = homeTopCardImageView;
    this.homeUserNameTextView = homeUserNameTextView;
    this.inviteTotalTextView = inviteTotalTextView;
    this.miningTextView = miningTextView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned value is the layout's root and not parent; the
    // later addView attaches it when requested. Passing attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Children are checked in the order they appear below. If several are missing, the first in
      // this order is the one reported, for example the balance text view before any of the
      // buttons.
      id = R.id.home_balance_textView;
      MaterialTextView homeBalanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (homeBalanceTextView == null) {
        break missingId;
      }

      id = R.id.home_barCard_materialCard;
      MaterialCardView homeBarCardMaterialCard = ViewBindings.findChildViewById(rootView, id);
      if (homeBarCardMaterialCard == null) {
        break missingId;
      }

      id = R.id.home_claim_button;
      MaterialButton homeClaimButton = ViewBindings.findChildViewById(rootView, id);
      if (homeClaimButton == null) {
        break missingId;
      }

      id = R.id.home_earnPoints_button;
      MaterialButton homeEarnPointsButton = ViewBindings.findChildViewById(rootView, id);
      if (homeEarnPointsButton == null) {
        break missingId;
      }

      // The lookup is typed as MiningWaveView; the null check alone decides whether bind goes on.
      id = R.id.home_image_giftImageView;
      MiningWaveView homeImageGiftImageView = ViewBindings.findChildViewById(rootView, id);
      if (homeImageGiftImageView == null) {
        break missingId;
      }

      // The container is looked up separately from the view inside it, so each of the two can be
      // the missing id that is reported.
      id = R.id.home_image_giftImageView_container;
      ConstraintLayout homeImageGiftImageViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeImageGiftImageViewContainer == null) {
        break missingId;
      }

      id = R.id.home_inviteFriends_button;
      MaterialButton homeInviteFriendsButton = ViewBindings.findChildViewById(rootView, id);
      if (homeInviteFriendsButton == null) {
        break missingId;
      }

      id = R.id.home_invitePrompt_textView;
      MaterialTextView homeInvitePromptTextView = ViewBindings.findChildViewById(rootView, id);
      if (homeInvitePromptTextView == null) {
        break missingId;
      }

      id = R.id.home_sharePoints_button;
      MaterialButton homeSharePointsButton = ViewBindings.findChildViewById(rootView, id);
      if (homeSharePointsButton == null) {
        break missingId;
      }

      id = R.id.home_topCard_imageView;
      MaterialCardView homeTopCardImageView = ViewBindings.findChildViewById(rootView, id);
      if (homeTopCardImageView == null) {
        break missingId;
      }

      id = R.id.home_userName_textView;
      MaterialTextView homeUserNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (homeUserNameTextView == null) {
        break missingId;
      }

      // This and the final progress bar lookup use the same break path as the others, so one
      // missing id among the fourteen is enough to stop the binding.
      id = R.id.inviteTotalTextView;
      TextView inviteTotalTextView = ViewBindings.findChildViewById(rootView, id);
      if (inviteTotalTextView == null) {
        break missingId;
      }

      id = R.id.mining_text_view;
      MaterialTextView miningTextView = ViewBindings.findChildViewById(rootView, id);
      if (miningTextView == null) {
        break missingId;
      }

      // Passing this check means all fourteen lookups succeeded.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The ScrollView cast is the only
      // remaining point of failure, throwing ClassCastException for any other kind of root.
      return new FragmentHomeBinding((ScrollView) rootView, homeBalanceTextView,
          homeBarCardMaterialCard, homeClaimButton, homeEarnPointsButton, homeImageGiftImageView,
          homeImageGiftImageViewContainer, homeInviteFriendsButton, homeInvitePromptTextView,
          homeSharePointsButton, homeTopCardImageView, homeUserNameTextView, inviteTotalTextView,
          miningTextView, progressBar);
    }
    // Each break comes right after id is set, so id still names the failed lookup. For example, if
    // the user name text view is absent, the first ten lookups succeed, id holds
    // R.id.home_userName_textView, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
