/*
 * Tests the device photo picker, the album grid, the camera choice and the crop screen by
 * following intents from screen to screen. setUp writes three solid-colour PNGs into Robolectric's
 * external storage: two in ordinary folders and one in a dot folder. It also clears the static
 * Share fields that choose the crop's input and destination. A test sets Share.image_uri as the
 * crop's input and then reads the cropped bitmap from Share.aviary_image_uri. PickersEraserTest
 * reuses photo to place its own pictures.
 */
package com.my.tattoo.photos.name.styles.body.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.isseiaoki.simplecropview.CropImageView;
import com.my.tattoo.photos.name.styles.body.editor.activity.AlbumImagesActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.CropActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.MainMenuActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.PhotoPickupActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.TattooMyPhotoEditActivity;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;
import com.my.tattoo.photos.name.styles.body.editor.share.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Photos on the device, the camera, and the crop that hands the picture on. */
@RunWith(RobolectricTestRunner.class)
public class PhotosCropTest {
    /**
     * The Holiday folder, which later tests open and to which they add files.
     */
    private File holiday;

    @Before
    public void setUp() throws IOException {
        // Permissions are granted before any screen reads storage.
        AppTestSupport.grantPermissions();
        AppTestSupport.forgetFileProviderFolders();
        // The main menu keeps the screen's height, which sizes the album tiles.
        SharedPrefs.save(RuntimeEnvironment.getApplication(), "screen_height", 900);
        // These Share fields are static and steer where a finished crop goes. Clearing them all
        // makes Done start a new editor by default, which the done test relies on.
        Share.image_uri = null;
        Share.aviary_image_uri = null;
        Share.insideGallery = false;
        Share.isShapeFrom = false;
        Share.isStickerfrom = false;
        Share.isStickerfromHome = false;
        File root = Environment.getExternalStorageDirectory();
        holiday = new File(root, "Pictures/Holiday");
        // Beach is 200×100, wider than tall, so the rotate test can tell width from height.
        photo(new File(holiday, "beach.png"), 200, 100, Color.BLUE);
        photo(new File(root, "DCIM/Camera/cat.png"), 100, 100, Color.RED);
        // A picture inside a dot folder, next to the two visible ones.
        photo(new File(root, ".hidden/secret.png"), 50, 50, Color.GREEN);
    }

    /**
     * Makes missing parent folders, fills the whole bitmap with one colour and writes it
     * losslessly as PNG, so any pixel read back equals color. The file name does not set the
     * format, so a .jpg name still gets PNG bytes.
     */
    static File photo(File file, int width, int height, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void thePickerListsTheAlbumsAndAnAlbumShowsItsPhotosWithBrokenOnesMarked() throws IOException {
        // A file named like an image whose bytes do not decode; it gives Holiday a second, broken
        // entry.
        try (FileOutputStream out = new FileOutputStream(new File(holiday, "broken.jpg"))) {
            out.write("not a picture".getBytes());
        }
        PhotoPickupActivity picker = Robolectric.buildActivity(PhotoPickupActivity.class).setup().get();
        RecyclerView albums = picker.findViewById(R.id.rv_albums);
        AppTestSupport.settle(300);
        // Three folders hold pictures, but only two albums are listed.
        assertEquals(2, albums.getAdapter().getItemCount());
        // The test expects Holiday in the second row.
        View holidayRow = albums.getChildAt(1);
        assertEquals("Holiday", ((TextView) holidayRow.findViewById(R.id.tv_album_name)).getText().toString());
        // The count includes the broken file, so the list counts files before any decoding.
        assertEquals("2", ((TextView) holidayRow.findViewById(R.id.tv_album_count)).getText().toString());
        holidayRow.performClick();
        Intent open = shadowOf(picker).getNextStartedActivity();
        assertEquals("Holiday", open.getStringExtra("album_name"));
        // The album intent carries both Holiday paths, the broken one included.
        assertEquals(2, open.getStringArrayListExtra("image_list").size());

        AlbumImagesActivity album = (AlbumImagesActivity) AppTestSupport.start(open);
        RecyclerView grid = album.findViewById(R.id.rcv_album_images);
        // Tiles are bound and decoded asynchronously, so the test polls until both tiles exist and
        // one shows the corrupt marker.
        AppTestSupport.idleUntil(() -> grid.getChildCount() == 2 && brokenTile(grid) != null);
        brokenTile(grid).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // Tapping a broken tile shows a dialog with the failure message instead of opening the
        // crop.
        assertEquals(album.getString(R.string.image_failed_error), message.getText().toString());
    }

    /**
     * Returns the first tile whose corrupt marker is visible, or null; null keeps the idleUntil
     * above polling.
     */
    private static View brokenTile(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.iv_corrupt_image).getVisibility() == View.VISIBLE) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    private CropActivity cropOf(File file) {
        // Share.image_uri is what the crop screen loads, so it must be set before the activity is
        // built.
        Share.image_uri = Uri.fromFile(file);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        CropImageView view = crop.findViewById(R.id.cropImageView);
        // The crop view loads its bitmap asynchronously, so callers get the activity only after a
        // bitmap is present.
        AppTestSupport.idleUntil(() -> view.getImageBitmap() != null);
        return crop;
    }

