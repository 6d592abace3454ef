/*
 * Buffers timestamped event lines in memory and passes the collected list to Store when
 * storeAndReset is called. Each code constant already ends with the separator, so a line reads:
 * code, time in milliseconds, then each field after a '|'. Both methods are synchronized on the
 * class, which guards the shared static builder and list.
 */
package com.my.tattoo.photos.name.styles.body.editor.touch;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 
 * Collects log entries and hands them to {@link Store} when a level is stored.
 * 
 * *** All methods are thread-safe. ***
 * 
 */
public class LevelLog {

	public static final char SEPARATOR = '|';
	public static final String SEP_S="|";
	
	public static final String APP_START = "AS|";
	public static final String STROKE = "ST|";
	public static final String NEW_PAGE = "NP|";
	public static final String UNDO = "UN|";
	public static final String REDO = "RE|";
	public static final String PAGES_OPENED = "SO|";
	public static final String PAGES_CLOSED = "SC|";
	public static final String SHARE_PAGE = "SP|";
	public static final String OLD_PAGE = "OP|";
	public static final String PAINTING_OPENED = "PO|";
	public static final String PAINTING_CLOSED = "PC|";
	public static final String PAPER_CHANGE = "PA|";
	public static final String COLOR_CHANGE = "CO|";
	public static final String PEN_CHANGE = "PE|";
	public static final String DELETE_PAGE = "DP|";
	

	public static StringBuilder builder = new StringBuilder(256);
	public static ArrayList<String> entries = new ArrayList<String>();

	/**
	 * Example: log(STROKE, 3, "red") at time 1000 adds "ST|1000|3|red\n"; with no fields the entry
	 * is just "ST|1000\n". Fields go through StringBuilder.append, so null becomes "null".
	 */
	public static synchronized void log(final String code, final Object... fields) {
		builder.append(code);
		builder.append(System.currentTimeMillis());
		for (Object field : fields) {
			builder.append(SEPARATOR);
			builder.append(field);
		}
		builder.append('\n');
		entries.add(builder.toString());
		// Resetting the builder keeps the next entry from starting with this one's text.
		builder.setLength(0); // reuse object
	}

	/** Stores the data of the level. */
	public static synchronized void storeAndReset(Activity activity) {
		Store.submitLevel(activity, entries);
		// Emptied after submitting, so the next level starts with no entries.
		entries.clear();
	}

}
