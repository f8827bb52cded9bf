// Stand-in for com.google.firebase.database.FirebaseDatabase (the Firebase Realtime Database is
// not served here): one in-memory database for the process (see Repo for its data file and its
// rules). goOffline()/goOnline() play a dropped and a restored connection: ".info/connected"
// follows them, and going offline applies the onDisconnect() writes.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        // The path is not checked here; Firebase throws a DatabaseException for an invalid path.
        return new DatabaseReference(Repo.parsePath(path));
    }

    public void goOffline() {
        Repo.get().setConnected(false);
    }

    public void goOnline() {
        Repo.get().setConnected(true);
    }
}
