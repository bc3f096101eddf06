// Stand-in for the android-networking library (com.androidnetworking): entry points of a small
// HTTP client on java.net.HttpURLConnection, written from this app's callers.
package com.androidnetworking;

public final class AndroidNetworking {

    private AndroidNetworking() {
    }

    /** A POST whose body parameters are sent form-urlencoded in UTF-8. */
    public static ANRequest.Builder post(String url) {
        return new ANRequest.Builder("POST", url, null, null);
    }

    public static ANRequest.Builder get(String url) {
        return new ANRequest.Builder("GET", url, null, null);
    }

    /** A GET whose body is written to dirPath/fileName. */
    public static ANRequest.Builder download(String url, String dirPath, String fileName) {
        return new ANRequest.Builder("GET", url, dirPath, fileName);
    }

    /** Cancels the running requests with this tag: none of their callbacks is delivered after this. */
    public static void forceCancel(Object tag) {
        ANRequest.cancel(tag);
    }
}
