/*
 * Download progress listener tied to an InformationActivity; onProgress ignores the byte counts it
 * is given.
 */
package m.naeimabadi.wizlock;

import com.androidnetworking.interfaces.DownloadProgressListener;

class InformationProgressListener implements DownloadProgressListener {

    final InformationActivity activity;

    InformationProgressListener(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long bytesDownloaded, long totalBytes) {

    }

}
