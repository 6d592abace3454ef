/*
 * Tests the sticker pickers for hair, beard, goggles and cap, the tattoo collection, the eraser
 * screen and a gallery photo used as a sticker, mostly starting from the photo editor. setUp
 * clears the static sticker lists, opacity list and Share flags these screens share, because the
 * editor and the other screens pass stickers through them. editor opens the editor over
 * EditorTest.picture and keeps its controller. Where a flow ends with no activity result, the test
 * calls backToEditor, pausing and resuming that same editor, before it counts stickers. Pickers
 * started for a result have that result delivered by hand with receiveResult.
 */
package com.my.tattoo.photos.name.styles.body.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.my.tattoo.photos.name.styles.body.editor.activity.AlbumImagesActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.CollectionActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.ImageEditorActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.MainMenuActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.PhotoPickupActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.TattooMyPhotoEditActivity;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;
import com.my.tattoo.photos.name.styles.body.editor.share.SharedPrefs;
import com.my.tattoo.photos.name.styles.body.editor.stickerView.Sticker;
import com.my.tattoo.photos.name.styles.body.editor.stickerView.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/** The sticker pickers, the tattoo collection, the eraser and a photo as a sticker. */
@RunWith(RobolectricTestRunner.class)
public class PickersEraserTest {
    /**
     * Kept so backToEditor can pause and resume the same editor that editor() built.
     */
    private ActivityController<TattooMyPhotoEditActivity> controller;

    @Before
    public void setUp() {
        AppTestSupport.grantPermissions();
        // The same key and value as PhotosCropTest, since the album and tile screens depend on it.
        SharedPrefs.save(RuntimeEnvironment.getApplication(), "screen_height", 900);
        // The sticker list and the handled sticker are static, so stickers from an earlier test
        // would otherwise change the counts asserted here.
        StickerView.mStickers.clear();
        StickerView.mHandlingSticker = null;
        TattooMyPhotoEditActivity.opacityList.clear();
        Share.FONT_TEXT2.clear();
        Share.isMakerHome = false;
        Share.isStickerfromHome = false;
        Share.eraseSticker = false;
        Share.isEraseSticker = false;
        Share.gallery_bitmap = null;
        Share.SELCTED_COLLECTION = null;
    }

    private TattooMyPhotoEditActivity editor() {
        // The background must be set before the editor is built, because the editor reads it
        // during setup.
        Share.aviary_image_uri = EditorTest.picture();
        controller = Robolectric.buildActivity(TattooMyPhotoEditActivity.class).setup();
        AppTestSupport.settle(100);
        return controller.get();
    }

    private void backToEditor() {
        // Pause then resume stands in for coming back from another screen that returned no
        // activity result.
        controller.pause().resume();
        AppTestSupport.settle(100);
    }

