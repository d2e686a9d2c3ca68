package com.ixbeto.teamstuff.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewSwitcher;

import com.ixbeto.teamstuff.LanguageManager;
import com.ixbeto.teamstuff.service.helper.TeamstuffCallback;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.service.response.BaseResponse;
import com.ixbeto.teamstuff.service.response.ServiceResponse;
import com.ixbeto.teamstuff.ui.Toasts;
import com.ixbeto.teamstuff4clubs.R;

import org.apache.http.HttpStatus;

/**
 * Asks the server to send a password reset link to the given email, then tells the user to check
 * that email. The email comes prefilled from the "email" extra.
 */
public final class ForgottenPasswordActivity extends Activity {

	private static final String INVALID_EMAIL = "invalid_email";

	LanguageManager lang;

	EditText emailTxt;

	ViewSwitcher switcher;
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotten_password);

		lang = LanguageManager.getInstance(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(lang.getString(R.string.resetting_password));

		switcher = (ViewSwitcher) findViewById(R.id.forgotten_password_switcher);
		switcher.setDisplayedChild(SignUpActivity.SWITCHER_RESET_PASSWORD);
		emailTxt = (EditText) findViewById(R.id.email);

		Intent intent = getIntent();
		if (intent != null) {
			emailTxt.setText(intent.getStringExtra(SignUpActivity.EXTRA_EMAIL));
		}
	}

	/**
	 * An address without an '@' is refused here, as on the settings screen. The server answers an
	 * address it refuses with 422, listing "invalid_email" in the errors when the address is
	 * malformed; any other failure, such as an unknown address, gets the reset failure message.
	 */
	public void resetPasswordClick(View v) {
		final String email = emailTxt.getText().toString().trim();

		if (!email.matches(".*@.*")) {
			Toasts.showResourceToast(this, R.string.email_invalid);
		} else {
			progressDialog.show();
			TeamstuffService.requestPasswordReset(this, email, new TeamstuffCallback<BaseResponse>(false, HttpStatus.SC_UNPROCESSABLE_ENTITY) {

				@Override
				public void onSuccess(ServiceResponse<BaseResponse> response) {
					switcher.setDisplayedChild(SignUpActivity.SWITCHER_PASSWORD_RESET);
				}

				@Override
				public void onFailure(ServiceResponse<BaseResponse> response) {
					if (response.result != null && response.result.hasError(INVALID_EMAIL)) {
						Toasts.showResourceToast(ForgottenPasswordActivity.this, R.string.email_invalid);
					} else {
						Toasts.showResourceToast(ForgottenPasswordActivity.this, R.string.reset_password_failure);
					}
				}

				@Override
				public void onResponse(ServiceResponse<BaseResponse> response) {
					super.onResponse(response);
					progressDialog.dismiss();
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_to_right);
	}

}
