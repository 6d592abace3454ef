/*
 * Tests TattooMyPhotoEditActivity end to end. editorWithPicture puts a two-colour bitmap into
 * Share.aviary_image_uri before building the editor. Helpers add square stickers through the
 * hair-picker result path, add text stickers through CreateNameTattooActivity, and send hand-built
 * touches to the sticker layer. Effects are checked by rendering the image container and sampling
 * one pixel. Stickers are checked by their mapped corners, opacity by drawable alpha. The editor
 * keeps stickers, the handling sticker, opacity values, font texts and flags in static fields, so
 * setUp clears them and tests read them.
 */
package com.my.tattoo.photos.name.styles.body.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.my.tattoo.photos.name.styles.body.editor.activity.CreateNameTattooActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.FullScreenImageActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.TattooMyPhotoEditActivity;
import com.my.tattoo.photos.name.styles.body.editor.share.GlobalData;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;
import com.my.tattoo.photos.name.styles.body.editor.stickerView.DrawableSticker;
import com.my.tattoo.photos.name.styles.body.editor.stickerView.Sticker;
import com.my.tattoo.photos.name.styles.body.editor.stickerView.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The editor: picture, effects, adjustments, stickers, text, opacity, save and leave. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    @Before
    public void setUp() {
        // Size and index checks below, such as two stickers or opacityList.get(1), assume these
        // statics start empty; values from an earlier test would shift them.
        AppTestSupport.grantPermissions();
        StickerView.mStickers.clear();
        StickerView.mHandlingSticker = null;
        TattooMyPhotoEditActivity.opacityList.clear();
        Share.FONT_TEXT2.clear();
        Share.aviary_image_uri = null;
        Share.finaldrawable = null;
        Share.isImageset = false;
        Share.isChange = false;
        Share.EDIT_FLAG = false;
        GlobalData.FONT_FLAG = false;
        Share.final_draw_bitmap = null;
    }

    /** A picture in mid tones: reddish on the left half, bluish on the right. */
    static Bitmap picture() {
        // 120 by 120 pixels. Columns 0 to 59 hold rgb(180, 90, 70) and columns 60 to 119 hold
        // rgb(70, 90, 180). Mid tones let brightening, darkening and filters all change a pixel
        // instead of clipping at 0 or 255.
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(180, 90, 70));
        for (int x = 60; x < 120; x++) {
            for (int y = 0; y < 120; y++) {
                bitmap.setPixel(x, y, Color.rgb(70, 90, 180));
            }
        }
        return bitmap;
    }

    /**
     * Kept so returnToEditor pauses and resumes the same editor instance.
     */
    private ActivityController<TattooMyPhotoEditActivity> controller;

    private TattooMyPhotoEditActivity editorWithPicture() {
        // Set before the activity is built, because the editor reads it during setup. The first
        // test checks that iv_main holds this very object.
        Share.aviary_image_uri = picture();
        controller = Robolectric.buildActivity(TattooMyPhotoEditActivity.class).setup();
        AppTestSupport.settle(100);
        return controller.get();
    }

    /** The editor comes back to the front, as after another screen closes. */
    private void returnToEditor() {
        // Re-running pause and resume is how the tests make the editor take up what the text
        // screen left in Share.
        controller.pause().resume();
        AppTestSupport.settle(100);
    }

    private static int middleOf(View view) {
        Bitmap shown = AppTestSupport.render(view);
        // Samples a quarter across and halfway down, which falls in the reddish half when the
        // picture fills the view.
        return shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2);
    }

    /** Adds a plain square through the editor's hair picker, as if the user picked it there. */
    private static Sticker addSticker(TattooMyPhotoEditActivity editor, int color) {
        // cl_tattoo opens a dialog, and ca_iv_hair in it starts an activity for a result.
        // Robolectric records that start in both queues, so the plain queue is drained; otherwise
        // a later follow() would pick up the picker.
        editor.findViewById(R.id.cl_tattoo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ca_iv_hair).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).getNextStartedActivity();
        // A 40 by 40 one-colour square is put in Share.hair_sticker. receiveResult then delivers
        // RESULT_OK as if the picker returned, and the editor's newly handled sticker is returned.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        Share.hair_sticker = new DrawableSticker(new BitmapDrawable(editor.getResources(), bitmap));
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, null);
        AppTestSupport.settle(100);
        return StickerView.mHandlingSticker;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // dispatchTouchEvent runs the layer's whole touch path. Down time equals event time, and
        // metaState is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void theEditorShowsTheCropWithEffectThumbnails() {
        TattooMyPhotoEditActivity editor = editorWithPicture();
        // assertSame requires the exact bitmap object, not a copy.
        assertSame(Share.aviary_image_uri, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_main)).getDrawable()).getBitmap());
        assertNotNull(((ImageView) editor.findViewById(R.id.iv_7)).getDrawable());
    }

    @Test
    public void effectsChangeThePictureOriginalRestoresItAndWithoutAPictureTheyAreRefused() {
        // setUp left aviary_image_uri null, so this editor has no picture and must refuse effects
        // with a toast.
        Robolectric.buildActivity(TattooMyPhotoEditActivity.class).setup().get().findViewById(R.id.cl_edit).performClick();
        assertEquals("Please add background image", ShadowToast.getTextOfLatestToast());

        TattooMyPhotoEditActivity editor = editorWithPicture();
        View image = editor.findViewById(R.id.cl_image);
        int before = middleOf(image);
        // Position and height are recorded while the panel is closed, to prove that opening the
        // panel neither moves nor resizes the picture.
        int[] closed = new int[2];
        image.getLocationOnScreen(closed);
        int height = image.getHeight();
        editor.findViewById(R.id.cl_edit).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.cl_filter).getVisibility());
        // The panel lies over the picture, which neither moves nor shrinks under the stickers.
        AppTestSupport.settle(50);
        int[] open = new int[2];
        image.getLocationOnScreen(open);
        assertEquals(closed[1], open[1]);
        assertEquals(height, image.getHeight());
        int[] effects = {R.id.iv_1, R.id.iv_2, R.id.iv_3};
        // Each effect is compared with the untouched baseline, not the previous effect, so each
        // must alter the original.
        for (int effect : effects) {
            editor.findViewById(effect).performClick();
            assertNotEquals(before, middleOf(image));
        }
        // Original must bring back the exact baseline pixel and mark itself checked.
        editor.findViewById(R.id.iv_original).performClick();
        assertEquals(before, middleOf(image));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.iv_check_original).getVisibility());
    }

    @Test
    public void brightnessContrastAndTemperatureAdjustThePicture() {
        TattooMyPhotoEditActivity editor = editorWithPicture();
        // With no stickers, this button opens the picture adjustments in cl_first_edit; the
        // opacity test shows it opens cl_second_edit once stickers exist.
        editor.findViewById(R.id.cl_opacity).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.cl_first_edit).getVisibility());
        int[] sliders = {R.id.sb_brightness, R.id.sb_contrast, R.id.sb_saturation};
        ImageView main = editor.findViewById(R.id.iv_main);
        for (int slider : sliders) {
            Bitmap before = ((BitmapDrawable) main.getDrawable()).getBitmap();
            SeekBar bar = editor.findViewById(slider);
            // Start and stop tracking wrap setProgress as a user's drag would, because setProgress
            // alone fires only onProgressChanged.
            SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
            listener.onStartTrackingTouch(bar);
            bar.setProgress(90);
            listener.onStopTrackingTouch(bar);
            // Waits for a different Bitmap object in iv_main, so each adjustment must install a
            // new bitmap. Pixel (10, 10) lies in the reddish half.
            AppTestSupport.idleUntil(() -> ((BitmapDrawable) main.getDrawable()).getBitmap() != before);
            Bitmap after = ((BitmapDrawable) main.getDrawable()).getBitmap();
            assertNotEquals(before.getPixel(10, 10), after.getPixel(10, 10));
        }
        // A new drag on contrast must not reset it: its progress stays at 90.
        SeekBar contrast = editor.findViewById(R.id.sb_contrast);
        shadowOf(contrast).getOnSeekBarChangeListener().onStartTrackingTouch(contrast);
        assertEquals(90, contrast.getProgress());
    }

    /** Both stickers start in the middle: drags the top one 100 px aside, then taps the one under it. */
    private static void moveTopAsideAndSelectTheOther(View layer, Sticker under) {
        // The point is built from mapped-corner entries 0 and 4 for x and 1 and 5 for y. Both
        // stickers start in the middle, so the point is on both. The first down, move and up drags
        // the top sticker 100 px right. The second tap at the old point then hits only the sticker
        // under it.
        float[] corners = under.getMappedCorners();
        float x = (corners[0] + corners[4]) / 2f;
        float y = (corners[1] + corners[5]) / 2f;
        touch(layer, MotionEvent.ACTION_DOWN, x, y);
        touch(layer, MotionEvent.ACTION_MOVE, x + 100, y);
        touch(layer, MotionEvent.ACTION_UP, x + 100, y);
        touch(layer, MotionEvent.ACTION_DOWN, x, y);
        touch(layer, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void aStickerIsSelectedMovedAndScaledByTouch() {
        TattooMyPhotoEditActivity editor = editorWithPicture();
        // Each added sticker is appended, and STICKER_POSITION is 1, the index of the latest.
        Sticker first = addSticker(editor, Color.GREEN);
        Sticker second = addSticker(editor, Color.YELLOW);
        assertEquals(2, StickerView.mStickers.size());
        assertEquals(1, Share.STICKER_POSITION);
        View layer = editor.findViewById(R.id.sv_sticker);
        // The second sticker's point is taken before the drag. Afterwards its x must have moved by
        // 100 within 1 px, while the tap selects first and sets STICKER_POSITION to 0.
        float[] corners = second.getMappedCorners();
        float x = (corners[0] + corners[4]) / 2f;
        float y = (corners[1] + corners[5]) / 2f;
        moveTopAsideAndSelectTheOther(layer, first);
        float[] moved = second.getMappedCorners();
        assertEquals(x + 100, (moved[0] + moved[4]) / 2f, 1f);
        assertSame(first, editor.mStickerView.getCurrentSticker());
        assertEquals(0, Share.STICKER_POSITION);

        // Width is measured as corner entry 2 minus entry 0 before the pinch.
        float width = first.getMappedCorners()[2] - first.getMappedCorners()[0];
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // x, y is where both stickers started, now clear of the moved one, so the pinch lands on
        // first. The fingers go from 20 px apart to 40 px. The distance doubles, so the width must
        // double within 1 px; a width of 50 would become 100.
        at[0].x = x - 10;
        at[0].y = y;
        at[1].x = x + 10;
        at[1].y = y;
        touch(layer, MotionEvent.ACTION_DOWN, x - 10, y);
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        at[0].x = x - 20;
        at[1].x = x + 20;
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        assertEquals(2 * width, first.getMappedCorners()[2] - first.getMappedCorners()[0], 1f);
    }

    /**
     * Picks the font in cell 2 and presses done, which must finish the text screen. Returning to
     * the editor adds the text sticker.
     */
    private TattooMyPhotoEditActivity withTextSticker(String name) {
        TattooMyPhotoEditActivity editor = editorWithPicture();
        editor.findViewById(R.id.cl_text).performClick();
        CreateNameTattooActivity text = AppTestSupport.follow(editor);
        ((EditText) text.findViewById(R.id.et_text)).setText(name);
        RecyclerView fonts = text.findViewById(R.id.rv_font);
        fonts.getChildAt(2).performClick();
        text.findViewById(R.id.iv_done).performClick();
        assertTrue(text.isFinishing());
        returnToEditor();
        return editor;
    }

    @Test
    public void theTextScreenRendersTheNameAsAStickerAndRefusesEmptyText() {
        TattooMyPhotoEditActivity editor = editorWithPicture();
        editor.findViewById(R.id.cl_text).performClick();
        CreateNameTattooActivity text = AppTestSupport.follow(editor);
        // Done with no text must refuse with a toast. That text screen is then left, and a new one
        // is opened for the name.
        text.findViewById(R.id.iv_done).performClick();
        assertEquals("Please Enter Tattoo Name", ShadowToast.getTextOfLatestToast());

        withTextSticker("Rose");
        // The text sticker is tagged, its name is appended to FONT_TEXT2, and for a four-letter
        // name the rendered bitmap is wider than tall.
        assertEquals("TextSticker", StickerView.mHandlingSticker.getTag());
        assertEquals("Rose", Share.FONT_TEXT2.get(Share.FONT_TEXT2.size() - 1).getName());
        Bitmap rendered = ((BitmapDrawable) StickerView.mHandlingSticker.getDrawable()).getBitmap();
        assertTrue(rendered.getWidth() > rendered.getHeight());
    }

    @Test
    public void theEditButtonOfATextStickerReopensItFilledInAndReplacesIt() {
        TattooMyPhotoEditActivity editor = withTextSticker("Rose");
        View layer = editor.findViewById(R.id.sv_sticker);
        Sticker old = StickerView.mHandlingSticker;
        float[] corners = old.getMappedCorners();
        // The first tap at the centre selects the sticker. The second tap at corner entries 2 and
        // 3 must set EDIT_FLAG and start the text screen filled with the old name.
        touch(layer, MotionEvent.ACTION_DOWN, (corners[0] + corners[4]) / 2f, (corners[1] + corners[5]) / 2f);
        touch(layer, MotionEvent.ACTION_UP, (corners[0] + corners[4]) / 2f, (corners[1] + corners[5]) / 2f);
        touch(layer, MotionEvent.ACTION_DOWN, corners[2], corners[3]);
        touch(layer, MotionEvent.ACTION_UP, corners[2], corners[3]);
        assertTrue(Share.EDIT_FLAG);
        CreateNameTattooActivity text = AppTestSupport.follow(editor);
        EditText name = text.findViewById(R.id.et_text);
        assertEquals("Rose", name.getText().toString());
        name.setText("Anchor");
        text.findViewById(R.id.iv_done).performClick();
        // After the edit there is still one sticker, but a new object, and FONT_TEXT2 entry 0 now
        // holds the new name, so the edit replaces rather than appends.
        returnToEditor();
        assertEquals(1, StickerView.mStickers.size());
        assertNotEquals(old, StickerView.mStickers.get(0));
        assertEquals("Anchor", Share.FONT_TEXT2.get(0).getName());
    }

    @Test
    public void theOpacitySliderFadesTheSelectedStickerAndThenATouchedOne() {
        TattooMyPhotoEditActivity editor = editorWithPicture();
        Sticker first = addSticker(editor, Color.GREEN);
        addSticker(editor, Color.YELLOW);
        editor.findViewById(R.id.cl_opacity).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.cl_second_edit).getVisibility());
        SeekBar opacity = editor.findViewById(R.id.sb_opacity);
        // Progress 40 gives alpha 40 * 255 / 100 = 102 with integer division. opacityList stores
        // 40 at index 1, the position of the handled second sticker.
        opacity.setProgress(40);
        shadowOf(opacity).getOnSeekBarChangeListener().onStopTrackingTouch(opacity);
        assertEquals(40 * 255 / 100, StickerView.mHandlingSticker.getDrawable().getAlpha());
        assertEquals(Integer.valueOf(40), TattooMyPhotoEditActivity.opacityList.get(1));

        // The slider shows the touched sticker's value and then sets it.
        moveTopAsideAndSelectTheOther(editor.findViewById(R.id.sv_sticker), first);
        // A sticker never faded reads as 100. Setting 60 gives alpha 153 and stores 60 at index 0,
        // first's position.
        assertEquals(100, opacity.getProgress());
        opacity.setProgress(60);
        shadowOf(opacity).getOnSeekBarChangeListener().onStopTrackingTouch(opacity);
        assertEquals(60 * 255 / 100, first.getDrawable().getAlpha());
        assertEquals(Integer.valueOf(60), TattooMyPhotoEditActivity.opacityList.get(0));
    }

    @Test
    public void saveWritesThePictureWithItsStickersAndOpensIt() {
        // The editor has no picture and the sticker list is empty, so saving must be refused with
        // a toast.
        TattooMyPhotoEditActivity empty = Robolectric.buildActivity(TattooMyPhotoEditActivity.class).setup().get();
        StickerView.mStickers.clear();
        empty.findViewById(R.id.iv_save).performClick();
        assertEquals("Blank image can't save", ShadowToast.getTextOfLatestToast());

        TattooMyPhotoEditActivity editor = editorWithPicture();
        addSticker(editor, Color.GREEN);
        File folder = new File(Share.FULL_IMAGE_PATH);
        // The folder may not exist before the first save, so the count starts at 0 then; the save
        // must add exactly one file.
        int before = folder.exists() ? folder.list().length : 0;
        editor.findViewById(R.id.iv_save).performClick();
        // The save is detected by polling for the next started activity, which must be
        // FullScreenImageActivity.
        AppTestSupport.idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(before + 1, folder.list().length);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), next.getComponent().getClassName());
        Bitmap saved = android.graphics.BitmapFactory.decodeFile(new File(folder, folder.list()[0]).getAbsolutePath());
        // The 40 by 40 green sticker is added in the middle, so the centre of the saved image must
        // be green if stickers are drawn into it.
        assertEquals(Color.GREEN, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    @Test
    public void backAsksAndThenClearsTheEditor() {
        TattooMyPhotoEditActivity editor = editorWithPicture();
        addSticker(editor, Color.GREEN);
        // Back shows a confirm dialog. Its positive button must finish the editor, empty
        // StickerView.mStickers and null Share.aviary_image_uri.
        editor.onBackPressed();
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        leave.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle(50);
        assertTrue(editor.isFinishing());
        assertEquals(0, StickerView.mStickers.size());
        assertNull(Share.aviary_image_uri);
    }
}
