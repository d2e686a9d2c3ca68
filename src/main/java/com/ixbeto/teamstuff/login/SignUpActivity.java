/*
 * Runs the sign-up screen: it first loads the terms and conditions through a loader, closing the
 * screen if that fails, and only then switches the view to the next child. On submit it builds a
 * request, checks it locally in a fixed order, and sends it to the sign-up service behind a
 * progress dialog. Failures map to toasts; success saves the session as LoginActivity does and
 * starts whatever activity LoginHelper chooses.
 */
package com.ixbeto.teamstuff.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewSwitcher;

import com.ixbeto.teamstuff.LanguageManager;
import com.ixbeto.teamstuff.dialogs.WebViewDialog;
import com.ixbeto.teamstuff.loader.TermsAndConditionsLoader;
import com.ixbeto.teamstuff.service.helper.TeamstuffCallback;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.service.request.SignUpRequest;
import com.ixbeto.teamstuff.service.response.LoginResponse;
import com.ixbeto.teamstuff.service.response.ServiceResponse;
import com.ixbeto.teamstuff.service.response.TermsAndConditionsResponse;
import com.ixbeto.teamstuff.ui.TRCheckBox;
import com.ixbeto.teamstuff.ui.Toasts;
import com.ixbeto.teamstuff.util.LoginHelper;
import com.ixbeto.teamstuff.util.Preferences;
import com.ixbeto.teamstuff.util.StartupCallback;
import com.ixbeto.teamstuff4clubs.R;

import java.util.Locale;

import org.apache.http.HttpStatus;

