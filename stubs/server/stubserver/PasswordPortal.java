/*
 * Stand-in for the game's password portal, https://www.gameportal.example/?ct=api&ac=mobile:
 * method findPwdByMail answers {"state":true} for a valid sign and a mail that the account server
 * stand-in has registered, else {"state":false}.
 */
package stubserver;

import com.evrania.sdk.util.DigestUtils;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

class PasswordPortal implements StubServers.Site {

	private static final String SIGN_KEY = "YOUR_SIGN_KEY";

	private final AccountServer accounts;

	PasswordPortal(AccountServer accounts) {
		this.accounts = accounts;
	}

	@Override
	public StubServers.Reply handle(StubServers.Request request) throws Exception {
		// The sign is the MD5 of every field but the sign, plus the shared key, sorted by name.
		TreeMap<String, String> signed = new TreeMap<String, String>(request.params);
		signed.remove("sign");
		signed.remove("ct");
		signed.remove("ac");
		signed.put("key", SIGN_KEY);
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : signed.entrySet()) {
			sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		boolean state = DigestUtils.md5(sb.toString()).toLowerCase().equals(request.get("sign"))
				&& "findPwdByMail".equals(request.get("method"))
				&& accounts.isRegistered(request.get("account"));
		return new StubServers.Reply(200, "{\"state\":" + state + "}");
	}
}
