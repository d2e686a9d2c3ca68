/*
 * Runs the sign-in screen: it prefills the saved email, enables the sign-in button only while both
 * fields hold text, and sends email and password to the login service. An invalid or failed login
 * shows a toast and re-enables the inputs; a success saves the returned session data and asks
 * LoginHelper which activity to start, with the answer arriving in onStartupActivityDetermined.
 * The screen also fills a web view from a raw HTML template and expands a sign-up section through
 * SignUpToggleListener.
 */
package com.ixbeto.teamstuff.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixbeto.teamstuff.LanguageManager;
import com.ixbeto.teamstuff.service.helper.TeamstuffCallback;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.service.response.LoginResponse;
import com.ixbeto.teamstuff.service.response.ServiceResponse;
import com.ixbeto.teamstuff.ui.TRTextView;
import com.ixbeto.teamstuff.ui.Toasts;
import com.ixbeto.teamstuff.util.LoginHelper;
import com.ixbeto.teamstuff.util.Preferences;
import com.ixbeto.teamstuff.util.Preferences.Credentials;
import com.ixbeto.teamstuff.util.StartupCallback;
import com.ixbeto.teamstuff4clubs.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class LoginActivity extends Activity implements StartupCallback {

	private static final String TAG = LoginActivity.class.getSimpleName();

	/**
	 * Boolean extra on the launching intent; while it is true, each onResume shows the
	 * invalid-login toast.
	 */
	public static final String REFRESHED_LOGIN_INVALID = "refreshed_login_invalid";

	LanguageManager lang;
	Preferences prefs;

	EditText emailTxt, passwordTxt;
	LinearLayout loginBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		lang = LanguageManager.getInstance(this);
		prefs = Preferences.getInstance(this);

		Credentials creds = prefs.getCredentials();

		loadHtmlResource();

		TRTextView loginHeadingLabel = (TRTextView) findViewById(R.id.login_heading_label);
		loginHeadingLabel.setLabeledText(R.string.log_in, lang.getString(R.string.app_name));

		emailTxt = (EditText) findViewById(R.id.email);
		emailTxt.setText(creds.email);

		passwordTxt = (EditText) findViewById(R.id.password);

		// A saved email may be null; when one is known only the password needs typing, so focus
		// starts there.
		if (creds.email != null)
			passwordTxt.requestFocus();

		loginBtn = (LinearLayout) findViewById(R.id.login_button);

		// watch both password and email editors and enable Sign in button when
		// both have values
		emailTxt.addTextChangedListener(signInButtonEnabler);
		// Both editors share one watcher, which recomputes the button state from both fields after
		// any edit.
		passwordTxt.addTextChangedListener(signInButtonEnabler);

		passwordTxt.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// If the event is a key-down event on the "enter" button
				if ((event != null && event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					if (!TextUtils.isEmpty(emailTxt.getText().toString())
							&& !TextUtils.isEmpty(passwordTxt.getText().toString())) {
						// Perform action on key press
						loginClick(view);
						return true;
					}
				}
				return false;
			}
		});

		// The watchers are attached by now, so this setText runs afterTextChanged and sets the
		// button's starting state.
		emailTxt.setText(creds.email);

		final ScrollView scrollView = (ScrollView) findViewById(R.id.login_scroll_view);

		View playersParents = findViewById(R.id.players_parents_touchable);
		// The listener looks up its arrow, container and focus view inside this scroll view, so
		// they must be its descendants.
		playersParents.setOnClickListener(new SignUpToggleListener(scrollView));

		findViewById(R.id.login_details_container).setVisibility(View.GONE);
	}

	public void notifyCoach(View v) {
		// Opens a chooser for an HTML message describing the app; Html.fromHtml turns the markup
		// into styled text for EXTRA_TEXT.
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/html");

		final CharSequence body = String.format("%s<br/>%s: <a href=\"http://www.sportsapp.example\">www.sportsapp.example</a>",
				lang.getString(R.string.about_teamstuff), lang.getString(R.string.check_it_out));

		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(body.toString()));
		startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}

	/**
	 * Joins the raw template's lines without newlines; the loop starts with an empty line so the
	 * first pass adds nothing, and stops when readLine returns null.
	 */
	private void loadHtmlResource() {
		final WebView view = (WebView) findViewById(R.id.login_web_view);

		InputStream inputStream = getResources().openRawResource(R.raw.login_join);

		BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
		final String site = "https://sportsapp.example";

		String toLoad = "";
		String line = "";
		while (line != null) {
			toLoad += line;
			try {
				line = in.readLine();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The template is a format string: each %s takes the site address, extra arguments are
		// ignored, and any literal percent sign must be written as %% or String.format throws.
		view.loadData(String.format(toLoad, site, site), "text/html", "utf-8");
	}

	@Override
	protected void onResume() {
		super.onResume();

		toggleLogin(true);

		if (getIntent().getBooleanExtra(REFRESHED_LOGIN_INVALID, false)) {
			Toasts.showResourceToast(this, R.string.login_invalid);
		}
	}

	public void loginClick(View v) {
		final String email = emailTxt.getText().toString();
		final String password = passwordTxt.getText().toString();

		// Inputs stay disabled until the callback re-enables them or leaves the screen, blocking a
		// second submit meanwhile.
		toggleLogin(false);

		TeamstuffService.login(LoginActivity.this, email, password, new TeamstuffCallback<LoginResponse>() {

			@Override
			public void onResponse(ServiceResponse<LoginResponse> response) {

				// Invalid credentials are checked before the general failure so the more specific
				// message wins; both paths re-enable the inputs.
				if (LoginHelper.hasInvalidCredentials(response)) {
					Toasts.showToast(LoginActivity.this, lang.getString(R.string.login_invalid));
					toggleLogin(true);
				} else if (LoginHelper.isLoginFailed(response)) {
					Toasts.showToast(LoginActivity.this, lang.getString(R.string.login_error));
					toggleLogin(true);
				} else {
					LoginResponse loginResponse = response.result;

					prefs.saveLogin(email, password, loginResponse.apiKey, loginResponse.id, loginResponse.nickname, loginResponse.profilePhotoSmallUrl);

					// onSessionCleared runs before the startup activity is chosen, and the choice
					// comes back through onStartupActivityDetermined.
					LoginHelper.onSessionCleared(LoginActivity.this);

					// navigate into application here
					LoginHelper.determineStartup(getIntent(), LoginActivity.this, true, LoginActivity.this);
				}
			}
		});
	}

	public void forgottenPasswordClick(View v) {
		// fire new activity to always show forgot password page
		Intent forgotPassword = new Intent(LoginActivity.this, ForgottenPasswordActivity.class);
		// The typed email, even empty, goes on under the "email" key, which the next screen reads.
		forgotPassword.putExtra("email", emailTxt.getText().toString());
		startActivity(forgotPassword);
		overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
	}

	public void signupClick(View v) {
		// fire new activity to show sign up page
		Intent signup = new Intent(LoginActivity.this, SignUpActivity.class);
		signup.putExtra("email", emailTxt.getText().toString());
		startActivity(signup);
		overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
	}

	/**
	 * The button is enabled only when the inputs are and both fields have text, so re-enabling
	 * with an empty password leaves it off.
	 */
	final void toggleLogin(boolean enabled) {
		emailTxt.setEnabled(enabled);
		passwordTxt.setEnabled(enabled);

		loginBtn.setEnabled(enabled && hasLoginDetails());
	}

	/**
	 * Text watcher to enable sign in button when email and password have text
	 */
	private final TextWatcher signInButtonEnabler = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		};

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		};

		public void afterTextChanged(Editable s) {
			loginBtn.setEnabled(hasLoginDetails());
		};
	};

	/**
	 * determine if email and password have values
	 * 
	 * @return true when both email and password are not empty
	 */
	protected final boolean hasLoginDetails() {
		// Length only, so a field of spaces counts as filled.
		return (emailTxt.getText().length() > 0) && (passwordTxt.getText().length() > 0);
	}

	/**
	 * If LoginHelper points back at this login screen, the saved credentials are cleared and the
	 * form re-enabled; any other activity is started and this one finished so back does not return
	 * to login.
	 */
	@Override
	public void onStartupActivityDetermined(Intent intent) {

		String className = LoginActivity.class.getName();
		if (TextUtils.equals(intent.getComponent().getClassName(), className)) {
			prefs.clearCredentials();

			toggleLogin(true);
		} else {
			startActivity(intent);
			overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);

			finish();
		}

	}

}
