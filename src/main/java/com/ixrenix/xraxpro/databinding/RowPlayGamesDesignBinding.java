/*
 * Binds the row_play_games_design layout to its root MaterialCardView and a single ImageView.
 * inflate creates the tree, optionally attaches it to a parent, and passes the root to bind. bind
 * casts the root into both rootView and playGamesCard, then looks up the image by ID or throws a
 * NullPointerException that names it.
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

public final class RowPlayGamesDesignBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Refers to the same object as rootView and getRoot, since bind casts the root into both.
   */
  @NonNull
  public final MaterialCardView playGamesCard;

  @NonNull
  public final ImageView rowPlayGamesImage;

  private RowPlayGamesDesignBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView playGamesCard, @NonNull ImageView rowPlayGamesImage) {
    this.rootView = rootView;
    this.playGamesCard = playGamesCard;
    this.rowPlayGamesImage = rowPlayGamesImage;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPlayGamesDesignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPlayGamesDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the row itself; the parent only gives layout
    // params, and addView runs only when requested.
    View root = inflater.inflate(R.layout.row_play_games_design, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPlayGamesDesignBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Only one lookup follows this cast, so a root that is not a MaterialCardView throws
      // ClassCastException here, before the image is searched.
      MaterialCardView playGamesCard = (MaterialCardView) rootView;

      // row_play_games_image is the only ID that can appear in the missing-view message.
      id = R.id.row_play_games_image;
      ImageView rowPlayGamesImage = ViewBindings.findChildViewById(rootView, id);
      if (rowPlayGamesImage == null) {
        break missingId;
      }

      return new RowPlayGamesDesignBinding((MaterialCardView) rootView, playGamesCard, rowPlayGamesImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
