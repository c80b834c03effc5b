package com.evrania.sdk.callbacks;

import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseLoginData;

/**
 * Result callback of R2SDK.connectFacebook: either the Facebook uid was bound to the account, or
 * the user switched to the account that already owns it.
 */
public interface R2ConnectFbCallback {

	void onBindSuccess(ResponseBindThirdPartyUidData result);

	/**
	 * Gets a login result, not a bind result, because the session moved to the account that
	 * already owns the Facebook uid.
	 */
	void onSwitchSuccess(ResponseLoginData result);

	void onError(R2Error error);

	void onCancel();
}
