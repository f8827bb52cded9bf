// Stand-in for com.google.firebase.database.OnDisconnect of the Firebase Realtime Database (not
// served here): the write is queued in Repo and applied when FirebaseDatabase.goOffline() drops
// the connection; cancel() drops the writes queued at or below this path.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class OnDisconnect {
    private final List<String> path;

    OnDisconnect(List<String> path) {
        this.path = path;
    }

    public Task<Void> setValue(Object value) {
        Repo.get().onDisconnect(path, value);
        // Firebase completes this Task once the server has queued the write.
        return Tasks.forResult(null);
    }

    public Task<Void> cancel() {
        Repo.get().cancelOnDisconnect(path);
        return Tasks.forResult(null);
    }
}
