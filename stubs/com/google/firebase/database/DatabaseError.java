// Stand-in for Firebase Realtime Database's error: here, a database file that can't be read or parsed.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
