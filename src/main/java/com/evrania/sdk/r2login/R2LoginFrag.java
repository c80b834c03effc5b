/*
 * Drives the login screen. The fragment inflates a layout found by name, routes the back, clear,
 * submit, forgot-password and register views through its own onClick, and fills both fields from
 * saved AccountInfo when either field is empty. A submit first checks the network and the input,
 * strips all spaces, then starts a spinner and calls the SDK login with a LoginCallback.
 * isDoingLogin is set by startProgress and cleared by stopProgress; it blocks repeat submits and
 * tells LoginCallback whether a result still applies. onAttach must run before onCreateView,
 * because it supplies mContext and the layout id.
 */
package com.evrania.sdk.r2login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrania.sdk.R2SDK;
import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.util.DeviceUtils;
import com.evrania.sdk.util.Logger;
import com.evrania.sdk.util.ResourceIdFinder;
import com.evrania.sdk.util.StringUtils;
import com.evrania.sdk.entity.AccountInfo;
import com.evrania.sdk.entity.response.ResponseLoginData;

public class R2LoginFrag extends Fragment implements View.OnClickListener {
	View myView;
	int myViewId = 0;
	R2LoginActivity ownerActivity = null;
	Context mContext = null;
	/**
	 * Written by startProgress and stopProgress and read by LoginCallback; volatile makes each
	 * write visible to whichever thread reads it.
	 */
	volatile boolean isDoingLogin = false;

	//返回按钮
	private ImageView backImgView;
	private int backImgViewId;

	//用户名输入框
	private EditText usernameEt;
	private int usernameEtId;

	//用户名删除按钮
	private ImageView deleteImgView;
	private int deleteImgViewId;

	//密码输入框
	private EditText passwordEt;
	private int passwordEtId;

	//注册按钮
	private Button regBtn;
	private int regBtnId;

	//登录按钮布局
	private RelativeLayout submitLayout;
	private int submitLayoutId;

	//进度图标
	private ImageView progressImgView;
	private int progressImgViewId;

	//登录按钮文字
	private TextView loginTv;
	private int loginTvId;

	//忘记密码按钮
	private TextView forgetPasswordTv;
	private int forgetPasswordTvId;

	/**
	 * These are set only by processUsernameAndPassword. Submit taps are ignored while isDoingLogin
	 * is set, so the values stay fixed until LoginCallback passes them on after a success.
	 */
	String loginUsername = "";
	String loginPassword = "";
	private RotateAnimation anim = null;

	/**
	 * One callback instance, created with the fragment and reused for every login attempt.
	 */
	private R2Callback<ResponseLoginData> loginCallback = new LoginCallback(this);

	/**
	 * The order matters: network check, then input validation, and only then startProgress. A
	 * failed check therefore leaves the views enabled and isDoingLogin false.
	 */
	private void doLogin() {
		if(!StringUtils.isNetworkAvailable(mContext)){
			ownerActivity.showToastMessage(R2LoginStringFactory.getNoActiveNetworkError(mContext));
			return;
		}
		boolean ready = processUsernameAndPassword();
		if (ready) {
			Logger.info("doLogin() called with ["+ loginUsername + "]");
			startProgress();
			R2SDK.getInstance(ownerActivity.getApplicationContext()).loginWithAccountPassword(loginUsername, loginPassword, loginCallback);
		}
	}

	/**
	 * Locks every control that could edit or resubmit the form during a login; the back button is
	 * left active so the user can still cancel.
	 */
	private void enableViews(boolean enable) {
		usernameEt.setEnabled(enable);
		deleteImgView.setClickable(enable);

		passwordEt.setEnabled(enable);
		submitLayout.setClickable(enable);
		forgetPasswordTv.setClickable(enable);

		regBtn.setEnabled(enable);
	}

