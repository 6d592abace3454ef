package com.my.tattoo.photos.name.styles.body.editor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.my.tattoo.photos.name.styles.body.editor.activity.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app in the host as a user starts it. It serves the app's servers with the
 * stand-in, grants what a user grants, launches the launcher, lets the feed load, taps start, and
 * writes each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.useStandInServer();
        AppTestSupport.grantPermissions();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = AppTestSupport.start(launch);
        RecyclerView ads = splash.findViewById(R.id.rv_load_ads);
        AppTestSupport.idleUntil(() -> ads.getAdapter() != null && ads.getChildCount() > 0);
        AppTestSupport.settle(1000);
        AppTestSupport.screenshot(splash, "1-splash");

        splash.findViewById(R.id.start).performClick();
        Activity menu = AppTestSupport.follow(splash);
        assertEquals(MainMenuActivity.class, menu.getClass());
        AppTestSupport.screenshot(menu, "2-main-menu");
    }
}
