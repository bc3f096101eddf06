// Stand-in for Google app indexing (com.google.android.gms.appindexing): an indexed user action,
// written from this app's callers; nothing reads it here.
package com.google.android.gms.appindexing;

public final class Action {

    public static final String TYPE_VIEW = "ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "CompletedActionStatus";

    private Action() {
    }

    public static class Builder {

        public Builder(String type) {
        }

        public Builder setObject(Thing object) {
            return this;
        }

        public Builder setActionStatus(String status) {
            return this;
        }

        public Action build() {
            return new Action();
        }
    }
}
