/*
 * Tells a push server about this device's registration id by form-POSTing it as regId. register
 * tries up to MAX_ATTEMPTS times, sleeping between failures with a delay that doubles each time.
 * unregister makes a single attempt. Both report progress through CommonUtilities.displayMessage.
 * Both block the calling thread for the network call and any sleeps.
 */
package com.talnevia.MetroEnergySavers;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public final class ServerUtilities {

	private static final int MAX_ATTEMPTS = 5;
	private static final int BACKOFF_MILLI_SECONDS = 2000;
	private static final Random random = new Random();

	/**
	 * Register this device to the server.
	 */
	public static void register(final Context context, final String regId) {
		Log.i("Denim PushNotification", "registering device");

		String serverUrl = "http://pushserver.example/xml.php?";

		Map<String, String> params = new HashMap<String, String>();
		params.put("regId", regId);

		// Starts between 2000 and 2999 ms and doubles after each failure; for example, a random
		// 500 gives sleeps of 2500, 5000, 10000 and 20000 ms. With five attempts there are at most
		// four sleeps, under 45 seconds in total.
		long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);

		// The server might be down, so retry a couple of times.
		for (int i = 1; i <= MAX_ATTEMPTS; i++) {
			Log.d("Denim PushNotification", "Attempt #" + i + " to register");
			try {
				CommonUtilities.displayMessage(context, "Server Registering");
				post(serverUrl, params);
				CommonUtilities.displayMessage(context, "Registered");
				return;
			} catch (IOException e) {
				// Retries on any error.
				Log.e("Denim PushNotification", "Failed to register on attempt " + i
						+ ":" + e);
				// No sleep after the last failed attempt; control drops to the error message.
				if (i == MAX_ATTEMPTS) {
					break;
				}
				try {
					Thread.sleep(backoff);
				} catch (InterruptedException e1) {
					// Restores the interrupt flag and returns at once, skipping the "Registration
					// Error" message.
					Thread.currentThread().interrupt();
					return;
				}
				// increase backoff exponentially
				backoff *= 2;
			}
		}

		CommonUtilities.displayMessage(context, "Registration Error");
	}

	/**
	 * Unregister this device from the server.
	 */
	public static void unregister(final Context context, final String regId) {
		Log.i("Denim PushNotification", "unregistering device");

		String serverUrl = "http://pushserver.example/xml.php?/unregister";

		Map<String, String> params = new HashMap<String, String>();
		params.put("regId", regId);

		// Unlike register, a single failure here is reported straight away with no retry.
		try {
			post(serverUrl, params);
			CommonUtilities.displayMessage(context, "Device UnRegistered");
		} catch (IOException e) {
			String message = "error message and should unregister the device";
			CommonUtilities.displayMessage(context, message);
		}
	}

	/**
	 * Issue a POST request to the server.
	 * 
	 * @param endpoint
	 *            POST address.
	 * @param params
	 *            request parameters.
	 * @throws IOException
	 *             propagated from POST.
	 */
	private static void post(String endpoint, Map<String, String> params)
			throws IOException {
		URL url;
		try {
			url = new URL(endpoint);
		} catch (MalformedURLException e) {
			// Turned into an unchecked exception, so register's IOException handler does not catch
			// it and it propagates to the caller.
			throw new IllegalArgumentException("invalid url: " + endpoint);
		}
		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		// constructs the POST body using the parameters
		while (iterator.hasNext()) {
			Map.Entry<String, String> param = iterator.next();
			// Builds key=value pairs joined by '&'; with the one regId entry used here the body is
			// just "regId=" followed by the id.
			bodyBuilder.append(param.getKey()).append('=')
					.append(param.getValue());
			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}
		String body = bodyBuilder.toString();
		Log.v("Denim PushNotification", "Posting--- to " + url);
		byte[] bytes = body.getBytes();
		HttpURLConnection conn = null;
		try {
			Log.e("URL", "> " + url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// Fixing the length to the byte count lets the body be streamed with a known
			// Content-Length instead of being buffered.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			// post the request
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// handle the response
			int status = conn.getResponseCode();
			
			System.out.println("Server Response Status--"+status);
			
			if (status != 200) {
            
				throw new IOException("Post failed with error code " + status);
			}
		} finally {
			// Disconnects on success and on every thrown exception.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
