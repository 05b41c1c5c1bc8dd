package com.talnevia.MetroEnergySavers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decodes bitmaps downscaled to a bounded box and rotates them per EXIF. The context supplies
 * display metrics and the cache directory.
 */
public class ImageLoadingUtils {

	private Context context;

	public ImageLoadingUtils(Context context) {
		this.context = context;
	}

	/**
	 * Converts the given dip value to pixel based on the screen's DPI
	 * 
	 * @param dip
	 * @return
	 */
	public int convertDipToPixels(float dip) {
		// E.g. 10 dip at density 2.0 gives 20 px. The int cast truncates, so 20.7 becomes 20.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				metrics);
	}

	/**
	 * Calculates the sample size to be used based on the given width and
	 * height. The resultant sample size will be the maximum value that maintain
	 * both the given width and height.
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;

		int inSampleSize = 1;
		// E.g. 3264×2448 against 816×612: both ratios are 4, so the sample size is 4.
		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// Choose the minimum among the ratios as inSampleSize
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		// Grow the sample size until the decoded pixel count is at most twice the requested one
		final float totalPixels = width * height;
		final float totalReqPixelsCap = (reqWidth * reqHeight) * 2;
		// reqWidth and reqHeight must be positive. The loop ensures the decoded pixel count is at
		// most twice the requested count, even when the two ratios differ widely. E.g. 7,990,272 /
		// 16 = 499,392 ≤ 998,784, so 4 stays.
		while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
			inSampleSize++;
		}

		return inSampleSize;
	}

	/**
	 * Loads the bitmap from the path whose image size is scaled to maximum of
	 * 816 by 612 while maintaining the same aspect ratio
	 * 
	 * @param path
	 * @return bitmap
	 */
	public Bitmap decodeBitmapFromPath(String path) {
		return decodeBitmapWithWidthAndHeight(path, 816.0f, 612.0f);
	}

	/**
	 * 
	 * @param path
	 * @param desiredWidth
	 * @param desiredHeight
	 * @return bitmap, or null if decoding ran out of memory
	 */
	public Bitmap decodeBitmapWithWidthAndHeight(String path, float desiredWidth,
			float desiredHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only outWidth/outHeight; no pixels are allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		float actualWidth = width;
		float actualHeight = height;
		float imgRatio = actualWidth / actualHeight;
		float maxRatio = desiredHeight / desiredWidth;

		// As written, height is bounded by desiredWidth and width by desiredHeight. With the
		// defaults the box is 612 wide by 816 tall. E.g. 4000×3000 has ratio 1.33 > 0.75, which
		// gives 612×459.
		if (actualHeight > desiredWidth || actualWidth > desiredHeight) {
			if (imgRatio < maxRatio) {
				imgRatio = desiredWidth / actualHeight;
				actualWidth = (int) (imgRatio * actualWidth);
				actualHeight = (int) desiredWidth;
			} else if (imgRatio > maxRatio) {
				imgRatio = desiredHeight / actualWidth;
				actualHeight = (int) (imgRatio * actualHeight);
				actualWidth = (int) desiredHeight;
			} else {
				actualHeight = (int) desiredWidth;
				actualWidth = (int) desiredHeight;
			}
		}
		// E.g. for 612×459 the sample size comes out as 7. The decoder rounds it down to a power
		// of two, 4, giving 1000×750.
		options.inSampleSize = calculateInSampleSize(options, (int) actualWidth,
				(int) actualHeight);
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// These two flags are ignored on API 21 and later.
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inTempStorage = new byte[16 * 1024];
		Bitmap bmp = null;
		// Returns null on OutOfMemoryError or when the file cannot be decoded; callers must handle
		// null.
		try {
			bmp = BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError exception) {
			exception.printStackTrace();
		}
		return bmp;
	}

	/**
	 * Same fixed 612×816 box as decodeBitmapFromPath. The descriptor is then copied to a temp file
	 * so its EXIF rotation can be read.
	 */
	public Bitmap decodeBitmapFromFileDescriptor(FileDescriptor fileDescriptor) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

		final int height = options.outHeight;
		final int width = options.outWidth;
		float actualWidth = width;
		float actualHeight = height;
		float imgRatio = actualWidth / actualHeight;
		float maxRatio = 612.0f / 816f;

