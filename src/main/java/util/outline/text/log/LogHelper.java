package util.outline.text.log;

import android.util.Log;

/** Builds and logs debug messages. */
public class LogHelper {
    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder(prefix);
    }

    /** Logs the message with the value appended, under the tag. */
    public static void appendAndLog(StringBuilder message, int value, String tag) {
        Log.e(tag, message.append(value).toString());
    }
}
