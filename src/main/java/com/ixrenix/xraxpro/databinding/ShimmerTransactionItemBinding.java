/*
 * Wraps a transaction-row placeholder layout rooted at a CardView, looking up its six placeholder
 * child views by ID once and exposing them as final fields. The inflate overloads build the tree
 * and pass it to bind, which checks every child before creating the binding. getRoot hands back
 * the card for attaching. If any child is absent, bind throws rather than returning a binding with
 * null fields.
 */
package com.ixrenix.xraxpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrenix.xraxpro.R;

public final class ShimmerTransactionItemBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * These fields are typed only as View, so any view type carrying the matching ID is accepted
     * without a cast.
     */
    @NonNull
    public final View shimmerAmount;

    @NonNull
    public final View shimmerIcon;

    @NonNull
    public final View shimmerMessage;

    @NonNull
    public final View shimmerTimestamp;

    @NonNull
    public final View shimmerUserReferralCode;

    @NonNull
    public final View shimmerUsername;

    private ShimmerTransactionItemBinding(@NonNull CardView rootView, @NonNull View shimmerAmount,
            @NonNull View shimmerIcon, @NonNull View shimmerMessage, @NonNull View shimmerTimestamp,
            @NonNull View shimmerUserReferralCode, @NonNull View shimmerUsername) {
        this.rootView = rootView;
        this.shimmerAmount = shimmerAmount;
        this.shimmerIcon = shimmerIcon;
        this.shimmerMessage = shimmerMessage;
        this.shimmerTimestamp = shimmerTimestamp;
        this.shimmerUserReferralCode = shimmerUserReferralCode;
        this.shimmerUsername = shimmerUsername;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ShimmerTransactionItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShimmerTransactionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates detached; the manual addView below does the attaching, so the view is
        // never added twice.
        View root = inflater.inflate(R.layout.shimmer_transaction_item, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true while parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShimmerTransactionItemBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is set before each lookup, so on a break it names the first missing view in the order
        // amount, icon, message, timestamp, referral code, username.
        missingId: {
            id = R.id.shimmer_amount;
            View shimmerAmount = ViewBindings.findChildViewById(rootView, id);
            if (shimmerAmount == null) {
                break missingId;
            }

            id = R.id.shimmer_icon;
            View shimmerIcon = ViewBindings.findChildViewById(rootView, id);
            if (shimmerIcon == null) {
                break missingId;
            }

            id = R.id.shimmer_message;
            View shimmerMessage = ViewBindings.findChildViewById(rootView, id);
            if (shimmerMessage == null) {
                break missingId;
            }

            id = R.id.shimmer_timestamp;
            View shimmerTimestamp = ViewBindings.findChildViewById(rootView, id);
            if (shimmerTimestamp == null) {
                break missingId;
            }

            id = R.id.shimmer_user_referral_code;
            View shimmerUserReferralCode = ViewBindings.findChildViewById(rootView, id);
            if (shimmerUserReferralCode == null) {
                break missingId;
            }

            id = R.id.shimmer_username;
            View shimmerUsername = ViewBindings.findChildViewById(rootView, id);
            if (shimmerUsername == null) {
                break missingId;
            }

            // The CardView cast comes only after all six lookups succeed, so a missing child is
            // reported before a wrong root type, which throws ClassCastException here.
            return new ShimmerTransactionItemBinding((CardView) rootView, shimmerAmount, shimmerIcon, shimmerMessage,
                    shimmerTimestamp, shimmerUserReferralCode, shimmerUsername);
        }
        // Turns the stored id into its resource name so the exception message identifies which
        // view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
