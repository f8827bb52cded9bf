// Stand-in for com.google.firebase.database.DatabaseError (Firebase Realtime Database, not served
// here): the in-memory database reports a transaction whose handler failed with one of these.
package com.google.firebase.database;

public class DatabaseError {
    /**
     * Only a message here; Firebase Realtime Database errors also carry a code from getCode() and
     * details.
     */
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
