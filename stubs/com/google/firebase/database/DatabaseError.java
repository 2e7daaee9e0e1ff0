// Stand-in for Firebase Realtime Database's DatabaseError: only a type here, since the in-memory database never fails.
package com.google.firebase.database;

/**
 * No code, message or toException, unlike Firebase's DatabaseError.
 */
public class DatabaseError {

    private DatabaseError() {
    }
}
