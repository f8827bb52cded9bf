// Stand-in for com.google.firebase.database.Transaction (Firebase Realtime Database, not served
// here). The in-memory database runs doTransaction once, on the current value, while no other
// write can run; onComplete follows on the main thread with the value then stored.
package com.google.firebase.database;

public class Transaction {
    private Transaction() {
    }

    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static final class Result {
        final boolean success;

        private Result(boolean success) {
            this.success = success;
        }
    }

    public static Result success(MutableData data) {
        // The data argument is ignored, and doTransaction's own MutableData is committed; Firebase
        // commits the MutableData passed here.
        return new Result(true);
    }

    public static Result abort() {
        return new Result(false);
    }
}
