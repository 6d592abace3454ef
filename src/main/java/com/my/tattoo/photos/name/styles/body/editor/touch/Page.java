/*
 * Stores drawing pages in the app's private storage. Page bookkeeping goes in the "pages"
 * preferences, and each page's image data goes in private files named after its id. The
 * preferences hold "page_ids", a semicolon-joined id list that starts with a separator;
 * "currentId", the page last saved or registered; and per-page "<id>_r", "<id>_b" and "<id>_bid"
 * values. newPage picks the next free id, and save registers it and writes "<id>_thumb" and
 * "<id>_content" before handing off the strokes. loadPage, getContent and getThumbnail read these
 * back.
 */
package com.my.tattoo.photos.name.styles.body.editor.touch;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class Page {
	public int pageId;
	public long randomId;
	public Bitmap thumbnail;
	public static final int CUSTOM_BACKGROUND = 9;
	public static Bitmap final_bitmap;

	public static Random randi = new Random();

	/**
	 * Falls back to id 0 when no current id was stored, and yields null when that id is not in the
	 * list.
	 */
	public static Page loadCurrentPage(Context context)
			throws FileNotFoundException {

		Log.e("LoadCurrentPAge","loadCurrentPage: ==> "+Page.loadPage(context.getSharedPreferences("pages", Context.MODE_PRIVATE)
				.getInt("currentId", 0), context));

		return Page.loadPage(context.getSharedPreferences("pages",
				Context.MODE_PRIVATE).getInt("currentId", 0), context);

	}

	public static Page loadPage(int pageId, Context context)
			throws FileNotFoundException {
		Log.e("blub", "loadPage " + pageId);

		SharedPreferences pages = context.getSharedPreferences("pages",
				Context.MODE_PRIVATE);

		// ";0;2" splits into "", "0" and "2", and an empty list into a single ""; the empty string
		// never equals an id.
		String[] page_ids = pages.getString("page_ids", "").split(";");

		Log.e("PageIds", "loadPage: "+page_ids);

		for (String id : page_ids) {
			Log.e("djdiodf", "loadPage: " +id+" id:"+pageId);
			if (id.equals("" + pageId)) {
				Page ret = new Page();
				ret.pageId = pageId;
				// The random id defaults to 0 if none was saved for this page.
				ret.randomId = pages.getLong(pageId + "_r", 0);

				return ret;
			}
		}
		return null;
	}

	public static Page newPage(Context context) {
		String page_ids = context.getSharedPreferences("pages",
				Context.MODE_PRIVATE).getString("page_ids", "");
		Log.e("PAGES", "newPage: "+page_ids);
		String[] ids = page_ids.split(";");
		int max = -1;

		// Empty entries are skipped before parsing, and parseInt throws on any entry that is not a
		// number.
		if (!page_ids.equals("")) {
			for (int i = 0; i < ids.length; i++) {
				if (ids[i].equals(""))
					continue;
				Log.w("blub", "" + i + " " + ids[i]);
				max = Math.max(max, Integer.parseInt(ids[i]));
			}
		}

		Page ret = new Page();
		// The next id is one above the largest listed. Example: ";0;3" gives 4, and an empty list
		// gives -1 + 1 = 0. The page is not registered until save or setCustomId runs.
		ret.pageId = max + 1;
		ret.randomId = randi.nextLong();

		return ret;
	}

	public Bitmap getContent(Context context, boolean mutable)
			throws FileNotFoundException {
		BitmapFactory.Options options = new BitmapFactory.Options();

		if (mutable) {
			options.inMutable = true;
		}


			// Always ARGB_8888, whether or not a mutable bitmap was requested.
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return BitmapFactory.decodeStream(context
				.openFileInput(pageId + "_content"), null, options);
	}

	public Bitmap getThumbnail(Context context) throws FileNotFoundException {
		// Decoded from "<id>_thumb" only when no thumbnail is cached; save sets the field back to
		// null, so the next call rereads the file.
		if (thumbnail == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			thumbnail = BitmapFactory.decodeStream(context
					.openFileInput(pageId + "_thumb"), null, options);
		}

		return thumbnail;
	}

	public void loadStrokeStorage(Context context, StrokeStorage ret)
			throws IOException {
		ret.load(pageId, context);
	}

	public void recycleThumbnail() {
		if (thumbnail != null && !thumbnail.isRecycled()) {
			thumbnail.recycle();
		}
	}

	/**
	 * dst is scaled onto the thumbnail over backgroundBitmap, while src is what gets written as
	 * the page content.
	 */
	public void save(Bitmap dst, Bitmap src, StrokeStorage strokes,
					 Bitmap backgroundBitmap, Context context) throws IOException {

		Log.d("blub", "save " + pageId);
		String page_ids = context.getSharedPreferences("pages",
				Context.MODE_PRIVATE).getString("page_ids", "");

		String[] ids = page_ids.split(";");
		boolean alreadyIncluded = false;

		if (!page_ids.equals("")) {
			for (int i = 0; i < ids.length; i++) {
				if (ids[i].equals(""))
					continue;

				// This membership check keeps a re-saved page from being listed twice.
				if (Integer.parseInt(ids[i]) == pageId) {
					alreadyIncluded = true;
					break;
				}
			}
		}

		SharedPreferences.Editor edit = context.getSharedPreferences("pages",
				Context.MODE_PRIVATE).edit();

		edit.putInt("currentId", pageId);
		edit.putLong(pageId + "_r", randomId);

		if (!alreadyIncluded) {
			edit.putString("page_ids", page_ids + ";" + pageId);
		}

		edit.commit();

		//
		// store/update thumbnail to [pageId]_thumb
		//
		int desiredWidth = Math.min(256, dst.getWidth() / 4);
		// Example: a 1080x1920 dst gives a width of min(256, 270) = 256 and a height of
		// round(256/1080*1920) = 455, which keeps the aspect ratio.
		int desiredHeight = Math.round((float) desiredWidth
				/ dst.getWidth() * dst.getHeight());

		thumbnail = Bitmap.createScaledBitmap(backgroundBitmap, desiredWidth,
				desiredHeight, true);

		// draw dst over backgroundBitmap
		Canvas c = new Canvas(thumbnail);

		Paint p = new Paint();
		p.setAntiAlias(true);

		Rect r = new Rect(0, 0, thumbnail.getWidth(), thumbnail.getHeight());
		Rect r2 = new Rect(0, 0, dst.getWidth(), dst.getHeight());

		c.drawBitmap(dst, r2, r, p);

		p.setColor(Color.BLACK);
		// Integer division: a width of 256 gives a 2 pixel border; widths under 96 give 0, which
		// Paint draws as a hairline.
		p.setStrokeWidth(desiredWidth / 96);
		p.setStyle(Paint.Style.STROKE);

		c.drawRect(r, p);

		FileOutputStream outStream = context.openFileOutput(pageId + "_thumb",
				0);
		thumbnail.compress(Bitmap.CompressFormat.JPEG, 95, outStream);

		outStream.close();
		// Recycled and cleared after writing, so getThumbnail decodes the saved file next time.
		thumbnail.recycle();
		thumbnail = null;

		// store/update content to [pageId]_content

		outStream = context.openFileOutput(pageId + "_content", 0);
		long now = System.currentTimeMillis();
		// PNG keeps the content lossless, while the thumbnail uses JPEG at quality 95.
		src.compress(Bitmap.CompressFormat.PNG, 100, outStream);
		outStream.close();
		long needed = System.currentTimeMillis() - now;
		Log.d(Page.class.getSimpleName(), "Storing image took " + needed
				+ "ms. ");

		// store/update strokes
		strokes.save(pageId, context);

		// The strokes are saved and then transmitted, only after both image files are written.
		strokes.transmit(pageId, context);

	}

	public void setBackgroundType(int backgroundType, long id, Context context) {

		SharedPreferences.Editor edit = context.getSharedPreferences("pages",
				Context.MODE_PRIVATE).edit();
		// Keyed per page, so each page keeps its own background type and id.
		edit.putInt(pageId + "_b", backgroundType);
		edit.putLong(pageId + "_bid", id);
		edit.commit();

	}

	/**
	 * Registers this page as current and appends its id without checking whether it is already
	 * listed, unlike save; no files are written.
	 */
	public void setCustomId(Context context) {
		String page_ids = context.getSharedPreferences("pages",
				Context.MODE_PRIVATE).getString("page_ids", "");

		SharedPreferences.Editor edit = context.getSharedPreferences("pages",
				Context.MODE_PRIVATE).edit();

		edit.putInt("currentId", pageId);
		edit.putLong(pageId + "_r", randomId);
		edit.putString("page_ids", page_ids + ";" + pageId);

		edit.commit();
	}

}
