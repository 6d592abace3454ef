package support.util.text.log;

import android.util.Log;

/** Builds and logs debug messages. */
public class LogHelper {
    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder(prefix);
    }

    /** Logs the message with the value appended, under the tag. */
    public static void log(StringBuilder message, Object value, String tag) {
        Log.e(tag, message.append(value).toString());
    }
}
