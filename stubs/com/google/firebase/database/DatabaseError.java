// Stand-in for the Firebase Realtime Database client: a read of the database file that failed.
package com.google.firebase.database;

/**
 * Holds no code or message, unlike Firebase.
 */
public class DatabaseError {
}
