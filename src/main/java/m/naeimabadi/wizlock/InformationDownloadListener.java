/*
 * Download listener tied to an InformationActivity whose completion and error callbacks are empty,
 * so a finished or failed download triggers nothing here.
 */
package m.naeimabadi.wizlock;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;

class InformationDownloadListener implements DownloadListener {

    final InformationActivity activity;

    InformationDownloadListener(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadComplete() {



    }

    @Override
    public void onError(ANError anError) {


    }
}
