/*
 * Forgot-password screen of the login flow: the user enters a registered email, and submit sends
 * it through a ForgetPasswordTask while a spinner replaces the submit label. View ids are resolved
 * by resource name, and the layout id is resolved in onAttach so onCreateView can inflate it. The
 * owning activity must be an R2LoginActivity, which shows toasts and switches back to the login
 * screen. A new submit silences any running task, so at most one task is live for this fragment.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrania.sdk.util.BackgroundTask;
import com.evrania.sdk.common.util.DeviceUtils;
import com.evrania.sdk.util.Logger;
import com.evrania.sdk.util.ResourceIdFinder;
import com.evrania.sdk.util.StringUtils;

public class R2ForgetPasswordFrag extends Fragment implements View.OnClickListener {
	private int backImgViewId;
	private ImageView backImgView;
	private int emailEtId;
	private EditText emailEt;
	private int submitTvId;
	private TextView submitTv;
	private int progressImgViewId;
	private ImageView progressImgView;
	private int submitLayoutId;
	private RelativeLayout submitLayout;

	int myViewId = 0;
	View myView;
	R2LoginActivity ownerActivity = null;
	Context mContext = null;

	String registeredEmail = "";
	private RotateAnimation anim = null;
	private boolean isDoingSubmitting = false;

	private BackgroundTask<String> syncTask = null;

	private void doFind() {
		// Offline: a toast is shown and the email is not even validated.
		if (!StringUtils.isNetworkAvailable(mContext)) {
			ownerActivity.showToastMessage(R2LoginStringFactory
					.getNoActiveNetworkError(mContext));
		} else {
			if (!processEmail()) {
				return;
			}

			Logger.info("doRegister() called with [" + registeredEmail + "]");
			sendRequest();
		}
	}

	private void enableViews(boolean enabled) {
		emailEt.setEnabled(enabled);
		// Only submit stops being clickable; the back button stays active during a request.
		submitLayout.setClickable(enabled);

	}

	private RotateAnimation getRotateAnimation() {
		// Created once and reused: one full turn around the view's center every 1500 ms, at linear
		// speed, repeating without end.
		if (anim == null) {
			anim = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);

			anim.setDuration(1500);
			anim.setInterpolator(new LinearInterpolator());
			anim.setStartOffset(-1);
			anim.setRepeatMode(Animation.RESTART);
			anim.setRepeatCount(Animation.INFINITE);
		}

		return anim;
	}

	private void initView() {
		// Ids are kept in fields because onClick compares the clicked view's id against them.
		backImgViewId = ResourceIdFinder.getViewId(mContext, "r2_forget_back_iv");
		backImgView = (ImageView) myView.findViewById(backImgViewId);
		backImgView.setClickable(true);
		backImgView.setOnClickListener(this);

		emailEtId = ResourceIdFinder.getViewId(mContext, "r2_forget_registered_email");
		emailEt = (EditText) myView.findViewById(emailEtId);
		submitLayoutId = ResourceIdFinder.getViewId(mContext, "r2_forget_submit_layout");
		submitLayout = (RelativeLayout) myView.findViewById(submitLayoutId);
		submitLayout.setOnClickListener(this);
		submitTvId = ResourceIdFinder.getViewId(mContext, "r2_forget_sumbit_txt");
		submitTv = (TextView) myView.findViewById(submitTvId);
		progressImgViewId = ResourceIdFinder.getViewId(mContext, "r2_forget_progress_iv");
		progressImgView = (ImageView) myView.findViewById(progressImgViewId);
	}

	private boolean processEmail() {
		boolean ready = false;

		String tempEmail = emailEt.getText().toString();
		if (tempEmail != null) {
			registeredEmail = tempEmail.trim().replace(" ", "");

		}

		// The first failing check shows its toast and returns false: an empty email is reported
		// before a bad format.
		if (StringUtils.isEmpty(registeredEmail)) {
			ownerActivity
					.showToastMessage(R2LoginStringFactory.getEmptyEmailError(mContext));
		} else if (!StringUtils.isEmailFormat(registeredEmail)) {
			ownerActivity
					.showToastMessage(R2LoginStringFactory.getEmailFormatError(mContext));
		} else {
			ready = true;
		}
		return ready;
	}

	private void sendRequest() {
		if (syncTask != null) {
			// The old task is marked silent rather than stopped, and the field then points only to
			// the new task.
			syncTask.setSilent(true);
			syncTask = null;
		}

		syncTask = new ForgetPasswordTask(this);

		// Progress is shown before execute() so input is disabled before the request can finish.
		startProgress();
		syncTask.execute();
	}

	private void startProgress() {
		enableViews(false);

		submitTv.setVisibility(View.GONE);
		progressImgView.setVisibility(View.VISIBLE);
		progressImgView.startAnimation(getRotateAnimation());

		isDoingSubmitting = true;
	}

	final void stopProgress() {
		enableViews(true);

		progressImgView.clearAnimation();
		progressImgView.setVisibility(View.GONE);
		submitTv.setVisibility(View.VISIBLE);

		isDoingSubmitting = false;
	}

	@Override
	public void onAttach(Activity activity) {
		Logger.info("R2ForgetPasswordFrag onAttach() called");
		// Attaching to any other activity type throws ClassCastException here. mContext is the
		// application context.
		ownerActivity = (R2LoginActivity) activity;
		mContext = ownerActivity.getBaseContext().getApplicationContext();
		myViewId = ResourceIdFinder.getLayoutId(mContext, "r2_login_forget_password_view");

		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == backImgViewId) {
			ownerActivity.showLoginFragment();
		} else if (id == submitLayoutId) {
			// DeviceUtils.allowAction() gates only submit; the back button is always handled.
			if (!DeviceUtils.allowAction()) {
				return;
			}

			doFind();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(myViewId, container, false);
		initView();

		return myView;
	}

	@Override
	public void onDestroy() {
		Logger.info("RegisterFragment - onDestroy()called");
		if (syncTask != null) {
			syncTask.setSilent(true);
			syncTask = null;
		}
		// Puts the label back and re-enables input, and marks the running task silent above, so
		// nothing reports into a destroyed fragment.
		stopProgress();
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		Logger.info("R2ForgetPasswordFrag onDetach() called");
		super.onDetach();
	}
}
