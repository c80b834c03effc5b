/*
 * Stand-in for the game's payment server (a game's server), https://pay.example/payment/
 * androidresponse: checks the purchase's signature (SHA1withRSA over order_json with the Base64
 * X.509 public_key) and answers {"code":0} for a new valid order, 1 for one already reported, 2 for
 * a bad signature.
 */
package stubserver;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

class PaymentServer implements StubServers.Site {

	private final Set<String> orders = new HashSet<String>();

	@Override
	public synchronized StubServers.Reply handle(StubServers.Request request) throws Exception {
		boolean valid;
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.getMimeDecoder().decode(request.get("public_key")))));
			sig.update(request.get("order_json").getBytes(StandardCharsets.UTF_8));
			valid = sig.verify(Base64.getMimeDecoder().decode(request.get("signature")));
		} catch (Exception e) {
			valid = false;
		}
		int code = !valid ? 2 : orders.add(new JSONObject(request.get("order_json")).optString("orderId")) ? 0 : 1;
		return new StubServers.Reply(200, "{\"code\":" + code + "}");
	}
}
