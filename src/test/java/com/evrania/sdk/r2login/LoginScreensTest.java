/*
 * Drives R2LoginActivity's login, register and forgot-password forms under Robolectric: it types
 * into fields and taps views looked up by resource name. Each test clears the SDK singleton and
 * opens the screen from the intent that launchR2AccountLoginUI starts. The outcome is read from
 * the Recorder callback, the latest toast, the latest dialog, or the state of a view. Accounts are
 * made with the SDK's blocking register call on fresh random addresses. tap resets the submit
 * throttle before each click and drains the main looper, so handlers have run before the
 * assertions.
 */
package com.evrania.sdk.r2login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evrania.sdk.R2SDK;
import com.evrania.sdk.Recorder;
import com.evrania.sdk.common.util.DeviceUtils;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.r2login.dialogs.MessageDialog;
import com.evrania.sdk.r2login.dialogs.TermsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.UUID;

/** The account login screens, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

	private Application app;
	/**
	 * open hands the screen whatever Recorder this field holds at that moment, so a test that
	 * opens twice replaces it in between.
	 */
	private Recorder<ResponseLoginData> callback;

	@Before
	public void setUp() throws Exception {
		// Clears the SDK singleton so getInstance binds a new SDK to this test's application.
		Field instance = R2SDK.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		app = RuntimeEnvironment.getApplication();
		callback = new Recorder<>();
	}

	/** Opens the screen from the intent that launchR2AccountLoginUI sends, as Android would. */
	private R2LoginActivity open(boolean landscape) {
		// The SDK starts the screen from the application, so the intent is read from its shadow.
		R2SDK.getInstance(app).launchR2AccountLoginUI(callback);
		Intent intent = shadowOf(app).getNextStartedActivity();
		ActivityController<R2LoginActivity> controller = Robolectric.buildActivity(R2LoginActivity.class, intent);
		// The orientation is requested before setup runs create, so the screen is built in
		// landscape from the start.
		if (landscape) {
			controller.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		R2LoginActivity activity = controller.setup().get();
		// Drains work the screen posted while starting, so its fields are filled before the test
		// reads them.
		idle();
		return activity;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	private <V extends View> V view(R2LoginActivity activity, String name) {
		// Finds a view by its id resource name at runtime; the unchecked cast fails where a
		// wrongly typed result is assigned.
		return (V) activity.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
	}

	private String string(String name) {
		// Resolves a string resource by name, so expected toast texts come from the same resources
		// the screens use.
		return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
	}

	/** A tap; the screens take one submit per two seconds, which a test need not wait out. */
	private static void tap(View v) throws Exception {
		// Zeroes DeviceUtils' static lastCallTime by reflection, so this click is never treated as
		// coming too soon after the previous one.
		Field last = DeviceUtils.class.getDeclaredField("lastCallTime");
		last.setAccessible(true);
		last.setLong(null, 0L);
		v.performClick();
		idle();
	}

	private static String newMail() {
		// Twelve random UUID characters give each test addresses that no other test registered.
		return "s" + UUID.randomUUID().toString().substring(0, 12) + "@example.com";
	}

	/**
	 * The prefix picks the form: r2_login for login fields, r2_reg for register fields.
	 */
	private void type(R2LoginActivity a, String prefix, String mail, String password) {
		((EditText) view(a, prefix + "_username_et")).setText(mail);
		((EditText) view(a, prefix + "_password_et")).setText(password);
	}

	@Test
	public void loginSavesTheAccountAndFillsItInNextTime() throws Exception {
		String mail = newMail();
		// Registers through the SDK directly, so the screen only has to log in.
		ResponseLoginData registered = R2SDK.getInstance(app).registerSync(mail, "password1");
		R2LoginActivity a = open(false);
		type(a, "r2_login", mail, "password1");
		tap(view(a, "r2_login_submit_layout"));
		ResponseLoginData data = callback.await().success();
		assertEquals(registered.getR2Uid(), data.getR2Uid());
		assertTrue(a.isFinishing());

		// A second screen shows the address and password that the successful login saved.
		R2LoginActivity next = open(false);
		assertEquals(mail, ((EditText) view(next, "r2_login_username_et")).getText().toString());
		assertEquals("password1", ((EditText) view(next, "r2_login_password_et")).getText().toString());
	}

	@Test
	public void landscapeUsesTheLandscapeLayout() {
		R2LoginActivity a = open(true);
		// Landscape shows as more left padding on the main content than on a portrait screen
		// opened in the same test; the submit area must still exist.
		View content = view(a, "r2_login_main_content");
		int portraitPad = open(false).findViewById(content.getId()).getPaddingLeft();
		assertTrue(content.getPaddingLeft() > portraitPad);
		assertNotNull(view(a, "r2_login_submit_layout"));
	}

	@Test
	public void loginErrorsShowTheirToasts() throws Exception {
		R2LoginActivity a = open(false);
		// Empty fields are checked before any request, in order: empty account first, then empty
		// password, each shown as a toast.
		type(a, "r2_login", "", "");
		tap(view(a, "r2_login_submit_layout"));
		assertEquals(string("r2_login_empty_account_error"), ShadowToast.getTextOfLatestToast());
		type(a, "r2_login", newMail(), "");
		tap(view(a, "r2_login_submit_layout"));
		assertEquals(string("r2_login_empty_password_error"), ShadowToast.getTextOfLatestToast());

		String mail = newMail();
		R2SDK.getInstance(app).registerSync(mail, "password1");
		// A wrong password for a real account is refused by the server, so its toast comes later
		// and is polled.
		type(a, "r2_login", mail, "password2");
		tap(view(a, "r2_login_submit_layout"));
		Recorder.await(() -> string("r2_login_username_or_password_error").equals(ShadowToast.getTextOfLatestToast()));

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the screen refuses before sending anything and shows its own
		// toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		tap(view(a, "r2_login_submit_layout"));
		assertEquals(string("r2_login_no_active_network_error"), ShadowToast.getTextOfLatestToast());
		// None of these failures reaches the callback.
		assertEquals(0, callback.calls);
	}

	@Test
	public void backAndTheBackImageCancel() throws Exception {
		R2LoginActivity a = open(false);
		// The back image reports a cancel to the callback and closes the screen.
		tap(view(a, "r2_login_back_iv"));
		assertTrue(callback.cancelled);
		assertTrue(a.isFinishing());

		// A fresh Recorder goes into the field before open, because the first one already holds a
		// cancel.
		Recorder<ResponseLoginData> second = callback = new Recorder<>();
		R2LoginActivity b = open(false);
		b.onBackPressed();
		idle();
		assertTrue(second.cancelled);
	}

	private R2LoginActivity openRegister() throws Exception {
		R2LoginActivity a = open(false);
		// The register button switches the same activity to the register form, so the register
		// views are found on it.
		tap(view(a, "r2_login_reg_bt"));
		return a;
	}

	@Test
	public void registerWithTermsAccepted() throws Exception {
		R2LoginActivity a = openRegister();
		String mail = newMail();
		// Registering through the form logs the new account in; a later password login with the
		// same details returns the same uid.
		type(a, "r2_reg", mail, "password1");
		tap(view(a, "r2_reg_submit_layout"));
		ResponseLoginData data = callback.await().success();
		assertFalse(data.getR2Uid().isEmpty());
		assertEquals(data.getR2Uid(), R2SDK.getInstance(app).loginWithAccountPasswordSync(mail, "password1").getR2Uid());
	}

	@Test
	public void termsCheckboxEnablesAndGreysTheSubmitArea() throws Exception {
		R2LoginActivity a = openRegister();
		View submit = view(a, "r2_reg_submit_layout");
		CheckBox terms = view(a, "r2_reg_terms_checkbox");
		// The first tap on the terms box greys the submit area and makes it unclickable; the
		// second tap restores the clickable submit background.
		tap(terms);
		assertFalse(submit.isClickable());
		// Backgrounds are compared by the drawable resource id they were created from.
		assertEquals(app.getResources().getIdentifier("r2_login_gray_btn_bg", "drawable", app.getPackageName()),
				shadowOf(submit.getBackground()).getCreatedFromResId());
		tap(terms);
		assertTrue(submit.isClickable());
		assertEquals(app.getResources().getIdentifier("r2_login_submit_bg", "drawable", app.getPackageName()),
				shadowOf(submit.getBackground()).getCreatedFromResId());
	}

	@Test
	public void policyTextsOpenTheTermsPage() throws Exception {
		R2LoginActivity a = openRegister();
		// The second policy text opens a TermsDialog whose web view has loaded the terms page.
		tap(view(a, "r2_reg_policy2_txt"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof TermsDialog);
		assertEquals("https://www.gameportal.example/terms", shadowOf((android.webkit.WebView) dialog.findViewById(
				app.getResources().getIdentifier("r2_userterms_dialog_wv", "id", app.getPackageName()))).getLastLoadedUrl());
	}

	@Test
	public void termsRowIsHiddenWithoutATermsUrl() throws Exception {
		// Removes R2_USER_TERMS_URL from the package's manifest metadata before the screen opens,
		// so the register form has no terms address.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.remove("R2_USER_TERMS_URL");
		R2LoginActivity a = openRegister();
		assertEquals(View.GONE, view(a, "r2_reg_user_terms_layout").getVisibility());
	}

	@Test
	public void registerErrorsShowTheirToasts() throws Exception {
		R2LoginActivity a = openRegister();
		// Register checks run in order: empty account, empty password, then a password that is too
		// short, as the five-letter one here is.
		type(a, "r2_reg", "", "password1");
		tap(view(a, "r2_reg_submit_layout"));
		assertEquals(string("r2_login_empty_account_error"), ShadowToast.getTextOfLatestToast());
		type(a, "r2_reg", newMail(), "");
		tap(view(a, "r2_reg_submit_layout"));
		assertEquals(string("r2_login_empty_password_error"), ShadowToast.getTextOfLatestToast());
		type(a, "r2_reg", newMail(), "short");
		tap(view(a, "r2_reg_submit_layout"));
		assertEquals(string("r2_login_password_length_error"), ShadowToast.getTextOfLatestToast());

		String taken = newMail();
		// An address that is already registered is refused by the server; the toast comes after
		// the request, so it is polled.
		R2SDK.getInstance(app).registerSync(taken, "password1");
		type(a, "r2_reg", taken, "password1");
		tap(view(a, "r2_reg_submit_layout"));
		Recorder.await(() -> string("r2_login_username_exists_error").equals(ShadowToast.getTextOfLatestToast()));
		// None of the register failures reaches the callback.
		assertEquals(0, callback.calls);
	}

	private R2LoginActivity openForgetPassword() throws Exception {
		R2LoginActivity a = open(false);
		// The forgot text switches the same activity to the forgot-password form.
		tap(view(a, "r2_login_forget_txt"));
		return a;
	}

	@Test
	public void forgetPasswordSendsTheMailForARegisteredAccount() throws Exception {
		String mail = newMail();
		R2SDK.getInstance(app).registerSync(mail, "password1");
		R2LoginActivity a = openForgetPassword();
		((EditText) view(a, "r2_forget_registered_email")).setText(mail);
		tap(view(a, "r2_forget_submit_layout"));
		// The reply comes after the request, so the test polls until a MessageDialog is the latest
		// dialog.
		Recorder.await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
		MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
		// The hint text is the first child of the dialog's content group.
		TextView hint = (TextView) ((android.view.ViewGroup) dialog.findViewById(
				app.getResources().getIdentifier("r2_base_dialog_content", "id", app.getPackageName()))).getChildAt(0);
		assertEquals(string("r2_login_forget_email_sent_hint"), hint.getText().toString());
	}

	@Test
	public void forgetPasswordErrorsAndBack() throws Exception {
		R2LoginActivity a = openForgetPassword();
		// Nothing typed gives the empty-mail toast; a value that is not a mail address gives the
		// format toast.
		tap(view(a, "r2_forget_submit_layout"));
		assertEquals(string("r2_login_forget_empty_email_error"), ShadowToast.getTextOfLatestToast());
		((EditText) view(a, "r2_forget_registered_email")).setText("not-a-mail");
		tap(view(a, "r2_forget_submit_layout"));
		assertEquals(string("r2_login_forget_email_format_error"), ShadowToast.getTextOfLatestToast());

		String unregistered = newMail();
		((EditText) view(a, "r2_forget_registered_email")).setText(unregistered);
		tap(view(a, "r2_forget_submit_layout"));
		// An unregistered address fails on the server and shows the generic unknown-error text.
		Recorder.await(() -> string("r2_login_unkonwn_error").equals(ShadowToast.getTextOfLatestToast()));

		// The forgot form's back image returns to the fragment tagged login, whose submit area is
		// shown again.
		tap(view(a, "r2_forget_back_iv"));
		assertNotNull(a.getSupportFragmentManager().findFragmentByTag("login"));
		assertNotNull(view(a, "r2_login_submit_layout"));
	}
}
