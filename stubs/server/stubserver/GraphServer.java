/*
 * Stand-in for Facebook's Graph API (a sign-in service), https://graph.facebook.com: users and
 * their access tokens are issued here when the Facebook SDK stand-in logs a device account in;
 * the other users are their friends. Game requests, feed posts, Open Graph actions, invites and
 * likes are kept in memory.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class GraphServer implements StubServers.Site {

	private static final String APP_ID = "1500000000000001";

	private final Map<String, String> userIdsByName = new LinkedHashMap<String, String>();
	private final Map<String, String> names = new HashMap<String, String>();
	private final Map<String, String> tokenUsers = new HashMap<String, String>();
	private final Map<String, Set<String>> tokenPermissions = new HashMap<String, Set<String>>();
	private final Map<String, JSONObject> requests = new LinkedHashMap<String, JSONObject>();
	private final Map<String, List<String>> likes = new HashMap<String, List<String>>();
	private long nextId = 10000001L;

	@Override
	public synchronized StubServers.Reply handle(StubServers.Request request) throws Exception {
		String path = request.path;
		String method = request.method;
		if ("POST".equals(method) && "/oauth/access_token".equals(path)) {
			return issueToken(request.get("name"), request.get("scope"));
		}
		String token = request.get("access_token");
		String me = tokenUsers.get(token);
		if (me == null) {
			return error(400, 190, "Invalid OAuth access token.");
		}
		if ("GET".equals(method) && "/me".equals(path)) {
			return ok(user(me));
		}
		if ("GET".equals(method) && "/me/friends".equals(path)) {
			JSONArray friends = new JSONArray();
			for (String id : names.keySet()) {
				if (!id.equals(me)) {
					friends.put(user(id));
				}
			}
			return ok(new JSONObject().put("data", friends));
		}
		if ("GET".equals(method) && "/me/apprequests".equals(path)) {
			JSONArray mine = new JSONArray();
			for (JSONObject r : requests.values()) {
				if (me.equals(r.getJSONObject("to").getString("id"))) {
					mine.put(r);
				}
			}
			return ok(new JSONObject().put("data", mine));
		}
		if ("POST".equals(method) && "/me/apprequests".equals(path)) {
			return sendGameRequest(me, request);
		}
		if ("DELETE".equals(method) && path.matches("/\\d+_\\d+")) {
			String id = path.substring(1);
			String owner = id.substring(id.indexOf('_') + 1);
			if (!owner.equals(me) || requests.remove(id) == null) {
				return error(404, 100, "Unsupported delete request.");
			}
			return ok(new JSONObject().put("success", true));
		}
		// Any valid token can post here, and the post's fields are neither read nor kept; the
		// Graph API itself stores the post and refuses a token that lacks a publish permission.
		if ("POST".equals(method) && "/me/feed".equals(path)) {
			return ok(new JSONObject().put("id", me + "_" + (nextId++)));
		}
		if ("POST".equals(method) && "/me/appinvites".equals(path)) {
			return ok(new JSONObject().put("id", String.valueOf(nextId++)).put("app_link_url", request.get("app_link_url")));
		}
		if (path.matches("/[^/]+/likes")) {
			String object = path.substring(1, path.length() - "/likes".length());
			if (!likes.containsKey(object)) {
				likes.put(object, new ArrayList<String>());
			}
			if ("POST".equals(method)) {
				if (!likes.get(object).contains(me)) {
					likes.get(object).add(me);
				}
				return ok(new JSONObject().put("success", true));
			}
			JSONArray data = new JSONArray();
			for (String id : likes.get(object)) {
				data.put(user(id));
			}
			return ok(new JSONObject().put("data", data));
		}
		if ("POST".equals(method) && path.matches("/me/[\\w-]+:[\\w-]+")) {
			if (!tokenPermissions.get(token).contains("publish_actions")) {
				return error(403, 200, "Requires extended permission: publish_actions");
			}
			return ok(new JSONObject().put("id", String.valueOf(nextId++)));
		}
		return error(400, 2500, "Unknown path components: " + path);
	}

	private StubServers.Reply issueToken(String name, String scope) throws Exception {
		if (name.isEmpty()) {
			return error(400, 101, "Missing user name");
		}
		String id = userIdsByName.get(name);
		if (id == null) {
			id = String.valueOf(nextId++);
			userIdsByName.put(name, id);
			names.put(id, name);
		}
		String token = "EAAB" + UUID.randomUUID().toString().replace("-", "");
		Set<String> permissions = new HashSet<String>(Arrays.asList(scope.split(",")));
		permissions.remove("");
		tokenUsers.put(token, id);
		tokenPermissions.put(token, permissions);
		return ok(new JSONObject().put("access_token", token).put("user_id", id)
				.put("permissions", new JSONArray(permissions)).put("expires_in", 60 * 24 * 3600));
	}

	// A game request goes to each user in "to", or to every friend when none is named.
	private StubServers.Reply sendGameRequest(String me, StubServers.Request request) throws Exception {
		List<String> to = new ArrayList<String>();
		for (String id : request.get("to").split(",")) {
			if (names.containsKey(id.trim())) {
				to.add(id.trim());
			}
		}
		if (request.get("to").isEmpty()) {
			for (String id : names.keySet()) {
				if (!id.equals(me)) {
					to.add(id);
				}
			}
		}
		if (to.isEmpty()) {
			return error(400, 100, "No valid recipient");
		}
		String requestId = String.valueOf(nextId++);
		for (String recipient : to) {
			JSONObject r = new JSONObject();
			r.put("id", requestId + "_" + recipient);
			r.put("application", new JSONObject().put("name", "Diggers").put("namespace", "diggers").put("id", APP_ID));
			r.put("created_time", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new java.util.Date()));
			r.put("data", request.get("data"));
			r.put("from", user(me));
			r.put("to", user(recipient));
			r.put("message", request.get("message"));
			requests.put(requestId + "_" + recipient, r);
		}
		return ok(new JSONObject().put("request", requestId).put("to", new JSONArray(to)));
	}

	private JSONObject user(String id) throws Exception {
		return new JSONObject().put("id", id).put("name", names.get(id));
	}

	private static StubServers.Reply ok(JSONObject body) {
		return new StubServers.Reply(200, body.toString());
	}

	private static StubServers.Reply error(int status, int code, String message) throws Exception {
		JSONObject e = new JSONObject().put("message", message).put("type", "OAuthException").put("code", code);
		return new StubServers.Reply(status, new JSONObject().put("error", e).toString());
	}
}
