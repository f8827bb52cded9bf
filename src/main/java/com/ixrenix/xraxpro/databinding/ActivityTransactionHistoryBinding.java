/*
 * Binds the activity_transaction_history layout to typed fields for its root and five child views:
 * a shimmer container, a back button, two text views and a recycler view. The inflate overloads
 * inflate the layout and pass the result to bind. bind checks the five children in a fixed order
 * and builds the holder only when all of them are present. The first child missing in that order
 * stops the search, and a NullPointerException naming its resource reports it.
 */
package com.ixrenix.xraxpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrenix.xraxpro.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityTransactionHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind takes it from the root itself rather than
   * from a child lookup.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final ShapeableImageView transactionBackButton;

  @NonNull
  public final MaterialTextView transactionDescp;

  @NonNull
  public final MaterialTextView transactionText;

  @NonNull
  public final RecyclerView transactionsRecyclerView;

  private ActivityTransactionHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull ShimmerFrameLayout shimmerViewContainer,
      @NonNull ShapeableImageView transactionBackButton,
      @NonNull MaterialTextView transactionDescp, @NonNull MaterialTextView transactionText,
      @NonNull RecyclerView transactionsRecyclerView) {
    this.rootView = rootView;
    this.main = main;
    this.shimmerViewContainer = shimmerViewContainer;
    this.transactionBackButton = transactionBackButton;
    this.transactionDescp = transactionDescp;
    this.transactionText = transactionText;
    this.transactionsRecyclerView = transactionsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransactionHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransactionHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation. It must be non-null if
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_transaction_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransactionHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // main needs no lookup, so it can never trigger the missing-view path. A root of another
      // type fails here with ClassCastException instead.
      ConstraintLayout main = (ConstraintLayout) rootView;

      // Each lookup overwrites id before searching. If both the shimmer container and the recycler
      // view were absent, only shimmer_view_container would be named.
      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.transaction_back_button;
      ShapeableImageView transactionBackButton = ViewBindings.findChildViewById(rootView, id);
      if (transactionBackButton == null) {
        break missingId;
      }

      id = R.id.transactionDescp;
      MaterialTextView transactionDescp = ViewBindings.findChildViewById(rootView, id);
      if (transactionDescp == null) {
        break missingId;
      }

      id = R.id.transactionText;
      MaterialTextView transactionText = ViewBindings.findChildViewById(rootView, id);
      if (transactionText == null) {
        break missingId;
      }

      id = R.id.transactionsRecyclerView;
      RecyclerView transactionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (transactionsRecyclerView == null) {
        break missingId;
      }

      return new ActivityTransactionHistoryBinding((ConstraintLayout) rootView, main,
          shimmerViewContainer, transactionBackButton, transactionDescp, transactionText,
          transactionsRecyclerView);
    }
    // Turns the numeric id into a package:id/name string for the message. For example, the message
    // ends in ":id/transactionText" when that text view is the first one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