public class SignUpActivity extends FragmentActivity implements LoaderCallbacks<ServiceResponse<TermsAndConditionsResponse>>,
		StartupCallback {
	/**
	 * Switcher child indexes; onLoadFinished moves from child 0 to child 1 once the terms have
	 * arrived.
	 */
	protected static final int SWITCHER_PASSWORD_RESET = 1;

	protected static final int SWITCHER_RESET_PASSWORD = 0;

	public static final String TCS = "TCS";

	/**
	 * Matches the "email" key LoginActivity puts on its intent.
	 */
	public static final String EXTRA_EMAIL = "email";

	protected LanguageManager lang;
	protected Preferences prefs;

	protected EditText nameTxt;
	protected EditText emailTxt;

	private EditText passwordTxt;
	private EditText passwordConfirmTxt;
	private TRCheckBox checkbox;

	protected ViewSwitcher switcher;
	protected ProgressDialog progressDialog;

	/**
	 * Set only by a successful load; getSignUpRequest and termsAndConditionsClick read its fields,
	 * so both rely on that load having finished.
	 */
	private TermsAndConditionsResponse termsAndConditions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup);

		prefs = Preferences.getInstance(this);
		lang = LanguageManager.getInstance(this);

		// One dialog for the screen's life: shown on submit, dismissed after a failure or once the
		// next activity starts.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(lang.getString(R.string.signing_up));

		switcher = (ViewSwitcher) findViewById(R.id.sign_up_switcher);

		nameTxt = (EditText) findViewById(R.id.name);
		emailTxt = (EditText) findViewById(R.id.email);
		passwordTxt = (EditText) findViewById(R.id.password);
		passwordConfirmTxt = (EditText) findViewById(R.id.confirm_password);
		checkbox = (TRCheckBox) findViewById(R.id.accept_tcs);

		Intent intent = getIntent();
		if (intent != null) {
			String email = intent.getStringExtra(EXTRA_EMAIL);
			emailTxt.setText(email);
		}

		nameTxt.requestFocus();

		// On a recreated activity the loader manager reconnects to the existing loader, and
		// CachingLoader redelivers its cached result instead of fetching again.
		getSupportLoaderManager().initLoader(-1, null, this);
	}

	/**
	 * Returns the message for the first failed rule, or null when all pass: name, email, length,
	 * match, acceptance. A 4-character password that also differs from its confirmation reports
	 * only the length message.
	 */
	private String getValidationError(SignUpRequest signUpRequest) {
		String confirm = passwordConfirmTxt.getText().toString(),
		password = signUpRequest.password;
		boolean accepted = checkbox.isChecked();

		// The name is trimmed in getSignUpRequest, so spaces alone count as empty; the email check
		// only needs an @ somewhere.
		return (signUpRequest.nickname.length() == 0) ? lang.getString(R.string.must_enter_name) :

		!signUpRequest.email.matches(".*@.*") ? lang.getString(R.string.wrong_email) :

		signUpRequest.password.length() < 6 ? String.format(Locale.getDefault(), "%s %d %s",
				lang.getString(R.string.password_too_short_1), 6, lang.getString(R.string.password_too_short_2)) :

		!TextUtils.equals(password, confirm) ? lang.getString(R.string.password_not_match) :

		!accepted ? lang.getString(R.string.must_accept_terms) :

		null;
	}

	public void termsAndConditionsClick(View v) {
		WebViewDialog.newInstance(lang.getString(R.string.terms_and_conditions), termsAndConditions.html).show(
				getSupportFragmentManager(), TCS);
	}

	public void signupClick(View v) {
		final SignUpRequest signUpRequest = getSignUpRequest();

		String error = getValidationError(signUpRequest);

		if (error != null) {
			Toasts.showToast(this, error);
		} else {
			progressDialog.show();
			// When a failure still carries a parsed result, its flags pick between the
			// taken-address, invalid-address and generic messages.
			TeamstuffService.signUp(this, signUpRequest, new TeamstuffCallback<LoginResponse>(true, HttpStatus.SC_UNPROCESSABLE_ENTITY) {

				@Override
				public void onFailure(ServiceResponse<LoginResponse> response) {

					if (!response.isOkWithResult()) {
						Toasts.showResourceToast(SignUpActivity.this, R.string.sign_up_error);
					} else {

						LoginResponse data = response.result;

						if (data.isEmailAddressTaken()) {
							Toasts.showResourceToast(SignUpActivity.this, R.string.email_address_taken_message);
						} else if (data.isEmailAddressInvalid()) {
							Toasts.showResourceToast(SignUpActivity.this, R.string.wrong_email);
						} else {
							Toasts.showResourceToast(SignUpActivity.this, R.string.sign_up_error);
						}
					}
					// Dismissed after every failure branch so the form can be submitted again.
					progressDialog.dismiss();

				}

				@Override
				public void onSuccess(ServiceResponse<LoginResponse> response) {
					LoginResponse loginResponse = response.result;

					prefs.saveLogin(signUpRequest.email, signUpRequest.password, loginResponse.apiKey, loginResponse.id, loginResponse.nickname, loginResponse.profilePhotoSmallUrl);

					LoginHelper.onSessionCleared(SignUpActivity.this);

					// The chosen activity comes back through onStartupActivityDetermined, which
					// dismisses the progress dialog.
					LoginHelper.determineStartup(SignUpActivity.this.getIntent(), SignUpActivity.this, true,
							SignUpActivity.this);
				}

			});
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_to_right);
	}

	@Override
	public Loader<ServiceResponse<TermsAndConditionsResponse>> onCreateLoader(int id, Bundle args) {

		return new TermsAndConditionsLoader(this);
	}

	@Override
	public void onLoadFinished(Loader<ServiceResponse<TermsAndConditionsResponse>> loader,
			ServiceResponse<TermsAndConditionsResponse> data) {
		// Without terms there is no version for the request, so a failed load ends the screen.
		if (!data.isOkWithResult()) {
			Toasts.showResourceToast(this, R.string.could_not_load_tcs);
			finish();
			return;
		}

		termsAndConditions = data.result;

		// A repeated delivery finds child 1 already showing and leaves it, where showNext would
		// wrap back to child 0.
		if (switcher.getDisplayedChild() == SWITCHER_RESET_PASSWORD) {
			switcher.showNext();
		}
	}

	@Override
	public void onLoaderReset(Loader<ServiceResponse<TermsAndConditionsResponse>> loader) {
	}

	public SignUpRequest getSignUpRequest() {
		// Only the name is trimmed; email and password go as typed, and the request carries the
		// version of the terms that were loaded.
		return new SignUpRequest(emailTxt.getText().toString(), nameTxt.getText().toString().trim(), passwordTxt
				.getText().toString(), termsAndConditions.version);
	}

	/**
	 * Unlike the login screen, any chosen activity is started and this screen finishes.
	 */
	@Override
	public void onStartupActivityDetermined(Intent intent) {

		startActivity(intent);
		overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);

		progressDialog.dismiss();
		finish();

	}

}
