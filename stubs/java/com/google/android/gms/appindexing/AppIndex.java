// Stand-in for Google app indexing (com.google.android.gms.appindexing): indexing calls that do
// nothing, written from this app's callers; they only let the code run.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {

    public static final Api API = new Api();

    private AppIndex() {
    }

    public static final class AppIndexApi {

        private AppIndexApi() {
        }

        public static void start(GoogleApiClient client, Action action) {
        }

        public static void end(GoogleApiClient client, Action action) {
        }
    }
}
