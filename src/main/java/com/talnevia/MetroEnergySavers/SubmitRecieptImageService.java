/*
 * Sends one receipt image with action and oId as a multipart form and passes the response body to
 * the listener. onPreExecute shows a wait dialog and doInBackground runs the request
 * synchronously. onPostExecute dismisses the dialog and then calls success, which also runs when
 * the upload failed.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Uploads a receipt photo as multipart (field "image") with the member's credentials and hands the
 * server's JSON reply ("" when the upload fails) to the listener on the main thread.
 */
public class SubmitRecieptImageService extends AsyncTask<Void, Void, String> {

	private final String oId, email, password, action, imagePath, fbUserId;
	private final OnRequestListener listener;
	private final ProgressDialog mProgressDialog;

	public SubmitRecieptImageService(Activity activity, String oId, String email, String password, String action,
			String imagePath, String fbUserId, OnRequestListener listener) {
		this.oId = oId;
		this.email = email;
		this.password = password;
		this.action = action;
		this.imagePath = imagePath;
		this.fbUserId = fbUserId;
		this.listener = listener;
		mProgressDialog = new ProgressDialog(activity);
		mProgressDialog.setMessage(activity.getResources().getString(R.string.wait));
	}

	@Override
	protected void onPreExecute() {
		mProgressDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
					.addFormDataPart("action", action).addFormDataPart("oId", oId);
			// A fbUserId of "0" means signing in with email and password; any other value sends
			// fbid instead. A null fbUserId throws here, and the task returns "".
			if (!fbUserId.equals("0")) {
				body.addFormDataPart("fbid", fbUserId);
			} else {
				body.addFormDataPart("emailAddress", email).addFormDataPart("password", password);
			}
			File image = new File(imagePath);
			// Sent as image/jpeg whatever the file really is, under the file's own name.
			body.addFormDataPart("image", image.getName(), RequestBody.create(MediaType.parse("image/jpeg"), image));
			Request request = new Request.Builder().url("https://receipts.example/xml.php?").post(body.build()).build();
			// OkHttp does not throw on an error status, so a non-success reply still reaches the
			// listener as its body text.
			return new OkHttpClient().newCall(request).execute().body().string();
		} catch (Exception e) {
			System.out.println("Exception in receipt upload " + e);
			return "";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		listener.success(result);
	}
}
