/*
 * Drives the how-to-draw list and steps, the shape grid and the idea grid. useStandInServer routes
 * the app's plain-HTTP hosts to a local server fed from stubs/server/data. Tests tell first-loaded
 * content from content loaded by the more button only through adapter counts: shapes go from 37 to
 * 48 and ideas from 9 to 14. offline() clears the active network so the screens take their
 * no-connection branches. Navigation is checked by following the next started activity.
 */
package com.my.tattoo.photos.name.styles.body.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.my.tattoo.photos.name.styles.body.editor.activity.CropActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.DrawTattooActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.FullScreenIdeaActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.MainMenuActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.SelectDrawTattooActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.SelectShapeActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.TattooIdeasActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.TattooMyPhotoEditActivity;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** How to draw, the shapes and the tattoo ideas, with their downloads. */
@RunWith(RobolectricTestRunner.class)
public class DrawShapesIdeasTest {

    @Before
    public void setUp() throws Exception {
        // The server is created only on the first call, but it is re-pointed as the proxy on every
        // call, so each test's application reaches it.
        AppTestSupport.useStandInServer();
        AppTestSupport.grantPermissions();
        // These statics outlive a test. The shape flow asserts aviary_image_uri is non-null at the
        // end, so it must start null.
        Share.image_uri = null;
        Share.isShapeFrom = false;
        Share.aviary_image_uri = null;
    }

