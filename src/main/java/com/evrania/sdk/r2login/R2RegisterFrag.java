/*
 * Drives the registration screen and is built like the login screen. onAttach resolves the layout
 * by name, onCreateView inflates it, and initView binds the views and click routing. A submit
 * checks the network, strips spaces from both inputs, requires a password of at least eight
 * characters, then shows the spinner and calls the SDK register with a RegisterCallback. The terms
 * row is hidden when no user-terms URL is configured. When the row is shown, TermsCheckListener
 * switches the submit layout's clickability and background as the box is toggled, and the policy
 * texts open the terms in a TermsDialog.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrania.sdk.R2SDK;
import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.util.DeviceUtils;
import com.evrania.sdk.util.Logger;
import com.evrania.sdk.util.MetaDataReader;
import com.evrania.sdk.util.ResourceIdFinder;
import com.evrania.sdk.util.StringUtils;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.r2login.dialogs.TermsDialog;

public class R2RegisterFrag extends Fragment implements View.OnClickListener {
	View myView;
	int myViewId = 0;
	R2LoginActivity ownerActivity = null;
	Context mContext = null;
	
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

	//注册按钮布局
	RelativeLayout submitLayout;
	private int submitLayoutId;

	//进度图标
	private ImageView progressImgView;
	private int progressImgViewId;

	//注册按钮文字
	private TextView submitTv;
	private int submitTvId;

	//同意服务条款
	private RelativeLayout userTermsLayout;
	private int userTermsLayoutId;
	//同意条款选框
	private CheckBox termsCb;
	private int termsCbId;
	//服务条款中的文本框一
	private TextView policy1Tv;
	private int policy1TvId;
	//服务条款中的文本框二
	private TextView policy2Tv;
	private int policy2TvId;

	/**
	 * Read once in initView. A null or empty value hides the terms row and makes policy taps do
	 * nothing.
	 */
	private String userTermsUrl = null;
	
	String registerUsername = "";
	String registerPassword = "";
	
	private RotateAnimation anim = null;
	/**
	 * Set by startProgress and cleared by stopProgress. While a submit is running, further taps
	 * are stopped by the submit layout being unclickable.
	 */
	boolean isDoingSubmitting = false;
	/**
	 * One callback instance, reused for each registration attempt.
	 */
	private R2Callback<ResponseLoginData> registerCallback = new RegisterCallback(this);

	/**
	 * The network check and input validation both come before startProgress, so a failure leaves
	 * the form enabled and no request is sent.
	 */
	private void doRegister() {
		if(!StringUtils.isNetworkAvailable(mContext)){
			ownerActivity.showToastMessage(R2LoginStringFactory.getNoActiveNetworkError(mContext));
			return;
		}
		boolean ready = processUsernameAndPassword();
		if (ready) {
			Logger.info("doRegister() called with ["+ registerUsername + "]");
			startProgress();
			R2SDK.getInstance(ownerActivity.getApplicationContext()).register(registerUsername, registerPassword, registerCallback);
		}
	}
	
	/**
	 * Locks the inputs, the terms checkbox, the policy links and the submit layout during a
	 * submit; the back button stays active.
	 */
	private void enableViews(boolean enable) {
		usernameEt.setEnabled(enable);
		deleteImgView.setClickable(enable);
		passwordEt.setEnabled(enable);
		termsCb.setEnabled(enable);
		policy1Tv.setClickable(enable);
		policy2Tv.setClickable(enable);
		submitLayout.setClickable(enable);
	}

	/**
	 * Lazily builds the same endless 1500 ms linear spin about the view's centre that the login
	 * screen uses, and reuses it on each submit.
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
	 * Requires myView to be inflated and mContext to be set. The ids resolved here are the values
	 * onClick compares against.
	 */
	private void initView() {
		//back btn
		backImgViewId = ResourceIdFinder.getViewId(mContext, "r2_reg_back_iv");
		backImgView = (ImageView) myView.findViewById(backImgViewId);
		backImgView.setClickable(true);
		backImgView.setOnClickListener(this);

		//用户名输入框
		usernameEtId = ResourceIdFinder.getViewId(mContext, "r2_reg_username_et");
		usernameEt = (EditText) myView.findViewById(usernameEtId);
		//用户名的输入删除按钮
		deleteImgViewId = ResourceIdFinder.getViewId(mContext, "r2_reg_delete_iv");
		deleteImgView = (ImageView) myView.findViewById(deleteImgViewId);
		deleteImgView.setOnClickListener(this);

		//密码输入框
		passwordEtId = ResourceIdFinder.getViewId(mContext, "r2_reg_password_et");
		passwordEt = (EditText) myView.findViewById(passwordEtId);

		//注册按钮
		submitLayoutId = ResourceIdFinder.getViewId(mContext, "r2_reg_submit_layout");
		submitLayout = (RelativeLayout) myView.findViewById(submitLayoutId);
		submitLayout.setOnClickListener(this);

		progressImgViewId = ResourceIdFinder.getViewId(mContext, "r2_reg_progress_iv");
		progressImgView = (ImageView) myView.findViewById(progressImgViewId);

		//注册按钮上的文字
		submitTvId = ResourceIdFinder.getViewId(mContext, "r2_reg_sumbit_txt");
		submitTv = (TextView) myView.findViewById(submitTvId);

		//选择同意服务条款
		userTermsLayoutId = ResourceIdFinder.getViewId(mContext, "r2_reg_user_terms_layout");
		userTermsLayout = (RelativeLayout) myView.findViewById(userTermsLayoutId);
		// Read from the app's metadata; null or empty means no terms are offered.
		userTermsUrl = MetaDataReader.getUserTermsUrl(mContext);
		//hide if does not setting url of user terms
		if (userTermsUrl == null || "".equals(userTermsUrl)) {
			userTermsLayout.setVisibility(View.GONE);
		}

		termsCbId = ResourceIdFinder.getViewId(mContext, "r2_reg_terms_checkbox");
		termsCb = (CheckBox) myView.findViewById(termsCbId);
		// Setting the listener does not fire it, so the submit layout keeps its layout-defined
		// state until the box is toggled.
		termsCb.setOnCheckedChangeListener(new TermsCheckListener(this));

		policy1TvId = ResourceIdFinder.getViewId(mContext, "r2_reg_policy1_txt");
		policy1Tv = (TextView) myView.findViewById(policy1TvId);
		policy1Tv.setOnClickListener(this);

		policy2TvId = ResourceIdFinder.getViewId(mContext, "r2_reg_policy2_txt");
		policy2Tv = (TextView) myView.findViewById(policy2TvId);
		policy2Tv.setOnClickListener(this);
	}

	/**
	 * Shows the configured terms URL in a TermsDialog and does nothing when no URL is set.
	 */
	private void openTermsInBrowser() {
		if (StringUtils.isNotEmpty(userTermsUrl)) {
			new TermsDialog(ownerActivity, userTermsUrl).show();
		}
	}
	
	/**
	 * Both inputs lose all spaces before the checks. For example, " pass word1 " becomes
	 * "password1" (9 characters, accepted), while "pa ss 12" becomes "pass12" (6 characters) and
	 * fails the length check. The checks stop at the first failure, so at most one toast appears.
	 */
	private boolean processUsernameAndPassword() {
		boolean ready = true;
		String userNameInput = usernameEt.getText().toString();
		if (userNameInput != null){
			registerUsername = userNameInput.trim().replace(" ", "");
		}
		String passwordInput = passwordEt.getText().toString();
		if (passwordInput != null){
			//默认密码去头尾空格且不允许中间有空格
			registerPassword = passwordInput.trim().replace(" ", "");
		}
		
		if (StringUtils.isEmpty(registerUsername)) {
			ownerActivity.showToastMessage(R2LoginStringFactory.getEmptyAccountError(mContext));
			ready = false;
		} else if (StringUtils.isEmpty(registerPassword)) {
			ownerActivity.showToastMessage(R2LoginStringFactory.getEmptyPasswordError(mContext));
			ready = false;
		} else if (registerPassword.length() < 8) {
			ownerActivity.showToastMessage(R2LoginStringFactory.getPasswordLengthError(mContext));
			ready = false;
		}
		return ready;
	}

	
	/**
	 * isDoingSubmitting is set only after the form is locked and the spinner has started.
	 */
	private void startProgress() {
		enableViews(false);
		submitTv.setVisibility(View.GONE);
		progressImgView.setVisibility(View.VISIBLE);
		progressImgView.startAnimation(getRotateAnimation());
		isDoingSubmitting = true;
	}

	/**
	 * Reverses startProgress and is also run from onDestroy.
	 */
	final void stopProgress() {
		enableViews(true);
		progressImgView.clearAnimation();
		progressImgView.setVisibility(View.GONE);
		submitTv.setVisibility(View.VISIBLE);
		isDoingSubmitting = false;
	}
	
	@Override
	public void onAttach(Activity activity) {
		Logger.info("R2RegisterFrag onAttach() called");
		// The cast throws ClassCastException if the host activity is not an R2LoginActivity.
		ownerActivity = (R2LoginActivity) activity;
		mContext = ownerActivity.getBaseContext().getApplicationContext();
		myViewId = ResourceIdFinder.getLayoutId(mContext, "r2_login_register_view");
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == backImgViewId) {
			// Back switches to the login fragment instead of cancelling the activity.
			ownerActivity.showLoginFragment();
		} else if (v.getId() == deleteImgViewId) {
			if (usernameEt != null) {
				usernameEt.setText("");
			}
		} else if ((v.getId() == policy1TvId) || (v.getId() == policy2TvId)) {
			openTermsInBrowser();
		} else if (v.getId() == submitLayoutId) {
			// DeviceUtils.allowAction can silently refuse the submit.
			if (!DeviceUtils.allowAction()) {
				return;
			}
			doRegister();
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
		Logger.info("RegisterFragment - onDestroy()called");
		// Restores the form and clears isDoingSubmitting when the fragment is destroyed.
		stopProgress();
		super.onDestroy();
	}

	@Override
	public void onDetach(){
		Logger.info("R2RegisterFrag onDetach() called");
		super.onDetach();
	}

}
