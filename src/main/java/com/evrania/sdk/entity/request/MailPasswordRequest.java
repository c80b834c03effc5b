/*
 * Request body that adds mail and pwd to the common fields, each written only when non-empty, at
 * the moment the body is rendered.
 */
package com.evrania.sdk.entity.request;

import android.content.Context;

import com.evrania.sdk.util.StringUtils;

import org.json.JSONException;

public class MailPasswordRequest extends BaseLoginRequest {
	private static final String MAIL_KEY = "mail";
	private static final String PWD_KEY = "pwd";
	
	private String mail = "";
	private String pwd = "";
	
	public MailPasswordRequest(Context context) {
		super(context);
	}
	
	public MailPasswordRequest(Context context, String mail, String pwd) {
		super(context);
		setMail(mail);
		setPwd(pwd);
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	@Override
	public void putFields() {
		if (this.json != null) {
			// Checked separately, so a request with only mail set still sends mail and leaves pwd
			// out.
			if (StringUtils.isNotEmpty(this.mail)) {
				try {
					json.put(MAIL_KEY, this.mail);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			if (StringUtils.isNotEmpty(this.pwd)) {
				try {
					json.put(PWD_KEY, this.pwd);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
