/*
 * Hosts the login, register and forgot-password fragments, which replace one another in a single
 * container. start() stores the result callback in a static field and launches the activity on a
 * new task. Each fragment is created on first use and cached, so returning to a screen reuses the
 * same instance. The quitOn* and toast methods hand work to runOnUiThread, so fragments and
 * background work can call them from any thread.
 */
package com.evrania.sdk.r2login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.util.Logger;
import com.evrania.sdk.util.ResourceIdFinder;

public class R2LoginActivity extends FragmentActivity {
	/**
	 * Public and static so start() can pass it to the instance the system creates; a second
	 * start() replaces it.
	 */
	public static R2Callback<ResponseLoginData> callback = null;

	private int activityLayoutId = 0;
	private R2LoginFrag loginFrag = null;
	private R2RegisterFrag registerFrag = null;
	private R2ForgetPasswordFrag forgetPasswordFrag = null;
	private FragmentManager mgr;
	private int contentId;

	/**
	 * Lazily created and cached; later calls return the same instance.
	 */
	private R2ForgetPasswordFrag getForgetPasswordFragment() {
		if (forgetPasswordFrag == null) {
			forgetPasswordFrag = new R2ForgetPasswordFrag();
		}

		return forgetPasswordFrag;
	}

	private R2LoginFrag getLoginFragment() {
		if (loginFrag == null) {
			loginFrag = new R2LoginFrag();
		}

		return loginFrag;
	}

	private R2RegisterFrag getRegisterFragment() {
		if (registerFrag == null) {
			registerFrag = new R2RegisterFrag();
		}

		return registerFrag;

	}

	public static void start(Context context, R2Callback<ResponseLoginData> resultCallback) {
		R2LoginActivity.callback = resultCallback;

		Intent intent = new Intent(context, R2LoginActivity.class);
		// Required when the context is not an Activity, for example a Service or the application
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Back cancels the whole login from any screen, including register and forgot-password; it
		// does not step back to the login fragment.
		quitOnCancel();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only an exact SCREEN_ORIENTATION_LANDSCAPE request picks the landscape layout; every
		// other value, unspecified included, gets portrait.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			activityLayoutId = ResourceIdFinder.getLayoutId(this.getBaseContext(),
					"r2_login_main_act_landscape");
		} else {
			activityLayoutId = ResourceIdFinder.getLayoutId(this.getBaseContext(),
					"r2_login_main_act_portrait");
		}

		setContentView(activityLayoutId);

		mgr = this.getSupportFragmentManager();
		contentId = ResourceIdFinder.getViewId(this.getBaseContext(),
				"r2_login_main_content");

		// Runs on every onCreate; replace() swaps out whatever fragment sits in the container.
		showLoginFragment();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void quitOnCancel() {
		Logger.info("quitOnCancel() called");
		// runOnUiThread runs at once when already on the UI thread and otherwise posts to it.
		runOnUiThread(new CancelRunnable(this));
	}

	public void quitOnError(R2Error error) {
		runOnUiThread(new ErrorRunnable(this, error));
	}

	public void quitOnSuccess(String username, String account,
			ResponseLoginData result) {
		runOnUiThread(new SuccessRunnable(this, username, account, result));
	}

	public void showForgetPasswordFragment() {
		FragmentTransaction ft = mgr.beginTransaction();
		// Register and forgot-password use the close transition, while the login screen uses the
		// open one.
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		// The tag lets the fragment be found later with findFragmentByTag("forget").
		ft.replace(contentId, getForgetPasswordFragment(), "forget");
		ft.commit();
	}

	public void showLoginFragment() {
		FragmentTransaction ft = mgr.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.replace(contentId, getLoginFragment(), "login");
		ft.commit();
	}

	public void showRegisterFragment() {
		FragmentTransaction ft = mgr.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		ft.replace(contentId, getRegisterFragment(), "register");
		ft.commit();
	}

	public void showToastMessage(String msg) {
		runOnUiThread(new ToastRunnable(this, msg));
	}
}
