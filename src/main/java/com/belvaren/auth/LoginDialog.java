/*
 * Modal email and password login dialog. A click on the login button sends both fields to
 * SocialClient.login and reports either the returned Session or an error to a LoginCallback. A
 * click on cancel reports onCancel. Every dismiss ends with onDismiss, so after success or cancel
 * the listener sees onSuccess or onCancel first and then onDismiss.
 */
package com.belvaren.auth;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaren.massistant.R;

public final class LoginDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

	private Button loginButton;
	private Button cancelButton;
	private EditText emailField;
	private EditText passwordField;

	private TextView errorMessage;

	private LoginCallback listener;
	private SocialClient api;

	public LoginDialog(Context context, LoginCallback listener) {
		super(context);
		setOnDismissListener(this);
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		api = new SocialClient();
		this.listener = listener;
		setContentView(R.layout.login_dialog);

		// Views are looked up only after setContentView has inflated the layout.
		loginButton = (Button) findViewById(R.id.login);
		loginButton.setOnClickListener(this);

		cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);

		emailField = (EditText) findViewById(R.id.account_edittext_email);
		passwordField = (EditText) findViewById(R.id.account_edittext_password);

		errorMessage = (TextView) findViewById(R.id.auth_error_msg);
	}

	@Override
	public final void onClick(View v) {
		if (v == loginButton) {
			String email = emailField.getText().toString();
			String password = passwordField.getText().toString();

			// Runs synchronously inside the click handler; the dialog's client never stores the
			// session.
			Session session = api.login(email, password);
			// A null session means an empty reply, an error_msg field or unparseable JSON. The
			// dialog stays open with the error text shown so the user can retry.
			if (session == null) {
				errorMessage.setVisibility(View.VISIBLE);
				listener.onError();
			} else {
				listener.onSuccess(session);
				dismiss();
			}
		} else if (v == cancelButton) {
			listener.onCancel();
			dismiss();
		}
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		listener.onDismiss();
	}
}
