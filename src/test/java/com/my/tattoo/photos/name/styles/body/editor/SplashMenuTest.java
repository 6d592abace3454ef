/*
 * Robolectric tests drive the app's first screens: the splash activity loaded online and offline,
 * the main menu's buttons and their dialogs, the exit dialog, and the alarm receiver. setUp runs
 * before each test and empties the three static GlobalData lists, so one test's data does not
 * carry into the next. loadedSplash builds a splash and waits until its grid and image folder are
 * filled; the online, start and alarm tests begin from it, and the alarm test reads the list that
 * the splash filled. Started activities are read back from the launching activity's shadow, and
 * each getNextStartedActivity call takes the intent it returns off the queue.
 */
package com.my.tattoo.photos.name.styles.body.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.tattoo.photos.name.styles.body.editor.activity.CollectionActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.HomePageActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.MainMenuActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.MyPhotosActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.PaintTattooActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.PhotoPickupActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.SelectDrawTattooActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.SelectShapeActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.SplashHomeActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.TattooIdeasActivity;
import com.my.tattoo.photos.name.styles.body.editor.share.AlarmReceiver;
import com.my.tattoo.photos.name.styles.body.editor.share.GlobalData;
import com.my.tattoo.photos.name.styles.body.editor.share.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;

