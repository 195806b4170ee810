// Stand-in for Firebase Realtime Database's error: here, a database file that can't be read or parsed.
package com.google.firebase.database;

public class DatabaseError {
}
