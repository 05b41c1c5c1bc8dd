/*
 * shareurl loads the image with Glide at its original size on an AsyncTask background thread. It
 * saves the image through MediaStore with the text as its description and hands the content Uri to
 * onPostExecute on the main thread. Any exception while loading or saving yields null, which
 * switches the intent to plain text. The intent is bound to one package, so when that app is
 * absent the ActivityNotFoundException becomes a toast.
 */
package com.talnevia.MetroEnergySavers.scratchimage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

/**
 * Shares a text with an image (fetched from its URL and put in the gallery) through one app, named
 * by its package; without the image the text goes alone.
 */
public class ShareIntentClass {

	public void shareurl(final Activity activity, final Context context, final String imageUrl,
			final String packageName, final String text) {
		new AsyncTask<Void, Void, Uri>() {
			@Override
			protected Uri doInBackground(Void... params) {
				try {
					// get() blocks until the bitmap is ready, which is why this runs in
					// doInBackground.
					Bitmap image = Glide.with(context).load(imageUrl).asBitmap()
							.into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
					return Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), image, "share", text));
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Uri image) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setPackage(packageName);
				share.putExtra(Intent.EXTRA_TEXT, text);
				if (image != null) {
					share.setType("image/*");
					share.putExtra(Intent.EXTRA_STREAM, image);
				} else {
					share.setType("text/plain");
				}
				try {
					activity.startActivity(share);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, "The app is not installed", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
}
