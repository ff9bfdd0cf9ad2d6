/*
 * Stand-in for the push service's instance id. There is no push-token service here, so there is
 * never a token.
 */
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The push token, or null while there is none. */
    public String getToken() {
        return null;
    }
}
