/*
 * Builds an HttpClient that shares a given client's connection manager and parameters but sends
 * https on port 443 through a TrustAllSocketFactory with the browser-compatible hostname verifier.
 */
package com.evrania.sdk.google.iab.util;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

public class SslHttpClientFactory 
{
	private static TrustManager trustManager = new AcceptAllTrustManager();
	public static HttpClient withTrustAllSsl(HttpClient base) {
		HttpClient httpClient = null;
		try 
		{
			// Default trust managers validate the server certificate chain
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, null, null);
			 
			// The SSLContext constructor makes the factory open its sockets from this context
			// rather than from one it builds itself.
			SSLSocketFactory sf = new TrustAllSocketFactory(context);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			
			ClientConnectionManager ccm = base.getConnectionManager();
			SchemeRegistry sr = ccm.getSchemeRegistry();
			// The scheme goes into the base client's own registry, so the base client uses the new
			// factory too.
			sr.register(new Scheme("https", sf, 443));
			
			httpClient = new DefaultHttpClient(ccm, base.getParams());
		} 
		catch (Exception e) 
		{
		}
		// Any exception along the way leaves this null, and null is returned.
		return httpClient;
	} 
}
