/*
 * Whenever it receives a broadcast, starts NotifyService_VIP through the receiving context,
 * whatever the intent carries.
 */
package m.naeimabadi.wizlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceDestroyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		 Intent i = new Intent(context.getApplicationContext(), NotifyService_VIP.class);
		 context.startService(i);
	}

}