	/**
	 * Builds one animation lazily and reuses it on every progress start: a full turn about the
	 * view's centre every 1500 ms, linear for an even speed, repeating until clearAnimation is
	 * called.
	 */
	private RotateAnimation getRotateAnimation() {
		if (anim == null) {
			anim = new RotateAnimation(0.0f, 360.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(1500);
			anim.setInterpolator(new LinearInterpolator());
			anim.setStartOffset(-1);
			anim.setRepeatMode(Animation.RESTART);
			anim.setRepeatCount(Animation.INFINITE);
		}
		return anim;
	}

	/**
	 * Requires myView to be inflated already. The ids resolved here by resource name are the same
	 * values onClick compares against to route taps.
	 */
	private void initView() {
		backImgViewId = ResourceIdFinder.getViewId(mContext, "r2_login_back_iv");
		backImgView = (ImageView) myView.findViewById(backImgViewId);
		backImgView.setClickable(true);
		backImgView.setOnClickListener(this);

		usernameEtId = ResourceIdFinder.getViewId(mContext, "r2_login_username_et");
		usernameEt = (EditText) myView.findViewById(usernameEtId);

		deleteImgViewId = ResourceIdFinder.getViewId(mContext, "r2_login_delete_iv");
		deleteImgView = (ImageView) myView.findViewById(deleteImgViewId);
		deleteImgView.setOnClickListener(this);

		passwordEtId = ResourceIdFinder.getViewId(mContext, "r2_login_password_et");
		passwordEt = (EditText) myView.findViewById(passwordEtId);

		submitLayoutId = ResourceIdFinder.getViewId(mContext, "r2_login_submit_layout");
		submitLayout = (RelativeLayout) myView.findViewById(submitLayoutId);
		submitLayout.setOnClickListener(this);

		progressImgViewId = ResourceIdFinder.getViewId(mContext, "r2_login_progress_iv");
		progressImgView = (ImageView) myView.findViewById(progressImgViewId);

		loginTvId = ResourceIdFinder.getViewId(mContext, "r2_login_login_txt");
		loginTv = (TextView) myView.findViewById(loginTvId);

		forgetPasswordTvId = ResourceIdFinder.getViewId(mContext, "r2_login_forget_txt");
		forgetPasswordTv = (TextView) myView.findViewById(forgetPasswordTvId);
		forgetPasswordTv.setOnClickListener(this);

		regBtnId = ResourceIdFinder.getViewId(mContext, "r2_login_reg_bt");
		regBtn = (Button) myView.findViewById(regBtnId);
		regBtn.setOnClickListener(this);

		// Runs last, because it reads both edit texts and needs them bound first.
		populateUsernameAndPassword();
	}

	/**
	 * Acts only when at least one field is empty, and then overwrites both fields with a valid
	 * saved account, so a username the user has already typed is replaced.
	 */
	private void populateUsernameAndPassword() {
		String userNameInput = usernameEt.getText().toString();
		String passwordInput = passwordEt.getText().toString();
		if (StringUtils.isEmpty(userNameInput) || StringUtils.isEmpty(passwordInput)) {
			AccountInfo accountInfo = AccountInfo.load(mContext);
			if (accountInfo != null && accountInfo.isValid()) {
				usernameEt.setText(accountInfo.getAccount());
				passwordEt.setText(accountInfo.getPassword());
			}
		}
	}
	
	/**
	 * Strips all spaces from both inputs, for example "  ab c " becomes "abc". The username is
	 * checked before the password, so at most one toast appears.
	 */
	private boolean processUsernameAndPassword() {
		boolean ready = true;
		String userNameInput = usernameEt.getText().toString();
		if (userNameInput != null) {
			//默认用户名去头尾空格且不允许中间有空格、不考虑是否为数字.
			loginUsername = userNameInput.trim().replace(" ", "");
		}
		String passwordInput = passwordEt.getText().toString();
		if (passwordInput != null) {
			//默认密码去头尾空格且不允许中间有空格.
			loginPassword = passwordInput.trim().replace(" ", "");
		}

		if (StringUtils.isEmpty(loginUsername)) {
			ownerActivity.showToastMessage(R2LoginStringFactory.getEmptyAccountError(mContext));
			ready = false;
		} else if (StringUtils.isEmpty(loginPassword)) {
			ownerActivity.showToastMessage(R2LoginStringFactory.getEmptyPasswordError(mContext));
			ready = false;
		}
		return ready;
	}

	/**
	 * isDoingLogin is set last, after the controls are disabled and the spinner has started.
	 */
	private void startProgress() {
		enableViews(false);
		loginTv.setVisibility(View.GONE);
		progressImgView.setVisibility(View.VISIBLE);
		progressImgView.startAnimation(getRotateAnimation());
		isDoingLogin = true;
	}

	/**
	 * Called by LoginCallback and onDestroy. It restores the controls and label and clears
	 * isDoingLogin, which makes LoginCallback ignore any later result.
	 */
	final void stopProgress() {
		enableViews(true);
		progressImgView.clearAnimation();
		progressImgView.setVisibility(View.GONE);
		loginTv.setVisibility(View.VISIBLE);
		isDoingLogin = false;
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException if the host activity is not an R2LoginActivity;
		// mContext is the application context, used for resource and string lookups.
		ownerActivity = (R2LoginActivity) activity;
		mContext = ownerActivity.getBaseContext().getApplicationContext();
		myViewId = ResourceIdFinder.getLayoutId(mContext, "r2_login_login_view");
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == backImgViewId) {
			ownerActivity.quitOnCancel();
		} else if (v.getId() == deleteImgViewId) {
			if (usernameEt != null) {
				usernameEt.setText("");
			}
		} else if (v.getId() == submitLayoutId) {
			// DeviceUtils.allowAction gates the submit, and isDoingLogin then drops taps while a
			// login is pending.
			if (!DeviceUtils.allowAction()) {
				return;
			}
			if (isDoingLogin) {
				return;
			}
			doLogin();
		} else if (v.getId() == forgetPasswordTvId) {
			ownerActivity.showForgetPasswordFragment();
		} else if (v.getId() == regBtnId) {
			ownerActivity.showRegisterFragment();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		myView = inflater.inflate(myViewId, container, false);
		initView();
		return myView;
	}

	@Override
	public void onDestroy() {
		Logger.info("LoginFragment - onDestroy()called");
		// Clearing isDoingLogin here means a login result that arrives after destruction is
		// ignored by LoginCallback.
		stopProgress();
		super.onDestroy();
	}
}
