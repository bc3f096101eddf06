/*
 * Download callback for the lock-screen activity whose completion and error handlers are both
 * empty, so a download's outcome has no effect here.
 */
package m.naeimabadi.wizlock;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;

class LockScreenDownloadListener implements DownloadListener {

    final LockScreenActivity activity;

    LockScreenDownloadListener(LockScreenActivity activityVal){
        activity = activityVal;
    }

    @Override
    public void onDownloadComplete() {
    }

    @Override
    public void onError(ANError anError) {

    }
}
