// Stand-in for com.google.firebase.database.DatabaseReference of the Firebase Realtime Database
// (not served here): a path into the in-memory tree of Repo. Writes apply at once and their Tasks
// are already complete; listeners hear of them on the main thread.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {
    DatabaseReference(List<String> path) {
        super(path);
    }

    public DatabaseReference child(String path) {
        // Path characters are not checked here, unlike Firebase, which throws for '.', '#', '$',
        // '[' or ']'.
        return new DatabaseReference(Repo.join(this.path, path));
    }

    /** The last part of the path; null at the root. */
    public String getKey() {
        return Repo.key(path);
    }

    /** A child with a new unique key that sorts after the keys pushed before it. */
    public DatabaseReference push() {
        return child(Repo.pushId());
    }

    public Task<Void> setValue(Object value) {
        Repo.get().write(path, value);
        // Firebase completes this Task only after the server accepts the write.
        return Tasks.forResult(null);
    }

    /** Each key is a path below this one (slashes allowed); null removes; all apply together. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) writes.put(Repo.join(path, e.getKey()), e.getValue());
        Repo.get().write(writes);
        return Tasks.forResult(null);
    }

    /** doTransaction runs once on the stored value; onComplete follows on the main thread. */
    public void runTransaction(Transaction.Handler handler) {
        Repo.get().transaction(path, handler);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect(path);
    }
}