/** The start: splash online and offline, the main menu's cards, exit, and the alarm. */
@RunWith(RobolectricTestRunner.class)
public class SplashMenuTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        // SharedPrefs reads and system services in every test go through this application context.
        context = RuntimeEnvironment.getApplication();
        // These helpers run before any test builds an activity, so their effects are in place when
        // setup() runs the activity's onCreate.
        AppTestSupport.useStandInServer();
        AppTestSupport.grantPermissions();
        AppTestSupport.forgetFileProviderFolders();
        GlobalData.al_ad_data.clear();
        GlobalData.al_app_center_data.clear();
        GlobalData.al_app_center_home_data.clear();
    }

    private static String feed() throws Exception {
        // The path is relative to the working directory; the offline test saves this JSON as the
        // feed that the splash rebuilds from.
        return new String(Files.readAllBytes(Paths.get("stubs/server/data/feed.json")), StandardCharsets.UTF_8);
    }

    private SplashHomeActivity loadedSplash() {
        SplashHomeActivity splash = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        RecyclerView grid = splash.findViewById(R.id.rv_load_ads);
        File cache = new File(Environment.getExternalStorageDirectory(), ".AppsImages/SplashAdFull");
        // An adapter alone is not enough: the wait also needs exactly four files in SplashAdFull,
        // one per feed item. cache.list() is null until that folder exists, so the null check must
        // come before the length check.
        AppTestSupport.idleUntil(() -> grid.getAdapter() != null && cache.list() != null && cache.list().length == 4);
        return splash;
    }

    @Test
    public void onlineStartShowsTheFeedCachesItsImagesAndSchedulesTheAlarmOnce() {
        SplashHomeActivity splash = loadedSplash();
        RecyclerView grid = splash.findViewById(R.id.rv_load_ads);
        // This lets the grid lay out its rows first; with no children, the loop below would check
        // nothing and pass.
        AppTestSupport.settle(300);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ll_ad_data).getVisibility());
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertFalse("own app left out", ((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().contains("Tattoo My Photo"));
        }
        // The raw feed is kept under splash_ad_data, which the offline test relies on.
        assertTrue(SharedPrefs.getString(context, "splash_ad_data").contains("\"status\""));
        assertEquals("1", SharedPrefs.getString(context, "is_open"));
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The test name requires exactly one scheduled alarm after the start.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        grid.getChildAt(0).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(splash).getNextStartedActivity().getAction());
    }

    @Test
    public void offlineStartRebuildsTheSavedFeedAndRetryLoadsItOnceOnline() throws Exception {
        SharedPrefs.save(context, "splash_ad_data", feed());
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that it can be restored before the retry; a null active
        // network makes the start offline.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        SplashHomeActivity splash = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        AppTestSupport.settle(300);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ll_no_connection).getVisibility());
        // All four items come back from the saved JSON even though there is no network.
        assertEquals(4, GlobalData.al_ad_data.size());

        shadowOf(network).setActiveNetworkInfo(online);
        splash.findViewById(R.id.tv_retry_start).performClick();
        RecyclerView grid = splash.findViewById(R.id.rv_load_ads);
        // The retry loads asynchronously, so the test waits for the adapter before checking that
        // the no-connection layout is gone.
        AppTestSupport.idleUntil(() -> grid.getAdapter() != null);
        assertEquals(View.GONE, splash.findViewById(R.id.ll_no_connection).getVisibility());
    }

    @Test
    public void startOpensTheMainMenu() {
        SplashHomeActivity splash = loadedSplash();
        splash.findViewById(R.id.start).performClick();
        assertEquals(MainMenuActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Only explicit intents work here: Class.forName needs the component's class name. Implicit
     * intents such as share, rate or ACTION_VIEW are checked by their action or data instead.
     */
    private static Class<?> opened(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void tapInDialog(int id) {
        // Each card that offers a choice opens a dialog first, and the test taps inside the newest
        // one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
    }

    @Test
    public void eachMainMenuCardOpensItsScreen() {
        GlobalData.al_app_center_home_data.add(new com.my.tattoo.photos.name.styles.body.editor.model.CategoryModel());
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.findViewById(R.id.cv_gallery).performClick();
        tapInDialog(R.id.ca_iv_gallery);
        assertEquals(PhotoPickupActivity.class, opened(menu));
        menu.findViewById(R.id.cv_gallery).performClick();
        tapInDialog(R.id.ca_iv_camera);
        // The camera choice is recognised by its request code, 234, and not by a class.
        assertEquals(234, shadowOf(menu).getNextStartedActivityForResult().requestCode);
        menu.findViewById(R.id.cv_maker).performClick();
        tapInDialog(R.id.ca_iv_new_tattoo);
        assertEquals(PaintTattooActivity.class, opened(menu));
        menu.findViewById(R.id.cv_maker).performClick();
        tapInDialog(R.id.ca_iv_edit_tattoo);
        assertEquals(CollectionActivity.class, opened(menu));
        menu.findViewById(R.id.cv_draw_tattoo).performClick();
        assertEquals(SelectDrawTattooActivity.class, opened(menu));
        menu.findViewById(R.id.cv_shape).performClick();
        assertEquals(SelectShapeActivity.class, opened(menu));
        menu.findViewById(R.id.cv_ideas).performClick();
        assertEquals(TattooIdeasActivity.class, opened(menu));
        menu.findViewById(R.id.cv_creation).performClick();
        assertEquals(MyPhotosActivity.class, opened(menu));
        menu.findViewById(R.id.iv_share_apps).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(menu).getNextStartedActivity().getAction());
        menu.findViewById(R.id.iv_rate_apps).performClick();
        // Rating opens a market: URI rather than an activity of the app.
        assertEquals("market", shadowOf(menu).getNextStartedActivity().getData().getScheme());
        menu.findViewById(R.id.iv_more_apps).performClick();
        assertEquals(HomePageActivity.class, opened(menu));
        // Besides opening HomePageActivity, more apps also finishes the menu.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void removeAdsAsksThenTheUnpaidPurchaseLeavesAdsOn() {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.findViewById(R.id.iv_remove_ads).performClick();
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle(200);
        // After the confirm button is tapped, no payment completes, so the flag stays false and
        // the button stays visible.
        assertFalse(SharedPrefs.getBoolean(context, "is_ads_removed"));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.iv_remove_ads).getVisibility());
    }

    @Test
    public void backAsksToExitAndYesLeavesTheApp() {
        SplashHomeActivity splash = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        splash.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        SecurityManager before = System.getSecurityManager();
        // System.exit would end the test JVM. This manager turns the call into a SecurityException
        // carrying the status, and lets every other permission through so the test can keep
        // running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            exit.findViewById(R.id.btn_yes).performClick();
            // This is reached only if the Yes handler returned without calling exit.
            throw new AssertionError("the app did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // The previous manager is restored even when an assertion fails, so later tests are
            // not left with exit blocked.
            System.setSecurityManager(before);
        }
        // These hold because the handler finished the splash and started the home intent before it
        // called exit, where the exception stopped it.
        assertTrue(splash.isFinishing());
        assertTrue(shadowOf(splash).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void theAlarmNotifiesTheNextSavedAppAndMovesTheCountersOn() {
        loadedSplash();
        AlarmReceiver receiver = new AlarmReceiver();
        // The receiver is called twice directly. The second call posts notification id 1, titled
        // with item 1 of the list, and leaves noti_count and m at 2; the null at id 2 shows that
        // no third notification was posted.
        receiver.onReceive(context, new Intent(context, AlarmReceiver.class));
        receiver.onReceive(context, new Intent(context, AlarmReceiver.class));
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification second = shadowOf(notifications).getNotification(1);
        assertEquals(GlobalData.al_ad_data.get(1).getName(), shadowOf(second).getContentTitle().toString());
        assertEquals(2, SharedPrefs.getInt(context, "noti_count"));
        assertEquals(2, SharedPrefs.getInt(context, "m"));
        assertNull(shadowOf(notifications).getNotification(2));
    }
}
