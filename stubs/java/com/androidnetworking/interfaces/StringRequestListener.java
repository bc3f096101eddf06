// Stand-in for the android-networking library (com.androidnetworking): callbacks of getAsString,
// written from this app's callers.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface StringRequestListener {
    void onResponse(String response);

    void onError(ANError anError);
}
