/*
 * Handles the confirm button of LoginHelper's choice dialog. It closes and forgets that dialog,
 * then retries the login with only the third-party UID and open type, leaving out the saved token
 * and old account.
 */
package com.evrania.sdk;

import android.content.DialogInterface;

import com.evrania.sdk.util.Logger;

class GoogleAccountClickListener implements DialogInterface.OnClickListener
{
    final LoginHelper helper;

    GoogleAccountClickListener(LoginHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if(helper.alertDialog != null)
        {
            helper.alertDialog.cancel();
            helper.alertDialog = null;
        }

        Logger.info("the current google account will be used to do the login");
        helper.doThirdPartyUidLogin();
    }
}
