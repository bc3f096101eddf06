// Stand-in for Google app indexing (com.google.android.gms.appindexing): the indexed item of an
// Action, written from this app's callers; nothing reads it here.
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Thing {

    private Thing() {
    }

    public static class Builder {

        public Builder setName(String name) {
            return this;
        }

        public Builder setUrl(Uri url) {
            return this;
        }

        public Thing build() {
            return new Thing();
        }
    }
}