    private static void offline() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active NetworkInfo, code that checks the active network sees the device as
        // offline.
        shadowOf(network).setActiveNetworkInfo(null);
    }

    /**
     * Waits for an exact item count and at least one laid-out child. A different count is never
     * accepted and fails after 20 s.
     */
    private static RecyclerView filled(Activity screen, int id, int rows) {
        RecyclerView list = screen.findViewById(id);
        AppTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void howToDrawListsTheCategoriesAndARowGoesThroughItsSteps() {
        // Built before the list wherever the list fills. In the test that skips it, the list shows
        // ll_no_internet_home instead, so the list relies on what this setup does.
        Robolectric.buildActivity(MainMenuActivity.class).setup();
        SelectDrawTattooActivity list = Robolectric.buildActivity(SelectDrawTattooActivity.class).setup().get();
        // Three rows come from the server data. Row 0's title, difficulty and step count text are
        // checked as shown.
        RecyclerView rows = filled(list, R.id.recyclerViewHome, 3);
        View first = rows.getChildAt(0);
        assertEquals("Rose", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Easy", ((TextView) first.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("3 Steps", ((TextView) first.findViewById(R.id.tv_description)).getText().toString());
        // The thumbnail loads asynchronously, so the test waits for the drawable instead of
        // asserting at once.
        AppTestSupport.idleUntil(() -> ((ImageView) first.findViewById(R.id.iv_thumb)).getDrawable() != null);

        // Row 1 is the category with four steps. Next and previous move the counter, and at step 1
        // previous is disabled.
        rows.getChildAt(1).performClick();
        DrawTattooActivity steps = AppTestSupport.follow(list);
        TextView count = steps.findViewById(R.id.tv_step_count);
        assertEquals("Step 1 of 4", count.getText().toString());
        assertTrue(((TextView) steps.findViewById(R.id.tv_step_text)).getText().toString().startsWith("Start with the shank"));
        steps.findViewById(R.id.btn_next).performClick();
        assertEquals("Step 2 of 4", count.getText().toString());
        steps.findViewById(R.id.btn_previous).performClick();
        assertEquals("Step 1 of 4", count.getText().toString());
        assertTrue(!steps.findViewById(R.id.btn_previous).isEnabled());
        AppTestSupport.idleUntil(() -> ((ImageView) steps.findViewById(R.id.iv_step)).getDrawable() != null);
    }

    @Test
    public void offlineTheListUsesBundledThumbnailsAndWithoutDataShowsRetry() {
        // Still online here, but the main menu was never built, so the list has no data and shows
        // the retry view.
        SelectDrawTattooActivity empty = Robolectric.buildActivity(SelectDrawTattooActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_no_internet_home).getVisibility());

        // Offline, yet the list fills three rows and row 0's thumbnail is present without waiting,
        // so these images do not come from the network.
        offline();
        Robolectric.buildActivity(MainMenuActivity.class).setup();
        SelectDrawTattooActivity list = Robolectric.buildActivity(SelectDrawTattooActivity.class).setup().get();
        RecyclerView rows = filled(list, R.id.recyclerViewHome, 3);
        assertNotNull(((ImageView) rows.getChildAt(0).findViewById(R.id.iv_thumb)).getDrawable());
    }

    @Test
    public void theBundledShapesShowMoreAddsTheServedOnesAndAShapeGoesThroughTheCropToTheEditor() {
        SelectShapeActivity shapes = Robolectric.buildActivity(SelectShapeActivity.class).setup().get();
        // The more button sits in the last cell, position 36 of 37. The grid is scrolled there and
        // settled so that cell is bound before findViewById searches it.
        RecyclerView grid = filled(shapes, R.id.rv_shape, 37);
        grid.scrollToPosition(36);
        AppTestSupport.settle(100);
        Button more = grid.findViewById(R.id.btn_more);
        more.performClick();
        AppTestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 48);
        assertEquals(48, grid.getAdapter().getItemCount());

        grid.scrollToPosition(0);
        AppTestSupport.settle(100);
        // Shape 0 opens CropActivity. Its done button must finish the crop, start
        // TattooMyPhotoEditActivity and leave the cropped image in Share.aviary_image_uri.
        grid.getChildAt(0).findViewById(R.id.iv_shape_item).performClick();
        CropActivity crop = AppTestSupport.follow(shapes);
        crop.findViewById(R.id.buttonDone).performClick();
        // Waits for the crop to finish instead of asserting at once, so work done after the click
        // can complete first.
        AppTestSupport.idleUntil(crop::isFinishing);
        assertEquals(TattooMyPhotoEditActivity.class, AppTestSupport.follow(crop).getClass());
        assertNotNull(Share.aviary_image_uri);
    }

    @Test
    public void theBundledIdeasShowMoreAddsTheServedOnesAndAnIdeaOpensFullScreen() {
        TattooIdeasActivity ideas = Robolectric.buildActivity(TattooIdeasActivity.class).setup().get();
        // Nine first-loaded ideas, with the more button in the cell at position 8; after loading
        // there are 14.
        RecyclerView grid = filled(ideas, R.id.rv_ideas, 9);
        grid.scrollToPosition(8);
        AppTestSupport.settle(100);
        grid.findViewById(R.id.btn_more).performClick();
        AppTestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 14);

        grid.scrollToPosition(0);
        AppTestSupport.settle(100);
        // Cell 1 must open the pager at page 1 with all 14 ideas, downloaded ones included.
        grid.getChildAt(1).findViewById(R.id.iv_shape_item).performClick();
        FullScreenIdeaActivity full = AppTestSupport.follow(ideas);
        ViewPager pager = full.findViewById(R.id.vp_ideas);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(14, pager.getAdapter().getCount());
    }

    @Test
    public void offlineTheDownloadsSayThereIsNoConnection() {
        // Offline before the screen is built. The nine first-loaded ideas still show, but the more
        // button must raise the no-connection alert at once, with no waiting between click and
        // check.
        offline();
        TattooIdeasActivity ideas = Robolectric.buildActivity(TattooIdeasActivity.class).setup().get();
        RecyclerView grid = filled(ideas, R.id.rv_ideas, 9);
        grid.scrollToPosition(8);
        AppTestSupport.settle(100);
        grid.findViewById(R.id.btn_more).performClick();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please check your Internet Connection", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }
}
