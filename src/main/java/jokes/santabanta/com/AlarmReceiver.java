/*
 * Handles the 12:00 alarm that DeviceBootReceiver schedules. Only while
 * PartThreeActivity.activityVisible is true, it starts AlarmService and then issues a stop for it.
 */
package jokes.santabanta.com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) 
    {
    	if(PartThreeActivity.activityVisible) {

	    	Intent serviceIntent = new Intent(context, AlarmService.class);
	        context.startService(serviceIntent);
	        context.stopService(serviceIntent);
    	}
    	
    }
}