    private static void chooseInAddStickerDialog(TattooMyPhotoEditActivity editor, int item) {
        // The tattoo card opens the add-sticker dialog, and item picks the entry in it.
        editor.findViewById(R.id.cl_tattoo).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    private static void tapFirstTile(Activity screen, int grid) {
        RecyclerView tiles = screen.findViewById(grid);
        // Tiles appear asynchronously, so this waits for at least one before tapping the first.
        AppTestSupport.idleUntil(() -> tiles.getChildCount() > 0);
        tiles.getChildAt(0).performClick();
    }

    @Test
    public void eachStylePickerListsItsImagesAndHandsOneToTheEditor() {
        TattooMyPhotoEditActivity editor = editor();
        // Each pair is a dialog entry and the grid that its picker screen shows.
        int[][] pickers = {{R.id.ca_iv_hair, R.id.rv_hair}, {R.id.ca_iv_beard, R.id.rv_beard}, {R.id.ca_iv_goggles, R.id.rv_goggles}, {R.id.ca_iv_cap, R.id.rv_cap}};
        for (int i = 0; i < pickers.length; i++) {
            chooseInAddStickerDialog(editor, pickers[i][0]);
            Intent asked = shadowOf(editor).getNextStartedActivityForResult().intent;
            // The start was already taken from the for-result queue; this call drops the same
            // start from the plain started-activity queue, so it cannot be mistaken for a later
            // start.
            shadowOf(editor).getNextStartedActivity();
            Activity picker = AppTestSupport.start(asked);
            // A failed ad load asks for no new ad at once.
            InterstitialAd ad = TattooMyPhotoApplication.singleton.mInterstitialAd;
            ad.loadAd(new AdRequest.Builder().build());
            // The assertion checks that the application's ad field still points to the same object
            // after loadAd.
            assertSame(ad, TattooMyPhotoApplication.singleton.mInterstitialAd);
            RecyclerView grid = picker.findViewById(pickers[i][1]);
            // Each picker grid shows four images.
            AppTestSupport.idleUntil(() -> grid.getChildCount() == 4);
            // Tapping a tile finishes the picker with RESULT_OK. The result is then fed to the
            // editor by hand, and the sticker count grows by one per picker: 1, 2, 3, then 4.
            grid.getChildAt(0).performClick();
            assertTrue(picker.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, null);
            assertEquals(i + 1, StickerView.mStickers.size());
        }
    }

    private static CollectionActivity collectionWithLoveTattoos(Intent open) {
        CollectionActivity collection = (CollectionActivity) AppTestSupport.start(open);
        // The love category switches the tattoo grid on and fills it with three entries.
        collection.findViewById(R.id.ll_love).performClick();
        RecyclerView grid = collection.findViewById(R.id.rv_tattoos);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(3, grid.getAdapter().getItemCount());
        return collection;
    }

    @Test
    public void aTattooFromTheCollectionBecomesASticker() {
        TattooMyPhotoEditActivity editor = editor();
        chooseInAddStickerDialog(editor, R.id.ca_iv_tattoo);
        CollectionActivity collection = collectionWithLoveTattoos(shadowOf(editor).getNextStartedActivity());
        RecyclerView grid = collection.findViewById(R.id.rv_tattoos);
        AppTestSupport.idleUntil(() -> grid.getChildCount() == 3);
        // The tap goes to the tile's logo view, not to the tile itself.
        grid.getChildAt(0).findViewById(R.id.iv_logo).performClick();
        assertTrue(collection.isFinishing());
        // The collection finishes without an activity result, so the sticker only shows up after
        // the editor resumes.
        backToEditor();
        assertEquals(1, StickerView.mStickers.size());
    }

    /** Wipes a line across the middle of the eraser's picture. */
    private static void eraseAcross(ImageEditorActivity eraser) {
        // One move from the left edge to the right edge at half the view's height, with all events
        // at the same time.
        View view = eraser.findViewById(R.id.iv_erase);
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, view.getWidth(), y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth(), y, 0));
    }

    private static int middlePixel(Sticker sticker) {
        // Reads the centre of the sticker's bitmap, where the tests expect the wipe through the
        // middle to have cleared the picture.
        Bitmap bitmap = ((BitmapDrawable) sticker.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void editTattooFromTheMenuErasesATattooAndOpensTheEditorWithIt() {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // Starting from the main menu: maker card, then the edit-tattoo entry, then the love
        // collection.
        menu.findViewById(R.id.cv_maker).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ca_iv_edit_tattoo).performClick();
        CollectionActivity collection = collectionWithLoveTattoos(shadowOf(menu).getNextStartedActivity());
        tapFirstTile(collection, R.id.rv_tattoos);
        RecyclerView grid = collection.findViewById(R.id.rv_tattoos);
        // After the first-tile wait, the logo of the first tattoo opens the eraser.
        grid.getChildAt(0).findViewById(R.id.iv_logo).performClick();
        ImageEditorActivity eraser = AppTestSupport.follow(collection);
        eraseAcross(eraser);
        // Done finishes the eraser and opens a new editor that holds only the erased tattoo.
        eraser.findViewById(R.id.iv_done).performClick();
        assertTrue(eraser.isFinishing());
        Activity opened = AppTestSupport.follow(eraser);
        assertEquals(TattooMyPhotoEditActivity.class, opened.getClass());
        assertEquals(1, StickerView.mStickers.size());
        assertEquals(Color.TRANSPARENT, middlePixel(StickerView.mStickers.get(0)));

        // The eraser of this editor returns to it and replaces the tattoo there.
        Sticker erased = StickerView.mStickers.get(0);
        // The maker button of the new editor opens the eraser on its selected tattoo.
        opened.findViewById(R.id.cl_maker).performClick();
        ImageEditorActivity again = AppTestSupport.follow(opened);
        again.findViewById(R.id.iv_done).performClick();
        assertTrue(again.isFinishing());
        // Opened from an editor, the eraser's Done starts nothing; it returns to that editor,
        // which takes up the result when it resumes.
        assertNull(shadowOf(again).getNextStartedActivity());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(opened);
        assertEquals(1, StickerView.mStickers.size());
        // The editor still has one sticker, but it is a new object, so the erased tattoo was
        // replaced rather than added.
        assertNotSame(erased, StickerView.mStickers.get(0));
    }

    @Test
    public void theEraserReplacesTheSelectedImageStickerInPlace() {
        TattooMyPhotoEditActivity editor = editor();
        editor.findViewById(R.id.cl_maker).performClick();
        // With no sticker selected, the maker button only shows this toast.
        assertEquals("Please Select Tattoo", ShadowToast.getTextOfLatestToast());

        Sticker before = addFromPicker(editor, R.id.ca_iv_beard, R.id.rv_beard);
        // The corners are saved before erasing, so the replacement can be checked for position.
        float[] where = before.getMappedCorners();

        editor.findViewById(R.id.cl_maker).performClick();
        ImageEditorActivity eraser = AppTestSupport.follow(editor);
        eraseAcross(eraser);
        eraser.findViewById(R.id.iv_done).performClick();
        backToEditor();
        Sticker after = StickerView.mStickers.get(0);
        // The erased picture comes back as a new sticker that is selected, starts at the same
        // first mapped corner (within 0.01), has a cleared centre and also takes index 0 of
        // drawables_sticker.
        assertNotSame(before, after);
        assertSame(after, StickerView.mHandlingSticker);
        assertEquals(where[0], after.getMappedCorners()[0], 0.01f);
        assertEquals(Color.TRANSPARENT, middlePixel(after));
        assertSame(after, TattooMyPhotoEditActivity.drawables_sticker.get(0));

        // Back without Done leaves the next sticker as it was.
        Sticker cap = addFromPicker(editor, R.id.ca_iv_cap, R.id.rv_cap);
        editor.findViewById(R.id.cl_maker).performClick();
        // Leaving the eraser by its back button must keep the cap sticker itself at index 1.
        AppTestSupport.<ImageEditorActivity>follow(editor).findViewById(R.id.iv_back).performClick();
        backToEditor();
        assertSame(cap, StickerView.mStickers.get(1));
    }

    /**
     * Adds the first image of a picker's grid to the editor and returns the editor's handled
     * sticker after the result, which the tests treat as the new sticker.
     */
    private static Sticker addFromPicker(TattooMyPhotoEditActivity editor, int item, int grid) {
        chooseInAddStickerDialog(editor, item);
        Intent asked = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).getNextStartedActivity();
        tapFirstTile(AppTestSupport.start(asked), grid);
        shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, null);
        return StickerView.mHandlingSticker;
    }

    @Test
    public void aPhotoPickedFromTheGalleryArrivesAsAStickerOnTheCurrentPicture() throws IOException {
        // An 80×80 green photo in a Trip folder gives the gallery something to list.
        PhotosCropTest.photo(new File(android.os.Environment.getExternalStorageDirectory(), "Pictures/Trip/tree.png"), 80, 80, Color.GREEN);
        TattooMyPhotoEditActivity editor = editor();
        // The background is kept so the end of the test can check that it did not change.
        Bitmap background = Share.aviary_image_uri;
        chooseInAddStickerDialog(editor, R.id.ca_iv_gallery);
        PhotoPickupActivity picker = AppTestSupport.follow(editor);
        tapFirstTile(picker, R.id.rv_albums);
        AlbumImagesActivity album = AppTestSupport.follow(picker);
        tapFirstTile(album, R.id.rcv_album_images);
        // The chosen photo passes through the eraser screen before it becomes a sticker.
        ImageEditorActivity eraser = AppTestSupport.follow(album);
        eraser.findViewById(R.id.iv_done).performClick();
        // Done closes the album and the picker as well, so the editor is on top again when it
        // resumes.
        assertTrue(album.isFinishing());
        assertTrue(picker.isFinishing());
        backToEditor();
        assertEquals(1, StickerView.mStickers.size());
        // The host's MediaStore hands the picked photo over as a blank bitmap of its own size.
        Bitmap sticker = ((BitmapDrawable) StickerView.mStickers.get(0).getDrawable()).getBitmap();
        // The sticker's width matches Share.image_bitmap, and the editor's main image still shows
        // the original background bitmap.
        assertEquals(Share.image_bitmap.getWidth(), sticker.getWidth());
        assertSame(background, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_main)).getDrawable()).getBitmap());
    }
}
