/*
 * Stand-in for Google Play services (a sign-in service): only the members the SDK calls. The
 * signed-in player is the device account of type com.google. Not shipped in the library jar.
 */
package com.google.android.gms.plus;

import android.accounts.Account;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class Plus {

	public static final Api API = new Api("Plus.API");
	public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

	public static final PeopleApi PeopleApi = new PeopleApi();

	public static final class PeopleApi {

		/** The connected account as a person: a stable id derived from the account, its name. */
		public Person getCurrentPerson(GoogleApiClient client) {
			final Account account = client.hasConnectedApi(API) ? client.getAccount() : null;
			if (account == null) {
				return null;
			}
			return new Person() {
				@Override
				public String getId() {
					// Derived from the account name in this stub, not the account's Google profile
					// id.
					UUID uuid = UUID.nameUUIDFromBytes(account.name.getBytes(StandardCharsets.UTF_8));
					return Long.toString(uuid.getMostSignificantBits() & Long.MAX_VALUE);
				}

				@Override
				public String getDisplayName() {
					String name = account.name;
					return name.contains("@") ? name.substring(0, name.indexOf('@')) : name;
				}
			};
		}
	}
}
