/*
 * Receives incoming SMS broadcasts and works only while setting.ac is set. It joins the bodies of
 * all message parts into one string and passes that string and the sender to setting.ac through
 * the CommunicationSms interface. setting.isnewmessage is marked just before that handoff. Any
 * exception, such as a failed cast, is logged and otherwise ignored.
 */
package m.naeimabadi.wizlock;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

public class IncomingSms extends BroadcastReceiver {
    CommunicationSms communicationSms;
    final SmsManager sms = SmsManager.getDefault();
   LockScreenActivity ma;
    NotificationManager notificationManager;
    Context mcontext;
    SharedPreferences.Editor editor=null;
    private SharedPreferences sharedPreferences = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no setting.ac there is nothing to forward the message to, so the broadcast is
        // ignored.
        if(setting.ac!=null) {
            try {
                sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                Bundle bundle = intent.getExtras();
                communicationSms = (CommunicationSms) setting.ac;
                mcontext=context;
                if (bundle != null) {
                    Object[] pdusObj = (Object[]) bundle.get("pdus");
                    String str = "";
                    String Str_Number="";
                    // A long SMS arrives as several PDUs whose bodies are joined in order, for
                    // example "Hel" and "lo" become "Hello". The sender kept is the one from the
                    // last PDU.
                    for (int i = 0; i < pdusObj.length; i++) {
                        SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                        String message = smsMessage.getMessageBody().toString();
                        String Number = smsMessage.getOriginatingAddress();
                        Str_Number=Number;
                        str += message;
                    }
                    // A message whose joined body is empty sets no flag and triggers no callback.
                    if (str != null && !str.equals("")) {
                        setting.isnewmessage=true;
                        communicationSms.MySms(Str_Number, str);
                    }
                }
            } catch (Exception e) {
                Log.e("SmsReceiver", "Exception smsReceiver" + e);

            }
        }

    }
}
