/*
 * Opens one link from GlobalData.more_apps_data in an outside viewer on each call and cycles
 * through the list. The index comes from the SharedPrefs COUNT value, and after the launch the
 * next index is saved so the following call opens the next entry.
 */
package com.my.tattoo.photos.name.styles.body.editor.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.my.tattoo.photos.name.styles.body.editor.share.GlobalData;
import com.my.tattoo.photos.name.styles.body.editor.share.SharedPrefs;

public class AccountRedirectActivity {

    public static String[] url_array = {};

    public static void get_url(Context activity)
    {
        int flag = SharedPrefs.getInt(activity, SharedPrefs.COUNT);
        Log.e("TAG", "flag1 => "+flag);

        if(flag == 0) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // The saved index must be below the list size; otherwise get throws
            // IndexOutOfBoundsException and no new index is saved.
            i.setData(Uri.parse(GlobalData.more_apps_data.get(flag).app_link));
            activity.startActivity(i);
            int _count = flag;
            _count++;
            // With three entries, a saved index of 2 becomes 3 here and is reset to 0.
            if (_count == GlobalData.more_apps_data.size()){
                _count = 0;
            }
            SharedPrefs.save(activity, SharedPrefs.COUNT, _count);
        }
        else {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(GlobalData.more_apps_data.get(flag).app_link));
            activity.startActivity(i);
            int _count = flag;
            _count++;
            // wrap around to the first app after the last one
            if (_count == GlobalData.more_apps_data.size()){
                _count = 0;
            }
            SharedPrefs.save(activity, SharedPrefs.COUNT, _count);
        }
    }
}
