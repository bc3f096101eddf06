// Stand-in for the android-networking library (com.androidnetworking): the error handed to onError,
// written from this app's callers (they read none of its members).
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
