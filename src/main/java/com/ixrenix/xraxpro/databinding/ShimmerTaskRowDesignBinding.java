/*
 * Wraps a task-row placeholder layout whose root is a ShimmerFrameLayout, looking up its five
 * child views by ID once and exposing them as typed final fields. Both inflate overloads build the
 * view tree and pass it to bind, which does every lookup and cast. getRoot returns the root for
 * attaching. If a child is missing, construction throws instead of leaving a null field.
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
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class ShimmerTaskRowDesignBinding implements ViewBinding {
    @NonNull
    private final ShimmerFrameLayout rootView;

    @NonNull
    public final ShimmerFrameLayout shimmerViewContainer;

    @NonNull
    public final MaterialTextView taskRowDetail;

    @NonNull
    public final MaterialButton taskRowStartButton;

    @NonNull
    public final MaterialTextView taskRowTimer;

    @NonNull
    public final MaterialTextView taskRowTitle;

    @NonNull
    public final MaterialTextView taskRowTitleEnd;

    private ShimmerTaskRowDesignBinding(@NonNull ShimmerFrameLayout rootView,
            @NonNull ShimmerFrameLayout shimmerViewContainer, @NonNull MaterialTextView taskRowDetail,
            @NonNull MaterialButton taskRowStartButton, @NonNull MaterialTextView taskRowTimer,
            @NonNull MaterialTextView taskRowTitle, @NonNull MaterialTextView taskRowTitleEnd) {
        this.rootView = rootView;
        // bind passes the same cast root for both this field and rootView, so shimmerViewContainer
        // is the root itself, exposed publicly.
        this.shimmerViewContainer = shimmerViewContainer;
        this.taskRowDetail = taskRowDetail;
        this.taskRowStartButton = taskRowStartButton;
        this.taskRowTimer = taskRowTimer;
        this.taskRowTitle = taskRowTitle;
        this.taskRowTitleEnd = taskRowTitleEnd;
    }

    @Override
    @NonNull
    public ShimmerFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShimmerTaskRowDesignBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShimmerTaskRowDesignBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates detached and attaches by hand below; passing parent still lets the
        // inflater build layout params suited to it.
        View root = inflater.inflate(R.layout.shimmer_task_row_design, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShimmerTaskRowDesignBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step stores the ID it is about to search for in id before the lookup, so a break
        // leaves id naming the first missing view in the order detail, start button, timer, title,
        // title end.
        missingId: {
            // The root is cast before any lookup, so a root of another type fails here with
            // ClassCastException before any child is checked.
            ShimmerFrameLayout shimmerViewContainer = (ShimmerFrameLayout) rootView;

            id = R.id.task_row_detail;
            MaterialTextView taskRowDetail = ViewBindings.findChildViewById(rootView, id);
            if (taskRowDetail == null) {
                break missingId;
            }

            id = R.id.task_row_start_button;
            MaterialButton taskRowStartButton = ViewBindings.findChildViewById(rootView, id);
            if (taskRowStartButton == null) {
                break missingId;
            }

            id = R.id.task_row_timer;
            MaterialTextView taskRowTimer = ViewBindings.findChildViewById(rootView, id);
            if (taskRowTimer == null) {
                break missingId;
            }

            id = R.id.task_row_title;
            MaterialTextView taskRowTitle = ViewBindings.findChildViewById(rootView, id);
            if (taskRowTitle == null) {
                break missingId;
            }

            id = R.id.task_row_title_end;
            MaterialTextView taskRowTitleEnd = ViewBindings.findChildViewById(rootView, id);
            if (taskRowTitleEnd == null) {
                break missingId;
            }

            return new ShimmerTaskRowDesignBinding((ShimmerFrameLayout) rootView, shimmerViewContainer, taskRowDetail,
                    taskRowStartButton, taskRowTimer, taskRowTitle, taskRowTitleEnd);
        }
        // Reached only through a break; for example, if the timer view is absent, the message ends
        // with the resource name of task_row_timer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
