/*
 * Runs the handler's pending-order loop off the caller's thread; any exception ends the thread
 * silently.
 */
package com.evrania.sdk.google.iab;

class OrdersHandlerThread extends Thread {
	
	final PendingOrdersHandler handler;
	
	OrdersHandlerThread(PendingOrdersHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			handler.processPendingOrders();
		} catch (Exception ignore) {
		}
	}
}
