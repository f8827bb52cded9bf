// Stand-in for com.google.firebase.database.DatabaseException (Firebase Realtime Database, not
// served here): thrown when a value can't be mapped to or from the app's classes.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
