package outline.shared.common.helper;

import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/** Builds and logs debug messages, and colours the crop screen's buttons. */
public class LogHelper {
    public static StringBuilder startMessage(String prefix) {
        return new StringBuilder(prefix);
    }

    /** Logs the message with the value appended, under the tag. */
    public static void logMessage(StringBuilder message, Object value, String tag) {
        Log.e(tag, message.append(value).toString());
    }

    public static String appendMessage(StringBuilder message, String first, String second) {
        return message.append(first).append(second).toString();
    }

    /** Gives the view the fragment's colour resource as its background. */
    public static void applyBackgroundColor(Fragment fragment, int colorRes, View view) {
        view.setBackgroundColor(ContextCompat.getColor(fragment.requireContext(), colorRes));
    }
}
