package com.evrania.sdk.google.iab;

import android.content.Context;

import com.evrania.sdk.google.iab.util.DebugLog;
import com.evrania.sdk.google.iab.entity.PayResult;

import java.util.ArrayList;

/**
 * Process-wide singleton that resends stored pay results until the db is empty.
 */
public class PendingOrdersHandler {

	private static volatile PendingOrdersHandler instance = null;

	private Context appContext = null;

	private PayResultDb db = null;

	private ArrayList<PayResult> pendingOrders = null;

	private volatile boolean sending = false;

	/**
	 * constructor with parameter context,this context should be from an
	 * android.app.Application instance,or will possibly leak the memory
	 */
	private PendingOrdersHandler(Context context) {
		// The first caller's context is kept for the life of the process; sendPendingOrders passes
		// the application context.
		appContext = context;
		db = new PayResultDb(appContext);
	}

	/**
	 * handle some pending orders if we can find some successful ones but
	 * failed to notify the game server due to the network error
	 * 
	 * we will create a new thread to send these successful orders continously,
	 * and delete it from the local db if we makes it
	 */
	public static void sendPendingOrders(final Context context) {
		if (context != null) {
			getInstance(context.getApplicationContext()).startSendingThread();
		}
	}

	/**
	 * Double-checked locking; the volatile field makes the published instance visible to other
	 * threads. Later calls ignore their context argument.
	 */
	public static PendingOrdersHandler getInstance(Context context) {
		if (instance == null) {
			synchronized (PendingOrdersHandler.class) {
				if (instance == null) {
					instance = new PendingOrdersHandler(context);
				}
			}
		}
		return instance;
	}
	
    /**
     * Runs on a worker thread and can block a long time; synchronized plus the sending flag keep
     * to one pass at a time.
     */
    public synchronized void processPendingOrders() {
		DebugLog.logError("GoogleIabOrdersHandler working() called");
		if (sending) {
			DebugLog.logError("THREAD FOR SENDING PAY RESULTS IS ALREADY RUNNING");
		} else {
			sending = true;
			// Rereads the whole table each pass and only stops when it is empty, so results
			// inserted meanwhile are also sent.
			do {
				pendingOrders = db.getAllResults();
				boolean success = false;
				if (pendingOrders != null && pendingOrders.size() > 0) {
					int i = 0, count = pendingOrders.size();
					for (; i < count; i++) {
						PayResult pd = pendingOrders.get(i);
						success = PayResultSender.notifySdkServer(pd,
								appContext);
						if (!success) {
							try {
								// Waits 90 seconds after each failed send before the next order,
								// so a long outage stalls the loop without giving up.
								Thread.sleep(90 * 1000);
							} catch (InterruptedException ignore) {
							}
						} else {
							db.deleteResult(pd);
						}
					}
				} else {
					break;
				}
			} while (true);
			DebugLog.logError("NO PAY RESULT IN THE DB ANYMORE,NOW STOP");
			sending = false;
		}
	}
	
    /**
     * The flag check is unsynchronized, so two threads may start; the second then blocks on
     * processPendingOrders until the first finishes.
     */
    public void startSendingThread() {
    	if (sending) {
			DebugLog.logError("An Active Handler Thread for sending orders is already running,return");
		} else {
			OrdersHandlerThread thread = new OrdersHandlerThread(this);
			thread.start();
		}
    }
}
