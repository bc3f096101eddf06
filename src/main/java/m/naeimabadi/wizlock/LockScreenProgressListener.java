/*
 * Download progress callback that keeps a reference to the lock-screen activity but ignores every
 * progress update it receives.
 */
package m.naeimabadi.wizlock;

import com.androidnetworking.interfaces.DownloadProgressListener;

class LockScreenProgressListener implements DownloadProgressListener {

    final LockScreenActivity activity;

    LockScreenProgressListener(LockScreenActivity activityVal){
        activity = activityVal;
    }

    @Override
    public void onProgress(long bytesDownloaded, long totalBytes) {
    }
}
