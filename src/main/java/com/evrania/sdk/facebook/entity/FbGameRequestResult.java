/*
 * Holds one request id passed to the constructor and returned by getRequestId.
 */
package com.evrania.sdk.facebook.entity;

public class FbGameRequestResult {
	
	String requestId = ""; 
	
	public FbGameRequestResult(String rid) {
		requestId = rid;
	}
	
	public String getRequestId() {
		return requestId;
	}
}
