// Stand-in for com.google.firebase.database.Query of the Firebase Realtime Database (not served
// here): a location in the in-memory tree of Repo, optionally filtered by orderByValue().equalTo().
// Listeners are called on the main thread.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class Query {
    private static final Object NO_FILTER = new Object();
    final List<String> path;
    private final Object equalTo;

    Query(List<String> path, Object equalTo) {
        this.path = path;
        this.equalTo = equalTo;
    }

    Query(List<String> path) {
        this(path, NO_FILTER);
    }

    boolean sameAs(Query other) {
        return path.equals(other.path) && Objects.equals(equalTo, other.equalTo);
    }

    /** What this query sees in the tree under root: the node, or its children that pass the filter. */
    Object view(Object root) {
        Object node = Repo.at(root, path);
        if (equalTo == NO_FILTER || !(node instanceof Map)) return equalTo == NO_FILTER ? node : null;
        TreeMap<String, Object> kept = new TreeMap<>(Repo.KEY_ORDER);
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            if (Objects.equals(e.getValue(), equalTo)) kept.put((String) e.getKey(), e.getValue());
        }
        return kept.isEmpty() ? null : kept;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Repo.get().addListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Repo.get().addListener(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        Repo.get().removeListener(this, listener);
    }

    /** The children keep their key order; the value order only matters for the filter below. */
    public Query orderByValue() {
        return new Query(path, NO_FILTER);
    }

    /** Only the children whose value is this boolean. */
    public Query equalTo(boolean value) {
        return new Query(path, value);
    }

    public Task<DataSnapshot> get() {
        // Firebase's get() completes later, after asking the server; here the Task is already
        // complete when it is returned.
        return Tasks.forResult(Repo.get().snapshot(this));
    }
}
