/*
 * Login request whose kind is picked by one of the init methods: third-party, token, R2 mail and
 * password, old ID, or first-temp. Each init method first clears all earlier login fields and then
 * sets only the fields its kind uses, with the type label taken from TokenType. putFields later
 * copies each non-empty field into the shared JSON. Setters can also be called directly, but only
 * the init methods clear values left over from an earlier setup.
 */
package com.evrania.sdk.entity.request;

import android.content.Context;

import com.evrania.sdk.util.StringUtils;
import com.evrania.sdk.config.TokenType;

import org.json.JSONException;

public class LoginRequest extends BaseLoginRequest {
	private static final String TYPE_KEY = "type";
	private static final String OPENID_KEY = "openid";
	private static final String OPEN_TYPE_KEY = "openType";
	private static final String TOKEN_KEY = "token";
	private static final String OLD_ID_KEY = "oldid";
	private static final String MAIL_KEY = "mail";
	private static final String PWD_KEY = "pwd";
	
	private String type = "";
	private String openId = "";
	private String openType = "";
	private String token = "";
	private String oldId = "";
	private String mail = "";
	private String pwd = "";
	
	public LoginRequest(Context context) {
		super(context);
	}
	
	/**
	 * putFields only adds keys, so removing them from json is what stops an earlier init's values
	 * from reaching the next body. Clearing the fields alone would not be enough once the body had
	 * been rendered.
	 */
	private void reset() {
		type = "";
		openId = "";
		openType = "";
		token = "";
		oldId = "";
		mail = "";
		pwd = "";
		for (String key : new String[] {TYPE_KEY, OPENID_KEY, OPEN_TYPE_KEY, TOKEN_KEY, OLD_ID_KEY, MAIL_KEY, PWD_KEY}) {
			json.remove(key);
		}
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getOpenType() {
		return openType;
	}

	public void setOpenType(String openType) {
		this.openType = openType;
	}

	@Override
	public void putFields() {
		if (this.json != null) {
			if (StringUtils.isNotEmpty(this.type)) {
				try {
					json.put(TYPE_KEY, this.type);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// openType is written only together with a non-empty openId; an openType on its own is
			// dropped.
			if (StringUtils.isNotEmpty(this.openId)) {
				try {
					json.put(OPENID_KEY, this.openId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				if (StringUtils.isNotEmpty(this.openType)) {
					try {
						json.put(OPEN_TYPE_KEY, this.openType);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			if (StringUtils.isNotEmpty(this.token)) {
				try {
					json.put(TOKEN_KEY, this.token);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			if (StringUtils.isNotEmpty(this.oldId)) {
				try {
					json.put(OLD_ID_KEY, this.oldId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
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

	public String getPwd() {
		return pwd;
	}

	public void initThirdParty(String openId, String openType) {
		reset();
		setType(TokenType.THIRD_PARTY.getLabel());
		setOpenId(openId);
		setOpenType(openType);
	}
	
	public void initToken(String token, String openId, String openType) {
		reset();
		setType(TokenType.TOKEN.getLabel());
		setToken(token);
		setOpenId(openId);
		setOpenType(openType);
	}
	
	public void initR2(String mail, String pwd) {
		reset();
		setType(TokenType.R2.getLabel());
		setMail(mail);
		setPwd(pwd);
	}
	
	/**
	 * Sets no type, so the body carries oldid with openid and openType but no type key.
	 */
	public void initOldId(String oldId, String openId, String openType) {
		reset();
		setOldId(oldId);
		setOpenId(openId);
		setOpenType(openType);
	}
	
	/**
	 * Example: after initR2 and a toString call, initFirstTemp removes mail and pwd, and the next
	 * rendering sends only type among these keys.
	 */
	public void initFirstTemp() {
		reset();
		setType(TokenType.FIRST_TEMP.getLabel());
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setOldId(String oldId) {
		this.oldId = oldId;
	}

	public String getToken() {
		return token;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getOldId() {
		return oldId;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getMail() {
		return mail;
	}
}
