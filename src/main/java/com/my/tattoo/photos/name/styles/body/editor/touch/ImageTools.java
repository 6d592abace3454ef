package com.my.tattoo.photos.name.styles.body.editor.touch;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.FileNotFoundException;

public class ImageTools {
	/**
	 * Returns the largest power of two that keeps both halved dimensions above the request, or 1
	 * when the image is no larger in either dimension. Example: 4000x3000 with request 1000x750
	 * gives halves 2000/1500; at 2, 750 > 750 fails, so 2 is returned and decoding yields
	 * 2000x1500.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	public static Bitmap decodeSampledBitmapFromFile(String path,
			int reqWidth, int reqHeight, Context context) {

		// Create a new Options object
		final BitmapFactory.Options options = new BitmapFactory.Options();

		// decode image size only
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inMutable = false;

		// Degrees to rotate, applied after scaling.
		int orientation = getRotation(context, Uri.parse(path));

		Log.i("blub", "rotation: " + orientation);

		// Bounds-only pass: fills outWidth/outHeight without allocating pixels.
		BitmapFactory.decodeFile(path, options);

		// Calculate the subsampling size
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// decode full image pre-resized
		options.inJustDecodeBounds = false;

		// Get the subsampled Bitmap

		final Bitmap dst = BitmapFactory.decodeFile(path, options);

		// scale
		float scaleWidth = ((float) reqWidth) / options.outWidth;
		// After the second decode, outWidth/outHeight hold the subsampled size, so these factors
		// map it exactly to the request; 2000x1500 to 1000x750 gives 0.5 each.
		float scaleHeight = ((float) reqHeight) / options.outHeight;

		// create a matrix for the manipulation
		Matrix m = new Matrix();
		m.postScale(scaleWidth, scaleHeight);

		// With 90 or 270 degrees the result is reqHeight wide and reqWidth high.
		m.postRotate(orientation);

		Bitmap ret = Bitmap.createBitmap(dst, 0, 0, options.outWidth,
				options.outHeight, m, true);

		Log.e("ImageTools", "" + dst.getWidth() + "/" + dst.getHeight() + " "
				+ ret.getWidth() + "/" + ret.getHeight());

		// createBitmap can return its source unchanged, so the source is recycled only when a new
		// bitmap was made.
		if (dst != ret) {
			// Free some memory
			dst.recycle();
		}

		return ret;
	}

	public static Bitmap decodeSampledBitmapFromMyFile(String myFilesPath,
			int reqWidth, int reqHeight, Context context)
			throws FileNotFoundException {
		Log.i("blub", "decodeSampledBitmapFromMyFile " + myFilesPath);

		// Create a new Options object
		final BitmapFactory.Options options = new BitmapFactory.Options();

		// decode image size only
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inMutable = false;

		// The first stream is consumed by the bounds pass, so the file is opened again for the
		// pixel pass.
		BitmapFactory.decodeStream(context.openFileInput(myFilesPath), null,
				options);

		// Calculate the subsampling size
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// decode full image pre-resized
		options.inJustDecodeBounds = false;

		// Get the subsampled Bitmap
		final Bitmap dst = BitmapFactory.decodeStream(context
				.openFileInput(myFilesPath), null, options);

		// Stretches to the exact size, ignoring aspect ratio, with no filtering.
		Bitmap ret = Bitmap.createScaledBitmap(dst, reqWidth, reqHeight, false);

		Log.e("ImageTools", "" + dst.getWidth() + "/" + dst.getHeight() + " "
				+ ret.getWidth() + "/" + ret.getHeight());

		if (dst != ret) {
			// Free some memory
			dst.recycle();
		}

		return ret;
	}

	public static Bitmap decodeSampledBitmapFromResource(Resources res,
			int resId, int reqWidth, int reqHeight) {

		// Create a new Options object
		final BitmapFactory.Options options = new BitmapFactory.Options();

		// decode image size only
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inMutable = false;

		BitmapFactory.decodeResource(res, resId, options);

		// Calculate the subsampling size
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// decode full image pre-resized
		options.inJustDecodeBounds = false;

		// Get the subsampled Bitmap
		final Bitmap dst = BitmapFactory.decodeResource(res, resId, options);

		Bitmap ret = Bitmap.createScaledBitmap(dst, reqWidth, reqHeight, false);

		Log.e("ImageTools", "" + dst.getWidth() + "/" + dst.getHeight() + " "
				+ ret.getWidth() + "/" + ret.getHeight());

		if (dst != ret) {
			// Free some memory
			dst.recycle();
		}

		return ret;
	}

	// Reads the orientation of the media store image whose file is photoUri's path.
	public static int getRotation(Context context,
			Uri photoUri) {
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATE_ADDED },
				MediaStore.Images.Media.DATA + "=?", new String[] { photoUri.getPath() },
				MediaStore.Images.Media.DATE_ADDED + " desc");

		int orientation = 0;

		// Rows are sorted newest first, so the first row is the latest entry for that file; 0 is
		// returned when there is no cursor or no row.
		if (cursor != null && cursor.getCount() != 0 && cursor.moveToNext()) {
			orientation = cursor.getInt(0);
		}

		if (cursor != null) {
			cursor.close();
		}

		return orientation;
	}

	/**
	 * Draws into the caller's bitmap, which must be mutable for the Canvas; the decoded image is
	 * stretched to its full size.
	 */
	public static void decodeSampledBitmapFromResource(Resources res,
			int resId, int reqWidth, int reqHeight, Bitmap dst) {

		// Create a new Options object
		final BitmapFactory.Options options = new BitmapFactory.Options();

		// decode image size only
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inMutable = false;

		BitmapFactory.decodeResource(res, resId, options);

		// Calculate the subsampling size
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// decode full image pre-resized
		options.inJustDecodeBounds = false;

		// Get the subsampled Bitmap
		final Bitmap src = BitmapFactory.decodeResource(res, resId, options);

		Canvas resizedCanvas = new Canvas(dst);
		resizedCanvas.drawBitmap(src, new Rect(0, 0, src.getWidth(), src
				.getHeight()), new Rect(0, 0, dst.getWidth(), dst.getHeight()),
				null);

		Log.e("ImageTools", "" + src.getWidth() + "/" + src.getHeight() + " "
				+ dst.getWidth() + "/" + dst.getHeight());

		// Only the pixels copied into dst are kept, so the decoded source is released.
		src.recycle();

	}

}
