/*
 * The stub servers, one small program: stand-ins for the game's account server, its password
 * portal and payment server, and Facebook's Graph API (HTTPS, port 443, one self-signed
 * certificate for all their names). The hosts file in stubs/ maps the names to
 * 127.0.0.1. The build starts it in a JVM of its own (not the tests' JVM) and ends it with the build.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServers {

	/** A request as the stand-ins see it: method, path, query and form fields. */
	static final class Request {
		final String method;
		final String path;
		final Map<String, String> params;

		Request(String method, String path, Map<String, String> params) {
			this.method = method;
			this.path = path;
			this.params = params;
		}

		String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}
	}

	/** A stand-in answers a request with a status and a JSON body. */
	interface Site {
		Reply handle(Request request) throws Exception;
	}

	static final class Reply {
		final int status;
		final String body;

		Reply(int status, String body) {
			this.status = status;
			this.body = body;
		}
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? args[0] : "stubs/stub-server.p12");
		System.out.println("[stub servers] listening on 127.0.0.1:443");
	}

	static void start(String keystore) throws Exception {
		AccountServer accounts = new AccountServer();
		final Map<String, Site> httpsSites = new LinkedHashMap<String, Site>();
		httpsSites.put("sdk.gamevendor.example", accounts);
		httpsSites.put("www.gameportal.example", new PasswordPortal(accounts));
		httpsSites.put("pay.example", new PaymentServer());
		httpsSites.put("graph.facebook.com", new GraphServer());

		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		char[] password = "stubpass".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			ks.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", handler(httpsSites));
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();
	}

	private static HttpHandler handler(final Map<String, Site> byHost) {
		return new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) {
				Reply reply;
				try {
					String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
					Site site = byHost.get(host);
					Map<String, String> params = new LinkedHashMap<String, String>();
					parseForm(ex.getRequestURI().getRawQuery(), params);
					parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
					reply = site == null ? new Reply(404, "{\"error\":\"unknown host\"}")
							: site.handle(new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(), params));
				} catch (Exception e) {
					reply = new Reply(500, "{\"error\":\"" + e + "\"}");
				}
				try {
					byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
					ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
					ex.sendResponseHeaders(reply.status, body.length);
					OutputStream out = ex.getResponseBody();
					out.write(body);
					out.close();
				} catch (Exception ignored) {
					ex.close();
				}
			}
		};
	}

	static void parseForm(String form, Map<String, String> into) throws Exception {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