		if (actualHeight > 816 || actualWidth > 612) {
			if (imgRatio < maxRatio) {
				imgRatio = 816 / actualHeight;
				actualWidth = (int) (imgRatio * actualWidth);
				actualHeight = 816;
			} else if (imgRatio > maxRatio) {
				imgRatio = 612 / actualWidth;
				actualHeight = (int) (imgRatio * actualHeight);
				actualWidth = 612;
			} else {
				actualHeight = 816;
				actualWidth = 612;
			}
		}
		options.inSampleSize = calculateInSampleSize(options, (int) actualWidth,
				(int) actualHeight);
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inTempStorage = new byte[16 * 1024];
		Bitmap bMap = null;

		try {
			bMap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
			File fileFromUriPfd = getFromMediaUriPfd(fileDescriptor);
			int exifRotation = getExifRotation(fileFromUriPfd);

			Matrix matrix = new Matrix();
			// With rotation 0 the matrix is identity and createBitmap still runs.
			matrix.postRotate(exifRotation);
			bMap = Bitmap
					.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, true);
		} catch (OutOfMemoryError exception) {
			exception.printStackTrace();
		}
		return bMap;
	}

	/**
	 * Returns the exif rotation of a media file from its internal exif data, or
	 * 0 if there is no exif information
	 */
	public int getExifRotation(File imageFile) {

		// A failed temp copy arrives here as null and means no rotation.
		if (imageFile == null) {
			return 0;
		}

		try {
			// Create attribute list from file
			ExifInterface exifInterface = new ExifInterface(imageFile.getAbsolutePath());
			// Get the tag that for the orientation field
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);

			// Only pure rotations are handled; flipped and transposed orientations return 0.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}

		return 0;
	}

	/**
	 * Returns null if EXIF cannot be read. Otherwise it always returns a new mutable ARGB_8888
	 * copy, even when no rotation was needed.
	 */
	public Bitmap adjustImageOrientation(Bitmap bitmap, String imagePath) {
		int degree = 0;
		// Convert to bitmap and rotate bitmap based on orientation
		try {
			ExifInterface exifReader = new ExifInterface(imagePath);
			int orientation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;

					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				default:
					degree = 0;
			}
			if (degree != 0) {
				final int bmpWidth = bitmap.getWidth();
				final int bmpHeight = bitmap.getHeight();
				final Matrix matrix = new Matrix();
				matrix.preRotate(degree);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix,
						false);
			}
		} catch (IOException e) {
			return null;
		}
		return bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}

	/**
	 * Copies the contents of the FileDescriptor into a temporary file and
	 * returns that file, or null in case of error
	 * 
	 * @param fileDescriptor
	 * @return the temporary file
	 */
	private File getFromMediaUriPfd(FileDescriptor fileDescriptor) {
		// Both streams are closed in finally, whether the copy succeeds or fails.
		InputStream input = null;
		OutputStream output = null;
		try {
			input = new FileInputStream(fileDescriptor);
			String tempFilename = getTempFilename();
			output = new FileOutputStream(tempFilename);
			byte[] buffer = new byte[4 * 1024];
			int read;
			while ((read = input.read(buffer)) != -1) {
				output.write(buffer, 0, read);
			}
			return new File(tempFilename);
		} catch (IOException e) {
			return null;
		} finally {
			closeSilently(input);
			closeSilently(output);
		}

	}

	/**
	 * Creates a temporary file in the cache directory with the prefix "image"
	 * and the suffix "tmp"
	 * 
	 * @return absolute path of the temporary file
	 * @throws IOException
	 */
	private String getTempFilename() throws IOException {
		File outputDir = context.getCacheDir();
		// createTempFile requires a prefix of at least 3 characters. The suffix is used as given,
		// so names end in "tmp" with no dot.
		File outputFile = File.createTempFile("image", "tmp", outputDir);
		return outputFile.getAbsolutePath();
	}

	/**
	 * Swallows every Throwable so a close failure never replaces the caller's result.
	 */
	public static void closeSilently(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (Throwable t) {
		}
	}
}
