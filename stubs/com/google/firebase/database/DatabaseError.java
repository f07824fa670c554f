/*
 * Stand-in for Firebase Realtime Database's DatabaseError: a failed read, with its message (reads
 * of the in-memory tree never fail, so none is made).
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
