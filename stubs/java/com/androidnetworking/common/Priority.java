// Stand-in for the android-networking library (com.androidnetworking): request priority, written
// from this app's callers (they only use MEDIUM).
package com.androidnetworking.common;

public enum Priority {
    MEDIUM
}
