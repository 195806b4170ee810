// Stand-in for Firebase Realtime Database's reference to one node. The tree is read from the JSON file
// named by the system property "firebase.database.file" (default stubs/firebase-database.json).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {
    public static final String FILE_PROPERTY = "firebase.database.file";
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** Reads the node now and answers later on the main thread, as the real database answers asynchronously. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            String file = System.getProperty(FILE_PROPERTY, "stubs/firebase-database.json");
            DataSnapshot root = new DataSnapshot(new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
            DataSnapshot snapshot = path.isEmpty() ? root : root.child(path);
            mainHandler.post(() -> listener.onDataChange(snapshot));
        } catch (Exception e) {
            mainHandler.post(() -> listener.onCancelled(new DatabaseError()));
        }
    }
}
