package m.naeimabadi.wizlock.RestApi;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * The one message type of the REST protocol: every request and every reply is an AndroidDataItems,
 * sent as JSON (Jackson 1.x on the wire, Gson in the "MyData" preferences). Public fields only.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AndroidDataItems {

    public static final int RESULT_TRUE = 1;
    public static final int RESULT_FALSE = 0;

    public long Id;
    public int R;
    public String RS;
    public ArrayList<String> DS;
    public ArrayList<Long> DI;
    public ArrayList<Boolean> DB;
    public ArrayList<AndroidDataItems> DL;
    /** A file to attach; never sent (WebServiceConnector clears it before serializing). */
    public Object File;

    public AndroidDataItems() {
    }

    public static AndroidDataItems TrueResult(String message) {
        AndroidDataItems item = new AndroidDataItems();
        item.R = RESULT_TRUE;
        item.RS = message;
        return item;
    }
}
