/*
 * Sends each refreshed Firebase instance ID token to the server. onTokenRefresh reads the current
 * token, and ActionSwiptorefresh wraps it in a RequestType_SendFirebasetoken request run on a
 * WebServiceConnector with this service as listener. Neither callback acts on the outcome.
 */
package m.naeimabadi.wizlock;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.util.ArrayList;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;

/**
 * Called when the Firebase token changes. Sends the token to the server as request 127.
 */
public class FirebaseInstanceIDService extends FirebaseInstanceIdService implements onHttpRequestAsync {
    WebServiceConnector ws = null;

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        ActionSwiptorefresh(refreshedToken);
    }

    private void ActionSwiptorefresh(String token) {

        AndroidDataItems data = new AndroidDataItems();

        data.DS = new ArrayList<>();
        // The token is the only value put into the request data.
        data.DS.add(token);

        AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_SendFirebasetoken, data);
        ws = new WebServiceConnector(param, FirebaseInstanceIDService.this);
        ws.execute(param);
    }

    @Override
    public void beforeRequestSended(AndroidDataItems reqItem) {

    }

    @Override
    public void requestFinished(AndroidDataItems reqItem, final AndroidDataItems resItem) {
        // Both branches end without action, so a null or false reply is dropped and success needs
        // no further step.
        if (resItem == null || resItem.R == AndroidDataItems.RESULT_FALSE) {//service false


        } else {
            switch ((int) reqItem.Id) {

                case DBProvider.RequestType_SendFirebasetoken: {
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {}
                    break;
                }
            }
        }
    }
}
