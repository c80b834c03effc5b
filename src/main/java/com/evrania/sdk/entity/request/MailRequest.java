/*
 * Request body that adds a single mail key to the common fields, and only when mail is non-empty.
 */
package com.evrania.sdk.entity.request;

import android.content.Context;

import com.evrania.sdk.util.StringUtils;

import org.json.JSONException;

public class MailRequest extends BaseLoginRequest {
	private static final String MAIL_KEY = "mail";
	private String mail = "";
	
	public MailRequest(Context context) {
		super(context);
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	@Override
	public void putFields() {
		if (this.json != null) {
			if (StringUtils.isNotEmpty(mail)) {
				try {
					json.put(MAIL_KEY, mail);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
}
