/*
 * Dialog that retries a rejected VK API call once the user solves a captcha. It shows the captcha
 * image, and on accept it adds the captcha sid and typed key to the original params and calls the
 * same method again. A wrong answer (error 14) loads the replacement captcha and keeps the dialog
 * open. Success calls the listener's onSuccess, while cancel, back or any other API error calls
 * onCancel, and each of these dismisses the dialog.
 */
package com.belvaren.massistant;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaren.vk.VkAuth;
import com.belvaren.vk.VkAuthException;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaDialog extends Dialog implements View.OnClickListener {

	private static final String TAG = CaptchaDialog.class.getSimpleName();

	private ImageView captchaImage;
	private EditText captchaEdit;
	private TextView invalidLabel;

	/**
	 * The API client, method name and params of the call being retried; params is changed in place
	 * on every accept.
	 */
	private VkAuth api ;
	private String method;
	private Bundle params;

	/**
	 * The captcha currently shown; both values are replaced together when the server rejects an
	 * answer.
	 */
	private String captchaUrl;
	private String captchaSid;

	private CaptchaListener listener; 

	public CaptchaDialog(Context context, VkAuth api, String method, Bundle params, 
			String captchaImgUrl, String captchaSid, CaptchaListener listener) {
		super(context);
		this.listener = listener;
		this.api = api;
		this.method = method;
		this.params = params;
		this.captchaSid = captchaSid;
		this.captchaUrl = captchaImgUrl;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.captcha_dialog);

		// Binding captcha image
		captchaImage = (ImageView) findViewById(R.id.captcha_image);
		// Must run after captchaImage is bound, because loadCaptcha writes the decoded bitmap into
		// it.
		loadCaptcha(captchaUrl);

		captchaEdit = (EditText) findViewById(R.id.captcha_edit);
		invalidLabel = (TextView) findViewById(R.id.captcha_invalid_label);

		Button btnAccept = (Button) findViewById(R.id.captcha_accept_button);
		Button btnCnacel = (Button) findViewById(R.id.captcha_cancel_button);

		btnAccept.setOnClickListener(this);
		btnCnacel.setOnClickListener(this);
	}

	private void loadCaptcha(String captchaUrl) {
		try {
			// The image is fetched and decoded synchronously inside this call. On a malformed URL
			// or an I/O failure the exception is swallowed and the image view is not touched.
			Bitmap image = BitmapFactory.decodeStream(
					(InputStream) new URL(captchaUrl).getContent());
			captchaImage.setImageBitmap(image);
		} catch (MalformedURLException e) {
			final String tag = TAG; 
		} catch (IOException e) {
			final String tag = TAG; 
		}
	}

	/**
	 * Shared exit path for the cancel button, the back key and non-captcha API errors: the
	 * listener is notified before the dialog is dismissed.
	 */
	private void cancelCaptcha() {
		if (listener != null) {
			listener.onCancel();
		}
		dismiss();
	}

	@Override
	public void onBackPressed() {
		cancelCaptcha();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.captcha_accept_button) {
			// These keys are added to the caller's Bundle, and each retry overwrites the previous
			// pair with the current sid and the newly typed key.
			params.putString("captcha_sid", captchaSid);
			params.putString("captcha_key", captchaEdit.getText().toString());

			try {

				// The call blocks until the response arrives. A VkAuthException or unparsable JSON
				// is swallowed, so the dialog stays open and no listener method runs.
				String response = api.callApi(method, params);
				JSONObject jResponse = new JSONObject(response);

				if (jResponse.has("error")) {

					JSONObject error = jResponse.getJSONObject("error");
					// 14: the entered captcha was wrong, a new one is supplied
					if (error.getInt("error_code") == 14) {
						invalidLabel.setVisibility(View.VISIBLE);
						// The new sid must replace the old one so that the next accept sends the
						// key for the image now on screen.
						captchaSid = error.getString("captcha_sid");
						captchaUrl = error.getString("captcha_img");
						loadCaptcha(captchaUrl);
						captchaEdit.setText("");
					} else {
						// Any error code other than 14 is treated as final and ends the dialog as
						// a cancel.
						cancelCaptcha();
					}
				} else {
					// A response without an "error" object counts as success.
					if (listener != null) {
						listener.onSuccess();
					}
					dismiss();
				}
			} catch (VkAuthException e) {
				final String tag = TAG;
			} catch (JSONException e) {
				final String tag = TAG;
			}
		} else if (v.getId() == R.id.captcha_cancel_button) {
			cancelCaptcha();
		}
	}	
}
