/*
 * Handles the cancel button of LoginHelper's choice dialog. It closes the dialog, then repeats the
 * last stored-credential path: the saved token if useToken is set, otherwise the old temporary
 * account.
 */
package com.evrania.sdk;

import android.content.DialogInterface;

import com.evrania.sdk.util.Logger;

class TokenRetryClickListener implements DialogInterface.OnClickListener
{
    final LoginHelper helper;

    TokenRetryClickListener(LoginHelper helper)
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

        // Clearing the UID first means the retry sends empty UID and open type parameters.
        helper.thirdPartyUid = "";
        // useToken is also false after a UID-only or new-temporary login, so this branch can reach
        // doOldTempAccountLogin with no saved account.
        if(helper.useToken)
        {
            Logger.info("the current token will be used to do the login");
            helper.doTokenLogin();
        }
        else
        {
            Logger.info("the current old temp account will be used to do the login");
            helper.doOldTempAccountLogin();
        }
    }
}
