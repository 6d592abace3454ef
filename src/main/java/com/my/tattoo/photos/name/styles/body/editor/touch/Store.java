/*
 * Sends text log records to a fixed server over HTTP, and only while the static logging flag is
 * true. Callers build a record, such as a device and locale header or a joined list of strings,
 * and pass it to submitString on a new thread. submitString is synchronized, so the sends run one
 * at a time. A failed record is saved in the "loggingData" preferences under numbered keys with a
 * count, and the next successful send replays those records before the new one and resets the
 * count. Each body carries an identifier derived once from the device id and cached.
 */
package com.my.tattoo.photos.name.styles.body.editor.touch;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Random;
import java.util.TimeZone;

public class Store {

    /**
     * Preference key for the count of saved failed records; -1 or absent means none are saved.
     */
    public static final String ACTION_ID = "aid";

    public static void submitInitalStringAsync(final Activity activity, String submit) {
        // Fields are joined by '|', with an empty field between manufacturer and time zone; the
        // header ends with the current time in ms and a newline before submit is appended.
        final String string = "AS|" + "2" + '|' + activity.getResources().getConfiguration().locale.toString() + '|' + Build.MODEL + '|' + Build.DEVICE + '|' + Build.PRODUCT + '|' + Build.MANUFACTURER + '|' + '|' + TimeZone.getDefault().getID() + '|' + (System.currentTimeMillis() + "\n") + submit;
        new Thread() {
            @Override
            public void run() {
                submitString(activity, string);
            }
        }.start();

    }

    public static void submitLevel(final Activity activity, ArrayList<String> level) {
        StringBuilder sb = new StringBuilder();
        // Joined with no separator, so each element must carry its own delimiter.
        for (int i = 0; i < level.size(); i++) {
            sb.append(level.get(i));
        }
        final String levelString = sb.toString();
        new Thread() {
            @Override
            public void run() {
                submitString(activity, levelString);
            }
        }.start();
    }

    public static boolean logging = false;

    public static synchronized void submitString(Context context, String submit) {
        // While logging is false, nothing is sent or stored.
        if (logging) {
            Log.d("Logger", "submitString " + SERVER_URL);
            SharedPreferences loggerSettings = context.getSharedPreferences("loggingData", 0x0);
            try {
                URL logURL = new URL(SERVER_URL);
                URLConnection conn;
                conn = logURL.openConnection();
                // Writing a body makes an HTTP connection send a POST; only the connect step is
                // bounded, at 5 seconds.
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setConnectTimeout(5000);
                conn.connect();
                PrintWriter out = new PrintWriter(new OutputStreamWriter(conn.getOutputStream()));
                // The body starts with the logging id wrapped in # marks.
                out.print("log=#" + getLoggingId(context) + "#\n");
                // resend entries stored after earlier failed submissions
                int len = loggerSettings.getInt(ACTION_ID, -1);
                if (len != -1) {
                    for (int i = 0; i < len; i++) {
                        // A missing numbered entry is written as the text "null".
                        out.print(loggerSettings.getString("" + i, "null"));
                    }
                }
                out.print(submit);
                out.close();
                // Reading the response to its end completes the request; only after that is the
                // backlog treated as delivered.
                InputStream in = conn.getInputStream();
                int c;
                do {
                    c = in.read();
                } while (c >= 0);
                // Only the count is reset; the numbered strings stay stored but are ignored and
                // later overwritten from key "0".
                if (len != -1) {
                    SharedPreferences.Editor loggerSettingsEditor = loggerSettings.edit();
                    loggerSettingsEditor.putInt(ACTION_ID, -1);
                    loggerSettingsEditor.commit();
                }
            } catch (Throwable e) {
                // Catching Throwable means any failure, runtime errors included, queues the
                // record.
                Log.e("Logger", "XXX " + e.getClass().getName());
                SharedPreferences.Editor loggerSettingsEditor = loggerSettings.edit();
                int len = loggerSettings.getInt(ACTION_ID, -1);
                if (len == -1) {
                    len = 0;
                }
                // With two earlier failures (count 2), for example, this record goes under key "2"
                // and the count becomes 3.
                loggerSettingsEditor.putString("" + len, submit);
                loggerSettingsEditor.putInt(ACTION_ID, len + 1);
                loggerSettingsEditor.commit();
            }
        }
    }

    public static final String SERVER_URL = "http://log.example/log.php";

    public void submitStringAsync(final Context context, final String string) {
        new Thread() {
            @Override
            public void run() {
                submitString(context, string);
            }
        }.start();

    }

    /**
     * Kept for the life of the process once computed or loaded.
     */
    public static String cachedId = null;

    public static String getLoggingId(Context context) {
        // The id is looked up in memory first, then in preferences, and computed only when both
        // miss.
        if (cachedId != null) {
            return cachedId;
        }
        SharedPreferences loggerSettings = context.getSharedPreferences("loggingData", 0x0);
        if (loggerSettings.contains("ID")) {
            cachedId = loggerSettings.getString("ID", null);
            if (cachedId != null) {
                return cachedId;
            }
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            // Without a device id, a random value is hashed instead, and saving the result keeps
            // the id fixed from then on.
            androidId = "null_" + Math.abs(new Random().nextLong());
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(androidId.getBytes());
            byte[] digest = md5.digest();
            StringBuffer result = new StringBuffer();
            for (byte b : digest) {
                // Bytes are hex-encoded without zero padding, so a byte 0x0a becomes "a" and the
                // id can be shorter than 32 characters.
                result.append(Integer.toHexString(b & 0xff));
            }
            cachedId = result.toString();
            SharedPreferences.Editor edit = loggerSettings.edit();
            edit.putString("ID", cachedId);
            edit.commit();
            return cachedId;
        } catch (NoSuchAlgorithmException e) {
            // This fallback is neither cached nor stored, so the next call tries the hash again.
            return "noSuchAlgorithm";
        }
    }
}
