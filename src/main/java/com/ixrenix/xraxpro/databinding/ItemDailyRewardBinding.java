/*
 * Binds the item_daily_reward layout, whose root is a MaterialCardView, to typed fields for a day
 * label, a reward amount and a reward icon. Either inflate overload creates the view tree, adds it
 * to a parent only when asked, and passes the root to bind. bind looks up the three children by ID
 * in a fixed order and builds the binding, or throws a NullPointerException naming the first ID it
 * could not find. The root card is exposed twice, through getRoot and through rewardItemCard, as
 * one object.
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

public final class ItemDailyRewardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialTextView dayTextView;

  @NonNull
  public final MaterialTextView rewardAmountTextView;

  @NonNull
  public final ImageView rewardIconImageView;

  /**
   * This is the same instance as rootView, because bind fills it by casting the root rather than
   * searching for it.
   */
  @NonNull
  public final MaterialCardView rewardItemCard;

  private ItemDailyRewardBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialTextView dayTextView, @NonNull MaterialTextView rewardAmountTextView,
      @NonNull ImageView rewardIconImageView, @NonNull MaterialCardView rewardItemCard) {
    this.rootView = rootView;
    this.dayTextView = dayTextView;
    this.rewardAmountTextView = rewardAmountTextView;
    this.rewardIconImageView = rewardIconImageView;
    this.rewardItemCard = rewardItemCard;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDailyRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDailyRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that inflate returns the inflated root and not the parent; the
    // parent only supplies layout params, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_daily_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDailyRewardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id on the missing view;
    // with dayTextView present and rewardAmountTextView absent, the error names the
    // rewardAmountTextView resource.
    missingId: {
      id = R.id.dayTextView;
      MaterialTextView dayTextView = ViewBindings.findChildViewById(rootView, id);
      if (dayTextView == null) {
        break missingId;
      }

      id = R.id.rewardAmountTextView;
      MaterialTextView rewardAmountTextView = ViewBindings.findChildViewById(rootView, id);
      if (rewardAmountTextView == null) {
        break missingId;
      }

      id = R.id.rewardIconImageView;
      ImageView rewardIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (rewardIconImageView == null) {
        break missingId;
      }

      // The root is taken by cast because the lookups search below the root, not the root itself.
      MaterialCardView rewardItemCard = (MaterialCardView) rootView;

      return new ItemDailyRewardBinding((MaterialCardView) rootView, dayTextView,
          rewardAmountTextView, rewardIconImageView, rewardItemCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
