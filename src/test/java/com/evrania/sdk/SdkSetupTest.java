/*
 * Checks that repeated getInstance calls return the same SDK object. It also checks that a mail
 * login request, serialized as JSON through toString, carries the game id, channel, login type,
 * device model and OS release.
 */
package com.evrania.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;

import com.evrania.sdk.entity.request.LoginRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkSetupTest {

	@Test
	public void requestCarriesManifestMetaDataAndDeviceInfo() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		R2SDK sdk = R2SDK.getInstance(app);
		assertNotNull(sdk);
		assertSame(sdk, R2SDK.getInstance(app));

		LoginRequest request = new LoginRequest(app);
		request.initR2("player@example.com", "secret123");
		JSONObject json = new JSONObject(request.toString());
		// These expected values must match the configuration of the app the test runs in.
		assertEquals("diggers01", json.getString("gameid"));
		assertEquals("googleplay", json.getString("channel"));
		assertEquals("r2", json.getString("type"));
		// The device object's "brand" key holds Build.MODEL, not Build.BRAND.
		assertEquals(Build.MODEL, json.getJSONObject("device").getString("brand"));
		assertEquals(Build.VERSION.RELEASE, json.getJSONObject("device").getString("version"));
	}
}
