/*
 * Loop that waits 100 seconds and then has the service poll the push server, forever; any
 * exception ends the thread.
 */
package org.cocos2dx.service;

final class PollThread extends Thread {
    final ServicePushService service;
    PollThread(ServicePushService service) {
        this.service = service;
    }

    public final void run() {

    	try {
	        while (true) {
	        	PollThread.sleep(100000);
	        	service.fetchPushMessages();
	        }
    	} catch (Exception e) {
			e.printStackTrace();
			return;
		}
    }
}
