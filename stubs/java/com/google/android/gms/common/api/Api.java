// Stand-in for Google Play services (com.google.android.gms.common.api): the type of an API handed
// to GoogleApiClient.Builder.addApi, written from this app's callers.
package com.google.android.gms.common.api;

public final class Api {
}
