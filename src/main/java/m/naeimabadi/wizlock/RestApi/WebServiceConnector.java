/*
 * Sends one request envelope to the server and reports the outcome through an onHttpRequestAsync
 * listener. execute calls beforeRequestSended and then doInBackground on the caller's thread.
 * doInBackground serializes the envelope to JSON with Jackson and posts it with AndroidNetworking
 * to the URL from Base.getData(), and the network call itself completes asynchronously. Every path
 * ends in onPostExecute, which passes requestFinished the constructor's envelope along with the
 * parsed reply, a prepared failure item or null.
 */
package m.naeimabadi.wizlock.RestApi;

import android.content.Context;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.File;
import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;

public class WebServiceConnector  {

  /**
   * Static, so it holds the most recent envelope sent by any connector instance.
   */
  public static AndroidDataItems LastRequest = null;
private onHttpRequestAsync listener = null;
   public AndroidDataItems RequestItem = null;

    Integer counter = 0;

    Context _context = null;


    public WebServiceConnector(AndroidDataItems reqItem, onHttpRequestAsync listener)
    {
        this.listener = listener;
        RequestItem = reqItem;

    }

    public void SetContext(Context con)
    {
        _context = con;
    }

    public void doInBackground(AndroidDataItems... params) {
        AndroidDataItems retDi;

        LastRequest = params[0];
        long l = params[0].Id;

             // Prepared failure reply with RESULT_FALSE and a fixed message; it reaches the
             // listener only if building or starting the request throws.
             retDi = new AndroidDataItems();
            retDi.R = AndroidDataItems.RESULT_FALSE;
            retDi.RS = "خطایی در اتصال به سرور رخ داده است. لطفا چند دقیقه دیگر دوباره امتحان کنید .";

            try
            {

                // Only DL index 1, the payload slot that DBProvider.GetRequestObject fills, is
                // checked, and the field is cleared on the caller's own envelope object, so it
                // stays null afterwards.
                if (params[0].DL != null && params[0].DL.size() > 1 && params[0].DL.get(1) != null && params[0].DL.get(1).File != null)
                {

                    File f = (File) params[0].DL.get(1).File;
                    // the attached file is not sent; it is cleared before serializing
                    params[0].DL.get(1).File = null;
                }


                ObjectMapper om = new ObjectMapper();

                String resJson = om.writer().withDefaultPrettyPrinter().writeValueAsString(params[0]);

                AndroidNetworking.post(Base.getData())
                        .setTag("tag")

                        .addBodyParameter("datavalues", resJson)

                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                AndroidDataItems retDi = null;

                                try {
                                    // A reply that Jackson cannot map to AndroidDataItems leaves
                                    // retDi null, so the listener gets null, the same as on a
                                    // network error.
                                    retDi = om.readValue(response, AndroidDataItems.class);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                WebServiceConnector.this.onPostExecute(retDi);
                            }

                            @Override
                            public void onError(ANError anError) {
                                WebServiceConnector.this.onPostExecute(null);
                            }
                        });

            }
            catch (Exception ex) {
                onPostExecute(retDi);
            }


   }

    protected void onPostExecute(AndroidDataItems result) {

        listener.requestFinished(RequestItem, result);
    }


    /**
     * The argument is what gets sent, but requestFinished reports the field set in the
     * constructor, so callers pass the same envelope to both.
     */
    public void execute( AndroidDataItems RequestItem) {

        counter++;

        Log.i("android do PreExecute !", "");

        AndroidDataItems d = RequestItem;
        listener.beforeRequestSended(d);

        doInBackground( RequestItem);
            

    }

    protected void onCancelled(AndroidDataItems result) {
        listener.requestFinished(RequestItem, null);
    }

    public void forceCancel() {

    }
}
