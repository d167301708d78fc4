/*
 * After the device boots, schedules three daily repeating alarms at 12:00, 15:00 and 18:00 local
 * time. Each alarm broadcasts to its own receiver: AlarmReceiver, AlarmReceiver2 and
 * AlarmReceiver3. Scheduled alarms do not survive a reboot, which is why they are set again here.
 * Before scheduling, fromNow moves any of the three times that has already passed today to
 * tomorrow, so no alarm fires immediately for a missed slot.
 */
package jokes.santabanta.com;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class DeviceBootReceiver extends BroadcastReceiver {
    private static final String BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
    /**
     * A second boot action accepted alongside the standard BOOT_COMPLETED.
     */
    private static final String QUICKBOOT_POWERON = "android.intent.action.QUICKBOOT_POWERON";

	@Override
	public void onReceive(Context context, Intent _intent) {
		   String action = _intent.getAction();
	            if(action.equals(BOOT_COMPLETED) || action.equals (QUICKBOOT_POWERON)) {
		      Intent intent = new Intent(context, AlarmReceiver.class);
	          Intent intent2 = new Intent(context, AlarmReceiver2.class);
	          Intent intent3 = new Intent(context, AlarmReceiver3.class);
			  AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			  AlarmManager manager2 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			  AlarmManager manager3 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	  		// All three use request code 0, but their intents name different receiver classes, so
	  		// the three PendingIntents stay distinct.
	  		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	  		PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
	  		PendingIntent pendingIntent3 = PendingIntent.getBroadcast(context, 0, intent3, PendingIntent.FLAG_UPDATE_CURRENT);

	  		 Calendar calendar = Calendar.getInstance();
	  		 Calendar calendar2 = Calendar.getInstance();
	  		 Calendar calendar3 = Calendar.getInstance();
	  		 
	   		calendar.set(Calendar.HOUR_OF_DAY, 12);
	   		calendar.set(Calendar.MINUTE, 0);
	   		calendar.set(Calendar.SECOND, 0);
		   		
		   		calendar2.set(Calendar.HOUR_OF_DAY, 15);
		   		calendar2.set(Calendar.MINUTE, 0);
		   		calendar2.set(Calendar.SECOND, 0);
		   		
			        calendar3.set(Calendar.HOUR_OF_DAY, 18);
			        calendar3.set(Calendar.MINUTE, 0);
			        calendar3.set(Calendar.SECOND, 0);
			        // Example: at boot time 16:30, the 12:00 and 15:00 alarms move to tomorrow
			        // while 18:00 stays today.
			        fromNow(calendar, calendar2, calendar3);
		        
			        
	  		long alarmInterval = AlarmManager.INTERVAL_DAY;
	        long triggerTime = calendar.getTimeInMillis(); 
	        long triggerTime2 = calendar2.getTimeInMillis();    
	        long triggerTime3 = calendar3.getTimeInMillis();	   
	        
			// RTC_WAKEUP uses wall-clock time and wakes the device; each alarm then repeats once a
			// day.
			manager.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, alarmInterval, pendingIntent);	
			manager2.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime2, alarmInterval, pendingIntent2);
			manager3.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime3, alarmInterval, pendingIntent3);

		   	 }
	}

	/**
	 * Moves each time of day that has already passed today to tomorrow, so a daily alarm first
	 * fires at its next hour. PartThreeActivity sets its alarms through it too.
	 */
	static void fromNow(Calendar... times) {
		for (Calendar time : times) {
			// Each entry is compared with the time at the moment of the check; a time not before
			// it stays on today.
			if (time.before(Calendar.getInstance())) {
				time.add(Calendar.DATE, 1);
			}
		}
	}
}
