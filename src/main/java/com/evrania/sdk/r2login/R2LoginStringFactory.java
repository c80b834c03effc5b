/*
 * Looks up the login UI's message strings. Each public getter names one string resource, and
 * getStringByStringId resolves that name through ResourceIdFinder and then Context.getString.
 */
package com.evrania.sdk.r2login;

import android.content.Context;

import com.evrania.sdk.util.ResourceIdFinder;

public class R2LoginStringFactory {	
	public static String getEmailFormatError(Context mContext){
		return getStringByStringId(mContext, "r2_login_forget_email_format_error");
	}
	public static String getEmailSentHint(Context mContext){
		return getStringByStringId(mContext, "r2_login_forget_email_sent_hint");
	}
	public static String getEmptyAccountError(Context mContext){
		return getStringByStringId(mContext, "r2_login_empty_account_error");
	}
	public static String getEmptyEmailError(Context mContext){
		return getStringByStringId(mContext, "r2_login_forget_empty_email_error");
	}
	public static String getEmptyPasswordError(Context mContext){
		return getStringByStringId(mContext, "r2_login_empty_password_error");
	}
	public static String getNetworkError(Context mContext){
		return getStringByStringId(mContext, "r2_login_network_error");
	}
	public static String getNoActiveNetworkError(Context mContext){
		return getStringByStringId(mContext, "r2_login_no_active_network_error");	
	}
	public static String getPasswordFormatError(Context mContext){
		return getStringByStringId(mContext, "r2_login_password_format_error");
	}
	public static String getPasswordLengthError(Context mContext){
		return getStringByStringId(mContext, "r2_login_password_length_error");
	}
	public static String getUnknownError(Context mContext){
		// The lookup uses the exact resource name r2_login_unkonwn_error, so a resource spelled
		// any other way yields an empty string.
		return getStringByStringId(mContext, "r2_login_unkonwn_error");
	}
	public static String getUsernameExistsError(Context mContext){
		return getStringByStringId(mContext, "r2_login_username_exists_error");
	}
	public static String getUsernameFormatError(Context mContext){
		return getStringByStringId(mContext, "r2_login_username_format_error");
	}
	public static String getUsernameOrPasswordError(Context mContext){
		return getStringByStringId(mContext, "r2_login_username_or_password_error");
	}
	/**
	 * Context.getString throws Resources.NotFoundException for an unknown id; getStringByStringId
	 * calls this only with a positive id.
	 */
	private static String getStringByIntId(Context mContext, int stringId){
		return mContext.getString(stringId); 
	}
	/**
	 * Returns an empty string rather than failing when the context is null, the name is null or
	 * empty, or the resolved id is not positive, so callers always receive non-null text.
	 */
	private static String getStringByStringId(Context mContext, String stringName){
		String strDesc = ""; 
		if(mContext == null){
			return strDesc;
		}
		if(stringName == null || "".equals(stringName)){
			return strDesc;
		}
		int strID = ResourceIdFinder.getStringId(mContext, stringName);		
		if(strID > 0){
			strDesc=  getStringByIntId(mContext, strID);
		}
		return strDesc;
	}
}
