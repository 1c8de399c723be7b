package com.soltazo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationDismissedReceiver extends BroadcastReceiver {
	
	Context context;
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	this.context = context;
    	
        // Only the dismiss action is matched: the dismissed alerts and topic pushes are dropped, so
        // the next push starts a new notification. Other actions are ignored.
        if (intent.getAction().equals("com.soltazo.NOTIFICATION_DELETE_ACTION")) {
            
        	// user ignored the alert
        	BNNotificationFactory.clearAlerts();
        	BNNotificationFactory.clearTopics();
        	
        }
    };

}
