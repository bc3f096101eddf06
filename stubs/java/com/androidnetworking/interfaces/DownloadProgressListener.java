// Stand-in for the android-networking library (com.androidnetworking): download progress callback,
// written from this app's callers.
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
