/*
 * Binds the row_announcement_item layout, rooted in a MaterialCardView, to four typed children: a
 * nested read-complete card and the announcement title, date and details texts. inflate creates
 * the view tree, optionally adds it to a parent, and hands the root to bind. bind resolves each
 * child by ID in the order shown; the first absent ID stops the lookup with a NullPointerException
 * that names it. A returned binding therefore holds only non-null views, so callers can use its
 * fields without checks.
 */
package com.ixrenix.xraxpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrenix.xraxpro.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class RowAnnouncementItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * A card nested inside the root card, found by its own ID, unlike the root, which is reached
   * through getRoot.
   */
  @NonNull
  public final MaterialCardView cardReadComplete;

  @NonNull
  public final MaterialTextView textAnnouncementDate;

  @NonNull
  public final MaterialTextView textAnnouncementDetails;

  @NonNull
  public final MaterialTextView textAnnouncementTitle;

  private RowAnnouncementItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardReadComplete, @NonNull MaterialTextView textAnnouncementDate,
      @NonNull MaterialTextView textAnnouncementDetails,
      @NonNull MaterialTextView textAnnouncementTitle) {
    this.rootView = rootView;
    this.cardReadComplete = cardReadComplete;
    this.textAnnouncementDate = textAnnouncementDate;
    this.textAnnouncementDetails = textAnnouncementDetails;
    this.textAnnouncementTitle = textAnnouncementTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAnnouncementItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAnnouncementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false only shapes the layout params; addView below does
    // the attaching, so bind always receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.row_announcement_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAnnouncementItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The four lookups run in sequence. When two views are missing, only the earlier one is
    // reported, for example card_read_complete ahead of text_announcement_date.
    missingId: {
      id = R.id.card_read_complete;
      MaterialCardView cardReadComplete = ViewBindings.findChildViewById(rootView, id);
      if (cardReadComplete == null) {
        break missingId;
      }

      id = R.id.text_announcement_date;
      MaterialTextView textAnnouncementDate = ViewBindings.findChildViewById(rootView, id);
      if (textAnnouncementDate == null) {
        break missingId;
      }

      id = R.id.text_announcement_details;
      MaterialTextView textAnnouncementDetails = ViewBindings.findChildViewById(rootView, id);
      if (textAnnouncementDetails == null) {
        break missingId;
      }

      id = R.id.text_announcement_title;
      MaterialTextView textAnnouncementTitle = ViewBindings.findChildViewById(rootView, id);
      if (textAnnouncementTitle == null) {
        break missingId;
      }

      // This cast assumes the layout root is a MaterialCardView. Binding any other view fails with
      // ClassCastException, but only after all four children were found.
      return new RowAnnouncementItemBinding((MaterialCardView) rootView, cardReadComplete,
          textAnnouncementDate, textAnnouncementDetails, textAnnouncementTitle);
    }
    // getResourceName turns the int ID into a package:id/name string, such as one ending in
    // id/text_announcement_title, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
