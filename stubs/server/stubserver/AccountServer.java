/*
 * Stand-in for the game's account server (a game's sign-in server), https://sdk.gamevendor.example
 * /api/<action>. Requests come as the SDK's HttpUtil sends them: form field "data", the request
 * JSON encrypted with AES (the key of crypto/KeyDerivation) in Base64, and "flag", its
 * SignUtils sign. Accounts live in memory.
 */
package stubserver;

import com.evrania.sdk.crypto.KeyDerivation;
import com.evrania.sdk.util.SignUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class AccountServer implements StubServers.Site {

	static final class Account {
		final String muid;
		String mail = "";
		String pwd = "";
		String token = "";
		final Map<String, String> openIds = new HashMap<String, String>();

		Account(String muid) {
			this.muid = muid;
		}
	}

	private static final Pattern MAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	private final Map<String, Account> byMuid = new LinkedHashMap<String, Account>();
	private final Map<String, String> oldIds = new HashMap<String, String>();
	private final Map<String, String> devices = new HashMap<String, String>();
	private int nextMuid = 100001;

	synchronized boolean isRegistered(String mail) {
		return byMail(mail) != null;
	}

	@Override
	public synchronized StubServers.Reply handle(StubServers.Request request) throws Exception {
		String action = request.path.replaceFirst("^/api/", "");
		String data = request.get("data");
		if (data.isEmpty() || !SignUtils.getSign(data).equals(request.get("flag"))) {
			return reply("401", "bad sign", null);
		}
		JSONObject in;
		try {
			Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
			aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KeyDerivation.deriveKey().getBytes(StandardCharsets.US_ASCII), "AES"));
			in = new JSONObject(new String(aes.doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8));
		} catch (Exception e) {
			return reply("402", "undecryptable data", null);
		}
		switch (action) {
			case "signup": return signup(in);
			case "login": return login(in);
			case "oldlogin": return oldLogin(in);
			case "resetPwd": return isRegistered(in.optString("mail")) ? reply("0", "ok", new JSONObject()) : reply("305", "mail not registered", null);
			case "bindUser": return bindUser(in);
			case "resetUser": return resetUser(in);
			case "bind": return bind(in);
			case "active":
				if (in.optString("deviceid").isEmpty()) {
					return reply("310", "no device id", null);
				}
				devices.put(in.optString("deviceid"), in.optString("gameid"));
				return reply("0", "ok", new JSONObject());
			case "bindQuery": return bindQuery(in);
			case "batchBindQuery": return batchBindQuery(in);
			default: return reply("404", "unknown action " + action, null);
		}
	}

	private StubServers.Reply signup(JSONObject in) throws Exception {
		String check = checkNewMail(in.optString("mail"), in.optString("pwd"));
		if (check != null) {
			return reply(check, "cannot sign up", null);
		}
		Account a = newAccount();
		a.mail = in.optString("mail");
		a.pwd = in.optString("pwd");
		return reply("0", "ok", loginData(a, true));
	}

	private StubServers.Reply login(JSONObject in) throws Exception {
		String type = in.optString("type");
		if ("r2".equals(type)) {
			Account a = byMail(in.optString("mail"));
			if (a == null || !a.pwd.equals(in.optString("pwd"))) {
				return reply("306", "wrong mail or password", null);
			}
			return reply("0", "ok", loginData(a, true));
		}
		if ("tmp".equals(type)) {
			return reply("0", "ok", loginData(newAccount(), true));
		}
		if ("open".equals(type)) {
			String openId = in.optString("openid");
			String openType = in.optString("openType");
			if (openId.isEmpty()) {
				return reply("311", "no open id", null);
			}
			Account a = byOpenId(openId, openType);
			if (a == null) {
				a = newAccount();
				a.openIds.put(openType, openId);
			}
			return reply("0", "ok", loginData(a, true));
		}
		if ("token".equals(type)) {
			Account a = byToken(in.optString("token"));
			if (a == null) {
				return reply("307", "invalid token", null);
			}
			return withOpenId(a, in);
		}
		return reply("312", "unknown login type " + type, null);
	}

	private StubServers.Reply oldLogin(JSONObject in) throws Exception {
		String oldId = in.optString("oldid");
		if (oldId.isEmpty()) {
			return reply("313", "no old id", null);
		}
		// An older SDK's temporary account is taken over on first sight.
		String muid = oldIds.get(oldId);
		Account a = muid == null ? null : byMuid.get(muid);
		if (a == null) {
			a = newAccount();
			oldIds.put(oldId, a.muid);
		}
		return withOpenId(a, in);
	}

	// Logs in account a, binding the request's open id to it when the rules allow.
	private StubServers.Reply withOpenId(Account a, JSONObject in) throws Exception {
		String openId = in.optString("openid");
		if (!openId.isEmpty()) {
			String code = bindCode(a, openId, in.optString("openType"));
			if (!"0".equals(code)) {
				return reply(code, "open id conflict", null);
			}
			a.openIds.put(in.optString("openType"), openId);
		}
		return reply("0", "ok", loginData(a, true));
	}

	// 0: bound to a, or free while a has none of that type; 1009: bound to another account;
	// 1008: a has another id of that type; 1010: both.
	private String bindCode(Account a, String openId, String openType) {
		Account owner = byOpenId(openId, openType);
		if (owner == a) {
			return "0";
		}
		boolean takenElsewhere = owner != null;
		boolean hasOther = a.openIds.containsKey(openType);
		return takenElsewhere && hasOther ? "1010" : takenElsewhere ? "1009" : hasOther ? "1008" : "0";
	}

	private StubServers.Reply bindUser(JSONObject in) throws Exception {
		Account a = byMuid.get(in.optString("muid"));
		if (a == null) {
			return reply("308", "unknown muid", null);
		}
		Account mailAccount = byMail(in.optString("mail"));
		if (mailAccount == null || !mailAccount.pwd.equals(in.optString("pwd"))) {
			return reply("306", "wrong mail or password", null);
		}
		if (mailAccount != a) {
			mailAccount.mail = "";
			mailAccount.pwd = "";
			a.mail = in.optString("mail");
			a.pwd = in.optString("pwd");
		}
		return reply("0", "ok", loginData(a, false));
	}

	private StubServers.Reply resetUser(JSONObject in) throws Exception {
		Account a = byMuid.get(in.optString("muid"));
		if (a == null) {
			return reply("308", "unknown muid", null);
		}
		String check = checkNewMail(in.optString("mail"), in.optString("pwd"));
		if (check != null) {
			return reply(check, "cannot set this mail", null);
		}
		a.mail = in.optString("mail");
		a.pwd = in.optString("pwd");
		return reply("0", "ok", loginData(a, false));
	}

	private StubServers.Reply bind(JSONObject in) throws Exception {
		Account a = byMuid.get(in.optString("muid"));
		String openId = in.optString("openid");
		String openType = in.optString("openType");
		if (a == null) {
			return reply("308", "unknown muid", null);
		}
		String code = bindCode(a, openId, openType);
		JSONObject data = new JSONObject();
		if ("0".equals(code)) {
			a.openIds.put(openType, openId);
		}
		Account owner = byOpenId(openId, openType);
		String current = a.openIds.get(openType);
		data.put("muid", new JSONObject().put("muid", a.muid).put("openid", current == null ? "" : current));
		data.put("openid", new JSONObject().put("muid", owner == null ? "" : owner.muid).put("openid", openId));
		return reply(code, "0".equals(code) ? "ok" : "open id conflict", data);
	}

	private StubServers.Reply bindQuery(JSONObject in) throws Exception {
		Account a = in.has("muid") ? byMuid.get(in.optString("muid")) : byOpenId(in.optString("openid"), in.optString("openType"));
		if (a == null) {
			return reply("309", "no such account", null);
		}
		return reply("0", "ok", loginData(a, false));
	}

	private StubServers.Reply batchBindQuery(JSONObject in) throws Exception {
		JSONArray ids = in.optJSONArray("openid");
		JSONObject data = new JSONObject();
		for (int i = 0; ids != null && i < ids.length(); i++) {
			Account a = byOpenId(ids.optString(i), in.optString("openType"));
			if (a != null) {
				data.put(ids.optString(i), a.muid);
			}
		}
		return reply("0", "ok", data);
	}

	private String checkNewMail(String mail, String pwd) {
		if (!MAIL.matcher(mail).matches()) {
			return "301";
		}
		if (byMail(mail) != null) {
			return "302";
		}
		return pwd.length() < 8 ? "303" : null;
	}

	private Account newAccount() {
		Account a = new Account(String.valueOf(nextMuid++));
		byMuid.put(a.muid, a);
		return a;
	}

	private Account byMail(String mail) {
		for (Account a : byMuid.values()) {
			if (!a.mail.isEmpty() && a.mail.equalsIgnoreCase(mail)) {
				return a;
			}
		}
		return null;
	}

	private Account byToken(String token) {
		for (Account a : byMuid.values()) {
			if (!token.isEmpty() && a.token.equals(token)) {
				return a;
			}
		}
		return null;
	}

	private Account byOpenId(String openId, String openType) {
		for (Account a : byMuid.values()) {
			if (openId.equals(a.openIds.get(openType))) {
				return a;
			}
		}
		return null;
	}

	// The login data object; a login hands out a fresh token.
	private JSONObject loginData(Account a, boolean newToken) throws Exception {
		if (newToken) {
			a.token = UUID.randomUUID().toString().replace("-", "");
		}
		JSONObject o = new JSONObject();
		o.put("muid", a.muid);
		if (newToken) {
			o.put("token", a.token);
		}
		o.put("fbid", a.openIds.containsKey("2") ? a.openIds.get("2") : "");
		o.put("gpid", a.openIds.containsKey("3") ? a.openIds.get("3") : "");
		o.put("r2", a.mail);
		o.put("username", a.mail.isEmpty() ? "guest" + a.muid : a.mail.substring(0, a.mail.indexOf('@')));
		return o;
	}

	private static StubServers.Reply reply(String code, String message, JSONObject data) throws Exception {
		JSONObject o = new JSONObject().put("code", code).put("message", message);
		if (data != null) {
			o.put("data", data);
		}
		return new StubServers.Reply(200, o.toString());
	}
}
