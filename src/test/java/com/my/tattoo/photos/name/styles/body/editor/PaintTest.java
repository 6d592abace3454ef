/*
 * Drives the paint screen under Robolectric, with HostSurfaceView supplying a surface that can be
 * drawn on, and checks results by reading pixels from the frame's current bitmap. setUp builds the
 * activity and only then creates the surface. stroke feeds a synthetic horizontal finger stroke,
 * and pixel and thickness read back what it left in column 120, which every stroke crosses. The
 * static Share.isDrawComplete is shared with the activity, so setUp resets it before each test.
 * The later tests cover pen styles, width, colour, eraser, undo and redo, reset and save.
 */
package com.my.tattoo.photos.name.styles.body.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.test.platform.app.InstrumentationRegistry;

import com.my.tattoo.photos.name.styles.body.editor.activity.PaintTattooActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.TattooMyPhotoEditActivity;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;
import com.my.tattoo.photos.name.styles.body.editor.stickerView.StickerView;
import com.my.tattoo.photos.name.styles.body.editor.touch.LevelLog;
import com.my.tattoo.photos.name.styles.body.editor.touch.PainterFrame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The paint screen: drawing, pens, colour, eraser, undo and redo, reset and save. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostSurfaceView.class)
public class PaintTest {
    private PaintTattooActivity paint;
    private PainterFrame frame;

    @Before
    public void setUp() {
        // The flag is static and outlives a test, so it is cleared here; otherwise the assertion
        // after the first stroke could pass on a value left by an earlier test.
        Share.isDrawComplete = false;
        paint = Robolectric.buildActivity(PaintTattooActivity.class).setup().get();
        AppTestSupport.settle(100);
        // The surface is created only after setup, because HostSurfaceView sizes each locked
        // canvas from the view's width and height (at least 1 px), and a surface created before
        // layout would give the drawing a 1×1 bitmap.
        frame = paint.painterFrame;
        ((HostSurfaceView) Shadow.extract(frame)).createSurface();
    }

