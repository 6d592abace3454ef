/*
 * Checks the saved-photos screens against real files. setUp empties Share.FULL_IMAGE_PATH and
 * writes two small one-colour PNGs into it. Each test then builds MyPhotosActivity, waits for its
 * grid, and follows the started intent into FullScreenImageActivity. Results are read from the
 * static lists Share.al_my_photos_photo and Share.al_my_photos_favourite, which the screens fill.
 * Because those statics outlive a single activity, setUp resets the Share flags the screens read.
 * Pinch zoom is driven by two-pointer MotionEvents built by hand.
 */
package com.my.tattoo.photos.name.styles.body.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.my.tattoo.photos.name.styles.body.editor.activity.FullScreenImageActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.MyPhotosActivity;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;

/** My creations: the saved photos, the full-screen view and the favourites. */
@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    /**
     * The two files setUp writes. Tests compare list entries to them with equals, so the app must
     * list them under these exact paths.
     */
    private File older, newer;

    @Before
    public void setUp() throws IOException {
        // Granted before any screen is built, so any storage or camera permission check the
        // screens make passes.
        AppTestSupport.grantPermissions();
        File folder = new File(Share.FULL_IMAGE_PATH);
        // listFiles returns null when the folder is missing or unreadable; the ternary turns that
        // into an empty loop instead of a NullPointerException.
        File[] old = folder.listFiles();
        for (File file : old == null ? new File[0] : old) {
            file.delete();
        }
        // Static fields keep their values between tests, so every test starts from the same screen
        // mode.
        Share.Fragment = "MyPhotosFragment";
        Share.isFromSave = false;
        // Both files are 60 by 60 and a single colour. The tests tell them apart only by file, and
        // they expect the second-written one at index 0 of the lists.
        older = PhotosCropTest.photo(new File(folder, "20261201_100000.png"), 60, 60, Color.RED);
        newer = PhotosCropTest.photo(new File(folder, "20261215_100000.png"), 60, 60, Color.BLUE);
    }

    /**
     * Waits until the adapter is set and every item has a child view, so getChildAt(0) exists.
     * This only works while all items fit on screen; otherwise the counts never match and
     * idleUntil fails after 20 s.
     */
    private static RecyclerView grid(MyPhotosActivity host) {
        RecyclerView grid = host.findViewById(R.id.rcv_images);
        AppTestSupport.idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getItemCount());
        return grid;
    }

    @Test
    public void myPhotosListsTheSavedPicturesNewestFirstAndShowsTheEmptyViewWithout() {
        MyPhotosActivity host = Robolectric.buildActivity(MyPhotosActivity.class).setup().get();
        grid(host);
        ImageView deleteAll = host.findViewById(R.id.iv_all_delete);
        // With photos present, the delete-all icon must be fully opaque, both as view alpha 1 and
        // as image alpha 255.
        assertEquals(1f, deleteAll.getAlpha(), 0f);
        assertEquals(255, deleteAll.getImageAlpha());
        assertEquals(newer, Share.al_my_photos_photo.get(0));
        assertEquals(older, Share.al_my_photos_photo.get(1));

        // The empty case needs a fresh activity over a folder with no files. There is no grid
        // child to wait for, so settle gives posted or background loading time before the
        // visibility check.
        older.delete();
        newer.delete();
        MyPhotosActivity empty = Robolectric.buildActivity(MyPhotosActivity.class).setup().get();
        AppTestSupport.settle(100);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_no_photos).getVisibility());
    }

    @Test
    public void aTapOpensThePhotoFullScreenWhereItSwipesAndZooms() {
        MyPhotosActivity host = Robolectric.buildActivity(MyPhotosActivity.class).setup().get();
        // Cell 0 is the newer file, so the full-screen pager must open at item 0.
        grid(host).getChildAt(0).performClick();
        FullScreenImageActivity full = AppTestSupport.follow(host);
        ViewPager pager = full.findViewById(R.id.vp_full_screen);
        assertEquals(0, pager.getCurrentItem());
        // Moving to item 1 must show older, which ties pager positions to the same list order as
        // the grid.
        pager.setCurrentItem(1);
        assertEquals(older, Share.al_my_photos_photo.get(pager.getCurrentItem()));

        // Takes the most recently added page view. Settle lets its layout and image load finish,
        // so the scale read before the pinch is the resting one.
        ImageView photo = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.iv_my_photos);
        AppTestSupport.settle(50);
        float before = scaleOf(photo);
        long now = SystemClock.uptimeMillis();
        // PointerProperties ids default to 0, so the second finger must be set to 1; otherwise
        // both pointers would share an id.
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        float cx = photo.getWidth() / 2f, cy = photo.getHeight() / 2f;
        at[0].x = cx - 100;
        at[0].y = cy;
        at[1].x = cx + 100;
        at[1].y = cy;
        // Events go straight to onTouchEvent, so the ViewPager never intercepts the spread as a
        // swipe. The second finger joins with pointer index 1 shifted into the action. Each of the
        // five moves spreads the fingers 40 px further each, so the gap grows from 200 px to 600
        // px, three times the start. The test asks only for more than 1.5 times the scale.
        photo.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        photo.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        for (int step = 1; step <= 5; step++) {
            at[0].x = cx - 100 - step * 40;
            at[1].x = cx + 100 + step * 40;
            photo.onTouchEvent(MotionEvent.obtain(now, now + 10 + step * 20, MotionEvent.ACTION_MOVE, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        assertTrue(scaleOf(photo) > before * 1.5f);
    }

    /**
     * Reads MSCALE_X, the horizontal scale of the image matrix. This only reflects zoom while the
     * view zooms by changing that matrix.
     */
    private static float scaleOf(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void theFavouriteButtonAddsAndRemovesThePhotoInTheFavouritesTab() {
        // Keeps the controller so that pause().resume() later re-runs the host's resume on the
        // same instance.
        ActivityController<MyPhotosActivity> controller = Robolectric.buildActivity(MyPhotosActivity.class).setup();
        MyPhotosActivity host = controller.get();
        grid(host).getChildAt(0).performClick();
        FullScreenImageActivity full = AppTestSupport.follow(host);
        // Marks the photo at index 0, the newer one, as a favourite. Finishing returns to the
        // host.
        full.findViewById(R.id.iv_favourite).performClick();
        full.finish();

        TabLayout tabs = host.findViewById(R.id.tab_layout);
        // The favourites tab uses the same rcv_images grid, so grid() waits for it to fill again.
        tabs.getTabAt(1).select();
        AppTestSupport.settle(100);
        grid(host).getChildAt(0).performClick();
        assertEquals(1, Share.al_my_photos_favourite.size());
        assertEquals(newer, Share.al_my_photos_favourite.get(0));

        // Removing the favourite from the favourites side, then pausing and resuming the host,
        // must empty the list and bring back the empty view.
        FullScreenImageActivity favourite = AppTestSupport.follow(host);
        favourite.findViewById(R.id.iv_favourite).performClick();
        favourite.finish();
        controller.pause().resume();
        AppTestSupport.settle(100);
        assertEquals(0, Share.al_my_photos_favourite.size());
        assertEquals(View.VISIBLE, host.findViewById(R.id.ll_no_photos).getVisibility());
    }
}
