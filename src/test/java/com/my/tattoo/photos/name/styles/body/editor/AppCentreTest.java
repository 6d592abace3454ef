/*
 * Robolectric tests for the app-centre screen, reached by driving the splash, its start button and
 * the main-menu icon in turn while a local test server answers the app's requests. They check the
 * rows built from the feed, the store link a row opens, the way back to the menu, the next-app
 * link wrapping round a one-entry list, and that the icon does nothing without data.
 */
package com.my.tattoo.photos.name.styles.body.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.tattoo.photos.name.styles.body.editor.activity.AccountRedirectActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.HomePageActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.MainMenuActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.SplashHomeActivity;
import com.my.tattoo.photos.name.styles.body.editor.model.SubCatModel;
import com.my.tattoo.photos.name.styles.body.editor.share.GlobalData;
import com.my.tattoo.photos.name.styles.body.editor.share.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** More apps: the feed's app centre, opened from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class AppCentreTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.useStandInServer();
        AppTestSupport.grantPermissions();
        // These lists are static, so they keep data from earlier tests in the same JVM; emptying
        // them makes the waits below see only this test's load and lets the last test run with
        // none.
        GlobalData.al_app_center_data.clear();
        GlobalData.al_app_center_home_data.clear();
    }

    private static HomePageActivity appCentre() {
        SplashHomeActivity splash = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        // The feed load fills this list in the background; the last test shows the menu icon does
        // nothing without it, so start is tapped only once it is filled.
        AppTestSupport.idleUntil(() -> !GlobalData.al_app_center_home_data.isEmpty());
        splash.findViewById(R.id.start).performClick();
        MainMenuActivity menu = AppTestSupport.follow(splash);
        menu.findViewById(R.id.iv_more_apps).performClick();
        // The menu finishes itself as it opens the app centre.
        assertTrue(menu.isFinishing());
        return AppTestSupport.follow(menu);
    }

    private static RecyclerView list(HomePageActivity centre) {
        RecyclerView list = centre.findViewById(R.id.ll_main);
        // Rows appear only after the main looper runs, so this waits for the first child.
        AppTestSupport.idleUntil(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void moreAppsListsTheFeedsCategoriesAndTheirApps() {
        RecyclerView list = list(appCentre());
        // Row 0 is the Photo category header and row 1 its first app, both counted among the six.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Photo", ((TextView) list.getChildAt(0).findViewById(R.id.tv_category_name)).getText().toString());
        assertEquals("Photo Frames", ((TextView) list.getChildAt(1).findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("20,000+", ((TextView) list.getChildAt(1).findViewById(R.id.tv_app_installs)).getText().toString());
    }

    @Test
    public void aTapOnAnAppOpensItsLink() {
        HomePageActivity centre = appCentre();
        list(centre).getChildAt(1).performClick();
        // The link is read from the application's shadow and carries FLAG_ACTIVITY_NEW_TASK, as
        // the last assertion checks.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://play.example/store/apps/details?id=com.example.photoframes", link.getDataString());
        assertTrue((link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void backReturnsToTheMainMenu() {
        HomePageActivity centre = appCentre();
        centre.onBackPressed();
        assertTrue(centre.isFinishing());
        assertEquals(MainMenuActivity.class, AppTestSupport.follow(centre).getClass());
    }

    @Test
    public void theNextAppLinkGoesRoundAListOfOne() {
        SubCatModel app = new SubCatModel();
        app.setApp_link("https://play.example/store/apps/details?id=com.example.photoframes");
        GlobalData.more_apps_data.clear();
        GlobalData.more_apps_data.add(app);
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        SharedPrefs.save(menu, SharedPrefs.COUNT, 0);
        AccountRedirectActivity.get_url(menu);
        AccountRedirectActivity.get_url(menu);
        // Discards the first call's intent, so the assertion checks that the second call, after
        // the counter moved on, wraps round to the only app.
        shadowOf(menu).getNextStartedActivity();
        assertEquals(app.getApp_link(), shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutAppCentreDataTheIconDoesNothing() {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.findViewById(R.id.iv_more_apps).performClick();
        // With the lists emptied in setUp and no splash run, the tap neither finishes the menu nor
        // starts anything.
        assertFalse(menu.isFinishing());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }
}