    /** A finger stroke across the frame at height y. */
    private void stroke(float y) {
        // Every event shares one down time, and each move is stamped now + x, so the times rise
        // with position, from now + 50 for the first move to now + 210 for the up.
        long now = SystemClock.uptimeMillis();
        // The stroke starts at x 40, moves in steps of 10 from 50 to 200 (16 moves) and lifts at
        // 200, so it always covers column 120, where pixel and thickness sample.
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, y, 0));
        for (int x = 50; x <= 200; x += 10) {
            frame.dispatchTouchEvent(MotionEvent.obtain(now, now + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 210, MotionEvent.ACTION_UP, 200, y, 0));
    }

    private int pixel(float y) {
        // Column 120 lies inside the 40 to 200 span of every stroke.
        return frame.getCurrentBitmap().getPixel(120, (int) y);
    }

    /** How many drawn pixels the column at x has. */
    private int thickness(int x) {
        // Counts every pixel in the column with nonzero alpha, so the undrawn transparent
        // background counts as zero and each horizontal stroke adds its own width; strokes at
        // different heights add up.
        Bitmap drawing = frame.getCurrentBitmap();
        int count = 0;
        for (int y = 0; y < drawing.getHeight(); y++) {
            if (Color.alpha(drawing.getPixel(x, y)) > 0) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aFingerStrokeDrawsInThePenColourAndAPinchZooms() {
        stroke(100);
        assertEquals(Color.BLACK, pixel(100));
        assertEquals(Color.TRANSPARENT, pixel(200));
        assertTrue(Share.isDrawComplete);

        long now = SystemClock.uptimeMillis();
        // Only the second pointer's id is set; the first keeps the default id 0.
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 60;
        at[0].y = 150;
        at[1].x = 260;
        at[1].y = 150;
        // A second finger comes down (pointer index 1 shifted into the action) with both fingers
        // on y 150 and 200 px apart. No single-finger ACTION_DOWN comes first.
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // Each step moves each finger 10 px outward, so the spread grows from 200 to 300 px after
        // five steps, a ratio of 1.5; the assertion only needs the zoom to pass 1.1.
        for (int step = 1; step <= 5; step++) {
            at[0].x = 60 - step * 10;
            at[1].x = 260 + step * 10;
            frame.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        assertTrue(scale(frame.transformMatrix) > 1.1f);
    }

    /**
     * Reads the horizontal scale entry of the 3×3 matrix, which equals the zoom factor as long as
     * the transform has no rotation.
     */
    private static float scale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void theDrawingStaysWhenTheScreenPausesAndResumes() {
        stroke(100);
        // Only pause and resume run, not a full recreation, so the test expects the same frame
        // object to still hold the black stroke.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(paint);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(paint);
        assertSame(frame, paint.painterFrame);
        assertEquals(Color.BLACK, pixel(100));
    }

    @Test
    public void thePensAndTheWidthSliderChangeTheNextStroke() {
        stroke(60);
        // The width of the default pen at column 120 is the baseline.
        int thin = thickness(120);
        paint.findViewById(R.id.iv_pencil).performClick();
        SeekBar width = paint.findViewById(R.id.penWidthSeekBar);
        // The stroke at 200 does not overlap the one at 60, so the column count becomes thin plus
        // the new width. Asserting more than thin + 20 therefore means the new stroke is over 20
        // px wide.
        width.setProgress(40);
        stroke(200);
        assertTrue(thickness(120) > thin + 20);
        int[] pens = {R.id.pens_nib_button, R.id.pens_marker_button, R.id.pens_calli_button, R.id.pens_marker2_button, R.id.pens_marker3_button};
        // Pen style numbers in button order; 3 is missing here because the eraser uses it, as the
        // eraser test checks.
        int[] styles = {1, 2, 4, 5, 6};
        for (int i = 0; i < pens.length; i++) {
            paint.findViewById(pens[i]).performClick();
            assertEquals(styles[i], frame.penSetting.penStyle);
        }
        // A marker draws in the pen's colour, not as a faint band.
        paint.findViewById(R.id.pens_marker_button).performClick();
        stroke(130);
        // Alpha above 128 rules out a faint, mostly transparent band.
        assertTrue(Color.alpha(pixel(130)) > 128);
    }

    @Test
    public void theColourPickerChangesThePenColour() {
        paint.findViewById(R.id.iv_color).performClick();
        AppTestSupport.settle(50);
        android.view.View picker = paint.findViewById(R.id.color_picker_view);
        long now = SystemClock.uptimeMillis();
        // The top-right corner of the square is the hue at full colour: red.
        float x = picker.getWidth() * 0.78f;
        // A down and an up at the same point pick the colour under it; y 1 is the top row of the
        // picker.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
        stroke(100);
        int drawn = pixel(100);
        // The bounds allow a colour close to pure red rather than exact 0xFF0000.
        assertTrue(Color.red(drawn) > 200 && Color.green(drawn) < 60 && Color.blue(drawn) < 60);
    }

    @Test
    public void theEraserClearsWhatItPasses() {
        stroke(100);
        paint.findViewById(R.id.iv_eraser).performClick();
        // Style 3 is the eraser.
        assertEquals(3, frame.penSetting.penStyle);
        // The erasing stroke follows the same path as the black one, so the sampled pixel must
        // return to transparent.
        stroke(100);
        assertEquals(Color.TRANSPARENT, pixel(100));
    }

    @Test
    public void undoTakesAStrokeAwayAndRedoBringsItBack() {
        stroke(60);
        stroke(150);
        // Undo removes only the latest stroke (the one at 150); the earlier stroke at 60 must
        // remain.
        paint.findViewById(R.id.iv_undo).performClick();
        assertEquals(Color.TRANSPARENT, pixel(150));
        assertEquals(Color.BLACK, pixel(60));
        paint.findViewById(R.id.iv_redo).performClick();
        assertEquals(Color.BLACK, pixel(150));
    }

    @Test
    public void aRedoneStrokeIsDrawnAsItWasLive() {
        paint.findViewById(R.id.iv_pencil).performClick();
        paint.findViewById(R.id.pens_marker_button).performClick();
        stroke(100);
        // The bitmap is taken before undo and redo and compared by pixels with sameAs, so a redo
        // that replays the marker differently from the live drawing would fail.
        Bitmap live = frame.getCurrentBitmap();
        paint.findViewById(R.id.iv_undo).performClick();
        paint.findViewById(R.id.iv_redo).performClick();
        assertTrue(live.sameAs(frame.getCurrentBitmap()));
        // The most recent LevelLog entry must end with a line break.
        assertTrue(LevelLog.entries.get(LevelLog.entries.size() - 1).endsWith("\n"));
    }

    @Test
    public void aStrokeAfterAPinchHoldsOnlyItsOwnPoints() {
        long now = SystemClock.uptimeMillis();
        // The first stroke gets a down and 69 moves (x 11 to 79) but no up.
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 60, 0));
        for (int x = 11; x < 80; x++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(now, now + x, MotionEvent.ACTION_MOVE, x, 60, 0));
        }
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // A two-pointer move with both coordinates left at 0,0 and no pointer-down before it cuts
        // the first stroke off.
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 90, MotionEvent.ACTION_MOVE, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // The second stroke gets 1 down, 69 moves and 1 up, which is 71 points. Expecting exactly
        // 71 shows that none of the first stroke's 70 points carried over into it.
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_DOWN, 10, 150, 0));
        for (int x = 11; x < 80; x++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 100 + x, MotionEvent.ACTION_MOVE, x, 150, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 190, MotionEvent.ACTION_UP, 80, 150, 0));
        assertEquals(71, frame.strokeStorage.strokes.get(frame.strokeStorage.currentStroke).totalLength);
    }

    @Test
    public void resetEmptiesTheDrawingAfterTheConfirmation() {
        stroke(100);
        // Reset asks first; only the dialog's yes button clears the drawing.
        paint.findViewById(R.id.iv_reset).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_yes).performClick();
        // After reset, column 120 holds no drawn pixel.
        assertEquals(0, thickness(120));
        // assertNotEquals with Boolean.TRUE accepts any value except true, so the flag only has to
        // be cleared.
        assertNotEquals(Boolean.TRUE, Share.isDrawComplete);
    }

    @Test
    public void saveHandsTheDrawingToTheEditorAsAStickerOrAsksForOne() {
        paint.findViewById(R.id.iv_save).performClick();
        // With nothing drawn, save shows this toast and starts nothing.
        assertEquals("Please draw tattoo", ShadowToast.getTextOfLatestToast());

        stroke(100);
        paint.findViewById(R.id.iv_save).performClick();
        Intent next = shadowOf(paint).getNextStartedActivity();
        assertEquals(TattooMyPhotoEditActivity.class.getName(), next.getComponent().getClassName());
        // The sticker list is static, so it is emptied before the editor starts; the single
        // sticker counted afterwards can then only be the drawing.
        StickerView.mStickers.clear();
        AppTestSupport.start(next);
        assertEquals(1, StickerView.mStickers.size());
    }
}
