// Stand-in for the android-networking library (com.androidnetworking): callbacks of startDownload,
// written from this app's callers.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {
    void onDownloadComplete();

    void onError(ANError anError);
}
