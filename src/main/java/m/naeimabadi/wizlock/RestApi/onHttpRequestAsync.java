/*
 * Callbacks for WebServiceConnector: beforeRequestSended runs before sending, and requestFinished
 * receives the reply or null.
 */
package m.naeimabadi.wizlock.RestApi;

public interface onHttpRequestAsync {

    public abstract void requestFinished(AndroidDataItems RequestItem, AndroidDataItems result);

    public abstract void beforeRequestSended(AndroidDataItems RequestItem);
}
