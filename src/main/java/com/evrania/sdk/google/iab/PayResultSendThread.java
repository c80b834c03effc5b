/*
 * Sends the activity's current pay result to the server up to three times in a row. On success it
 * deletes that stored result; otherwise it leaves the result in the database and starts the
 * background handler that retries all stored results.
 */
package com.evrania.sdk.google.iab;

import com.evrania.sdk.google.iab.util.DebugLog;

class PayResultSendThread extends Thread {
	
	final GoogleIabAct activity;
	
	PayResultSendThread(GoogleIabAct act){
		activity = act;
	}

	@Override
	public void run() {
		boolean success = false;
		int count = 3;
		while (count > 0) {
			try {
				success = PayResultSender.notifySdkServer(activity.payData,
						activity.getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (success) {
				break;
			}
			// Attempts follow each other with no delay between them.
			count--;
		}

		if (success) {
			DebugLog.logError("pay result is successfully sent to the server this time,now delete it from the db");
			if (activity.payResultStore != null) {
				try {
					activity.payResultStore.deleteResult(activity.payData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			DebugLog.logError("failed to send pay result to the server this time,now start the sending thread to handle it");
			PendingOrdersHandler.sendPendingOrders(activity.getBaseContext());
		}
	}
}