    @Test
    public void aPhotoInAnAlbumOpensTheCropWhoseButtonsRotateTheImage() {
        // An album of just beach.png, so the only tile is the one tapped below.
        AlbumImagesActivity album = (AlbumImagesActivity) AppTestSupport.start(new Intent(RuntimeEnvironment.getApplication(), AlbumImagesActivity.class)
                .putStringArrayListExtra("image_list", new java.util.ArrayList<>(java.util.Collections.singletonList(new File(holiday, "beach.png").getAbsolutePath()))));
        RecyclerView grid = album.findViewById(R.id.rcv_album_images);
        AppTestSupport.idleUntil(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        CropActivity crop = AppTestSupport.follow(album);
        CropImageView view = crop.findViewById(R.id.cropImageView);
        AppTestSupport.idleUntil(() -> view.getImageBitmap() != null);
        // Beach loads as 200 wide. A left rotation makes the height 200, and a right rotation
        // brings the width back to 200.
        int width = view.getImageBitmap().getWidth();
        crop.findViewById(R.id.buttonRotateLeft).performClick();
        assertEquals(width, view.getImageBitmap().getHeight());
        crop.findViewById(R.id.buttonRotateRight).performClick();
        assertEquals(width, view.getImageBitmap().getWidth());
    }

    @Test
    public void doneHandsTheCropToANewEditorAndBackLeavesWithoutIt() throws IOException {
        CropActivity crop = cropOf(new File(holiday, "beach.png"));
        // The 1:1 button fixes a square crop frame, so the result must have equal sides.
        crop.findViewById(R.id.button1_1).performClick();
        crop.findViewById(R.id.buttonDone).performClick();
        // Done finishes the crop asynchronously, so the test waits for finishing before it reads
        // the result.
        AppTestSupport.idleUntil(crop::isFinishing);
        assertNotNull(Share.aviary_image_uri);
        // aviary_image_uri holds the cropped Bitmap itself, and its sides come out equal.
        assertEquals(Share.aviary_image_uri.getWidth(), Share.aviary_image_uri.getHeight());
        Activity editor = AppTestSupport.follow(crop);
        assertEquals(TattooMyPhotoEditActivity.class, editor.getClass());
        // The new editor shows the cropped bitmap in its main image view.
        assertNotNull(((android.widget.ImageView) editor.findViewById(R.id.iv_main)).getDrawable());

        Share.aviary_image_uri = null;
        CropActivity again = cropOf(new File(holiday, "beach.png"));
        // Back finishes the crop without producing a bitmap or starting another screen.
        again.findViewById(R.id.tv_back).performClick();
        assertTrue(again.isFinishing());
        assertNull(Share.aviary_image_uri);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void theCameraChoiceReturnsThePictureAndOpensTheCrop() throws IOException {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.findViewById(R.id.cv_gallery).performClick();
        // The gallery card opens a dialog, and its camera option starts a chooser for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.ca_iv_camera).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivityForResult().intent;
        // The camera intent is the chooser's first initial intent; its EXTRA_OUTPUT is the URI
        // where the picture is expected.
        Intent camera = ((Intent[]) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS))[0];
        Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The camera writes its picture where it was asked to, and returns no data.
        photo(new File(menu.getExternalCacheDir(), "picked_image.jpg"), 120, 80, Color.YELLOW);
        // A null data intent, as a camera writing to EXTRA_OUTPUT returns; the menu must fall back
        // to the URI it asked for.
        shadowOf(menu).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(output, Share.image_uri);
        CropActivity crop = AppTestSupport.follow(menu);
        CropImageView view = crop.findViewById(R.id.cropImageView);
        AppTestSupport.idleUntil(() -> view.getImageBitmap() != null);
        // Yellow is the colour of the file written above, so the crop loaded the camera's output
        // and not another picture.
        assertEquals(Color.YELLOW, view.getImageBitmap().getPixel(10, 10));
    }

    @Test
    public void aCropForTheEditorsBackgroundOrAShapeGoesBackToTheScreenThatAsked() {
        // With insideGallery set, Done finishes the crop, raises resetDrawable for the editor,
        // leaves the bitmap in aviary_image_uri and starts nothing.
        Share.insideGallery = true;
        CropActivity crop = cropOf(new File(holiday, "beach.png"));
        crop.findViewById(R.id.buttonDone).performClick();
        AppTestSupport.idleUntil(crop::isFinishing);
        assertTrue(Share.resetDrawable);
        assertNotNull(Share.aviary_image_uri);
        assertNull(shadowOf(crop).getNextStartedActivity());

        Share.aviary_image_uri = null;
        Share.isShapeFrom = true;
        // For a shape crop the input is the 60×60 mShapeBitmap. The activity is built without
        // waiting for an image to load.
        Share.mShapeBitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        CropActivity shapeCrop = Robolectric.buildActivity(CropActivity.class).setup().get();
        shapeCrop.findViewById(R.id.buttonDone).performClick();
        AppTestSupport.idleUntil(shapeCrop::isFinishing);
        assertNotNull(Share.aviary_image_uri);
        // Done clears isShapeFrom, so a later crop is not taken for a shape again.
        assertNotEquals(true, Share.isShapeFrom);
        assertNull(shadowOf(shapeCrop).getNextStartedActivity());
    }
}
