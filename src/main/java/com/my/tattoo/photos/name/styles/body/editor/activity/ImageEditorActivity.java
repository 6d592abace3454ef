package com.my.tattoo.photos.name.styles.body.editor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.share.GlobalData;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;

/**
 * The eraser: the finger wipes the picture to transparency. It erases Share.bitmapforErase (a
 * sticker of the editor, or a tattoo in maker mode), or Share.image_bitmap (a photo picked as a
 * sticker). Done hands the result on the way each of these callers expects.
 */
public class ImageEditorActivity extends AppCompatActivity {
    /** The eraser's width on the screen, in pixels. */
    private static final float ERASER_WIDTH = 48f;

    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ImageView eraseView;
    private Bitmap bitmap;
    private Canvas canvas;
    private float lastX, lastY;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editor);
        Bitmap source = Share.eraseSticker ? Share.bitmapforErase : Share.image_bitmap;
        if (source == null) {
            finish();
            return;
        }
        bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(bitmap);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setStrokeJoin(Paint.Join.ROUND);

        eraseView = findViewById(R.id.iv_erase);
        eraseView.setImageBitmap(bitmap);
        eraseView.setOnTouchListener((v, event) -> {
            erase(event);
            return true;
        });
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.iv_done).setOnClickListener(v -> done());
    }

    /** Clears the bitmap along the finger's path, which is mapped from the view into the bitmap. */
    private void erase(MotionEvent event) {
        Matrix toBitmap = new Matrix();
        eraseView.getImageMatrix().invert(toBitmap);
        float[] point = {event.getX() - eraseView.getPaddingLeft(), event.getY() - eraseView.getPaddingTop()};
        toBitmap.mapPoints(point);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = point[0];
            lastY = point[1];
        }
        eraser.setStrokeWidth(toBitmap.mapRadius(ERASER_WIDTH));
        canvas.drawLine(lastX, lastY, point[0], point[1], eraser);
        lastX = point[0];
        lastY = point[1];
        eraseView.invalidate();
    }

    /** Leaving without Done leaves every sticker as it was. */
    @Override
    public void onBackPressed() {
        Share.eraseSticker = false;
        Share.isEraseSticker = false;
        super.onBackPressed();
    }

    private void done() {
        if (Share.eraseSticker) {
            // The editor reads the result back from this file when it resumes. Only an erase from
            // the maker's collection opens the editor; the editor's own Eraser button returns to it.
            GlobalData.saveToInternalStorage1(bitmap);
            if (Share.isMakerHome && !Share.isEraseSticker) {
                Share.Maker = true;
                startActivity(new Intent(this, TattooMyPhotoEditActivity.class));
            }
        } else {
            // A picked photo goes to the editor as a sticker, past the photo screens.
            Share.gallery_bitmap = bitmap;
            finishIfOpen(AlbumImagesActivity.activity);
            finishIfOpen(PhotoPickupActivity.activity);
        }
        finish();
    }

    private static void finishIfOpen(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }
}
