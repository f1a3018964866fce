/*
 * Background loop that, every 103 seconds, compares the wall-clock time with the service's two
 * daily windows and its optional fill time and asks the service to post reminder type 1 or 2. Any
 * exception, an interrupt during sleep included, ends the thread for good.
 */
package org.cocos2dx.service;

import java.util.Calendar;

final class NotifyTimerThread extends Thread {
    final ServicePushService service;
    NotifyTimerThread(ServicePushService service) {
        this.service = service;
    }

    public final void run() {
    	try {
	        while (true) {
		        Calendar calendar = Calendar.getInstance ();
		        int hour = calendar.get(Calendar.HOUR_OF_DAY); 
		        int minute = calendar.get(Calendar.MINUTE);
		        int seconds = calendar.get(Calendar.SECOND);
		        
		        TimeOfDay now = new TimeOfDay(hour, minute, seconds);
		        // Each window runs from hh:58:00 to hh:59:59, which is 120 s, so a 103 s period
		        // wakes inside it at least once and sometimes twice, e.g. at 11:58:05 and again at
		        // 11:59:48.
		        if (now.isWithin(service.morningStart, service.morningEnd)
		        		|| now.isWithin(service.eveningStart, service.eveningEnd)) {
	                service.sendScheduledNotification(1);
		        }
		        if (!(service.fillTime.hour == -1&&service.fillTime.minute==-1&&service.fillTime.second==-1))
		        {
			        // The loop wakes every 103 s, so the fill time counts as reached in the 103 s after it.
			        int sinceFill = ((now.hour - service.fillTime.hour) * 3600 + (now.minute - service.fillTime.minute) * 60
			        		+ now.second - service.fillTime.second + 86400) % 86400;
			        if (sinceFill < 103)
			        {
		                service.sendScheduledNotification(2);
			        }
		        }

		        NotifyTimerThread.sleep(103000);
	        }
    	} catch (Exception e) {
			e.printStackTrace();
			return;
		}
    }
}
