/*
 * Runs the photo editing screen: a background bitmap in iv_main, a StickerView of image and text
 * stickers layered over it, an original thumbnail plus 21 effect thumbnails, brightness, contrast
 * and temperature sliders rendered through GPUImage, a per-sticker opacity slider, and saving the
 * composed cl_image as a PNG. Other screens hand results back through static fields in Share and
 * GlobalData, and onResume takes each pending one through the sticker setup methods it calls in
 * turn, which reset the flag or field that marked the result as pending once they use it. Every
 * sticker-adding path appends to both drawables_sticker and opacityList, and the opacity, erase
 * and edit code index these lists and Share.FONT_TEXT2 with Share.STICKER_POSITION. onCreate must
 * run findViews, initListener and initAction in that order, and clearall resets the shared static
 * state before the screen closes.
 */
package com.my.tattoo.photos.name.styles.body.editor.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.TattooMyPhotoApplication;
import com.my.tattoo.photos.name.styles.body.editor.model.TEXT_MODEL;
import com.my.tattoo.photos.name.styles.body.editor.share.GlobalData;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;
import com.my.tattoo.photos.name.styles.body.editor.share.SharedPrefs;
import com.my.tattoo.photos.name.styles.body.editor.stickerView.DrawableSticker;
import com.my.tattoo.photos.name.styles.body.editor.stickerView.SetColorToView;
import com.my.tattoo.photos.name.styles.body.editor.stickerView.Sticker;
import com.my.tattoo.photos.name.styles.body.editor.stickerView.StickerView;
import com.my.tattoo.photos.name.styles.body.editor.widgets.Effects;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Acts as its own click listener for the toolbar buttons, panel buttons and filter thumbnails, and
 * as the SetColorToView progress callback, whose colour array getprogress keeps in iColorArray.
 * Many view references and editing values are static, so they outlive a single instance and are
 * reset by hand in findViews, clearall and the gallery choice of SelectImage.
 */
public class TattooMyPhotoEditActivity extends AppCompatActivity implements View.OnClickListener, SetColorToView.ColorpickerProgress {

    /**
     * Set to this instance in initListener; the toasts in onClick and the intent in viewSaveImage
     * use it as their context, so it is null until initListener has run.
     */
    public static Activity activity;
    public static ConstraintLayout colorPickerLayout;
    public static ImageView colorPickerDoneButton;
    public static SetColorToView colorpickerview;
    public static ConstraintLayout cl_gallery;
    public static ConstraintLayout cl_edit;
    public static ConstraintLayout cl_text;
    public static ConstraintLayout cl_tattoo;
    public static ConstraintLayout cl_opacity;
    public static ConstraintLayout cl_maker;
    public static ConstraintLayout cl_image;
    public static ConstraintLayout cl_filter;
    public static SeekBar sb_brightness;
    public static SeekBar sb_contrast;
    public static SeekBar sb_saturation;
    public static ImageView iv_save;
    public static ImageView iv_back;
    public static ImageView iv_gallery;
    public static ImageView iv_edit;
    public static ImageView iv_edit_back;
    public static ImageView iv_text;
    public static ImageView iv_tattoo;
    public static ImageView iv_opacity;
    public static ImageView iv_maker;
    public static ImageView iv_main;
    /**
     * Records which source the sticker dialog used last, either gallery or tattoo, as set by the
     * two choices in SetCustom.
     */
    public static String image_name;
    public static String TAG = TattooMyPhotoEditActivity.class.getSimpleName();
    /**
     * Holds the stickers layered over iv_main; its current sticker is the one the opacity slider,
     * the opacity panel check and the maker button act on.
     */
    public static StickerView mStickerView;
    /**
     * Stickers in the order they were added; the entry at Share.STICKER_POSITION is read and
     * replaced by the opacity, erase and edit code, so it has to stay index-aligned with
     * opacityList and Share.FONT_TEXT2.
     */
    public static List<DrawableSticker> drawables_sticker = new ArrayList<DrawableSticker>();
    public static Uri uri;
    /**
     * Opacity slider value for each sticker, 0 to 100, appended as 100 whenever a sticker is added
     * and overwritten at Share.STICKER_POSITION when the slider is released.
     */
    public static ArrayList<Integer> opacityList = new ArrayList<>();
    public static ConstraintLayout cl_main_top,cl_main;
    public static ConstraintLayout cl_main_edit;
    public static SeekBar sb_opacity;
    public static ConstraintLayout cl_first_edit;
    public static ConstraintLayout cl_second_edit;
    /**
     * Temperature slider value, starting at 50, which is neutral: the adjustment tasks add the
     * white-balance filter only when this is not 50.
     */
    public static int tempetature = 50;
    /**
     * Last colour array delivered through getprogress; it is only stored here.
     */
    public static int[] iColorArray;
    /**
     * Text-sticker drawables collected by SetTextSticker and SetEditSticker; initListener empties
     * it whenever a new editor screen is created.
     */
    public static ArrayList<Drawable> drawablesList = new ArrayList<>();
    public static ImageView iv_op_done;
    /**
     * Slide-in and slide-out animations for the bottom panels, loaded in initListener before any
     * click in onClick can use them.
     */
    public static Animation Bottom_up;
    public static Animation Bottom_down;
    /**
     * Brightness slider value; 0 means untouched and keeps the gamma filter out of the chain.
     * After any move it is at least 1, until a reset puts it back to 0.
     */
    public static int exposure;
    /**
     * Contrast slider value with the same rules as exposure: 0 keeps the contrast filter out, and
     * any move stores at least 1.
     */
    public static int contrest;
    public static int vignette;
    public static int highlight;
    public boolean is_fifty = false;
    public boolean is_expoZero = false;
    public boolean is_contrastZero = false;
    public boolean is_heighlightZero = false;
    /**
     * Number of steps the brightness and contrast sliders are scaled to with integer division, so
     * 100 slider units become 0 to 7.
     */
    public int brightMax = 7;
    public TextView hairItem, beardItem, gogglesItem, capItem, cancelItem;
    ImageView effectThumb8, effectThumb9, effectThumb10, effectThumb11, effectThumb12, effectThumb13, effectThumb14, effectThumb15, effectThumb16, effectThumb17, effectThumb18, effectThumb19, effectThumb20, effectThumb21;

    Dialog customAlertDialog;
    Dialog customImageDialog;
    /**
     * Save counter read from and written back to SharedPrefs under the key count by setCount,
     * never stored above 3.
     */
    int launchCount = 0;

    private TextView galleryItem;
    private TextView tattooItem;
    private DrawableSticker tattooSticker;
    /**
     * Matrix object taken from the most recent collection sticker in SetTattooSticker and given to
     * the replacement sticker that SetEraseSticker builds.
     */
    private Matrix stickerMatrix;
    private DrawableSticker textSticker;

    /**
     * Each flag is set to true once the matching adjustment task has put its filtered result on
     * iv_main.
     */
    public boolean isBright, isCons, isSat;
    /**
     * Slider values captured when a drag ends, used only to decide Share.isAdjust.
     */
    private int brightnessProgress, contrastProgress, saturationProgress;

    private TextView galleryButton;
    private TextView shapeButton;
    private TextView cancelButton;

    /**
     * The composed image captured before saving; SaveImage reads it in onPreExecute and writes it
     * out on its background thread.
     */
    private Bitmap savedBitmap;

    private TextView brightnessLabel;
    private TextView saturationLabel;
    private TextView contrastLabel;
    private ImageView doneImageButton;

    private String textContent;
    private DrawableSticker opacityTextSticker;
    private Drawable textDrawable;
    /**
     * Size of the current sticker, read before a text sticker is drawn again so the new bitmap can
     * be scaled back to the same size.
     */
    private float stickerWidth, stickerHeight;

    /**
     * Filter values derived from the sliders in onProgressChanged on the main thread and read by
     * the adjustment tasks on their background thread.
     */
    public float gammaValue;
    public float contrastValue;
    public float temperatureValue;
    public float tmp3;
    public int type;

    ImageView originalThumb;
    ImageView effectThumb1, effectThumb2, effectThumb3, effectThumb4, effectThumb5, effectThumb6, effectThumb7;
    /**
     * Brightness slider scaled to 0..7; gammaValue is computed from it.
     */
    int exposureStep;

    ImageView checkOriginal, check1, check2, check3, check4, check5, check6, check7, check8;

    /**
     * Set when the filter panel's done button is pressed.
     */
    boolean isEdit = false;
    boolean isFilter = true;
    ImageView check9, check10, check11, check12, check13, check14, check15, check16, check17, check18, check19, check20, check21;

    /**
     * Attaches the three adjustment slider listeners and locks the screen to portrait. Dragging
     * only recomputes gammaValue, contrastValue or temperatureValue; releasing a slider starts a
     * task that filters the bitmap in Share.aviary_image_uri, not the result now shown, with every
     * value that is off neutral, so results replace one another instead of piling up.
     */
    private void Adjust() {


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        sb_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStartTrackingTouch(SeekBar seekBar) {
                // Moves the thumb to the stored exposure when a drag starts, so a value reset in
                // the static field, for example by a new gallery image, shows on the slider again.
                seekBar.setProgress(exposure);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e(TAG, "sb_brightness onStopTrackingTouch1: " + seekBar.getProgress());
                brightnessProgress = seekBar.getProgress();

                // Share.isAdjust reflects only the slider released last, because each of the three
                // listeners overwrites it with its own neutral test.
                if (brightnessProgress != 0) {
                    Share.isAdjust = true;
                } else {
                    Share.isAdjust = false;
                }

                // A new task is created for each release because an AsyncTask instance can be
                // executed only once.
                adjustbrightness Opacity = new adjustbrightness();
                Opacity.execute();


            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e(TAG, "onProgressChanged: brightness ma aavyu");
                // A progress of 0 is stored as 1 so that exposure is non-zero after any move; only
                // clearall and the gallery choice in SelectImage put it back to 0. Example:
                // dragging to 0 gives exposure 1, seek 7 * 1 / 100 = 0 and a gamma of 0.9.
                if (progress == 0) {
                    is_expoZero = true;
                    progress += 1;
                    exposure = progress;
                } else {
                    is_expoZero = false;
                    exposure = progress;
                }
                // The slider value is scaled to 0..7 with integer division, so seek = 7 * progress
                // / 100. Progress 1 to 14 gives 0, 50 gives 3 and 100 gives 7. The gamma is then
                // gammaValue = 1.0 - (seek + 1) * 0.1, which is 0.9 at seek 0, 0.6 at seek 3 and
                // 0.2 at seek 7. While this filter is in the chain the gamma stays between 0.9 and 0.2.
                int seek = brightMax * progress / 100;

                exposureStep = seek;

                gammaValue = 2.0f - (1.0f + (exposureStep + 1) * 0.1f);
                Log.e(TAG, "onProgressChanged:===> " + gammaValue);

            }
        });




        sb_contrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStartTrackingTouch(SeekBar seekBar) {
                // Restores the stored contrast when a drag starts, like the brightness slider.
                seekBar.setProgress(contrest);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                contrastProgress = seekBar.getProgress();
                if (contrastProgress != 0) {
                    Share.isAdjust = true;
                } else {
                    Share.isAdjust = false;
                }

                // Copies back the temperature that the temperature listener mirrors into
                // Share.ivchangetemperature; a value of exactly 50 is left as it is, so the
                // white-balance filter stays out.
                if (tempetature != 50) {
                    tempetature = Share.ivchangetemperature;
                }
                Log.e(TAG, "sb_contrast onStopTrackingTouch2: " + seekBar.getProgress());

                adjustcontrast adjustcontrast = new adjustcontrast();
                adjustcontrast.execute();
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e(TAG, "onProgressChanged: contrast ma aavyu");
                // As with brightness, 0 is stored as 1 so the contrast filter stays in the chain
                // after any move; a stored 1 works out to a contrast of 1.0, which leaves the
                // image unchanged.
                if (progress == 0) {
                    is_contrastZero = true;
                    contrest = progress + 1;

                } else {
                    is_contrastZero = false;
                    contrest = progress;
                }
                // The contrast value is scaled the same way: ivchangecontrast = contrest * 7 / 100
                // and contrastValue = 1.0 + ivchangecontrast * 0.1. Progress 1 to 14 gives 1.0, 50
                // gives 1.3 and 100 gives 1.7, so this slider never lowers contrast below 1.0.
                Share.ivchangecontrast = (contrest * brightMax / 100);
                contrastValue = (1.0f + (Share.ivchangecontrast * 0.1f));
                Log.e(TAG, "onProgressChanged:===> " + contrastValue);

            }
        });

        sb_saturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStartTrackingTouch(SeekBar seekBar) {
                // Restores the stored temperature when a drag starts.
                seekBar.setProgress(tempetature);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                saturationProgress = seekBar.getProgress();
                // Unlike the other two sliders this one is neutral at 50, so a release anywhere
                // else marks the image as adjusted.
                if (saturationProgress != 50) {
                    Share.isAdjust = true;
                } else {
                    Share.isAdjust = false;
                }

                Log.e(TAG, "sb_saturation onStopTrackingTouch3: " + seekBar.getProgress());
                Log.e(TAG, "sb_saturation onStopTrackingTouch: ]" + tempetature);
                Log.e(TAG, "sb_saturation onStopTrackingTouch: ]" + contrest);
                Log.e(TAG, "sb_saturationon StopTrackingTouch: ]" + exposure);
                adjustsaturation adjustsaturation = new adjustsaturation();
                adjustsaturation.execute();



            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 50 is the neutral position, and at 50 the tasks leave out the white-balance
                // filter. Landing on 50 stores 51, which gives temperatureValue = 5180, so the
                // filter stays in the chain after any move.
                if (progress == 50) {
                    progress += 1;
                    tempetature = progress;

                } else {
                    tempetature = progress;
                }
                Log.e(TAG, "onProgressChanged2: " + tempetature);
                Share.ivchangetemperature = tempetature;

                // Maps the slider to a white-balance temperature in steps of 180 around 5000:
                // progress 0 gives -4000, 25 gives 500, 75 gives 9500 and 100 gives 14000.
                temperatureValue = 5000.0f + (Share.ivchangetemperature - 50) * 180;
                Log.e(TAG, "onProgressChanged:===> " + temperatureValue);

            }
        });
    }

    /**
     * Shows the background-image dialog with a gallery choice, a shape choice and cancel. The
     * gallery choice closes any open bottom panel, clears the change and adjustment flags and the
     * pending gallery bitmap, and puts exposure, contrast and temperature back to neutral so the
     * next background starts unadjusted; the shape choice raises Share.isShapeFrom before opening
     * SelectShapeActivity.
     */
    private void SelectImage() {
        customImageDialog.setContentView(R.layout.custom_image_dialog);
        customImageDialog.setCanceledOnTouchOutside(false);
        galleryButton = customImageDialog.findViewById(R.id.ca_gallery);
        shapeButton = customImageDialog.findViewById(R.id.ca_shape);
        cancelButton = customImageDialog.findViewById(R.id.ca_cancel);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one panel is closed with the slide-down animation; the filter panel is
                // checked first if both happen to be shown.
                if (cl_filter.isShown()) {
                    cl_filter.startAnimation(Bottom_down);
                    cl_filter.setVisibility(View.GONE);
                } else if (cl_main_edit.isShown()) {
                    cl_main_edit.startAnimation(Bottom_down);
                    cl_main_edit.setVisibility(View.GONE);
                }

                if (Share.isChange) {
                    Share.isChange = false;
                }
                if (Share.isAdjust) {
                    Share.isAdjust = false;
                }
                if (Share.gallery_bitmap != null) {
                    Share.gallery_bitmap = null;
                }
                // These are the values the slider listeners restore at drag start, so the sliders
                // snap back to neutral on their next drag.
                exposure = 0;
                contrest = 0;
                tempetature = 50;
                Intent intent = new Intent(TattooMyPhotoEditActivity.this, PhotoPickupActivity.class);
                // Raised before the picker starts; clearall is the place in this class that lowers
                // it again.
                Share.insideGallery = true;
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

                customImageDialog.dismiss();
            }
        });

        shapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TattooMyPhotoEditActivity.this, SelectShapeActivity.class);
                Share.isShapeFrom = true;
                startActivity(intent);
                customImageDialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                customImageDialog.dismiss();
            }
        });
        // A transparent window background leaves only the dialog layout's own drawing visible
        // around its content.
        customImageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        customImageDialog.show();
    }

    /**
     * Attaches the opacity slider listener, which applies the value to the current sticker while
     * the thumb moves. Image stickers get a drawable alpha of progress * 255 / 100; text stickers
     * are drawn again from their Share.FONT_TEXT2 entry at an opacity rounded up to the next
     * tenth. Releasing the slider stores its value in opacityList for the selected sticker.
     */
    private void AdjustOpacity() {

        sb_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progress = seekBar.getProgress();
                // Opacity changes are applied only while Share.isFromStickerTouch is false, which
                // the opacity button sets before opening this panel, and a sticker touch once the
                // slider shows that sticker's value.
                if (!Share.isFromStickerTouch) {
                    // The size is read before the new text bitmap is made, so the bitmap can be
                    // scaled back to the width and height the sticker reports now.
                    stickerWidth = mStickerView.getCurrentSticker().getWidth();
                    stickerHeight = mStickerView.getCurrentSticker().getHeight();
                    try {
                        // Takes the text path only when the list is non-empty, a current sticker
                        // exists and the entry at Share.STICKER_POSITION in drawables_sticker is
                        // tagged TextSticker; any other sticker takes the alpha path further down.
                        if (mStickerView.getStickerSize() != 0
                                && mStickerView.getCurrentSticker() != null
                                && drawables_sticker.get(Share.STICKER_POSITION).getTag() == "TextSticker") {
                            textContent = Share.FONT_TEXT2.get(Share.STICKER_POSITION).getName();
                            // Text stickers are re-rendered with the opacity of the seek bar's range (steps of 10)
                            Bitmap textBitmapPlus = null;
                            // The ranges map progress to a tenth, rounding up: 0 gives 0.0, 7
                            // gives 0.1, 35 gives 0.4 and 100 gives 1.0. Each branch draws the
                            // text again and records the same opacity on the model.
                            if (progress == 0) {
                                // The arguments after the colour are letter spacing 0, the stored
                                // typeface, the opacity, shadow radius 0, shadow colour 0 and
                                // gravity 0.
                                textBitmapPlus = createBitmapFromLayoutWithText(TattooMyPhotoEditActivity.this, textContent, Share.FONT_TEXT2.get(Share.STICKER_POSITION).getColors(),
                                        0, Share.FONT_TEXT2.get(Share.STICKER_POSITION).getTypeface(), 0.0f,
                                        0, 0, 0);
                                Share.FONT_TEXT2.get(Share.STICKER_POSITION).setOpacity(0.0f);
                            }

                            if (progress > 0 && progress <= 10) {
                                textBitmapPlus = createBitmapFromLayoutWithText(TattooMyPhotoEditActivity.this, textContent, Share.FONT_TEXT2.get(Share.STICKER_POSITION).getColors(),
                                        0, Share.FONT_TEXT2.get(Share.STICKER_POSITION).getTypeface(), 0.1f,
                                        0, 0, 0);
                                Share.FONT_TEXT2.get(Share.STICKER_POSITION).setOpacity(0.1f);
                            }

                            if (progress > 10 && progress <= 20) {
                                textBitmapPlus = createBitmapFromLayoutWithText(TattooMyPhotoEditActivity.this, textContent, Share.FONT_TEXT2.get(Share.STICKER_POSITION).getColors(),
                                        0, Share.FONT_TEXT2.get(Share.STICKER_POSITION).getTypeface(), 0.2f,
                                        0, 0, 0);

                                Share.FONT_TEXT2.get(Share.STICKER_POSITION).setOpacity(0.2f);
                            }

                            if (progress > 20 && progress <= 30) {
                                textBitmapPlus = createBitmapFromLayoutWithText(TattooMyPhotoEditActivity.this, textContent, Share.FONT_TEXT2.get(Share.STICKER_POSITION).getColors(),
                                        0, Share.FONT_TEXT2.get(Share.STICKER_POSITION).getTypeface(), 0.3f,
                                        0, 0, 0);

                                Share.FONT_TEXT2.get(Share.STICKER_POSITION).setOpacity(0.3f);
                            }

                            if (progress > 30 && progress <= 40) {
                                textBitmapPlus = createBitmapFromLayoutWithText(TattooMyPhotoEditActivity.this, textContent, Share.FONT_TEXT2.get(Share.STICKER_POSITION).getColors(),
                                        0, Share.FONT_TEXT2.get(Share.STICKER_POSITION).getTypeface(), 0.4f,
                                        0, 0, 0);

                                Share.FONT_TEXT2.get(Share.STICKER_POSITION).setOpacity(0.4f);
                            }

                            if (progress > 40 && progress <= 50) {
                                textBitmapPlus = createBitmapFromLayoutWithText(TattooMyPhotoEditActivity.this, textContent, Share.FONT_TEXT2.get(Share.STICKER_POSITION).getColors(),
                                        0, Share.FONT_TEXT2.get(Share.STICKER_POSITION).getTypeface(), 0.5f,
                                        0, 0, 0);

                                Share.FONT_TEXT2.get(Share.STICKER_POSITION).setOpacity(0.5f);
                            }

                            if (progress > 50 && progress <= 60) {
                                textBitmapPlus = createBitmapFromLayoutWithText(TattooMyPhotoEditActivity.this, textContent, Share.FONT_TEXT2.get(Share.STICKER_POSITION).getColors(),
                                        0, Share.FONT_TEXT2.get(Share.STICKER_POSITION).getTypeface(), 0.6f,
                                        0, 0, 0);

                                Share.FONT_TEXT2.get(Share.STICKER_POSITION).setOpacity(0.6f);
                            }

                            if (progress > 60 && progress <= 70) {
                                textBitmapPlus = createBitmapFromLayoutWithText(TattooMyPhotoEditActivity.this, textContent, Share.FONT_TEXT2.get(Share.STICKER_POSITION).getColors(),
                                        0, Share.FONT_TEXT2.get(Share.STICKER_POSITION).getTypeface(), 0.7f,
                                        0, 0, 0);

                                Share.FONT_TEXT2.get(Share.STICKER_POSITION).setOpacity(0.7f);
                            }

                            if (progress > 70 && progress <= 80) {
                                textBitmapPlus = createBitmapFromLayoutWithText(TattooMyPhotoEditActivity.this, textContent, Share.FONT_TEXT2.get(Share.STICKER_POSITION).getColors(),
                                        0, Share.FONT_TEXT2.get(Share.STICKER_POSITION).getTypeface(), 0.8f,
                                        0, 0, 0);


                                Share.FONT_TEXT2.get(Share.STICKER_POSITION).setOpacity(0.8f);
                            }

                            if (progress > 80 && progress <= 90) {
                                textBitmapPlus = createBitmapFromLayoutWithText(TattooMyPhotoEditActivity.this, textContent, Share.FONT_TEXT2.get(Share.STICKER_POSITION).getColors(),
                                        0, Share.FONT_TEXT2.get(Share.STICKER_POSITION).getTypeface(), 0.9f,
                                        0, 0, 0);

                                Share.FONT_TEXT2.get(Share.STICKER_POSITION).setOpacity(0.9f);
                            }

                            if (progress > 90 && progress <= 100) {
                                textBitmapPlus = createBitmapFromLayoutWithText(TattooMyPhotoEditActivity.this, textContent, Share.FONT_TEXT2.get(Share.STICKER_POSITION).getColors(),
                                        0, Share.FONT_TEXT2.get(Share.STICKER_POSITION).getTypeface(), 1.0f,
                                        0, 0, 0);

                                Share.FONT_TEXT2.get(Share.STICKER_POSITION).setOpacity(1.0f);
                            }

                            //Scale Bitmap
                            Bitmap textBitmapPlusResize = null;
                            // Scaled without filtering to the size read above, so the replacement
                            // has the same pixel size as the sticker it replaces.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                textBitmapPlusResize = Bitmap.createScaledBitmap(textBitmapPlus,
                                        (int) stickerWidth,
                                        (int) stickerHeight
                                        ,
                                        false);
                            }

                            // Tagged TextSticker again so the next slider move on this sticker
                            // takes the text path once more.
                            textDrawable = new BitmapDrawable(getResources(), textBitmapPlusResize);
                            opacityTextSticker = new DrawableSticker(textDrawable);
                            opacityTextSticker.setTag("TextSticker");
                            mStickerView.replace(opacityTextSticker);
                            // The model is rebuilt from the old entry's text, typeface and colour
                            // plus the opacity just set, with zeros for the remaining arguments,
                            // and stored at the same index.
                            TEXT_MODEL text_model = new TEXT_MODEL(textContent, Share.FONT_TEXT2.get(Share.STICKER_POSITION).getTypeface(),
                                    Share.FONT_TEXT2.get(Share.STICKER_POSITION).getColors(), 0, 0,
                                    Share.FONT_TEXT2.get(Share.STICKER_POSITION).getOpacity(), 0, 0);
                            Share.FONT_TEXT2.set(Share.STICKER_POSITION, text_model);

                        } else {
                            // Integer arithmetic: progress 50 gives alpha 127, 100 gives 255 and 0
                            // makes the sticker fully transparent.
                            int alpha = (progress * 255) / 100;
                            Log.e(TAG, "onProgressChanged: isFromStickerTouch==>else");
                            // The alpha is set on the existing drawable, then a new sticker
                            // wrapping that same drawable replaces the current one; it goes into
                            // drawables_sticker at Share.STICKER_POSITION through a raw List
                            // because the variable is typed Sticker while the list holds
                            // DrawableSticker.
                            mStickerView.getCurrentSticker().getDrawable().setAlpha(alpha);
                            Sticker sticker = new DrawableSticker(mStickerView.getCurrentSticker().getDrawable());
                            sticker.setTag("ImageSticker");
                            mStickerView.replace(sticker);
                            ((List) drawables_sticker).set(Share.STICKER_POSITION, sticker);

                        }
                    } catch (Exception e) {
                        Log.e(TAG, "onProgressChanged: " + e);
                    }
                }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The release stores the final value for the selected sticker; while opacityList
                // is empty nothing is stored.
                if (opacityList.size() != 0) {
                    opacityList.set(Share.STICKER_POSITION, seekBar.getProgress());
                }
            }
        });


    }

    /**
     * Checks the permissions for a request code: 1 and 2 mean storage, anything else means camera.
     * Returns true when no request is needed and false after asking the user, passing the code on
     * as the request code that onRequestPermissionsResult receives.
     */
    private boolean checkAndRequestPermissions(int count) {

        switch (count) {

            case 1:
            case 2:

                // Storage is requested only when both write and read are missing; if either one is
                // already granted the method returns true.
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]
                            {
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                            }, count);
                    return false;
                }
                break;

            default:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]
                            {
                                    Manifest.permission.CAMERA
                            }, count);
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * Builds an intent that opens this screen from the given activity.
     */
    public static Intent createIntent(Activity activity) {
        return new Intent(activity, TattooMyPhotoEditActivity.class);
    }


    /**
     * Back asks for confirmation first; only the Yes choice clears the static editing state and
     * closes the screen, and No just closes the dialog.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Are you sure you want to leave this page?");
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {


                dialog.dismiss();
            }


        });

        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener()


        {
            public void onClick(DialogInterface dialog, int which) {
                // clearall runs before finish so the static sticker lists, flags and adjustment
                // values do not carry over into the next time the editor opens.
                clearall();

                finish();
                dialog.dismiss();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }

        });

        alertDialog.create().show();

    }


    /**
     * Bumps the save counter, names the fragment to show in Share.Fragment and opens
     * FullScreenImageActivity with two string extras.
     */
    private void viewSaveImage() {

        setCount();
        Share.Fragment = "MyPhotosFragment";
        Intent intent = new Intent(activity, FullScreenImageActivity.class);
        intent.putExtra("avairy", "");
        intent.putExtra("data", "rating");
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);

    }

    /**
     * Reads the stored save count, adds one and caps it at 3 before saving it back: 0 becomes 1, 2
     * becomes 3 and 3 stays 3.
     */
    private void setCount() {

        launchCount = SharedPrefs.getInt(TattooMyPhotoEditActivity.this, "count");
        launchCount = launchCount + 1;

        if (launchCount > 3) {
            launchCount = 3;
        }
        SharedPrefs.save(TattooMyPhotoEditActivity.this, "count", launchCount);


    }

    /**
     * Captures cl_image as one bitmap into Share.EDITED_IMAGE and hands it to the SaveImage task,
     * which writes it on a background thread.
     */
    private void SaveImage() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // The bitmap is made from the drawing cache while caching is on, and caching is turned off
        // only after that.
        cl_image.setDrawingCacheEnabled(true);
        Share.EDITED_IMAGE = Bitmap.createBitmap(cl_image.getDrawingCache());
        cl_image.setDrawingCacheEnabled(false);
        Share.my_photos_position1 = 0;


        new SaveImage().execute();
    }

    /**
     * Wires the touch and focus hooks and adds up to two starting stickers, one from
     * Share.gallery_bitmap and one from Share.final_draw_bitmap. Each added sticker also gets
     * opacity 100 and an empty Share.FONT_TEXT2 entry so the per-sticker lists stay aligned.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initAction() {

        mStickerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e(TAG, "onFocusChange: FOcus");
            }
        });

        // Touching the background unlocks the sticker view; returning false leaves the touch
        // unconsumed so the view's own handling still runs.
        iv_main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mStickerView.isLocked()) {
                    Log.e("Jordan", "onTouch: 1");
                    mStickerView.setLocked(false);
                }
                return false;
            }
        });
        if (Share.gallery_bitmap != null) {
            Log.e(TAG, "initAction: --->InInit");
            BitmapDrawable drawable = new BitmapDrawable(Share.gallery_bitmap);
            Sticker sticker = new DrawableSticker(drawable);
            opacityList.add(100);
            mStickerView.setControlItemsHidden();
            TEXT_MODEL text_model = new TEXT_MODEL(null, null, 0, 0, 0, 0, 0, 0);
            Share.FONT_TEXT2.add(text_model);
            // Share.sticker is only replaced when it already holds a sticker; a null stays null.
            if (Share.sticker != null) {
                Share.sticker = sticker;
            }
            sticker.setTag("ImageSticker");
            mStickerView.addSticker(sticker);
            ((List) drawables_sticker).add(sticker);
            Share.isStickerfrom = false;
            Share.Maker = false;

        }

        Log.e("FINAL:==>", "initAction: " + Share.final_draw_bitmap);

        if (Share.final_draw_bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(Share.final_draw_bitmap);
            Sticker sticker = new DrawableSticker(drawable);
            opacityList.add(100);
            TEXT_MODEL text_model = new TEXT_MODEL(null, null, 0, 0, 0, 0, 0, 0);
            Share.FONT_TEXT2.add(text_model);
            if (Share.sticker != null) {
                Share.sticker = sticker;
            }
            sticker.setTag("ImageSticker");
            mStickerView.addSticker(sticker);
            ((List) drawables_sticker).add(sticker);
            // Cleared once added so the same drawn bitmap is not turned into a sticker a second
            // time.
            Share.final_draw_bitmap = null;

        }
    }

    /**
     * Routes every control's click to onClick, sets the activity field, creates the two dialogs,
     * empties drawablesList and loads the panel animations.
     */
    private void initListener() {

        cl_gallery.setOnClickListener(this);
        cl_edit.setOnClickListener(this);
        cl_text.setOnClickListener(this);
        cl_tattoo.setOnClickListener(this);
        cl_opacity.setOnClickListener(this);
        cl_maker.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_save.setOnClickListener(this);
        doneImageButton.setOnClickListener(this);
        iv_op_done.setOnClickListener(this);
        brightnessLabel.setOnClickListener(this);
        saturationLabel.setOnClickListener(this);
        contrastLabel.setOnClickListener(this);

        originalThumb.setOnClickListener(this);
        effectThumb1.setOnClickListener(this);
        effectThumb2.setOnClickListener(this);
        effectThumb3.setOnClickListener(this);
        effectThumb4.setOnClickListener(this);
        effectThumb5.setOnClickListener(this);
        effectThumb6.setOnClickListener(this);
        effectThumb7.setOnClickListener(this);
        effectThumb8.setOnClickListener(this);
        effectThumb9.setOnClickListener(this);
        effectThumb10.setOnClickListener(this);
        effectThumb11.setOnClickListener(this);
        effectThumb12.setOnClickListener(this);
        effectThumb13.setOnClickListener(this);
        effectThumb14.setOnClickListener(this);
        effectThumb15.setOnClickListener(this);
        effectThumb16.setOnClickListener(this);
        effectThumb17.setOnClickListener(this);
        effectThumb18.setOnClickListener(this);
        effectThumb19.setOnClickListener(this);
        effectThumb20.setOnClickListener(this);
        effectThumb21.setOnClickListener(this);
        activity = TattooMyPhotoEditActivity.this;
        customAlertDialog = new Dialog(TattooMyPhotoEditActivity.this);
        customImageDialog = new Dialog(TattooMyPhotoEditActivity.this);

        if (drawablesList != null && drawablesList.size() > 0) {
            drawablesList.clear();
        }

        Bottom_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        Bottom_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
        // Each thumbnail is passed to the Effects method of the same number, the same method
        // onClick later applies to iv_main when that thumbnail is tapped.
        Effects.applyEffectNone(originalThumb);
        Effects.applyEffect1(effectThumb1);
        Effects.applyEffect2(effectThumb2);
        Effects.applyEffect3(effectThumb3);
        Effects.applyEffect4(effectThumb4);
        Effects.applyEffect5(effectThumb5);
        Effects.applyEffect6(effectThumb6);
        Effects.applyEffect7(effectThumb7);
        Effects.applyEffect8(effectThumb8);
        Effects.applyEffect9(effectThumb9);
        Effects.applyEffect10(effectThumb10);
        Effects.applyEffect11(effectThumb11);
        Effects.applyEffect12(effectThumb12);
        Effects.applyEffect13(effectThumb13);
        Effects.applyEffect14(effectThumb14);
        Effects.applyEffect15(effectThumb15);
        Effects.applyEffect16(effectThumb16);
        Effects.applyEffect17(effectThumb17);
        Effects.applyEffect18(effectThumb18);
        Effects.applyEffect19(effectThumb19);
        Effects.applyEffect20(effectThumb20);
        Effects.applyEffect21(effectThumb21);

    }

    /**
     * Goes on to the saved-image viewer, possibly after an interstitial ad. When
     * Share.isNeedToAdShow and requestNewInterstitial both return true, navigation waits for the
     * ad's onAdClosed, which also drops the used ad and its request and calls LoadAds; in every
     * other case viewSaveImage runs at once.
     */
    private void NextActivity() {
        if (Share.isNeedToAdShow(getApplicationContext())) {
            if (TattooMyPhotoApplication.singleton.requestNewInterstitial()) {

                TattooMyPhotoApplication.singleton.mInterstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        TattooMyPhotoApplication.singleton.mInterstitialAd.setAdListener(null);
                        TattooMyPhotoApplication.singleton.mInterstitialAd = null;
                        TattooMyPhotoApplication.singleton.ins_adRequest = null;
                        TattooMyPhotoApplication.singleton.LoadAds();
                        viewSaveImage();
                    }

                    public void onAdFailedToLoad(int i) {
                        Log.e("TAG", "fail add==");
                    }

                    public void onAdLoaded() {
                        Log.e("TAG", "without add== " + 0);
                    }
                });
            } else {
                viewSaveImage();
            }
        } else {
            viewSaveImage();
        }
    }

    /**
     * Resets the static state this screen shares with others: finishes the collection screen if
     * its activity reference is set, empties the sticker lists including StickerView.mStickers,
     * the opacity list and the text models, puts the adjustment values back to neutral and drops
     * the shared bitmaps and flags. Called from the Yes choice in onBackPressed.
     */
    private void clearall() {

        if (CollectionActivity.activity != null) {
            Log.e(TAG, "onClick: NULL");
            CollectionActivity.activity.finish();
        }
        drawables_sticker.clear();
        StickerView.mStickers.clear();
        mStickerView.setControlItemsHidden();

        Share.isChange = false;

        if (opacityList.size() > 0) {
            opacityList.clear();
        }
        if (Share.FONT_TEXT2.size() > 0) {
            Share.FONT_TEXT2.clear();
        }
        if (drawables_sticker.size() > 0) {
            drawables_sticker.clear();
        }

        exposure = 0;
        contrest = 0;
        tempetature = 50;
        if (Share.aviary_image_uri != null) {
            Share.aviary_image_uri = null;
        }
        if (Share.finaldrawable != null) {
            Share.finaldrawable = null;
        }
        if (Share.isImageset) {
            Share.isImageset = false;
        }
        if (Share.insideGallery) {
            Share.insideGallery = false;
        }
        if (Share.gallery_bitmap != null) {
            Share.gallery_bitmap = null;
        }

    }

    /**
     * Dispatches taps by view id. Panel buttons first close the open bottom panel with the
     * slide-down animation, so opening one panel closes the other; the thumbnail cases select one
     * filter and record in Share.isChange whether a non-original filter is on.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onClick(View v) {


        if (v == mStickerView) {
            Log.e(TAG, "onClick: mSticker");
        }
        switch (v.getId()) {
            case R.id.cl_gallery:
                SelectImage();
                break;

            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_save:

                // Sticker controls are hidden and both panels closed before the blank check and
                // the capture.
                mStickerView.setControlItemsHidden();
                if (cl_main_edit.getVisibility() == View.VISIBLE || cl_filter.getVisibility() == View.VISIBLE) {
                    cl_main_edit.setVisibility(View.GONE);
                    cl_filter.setVisibility(View.GONE);
                }
                Log.e(TAG, "onClick1: " + mStickerView.getStickerSize());
                Log.e(TAG, "onClick2: " + Share.isChange);
                Log.e(TAG, "onClick3: " + Share.isAdjust);
                Log.e(TAG, "onClick4: " + Share.isImageset);
                Log.e(TAG, "onClick5: " + sb_brightness.getProgress());
                Log.e(TAG, "onClick6: " + sb_contrast.getProgress());
                Log.e(TAG, "onClick7: " + sb_saturation.getProgress());
                // Saving is refused when there are no stickers and nothing else changed (original
                // filter, sliders at 0, 0 and 50), or when there is neither a background image nor
                // a sticker. Example: a background with filter 3 and no stickers passes; a
                // background with no stickers, the original filter and untouched sliders shows the
                // toast.
                if ((mStickerView.getStickerSize() <= 0 && !Share.isChange && sb_brightness.getProgress() == 0 && sb_contrast.getProgress() == 0
                        && sb_saturation.getProgress() == 50) || (!Share.isImageset && mStickerView.getStickerSize() <= 0)) {
                    Toast.makeText(activity, "Blank image can't save", Toast.LENGTH_SHORT).show();
                } else {
                    SaveImage();
                }
                break;


            // Closes any open panel, then opens the sticker source dialog.
            case R.id.cl_tattoo:
                if (cl_filter.isShown()) {
                    cl_filter.startAnimation(Bottom_down);
                    cl_filter.setVisibility(View.GONE);
                } else if (cl_main_edit.isShown()) {
                    cl_main_edit.startAnimation(Bottom_down);
                    cl_main_edit.setVisibility(View.GONE);
                }

                SetCustom();
                break;
            case R.id.cl_edit:
                if (cl_main_edit.isShown()) {
                    cl_main_edit.startAnimation(Bottom_down);
                    cl_main_edit.setVisibility(View.GONE);
                }

                // Share.isImageset is raised in onStart once a background bitmap is shown, so the
                // filter panel opens only when a background is present.
                if (!Share.isImageset) {
                    Log.e(TAG, "onClick: NoImage");
                    Toast.makeText(activity, "Please add background image", Toast.LENGTH_SHORT).show();
                } else {
                    if (cl_filter.getVisibility() == View.VISIBLE) {
                        cl_filter.startAnimation(Bottom_down);
                        cl_filter.setVisibility(View.GONE);
                    } else {
                        cl_filter.setVisibility(View.VISIBLE);
                        cl_filter.startAnimation(Bottom_up);
                    }
                }
                break;

            case R.id.cl_text:

                if (cl_filter.isShown()) {
                    cl_filter.startAnimation(Bottom_down);
                    cl_filter.setVisibility(View.GONE);
                } else if (cl_main_edit.isShown()) {
                    cl_main_edit.startAnimation(Bottom_down);
                    cl_main_edit.setVisibility(View.GONE);
                }

                // Share.FONT_FLAG is raised before the text screen opens, and the sticker view is
                // unlocked.
                Share.FONT_FLAG = true;
                startActivity(new Intent(TattooMyPhotoEditActivity.this, CreateNameTattooActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                mStickerView.setLocked(false);

                break;


            case R.id.cl_opacity:

                if (cl_filter.isShown()) {
                    cl_filter.startAnimation(Bottom_down);
                    cl_filter.setVisibility(View.GONE);
                }

                // The opacity button toggles cl_main_edit. With a current sticker it shows
                // cl_second_edit and clears Share.isFromStickerTouch so opacity moves take effect;
                // with only a background it shows cl_first_edit and sets Share.isOpen; with
                // neither it only shows a toast.
                if (cl_main_edit.getVisibility() == View.VISIBLE) {
                    cl_main_edit.startAnimation(Bottom_down);
                    cl_main_edit.setVisibility(View.GONE);
                    Share.isOpen = false;
                } else {
                    if (mStickerView.getStickerSize() != 0 && mStickerView.getCurrentSticker() != null) {
                        Log.e(TAG, "onOpacity: if");
                        cl_main_edit.startAnimation(Bottom_up);
                        Share.isFromStickerTouch = false;
                        cl_main_edit.setVisibility(View.VISIBLE);
                        cl_second_edit.setVisibility(View.VISIBLE);
                        iv_op_done.setVisibility(View.VISIBLE);
                        cl_first_edit.setVisibility(View.GONE);
                    } else if (Share.isImageset) {
                        Log.e(TAG, "onOpacity: elseif");
                        cl_main_edit.startAnimation(Bottom_up);
                        cl_main_edit.setVisibility(View.VISIBLE);
                        cl_first_edit.setVisibility(View.VISIBLE);
                        iv_op_done.setVisibility(View.VISIBLE);
                        cl_second_edit.setVisibility(View.GONE);
                        Share.isOpen = true;
                    } else {
                        Log.e(TAG, "onOpacity: else");
                        Toast.makeText(activity, "Please add background image", Toast.LENGTH_SHORT).show();
                    }
                    // Listeners are attached again each time the panel opens, including the toast
                    // case; setting a new listener on a SeekBar replaces the earlier one, so they
                    // do not pile up.
                    AdjustOpacity();
                    Adjust();
                }


                break;

            // Closes the panel without changing any slider value.
            case R.id.iv_op_done:
                cl_main_edit.startAnimation(Bottom_down);
                cl_main_edit.setVisibility(View.GONE);
                break;

            case R.id.cl_maker:
                if (cl_filter.isShown()) {
                    cl_filter.startAnimation(Bottom_down);
                    cl_filter.setVisibility(View.GONE);
                } else if (cl_main_edit.isShown()) {
                    cl_main_edit.startAnimation(Bottom_down);
                    cl_main_edit.setVisibility(View.GONE);
                }
                // Only stickers tagged ImageSticker go to the maker screen; text stickers and an
                // empty selection get a toast.
                if (mStickerView.getCurrentSticker() != null) {
                    Log.e("which", "onClick--->1: ");
                    Log.e("which", "onClick: " + mStickerView.getCurrentSticker().getTag());
                    if (mStickerView.getCurrentSticker().getTag().equals("ImageSticker")) {
                        Log.e("which", "onClick--->2: ");
                        Log.e(TAG, "onClick: " + Share.COLOR);
                        // Raises the erase flags that SetEraseSticker reads on return and hands
                        // over the handled sticker's drawable and its bitmap; the cast needs that
                        // drawable to be a BitmapDrawable.
                        Share.eraseSticker = true;
                        Intent Draw_image = new Intent(TattooMyPhotoEditActivity.this, ImageEditorActivity.class);
                        Share.drawableforErase = StickerView.mHandlingSticker.getDrawable();
                        Share.bitmapforErase = ((BitmapDrawable) Share.drawableforErase).getBitmap();
                        Share.isEraseSticker = true;
                        Log.e("bitmapforErase", "onClick: " + Share.drawableforErase);
                        startActivity(Draw_image);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }else {
                        Toast.makeText(activity, "Text tattoo can't maker", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "Please Select Tattoo", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_done_image:

                // Closes the filter panel, re-enables the edit button and lowers Share.isOpen.
                isEdit = true;
                Log.e(TAG, "onClick: Click Done" + isEdit);
                cl_edit.setEnabled(true);
                cl_filter.startAnimation(Bottom_down);
                cl_filter.setVisibility(View.GONE);
                Share.isOpen = false;

                break;

            case R.id.iv_original:
                // effectVisible shows the first check mark and hides the rest, so exactly one
                // filter is marked; choosing the original clears Share.isChange for the save
                // check.
                effectVisible(
                        checkOriginal,
                        check1, check2, check3, check4, check5, check6, check7, check8, check9, check10, check11, check12,
                        check13, check14, check15, check16, check17, check18, check19, check20, check21
                );
                Effects.applyEffectNone(iv_main);
                if (checkOriginal.getVisibility() == View.VISIBLE) {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_1:
                // The numbered cases repeat this pattern: the tapped thumbnail's check mark goes
                // first, the Effects method of the same number is applied to iv_main and
                // Share.isChange is set for it.
                effectVisible(
                        check1, checkOriginal, check2, check3, check4, check5, check6, check7, check8, check9, check10, check11, check12,
                        check13, check14, check15, check16, check17, check18, check19, check20, check21
                );

                Effects.applyEffect1(iv_main);
                if (check1.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_2:
                effectVisible(
                        check2, check1, checkOriginal, check3, check4, check5, check6, check7, check8, check9, check10, check11, check12,
                        check13, check14, check15, check16, check17, check18, check19, check20, check21
                );

                Effects.applyEffect2(iv_main);
                if (check2.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_3:
                effectVisible(
                        check3, check2, check1, checkOriginal, check4, check5, check6, check7, check8, check9, check10, check11, check12,
                        check13, check14, check15, check16, check17, check18, check19, check20, check21
                );


                Effects.applyEffect3(iv_main);
                if (check3.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_4:
                effectVisible(
                        check4, check3, check2, check1, checkOriginal, check5, check6, check7, check8, check9, check10, check11, check12,
                        check13, check14, check15, check16, check17, check18, check19, check20, check21
                );
                Effects.applyEffect4(iv_main);
                if (check4.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_5:
                effectVisible(
                        check5, check4, check3, check2, check1, checkOriginal, check6, check7, check8, check9, check10, check11, check12,
                        check13, check14, check15, check16, check17, check18, check19, check20, check21
                );

                Effects.applyEffect5(iv_main);
                if (check5.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_6:
                effectVisible(
                        check6, check5, check4, check3, check2, check1, checkOriginal, check7, check8, check9, check10, check11, check12,
                        check13, check14, check15, check16, check17, check18, check19, check20, check21
                );


                Effects.applyEffect6(iv_main);
                if (check6.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_7:
                effectVisible(
                        check7, check6, check5, check4, check3, check2, check1, checkOriginal, check8, check9, check10, check11, check12,
                        check13, check14, check15, check16, check17, check18, check19, check20, check21
                );


                Effects.applyEffect7(iv_main);
                if (check7.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_8:
                effectVisible(
                        check8, check7, check6, check5, check4, check3, check2, check1, checkOriginal, check9, check10, check11, check12,
                        check13, check14, check15, check16, check17, check18, check19, check20, check21
                );


                Effects.applyEffect8(iv_main);
                if (check8.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_9:
                effectVisible(
                        check9, check8, check7, check6, check5, check4, check3, check2, check1, checkOriginal, check10, check11, check12,
                        check13, check14, check15, check16, check17, check18, check19, check20, check21
                );


                Effects.applyEffect9(iv_main);
                if (check9.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_10:
                effectVisible(
                        check10, check9, check8, check7, check6, check5, check4, check3, check2, check1, checkOriginal, check11, check12,
                        check13, check14, check15, check16, check17, check18, check19, check20, check21
                );


                Effects.applyEffect10(iv_main);
                if (check10.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_11:
                effectVisible(check11, check10, check9, check8, check7, check6, check5, check4, check3, check2, check1, checkOriginal,  check12,
                        check13, check14, check15, check16, check17, check18, check19, check20, check21
                );


                Effects.applyEffect11(iv_main);
                if (check11.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_12:
                effectVisible(check12, check11, check10, check9, check8, check7, check6, check5, check4, check3, check2, check1, checkOriginal,  check13,
                        check14, check15, check16, check17, check18, check19, check20, check21
                );


                Effects.applyEffect12(iv_main);
                if (check12.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_13:
                effectVisible(check13, check12, check11, check10, check9, check8, check7, check6, check5, check4, check3, check2, check1, checkOriginal,  check14,
                        check15, check16, check17, check18, check19, check20, check21
                );


                Effects.applyEffect13(iv_main);
                if (check13.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_14:
                effectVisible(check14, check13, check12, check11, check10, check9, check8, check7, check6, check5, check4, check3, check2, check1, checkOriginal,   check15,
                        check16, check17, check18, check19, check20, check21
                );


                Effects.applyEffect14(iv_main);
                if (check14.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_15:
                effectVisible(check15, check14, check13, check12, check11, check10, check9, check8, check7, check6, check5, check4, check3, check2, check1, checkOriginal,   check16,
                        check17, check18, check19, check20, check21
                );


                Effects.applyEffect15(iv_main);
                if (check15.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_16:
                effectVisible(check16, check15, check14, check13, check12, check11, check10, check9, check8, check7, check6, check5, check4, check3, check2, check1, checkOriginal,   check17,
                        check18, check19, check20, check21
                );


                Effects.applyEffect16(iv_main);
                if (check16.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_17:
                effectVisible(check17, check16, check15, check14, check13, check12, check11, check10, check9, check8, check7, check6, check5, check4, check3, check2, check1, checkOriginal,   check18,
                        check19, check20, check21
                );


                Effects.applyEffect17(iv_main);
                if (check17.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_18:
                effectVisible(check18, check17, check16, check15, check14, check13, check12, check11, check10, check9, check8, check7, check6, check5, check4, check3, check2, check1, checkOriginal,  check19,
                        check20, check21
                );


                Effects.applyEffect18(iv_main);
                if (check18.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_19:
                effectVisible(check19, check18, check17, check16, check15, check14, check13, check12, check11, check10, check9, check8, check7, check6, check5, check4, check3, check2, check1,  checkOriginal,  check20,
                        check21
                );


                Effects.applyEffect19(iv_main);
                if (check19.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_20:
                effectVisible(check20, check19, check18, check17, check16, check15, check14, check13, check12, check11, check10, check9, check8, check7, check6, check5, check4, check3, check2, check1,  checkOriginal,  check21
                );


                Effects.applyEffect20(iv_main);
                if (check20.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_21:
                effectVisible(check21, check20, check19, check18, check17, check16, check15, check14, check13, check12, check11, check10, check9, check8, check7, check6, check5, check4, check3, check2, check1,  checkOriginal
                );


                Effects.applyEffect21(iv_main);
                if (check21.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;

            default:
                break;

        }
    }

    /**
     * Shows the first view and hides the other 21. Parameter names are positional only: callers
     * pass the check mark to show first and the remaining ones in any order after it.
     */
    private void effectVisible(ImageView iv_original, ImageView iv_1, ImageView iv_2, ImageView iv_3, ImageView iv_4, ImageView iv_5, ImageView iv_6,
                               ImageView iv_7, ImageView iv_8, ImageView iv_9, ImageView iv_10, ImageView iv_11, ImageView iv_12, ImageView iv_13,
                               ImageView iv_14, ImageView iv_15, ImageView iv_16, ImageView iv_17, ImageView iv_18, ImageView iv_19, ImageView iv_20, ImageView iv_21) {

        iv_original.setVisibility(View.VISIBLE);

        iv_1.setVisibility(View.GONE);
        iv_2.setVisibility(View.GONE);
        iv_3.setVisibility(View.GONE);
        iv_4.setVisibility(View.GONE);
        iv_5.setVisibility(View.GONE);
        iv_6.setVisibility(View.GONE);
        iv_7.setVisibility(View.GONE);
        iv_8.setVisibility(View.GONE);
        iv_9.setVisibility(View.GONE);
        iv_10.setVisibility(View.GONE);
        iv_11.setVisibility(View.GONE);
        iv_12.setVisibility(View.GONE);
        iv_13.setVisibility(View.GONE);
        iv_14.setVisibility(View.GONE);
        iv_15.setVisibility(View.GONE);
        iv_16.setVisibility(View.GONE);
        iv_17.setVisibility(View.GONE);
        iv_18.setVisibility(View.GONE);
        iv_19.setVisibility(View.GONE);
        iv_20.setVisibility(View.GONE);
        iv_21.setVisibility(View.GONE);


    }

    /**
     * findViews runs first because initListener and initAction both use the views it binds, and
     * initAction adds stickers to mStickerView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tattoo_my_photo_edit);


        findViews();
        initListener();
        initAction();


    }


    /**
     * Binds every view, keeping most in fields and a few labels only as locals. It also empties
     * drawables_sticker and Share.TEXT_DRAWABLE, since both are static and would otherwise still
     * hold entries from an earlier editor.
     */
    private void findViews() {

        cl_gallery = findViewById(R.id.cl_gallery);
        cl_edit = findViewById(R.id.cl_edit);
        cl_text = findViewById(R.id.cl_text);
        cl_tattoo = findViewById(R.id.cl_tattoo);
        cl_opacity = findViewById(R.id.cl_opacity);
        cl_maker = findViewById(R.id.cl_maker);
        iv_back = findViewById(R.id.iv_back);
        FrameLayout fl_main_image = findViewById(R.id.fl_main_image);
        iv_save = findViewById(R.id.iv_save);
        iv_gallery = findViewById(R.id.iv_gallery);
        iv_edit = findViewById(R.id.iv_edit);
        iv_text = findViewById(R.id.iv_text);
        iv_tattoo = findViewById(R.id.iv_tattoo);
        iv_opacity = findViewById(R.id.iv_opacity);
        iv_maker = findViewById(R.id.iv_maker);
        doneImageButton = findViewById(R.id.iv_done_image);
        iv_main = findViewById(R.id.iv_main);
        iv_op_done = findViewById(R.id.iv_op_done);

        cl_image = findViewById(R.id.cl_image);
        cl_filter = findViewById(R.id.cl_filter);


        cl_main_top = findViewById(R.id.cl_main_top);
        cl_main_edit = findViewById(R.id.cl_main_edit);
        cl_first_edit = findViewById(R.id.cl_first_edit);
        cl_second_edit = findViewById(R.id.cl_second_edit);

        sb_brightness = findViewById(R.id.sb_brightness);
        sb_contrast = findViewById(R.id.sb_contrast);
        sb_saturation = findViewById(R.id.sb_saturation);
        TextView brightnessText = findViewById(R.id.tv_brightness);
        TextView saturationText = findViewById(R.id.tv_saturation);
        TextView constrastText = findViewById(R.id.tv_contrast);
        brightnessLabel = findViewById(R.id.tv_bright);
        saturationLabel = findViewById(R.id.tv_satura);
        contrastLabel = findViewById(R.id.tv_contra);
        sb_opacity = findViewById(R.id.sb_opacity);
        colorPickerLayout = findViewById(R.id.colorPickerLayout);
        colorPickerDoneButton = findViewById(R.id.colorPickerDoneButton);
        mStickerView = findViewById(R.id.sv_sticker);

        colorpickerview = (SetColorToView) findViewById(R.id.colorpickerview);

        TextView OpacityText = findViewById(R.id.tv_opacity);

        originalThumb = (ImageView) findViewById(R.id.iv_original);
        effectThumb1 = (ImageView) findViewById(R.id.iv_1);
        effectThumb2 = (ImageView) findViewById(R.id.iv_2);
        effectThumb3 = (ImageView) findViewById(R.id.iv_3);
        effectThumb4 = (ImageView) findViewById(R.id.iv_4);
        effectThumb5 = (ImageView) findViewById(R.id.iv_5);
        effectThumb6 = (ImageView) findViewById(R.id.iv_6);
        effectThumb7 = (ImageView) findViewById(R.id.iv_7);
        effectThumb8 = (ImageView) findViewById(R.id.iv_8);
        effectThumb9 = (ImageView) findViewById(R.id.iv_9);
        effectThumb10 = (ImageView) findViewById(R.id.iv_10);
        effectThumb11 = (ImageView) findViewById(R.id.iv_11);
        effectThumb12 = (ImageView) findViewById(R.id.iv_12);
        effectThumb13 = (ImageView) findViewById(R.id.iv_13);
        effectThumb14 = (ImageView) findViewById(R.id.iv_14);
        effectThumb15 = (ImageView) findViewById(R.id.iv_15);
        effectThumb16 = (ImageView) findViewById(R.id.iv_16);
        effectThumb17 = (ImageView) findViewById(R.id.iv_17);
        effectThumb18 = (ImageView) findViewById(R.id.iv_18);
        effectThumb19 = (ImageView) findViewById(R.id.iv_19);
        effectThumb20 = (ImageView) findViewById(R.id.iv_20);
        effectThumb21 = (ImageView) findViewById(R.id.iv_21);

        checkOriginal = (ImageView) findViewById(R.id.iv_check_original);
        check1 = (ImageView) findViewById(R.id.iv_check_1);
        check2 = (ImageView) findViewById(R.id.iv_check_2);
        check3 = (ImageView) findViewById(R.id.iv_check_3);
        check4 = (ImageView) findViewById(R.id.iv_check_4);
        check5 = (ImageView) findViewById(R.id.iv_check_5);
        check6 = (ImageView) findViewById(R.id.iv_check_6);
        check7 = (ImageView) findViewById(R.id.iv_check_7);
        check8 = (ImageView) findViewById(R.id.iv_check_8);
        check9 = (ImageView) findViewById(R.id.iv_check_9);
        check10 = (ImageView) findViewById(R.id.iv_check_10);
        check11 = (ImageView) findViewById(R.id.iv_check_11);
        check12 = (ImageView) findViewById(R.id.iv_check_12);
        check13 = (ImageView) findViewById(R.id.iv_check_13);
        check14 = (ImageView) findViewById(R.id.iv_check_14);
        check15 = (ImageView) findViewById(R.id.iv_check_15);
        check16 = (ImageView) findViewById(R.id.iv_check_16);
        check17 = (ImageView) findViewById(R.id.iv_check_17);
        check18 = (ImageView) findViewById(R.id.iv_check_18);
        check19 = (ImageView) findViewById(R.id.iv_check_19);
        check20 = (ImageView) findViewById(R.id.iv_check_20);
        check21 = (ImageView) findViewById(R.id.iv_check_21);
        drawables_sticker.clear();

        Share.TEXT_DRAWABLE = null;
    }

    /**
     * Each time the screen starts, a background bitmap in Share.aviary_image_uri is shown on
     * iv_main and on the 21 effect thumbnails, and Share.isImageset is raised so the edit, opacity
     * and save checks treat the image as present. The original thumbnail is not updated here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "onStart: " + drawables_sticker.size());

        if (Share.aviary_image_uri != null) {
            iv_main.setImageBitmap(Share.aviary_image_uri);

            effectThumb1.setImageBitmap(Share.aviary_image_uri);
            effectThumb2.setImageBitmap(Share.aviary_image_uri);
            effectThumb3.setImageBitmap(Share.aviary_image_uri);
            effectThumb4.setImageBitmap(Share.aviary_image_uri);
            effectThumb5.setImageBitmap(Share.aviary_image_uri);
            effectThumb6.setImageBitmap(Share.aviary_image_uri);
            effectThumb7.setImageBitmap(Share.aviary_image_uri);
            effectThumb8.setImageBitmap(Share.aviary_image_uri);
            effectThumb9.setImageBitmap(Share.aviary_image_uri);
            effectThumb10.setImageBitmap(Share.aviary_image_uri);
            effectThumb11.setImageBitmap(Share.aviary_image_uri);
            effectThumb12.setImageBitmap(Share.aviary_image_uri);
            effectThumb13.setImageBitmap(Share.aviary_image_uri);
            effectThumb14.setImageBitmap(Share.aviary_image_uri);
            effectThumb15.setImageBitmap(Share.aviary_image_uri);
            effectThumb16.setImageBitmap(Share.aviary_image_uri);
            effectThumb17.setImageBitmap(Share.aviary_image_uri);
            effectThumb18.setImageBitmap(Share.aviary_image_uri);
            effectThumb19.setImageBitmap(Share.aviary_image_uri);
            effectThumb20.setImageBitmap(Share.aviary_image_uri);
            effectThumb21.setImageBitmap(Share.aviary_image_uri);

            Share.isCheck = true;
            Share.isImageset = true;
        }

        Log.e(TAG, "onStart: Touch" + mStickerView.getCurrentSticker());


    }

    /**
     * Shows the sticker source dialog and raises GlobalData.addImageSticker, which the tattoo
     * choice lowers again. Gallery and tattoo start PhotoPickupActivity and CollectionActivity;
     * hair, beard, goggles and cap are started for a result with request codes 111, 222, 333 and
     * 444, which onActivityResult matches.
     */
    public void SetCustom() {

        GlobalData.addImageSticker = true;
        customAlertDialog.setContentView(R.layout.custom_alert_dialog);
        customAlertDialog.setCanceledOnTouchOutside(false);
        galleryItem = customAlertDialog.findViewById(R.id.ca_iv_gallery);
        tattooItem = customAlertDialog.findViewById(R.id.ca_iv_tattoo);
        hairItem = customAlertDialog.findViewById(R.id.ca_iv_hair);
        beardItem = customAlertDialog.findViewById(R.id.ca_iv_beard);
        gogglesItem = customAlertDialog.findViewById(R.id.ca_iv_goggles);
        capItem = customAlertDialog.findViewById(R.id.ca_iv_cap);
        cancelItem = customAlertDialog.findViewById(R.id.ca_iv_cancle);

        galleryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GlobalData.isFromHomeForChange = false;
                GlobalData.isFromHomeAgain = false;
                image_name = "gallery";
                Share.isStickerfromHome = true;
                GlobalData.camera = false;
                // The picker opens only when storage access is already granted; otherwise the
                // request is made and the dialog still closes, and the permission reply does not
                // open the picker.
                if (checkAndRequestPermissions(1)) {
                    Intent intent = new Intent(activity, PhotoPickupActivity.class);
                    // SINGLE_TOP reuses the picker if it is already at the top of the task instead
                    // of starting a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
                customAlertDialog.dismiss();
            }
        });

        tattooItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Share.isMakerHome) {
                    Share.isMakerHome = false;
                }
                // Drops any pending gallery bitmap, so SetGallerySticker finds nothing to add on
                // return and only lowers its flag.
                if (Share.gallery_bitmap != null) {
                    Share.gallery_bitmap = null;
                }

                image_name = "tattoo";
                GlobalData.addImageSticker = false;

                Share.isStickerfromHome = true;
                startActivity(new Intent(TattooMyPhotoEditActivity.this, CollectionActivity.class));
                mStickerView.setControlItemsHidden();
                customAlertDialog.dismiss();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

            }
        });

        hairItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TattooMyPhotoEditActivity.this, HairStyleActivity.class);
                // Request code 111 is the one onActivityResult checks before taking
                // Share.hair_sticker.
                startActivityForResult(intent, 111);
                customAlertDialog.dismiss();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });

        beardItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TattooMyPhotoEditActivity.this, BeardStyleActivity.class);

                startActivityForResult(intent, 222);
                customAlertDialog.dismiss();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });

        gogglesItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TattooMyPhotoEditActivity.this, GogglesActivity.class);
                startActivityForResult(intent, 333);
                customAlertDialog.dismiss();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });

        capItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TattooMyPhotoEditActivity.this, CapActivity.class);
                startActivityForResult(intent, 444);
                customAlertDialog.dismiss();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });

        cancelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customAlertDialog.dismiss();
            }
        });

        customAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        customAlertDialog.show();
    }


    /**
     * Handles the four style screens. For RESULT_OK with a matching code, the sticker left in the
     * matching Share field is added to the view and drawables_sticker with an empty text model and
     * opacity 100, and the sticker view is unlocked; a null field or any other result adds
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            if (Share.hair_sticker != null) {
                Log.e(TAG, "onActivityResult:---> 111");
                Sticker sticker = Share.hair_sticker;
                mStickerView.addSticker(sticker);
                ((List) drawables_sticker).add(sticker);
                // The tag is set after adding, but it is the same object, so the view and the list
                // see the ImageSticker tag too.
                sticker.setTag("ImageSticker");
                TEXT_MODEL text_model = new TEXT_MODEL(null, null, 0, 0, 0, 0, 0, 0);
                Share.FONT_TEXT2.add(text_model);
                mStickerView.setControlItemsHidden();
                opacityList.add(100);

                Share.isStickerAvail = true;
                Share.isStickerTouch = true;
                mStickerView.setLocked(false);
            }
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 222) {
            if (Share.beard_sticker != null) {
                Log.e(TAG, "onActivityResult:---> 222");
                Sticker sticker = Share.beard_sticker;
                mStickerView.addSticker(sticker);
                ((List) drawables_sticker).add(sticker);
                sticker.setTag("ImageSticker");
                TEXT_MODEL text_model = new TEXT_MODEL(null, null, 0, 0, 0, 0, 0, 0);
                Share.FONT_TEXT2.add(text_model);
                mStickerView.setControlItemsHidden();

                opacityList.add(100);
                Share.isStickerAvail = true;
                Share.isStickerTouch = true;
                mStickerView.setLocked(false);
            }
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 333) {
            if (Share.goggle_sticker != null) {
                Log.e(TAG, "onActivityResult:---> 333");
                Sticker sticker = Share.goggle_sticker;
                mStickerView.addSticker(sticker);
                ((List) drawables_sticker).add(sticker);
                sticker.setTag("ImageSticker");
                TEXT_MODEL text_model = new TEXT_MODEL(null, null, 0, 0, 0, 0, 0, 0);
                Share.FONT_TEXT2.add(text_model);
                mStickerView.setControlItemsHidden();

                opacityList.add(100);
                Share.isStickerAvail = true;
                Share.isStickerTouch = true;
                mStickerView.setLocked(false);
            }
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 444) {
            if (Share.cap_sticker != null) {
                Log.e(TAG, "onActivityResult:---> 444");
                Sticker sticker = Share.cap_sticker;
                mStickerView.addSticker(sticker);
                ((List) drawables_sticker).add(sticker);
                sticker.setTag("ImageSticker");
                TEXT_MODEL text_model = new TEXT_MODEL(null, null, 0, 0, 0, 0, 0, 0);
                Share.FONT_TEXT2.add(text_model);
                mStickerView.setControlItemsHidden();

                opacityList.add(100);
                Share.isStickerAvail = true;
                Share.isStickerTouch = true;
                mStickerView.setLocked(false);
            }
        }

    }


    /**
     * Loads Share.image_uri through Glide as a bitmap limited to 300 by 300, bypassing memory and
     * disk caches, and adds it as an image sticker with opacity 100 when the load finishes; Glide
     * delivers onResourceReady on the main thread.
     */
    public void SetImageSticker() {

        Log.e("image_uri", "redirectActivity:===>2 " + Share.image_uri);

        if (Share.image_uri != null) {
            Log.e("image_uri", "redirectActivity:===>3 Not  ");

            Glide.with(this)
                    .asBitmap()
                    .load(Share.image_uri)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .override(300, 300)
                    .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Log.e("Onresume", "onResourceReady");
                            Drawable drawable = new BitmapDrawable(resource);
                            Sticker sticker = new DrawableSticker(drawable);
                            opacityList.add(100);
                            if (Share.sticker != null) {
                                Share.sticker = sticker;
                            }
                            sticker.setTag("ImageSticker");
                            mStickerView.addSticker(sticker);
                            ((List) drawables_sticker).add(sticker);
                        }
                    });
            // Cleared as soon as the request starts, not when it finishes, so a repeated call does
            // not queue the same image again.
            Share.image_uri = null;

        }

    }

    /**
     * When GlobalData.FONT_FLAG is raised, turns Share.FONT_TEXT_DRAWABLE into a new TextSticker
     * appended with opacity 100, and lowers the flags so the next onResume does not add it again.
     */
    private void SetTextSticker() {
        if (GlobalData.FONT_FLAG) {

            GlobalData.FONT_FLAG = false;
            Share.EDIT_FLAG = false;
            Share.isfrom = false;

            textSticker = new DrawableSticker(Share.FONT_TEXT_DRAWABLE);
            textSticker.setTag("TextSticker");
            drawablesList.add(Share.FONT_TEXT_DRAWABLE);

            mStickerView.addSticker(textSticker);
            drawables_sticker.add(textSticker);
            opacityList.add(100);
            mStickerView.setControlItemsHidden();
            if (Share.sticker != null) {
                Share.sticker = textSticker;
            }
            Share.isStickerAvail = true;
            Share.isStickerTouch = true;
            Share.TEXT_DRAWABLE = null;
            Share.isTattoo = true;

        }

    }

    /**
     * Adds the bitmap in Share.SELCTED_COLLECTION as a fully opaque image sticker with an empty
     * text model and opacity 100, then clears the field so it is added only once.
     */
    private void SetTattooSticker() {
        if (Share.SELCTED_COLLECTION != null) {
            Log.e(TAG, "SetTattooSticker--->1: SetTattooSticker ");
            Log.e(TAG, "SetTattooSticker: " + Share.SELCTED_COLLECTION);
            Drawable drawable = new BitmapDrawable(Share.SELCTED_COLLECTION);
            drawable.setAlpha(255);
            tattooSticker = new DrawableSticker(drawable);
            tattooSticker.setTag("ImageSticker");

            mStickerView.addSticker(tattooSticker);
            drawables_sticker.add(tattooSticker);

            TEXT_MODEL text_model = new TEXT_MODEL(null, null, 0, 0, 0, 0, 0, 0);
            Share.FONT_TEXT2.add(text_model);
            // The matrix is kept for SetEraseSticker, which puts it on the erased copy that
            // replaces a sticker.
            stickerMatrix = tattooSticker.getMatrix();
            mStickerView.setControlItemsHidden();
            opacityList.add(100);
            if (Share.sticker != null) {
                Share.sticker = tattooSticker;
            }
            Share.SELCTED_COLLECTION = null;
            Log.e("SIZE-->5", "SetTattooSticker: " + drawables_sticker.size());
        }
    }

    /**
     * When Share.isStickerfromHome is set, adds Share.gallery_bitmap as an image sticker. The flag
     * is lowered even when no bitmap is waiting, so a cancelled pick adds nothing later.
     */
    private void SetGallerySticker() {
        if (Share.isStickerfromHome == true) {
            Log.e(TAG, "SetTattooSticker--->4: SetGallerySticker ");
            Bitmap bitmap1 = Share.gallery_bitmap;
            if (bitmap1 != null) {
                Drawable drawable = new BitmapDrawable(bitmap1);
                Sticker tattooSticker11 = new DrawableSticker(drawable);
                opacityList.add(100);
                mStickerView.setControlItemsHidden();
                TEXT_MODEL text_model = new TEXT_MODEL(null, null, 0, 0, 0, 0, 0, 0);
                Share.FONT_TEXT2.add(text_model);
                if (Share.sticker != null) {
                    Share.sticker = tattooSticker11;
                }
                tattooSticker11.setTag("ImageSticker");
                mStickerView.addSticker(tattooSticker11);
                ((List) drawables_sticker).add(tattooSticker11);
                Share.gallery_bitmap = null;
            }
            Share.isStickerfromHome = false;
        }
    }

    /**
     * Runs on return from the maker screen when Share.eraseSticker is set. It reads profile.PNG
     * from the .tempImage1 folder under GlobalData.IMAGE_PATH; with Share.Maker set the image
     * becomes a new sticker, otherwise with Share.isEraseSticker it replaces the sticker at
     * Share.STICKER_POSITION and keeps that sticker's alpha.
     */
    private void SetEraseSticker() {
        try {
            if (Share.eraseSticker == true) {
                File myDir = new File(GlobalData.IMAGE_PATH + "/.tempImage1");
                File file1 = new File(myDir, "profile.PNG");
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(file1);
                    Share.bitmapforErase = BitmapFactory.decodeStream(fileInputStream);
                    // The stream is closed right after decoding, since decodeStream has read the
                    // whole file by then.
                    fileInputStream.close();
                    Drawable drawable = new BitmapDrawable(Share.bitmapforErase);
                    Log.e("Drawable", "SetEraseSticker: " + drawable);
                    if (Share.Maker) {

                        Sticker sticker2 = new DrawableSticker(drawable);
                        sticker2.setTag("ImageSticker");
                        Log.e(TAG, "SetEraseSticker======>IF: Share.Maker ");
                        mStickerView.addSticker(sticker2);
                        ((List) drawables_sticker).add(sticker2);
                        mStickerView.setControlItemsHidden();
                        opacityList.add(100);
                        TEXT_MODEL text_model = new TEXT_MODEL(null, null, 0, 0, 0, 0, 0, 0);
                        Share.FONT_TEXT2.add(text_model);
                        Log.e(TAG, "SetEraseSticker======>: " + Share.FONT_TEXT2.size());

                        // All three flags are lowered so the next onResume does not add the file
                        // again.
                        Share.Maker = false;
                        Share.eraseSticker = false;
                        Share.isEraseSticker = false;

                    } else if (Share.isEraseSticker) {

                        Log.e(TAG, "SetEraseSticker: " + drawables_sticker.size());
                        Sticker sticker1 = new DrawableSticker(drawable);
                        sticker1.setTag("ImageSticker");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (drawables_sticker != null) {
                                // The old sticker's alpha is copied before it is replaced, so an
                                // opacity set earlier survives the erase.
                                drawable.setAlpha(drawables_sticker.get(Share.STICKER_POSITION).getDrawable().getAlpha());
                            }
                        }
                        Log.e(TAG, "SetEraseSticker======>ELSE: Share.Maker ");

                        // stickerMatrix is the matrix taken in SetTattooSticker from the most
                        // recent collection sticker.
                        sticker1.setMatrix(stickerMatrix);
                        mStickerView.replace(sticker1);
                        drawables_sticker.set(Share.STICKER_POSITION, (DrawableSticker) sticker1);
                        mStickerView.setControlItemsHidden();
                        Log.e(TAG, "SetEraseSticker======>: " + sb_opacity.getProgress());
                        Log.e(TAG, "SetEraseSticker======>: " + opacityList.size());
                        TEXT_MODEL text_model = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            // The new text model carries the copied alpha on the 0 to 255 scale,
                            // with empty text and typeface.
                            text_model = new TEXT_MODEL(null, null, 0,
                                    0,
                                    0, drawables_sticker
                                    .get(Share.STICKER_POSITION).getDrawable().getAlpha(), 0, 0);
                        }

                        Share.FONT_TEXT2.set(Share.STICKER_POSITION, text_model);
                        Log.e(TAG, "SetEraseSticker======>: " + Share.FONT_TEXT2.size());
                        Share.eraseSticker = false;
                        Share.bitmapforErase = null;
                        Share.isEraseSticker = false;


                    }
                    Log.e("STICKER_POSITION", "SetEraseSticker: " + Share.STICKER_POSITION);
                } catch (FileNotFoundException e) {
                    // A missing file is logged and nothing is added or replaced.
                    Log.e(TAG, "SetEraseSticker: msg-->" + e.getMessage());
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * After the text has been edited, replaces the sticker at Share.STICKER_POSITION with a new
     * TextSticker from Share.FONT_TEXT_DRAWABLE. The old sticker's alpha is copied to the new
     * drawable and the opacity slider's current value is stored for that position.
     */
    private void SetEditSticker() {

        if (Share.EDIT_FLAG) {
            Log.e(TAG, "SetTattooSticker--->3: SetGallerySticker ");
            // Clearing Share.isFromStickerTouch lets opacity slider moves apply again.
            Share.isFromStickerTouch = false;
            Share.EDIT_FLAG = false;
            Share.FONT_FLAG = false;

            if (Share.FONT_TEXT_DRAWABLE != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (drawables_sticker != null) {
                        Share.FONT_TEXT_DRAWABLE.setAlpha(drawables_sticker.get(Share.STICKER_POSITION).getDrawable().getAlpha());
                    }
                }
            }
            Log.e(TAG, "SetEditSticker: here--->3" + Share.TEXT_DRAWABLE);
            textSticker = new DrawableSticker(Share.FONT_TEXT_DRAWABLE);
            textSticker.setTag("TextSticker");
            drawablesList.add(Share.FONT_TEXT_DRAWABLE);


            opacityList.set(Share.STICKER_POSITION, sb_opacity.getProgress());
            mStickerView.replace(textSticker);
            drawables_sticker.set(Share.STICKER_POSITION, textSticker);
        }
    }


    /**
     * Takes pending results in a fixed order (text, collection, erase, edited text, gallery), each
     * method reading and lowering its own flag or field. A raised Share.resetDrawable puts the
     * original filter back and the sliders at 0, 0 and 50.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("SIZE-->2", "onResume: " + drawables_sticker.size());

        SetTextSticker();

        SetTattooSticker();

        SetEraseSticker();

        SetEditSticker();

        SetGallerySticker();

        if (Share.resetDrawable) {
            effectVisible(checkOriginal,
                    check1, check2, check3, check4, check5, check6, check7, check8, check9, check10, check11, check12,
                    check13, check14, check15, check16, check17, check18, check19, check20, check21);
            Effects.applyEffectNone(iv_main);
            Share.resetDrawable = false;
            // These are the neutral positions that the save check and the adjustment tasks compare
            // against.
            sb_brightness.setProgress(0);
            sb_contrast.setProgress(0);
            sb_saturation.setProgress(50);
        }
        if (Share.isStickerfrom) {
            Share.isStickerfrom = false;
        }

        // Shows the last adjustment result again after returning from another screen; in this
        // class only clearall sets it back to null.
        if (Share.finaldrawable != null) {
            iv_main.setImageDrawable(Share.finaldrawable);
        }

    }

    /**
     * Only logs; the base class still receives the focus change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (mStickerView.hasFocus()) {
            Log.e(TAG, "onWindowFocusChanged: hasfocus ");
        }
        Log.e(TAG, "onWindowFocusChanged: hasfocus ");
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Callback from SetColorToView; the array is only stored, in the static iColorArray.
     */
    @Override
    public void getprogress(int[] iArray) {
        iColorArray = iArray;

    }


    /**
     * Renders text to a bitmap by inflating row_bitmap, styling its TextView and drawing the
     * measured view onto an ARGB_8888 canvas. rotationAngle is passed to setLetterSpacing, opacity
     * to the view's alpha, radius and fadeColor to the shadow and gravity to setGravity; the
     * bitmap is exactly the view's measured size.
     */
    public static Bitmap createBitmapFromLayoutWithText(Context context, String textContent,
                                                        int colors, float rotationAngle,
                                                        Typeface typeface, float opacity,
                                                        float radius, int fadeColor, int gravity) {
        // Inflate the layout into a view and configure it
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View viewRL = inflater.inflate(com.my.tattoo.photos.name.styles.body.editor.R.layout.row_bitmap, null);
        TextView gg = (TextView) viewRL.findViewById(com.my.tattoo.photos.name.styles.body.editor.R.id.tv_custom_text1);

        // Line length in characters; longer text is broken into lines of this length.
        int maxText = 60;

        // Break the text into lines of at most maxText characters
        for (int i = 0; i < textContent.length(); i = i + maxText) {

            // Example with 130 characters: i = 0 sets characters 0 to 59, i = 60 appends a newline
            // and 60 to 119, and i = 120 is past 130 - 60 so it appends a newline and the last 10.
            // Text shorter than 60 is set as it is, and empty text leaves the TextView with
            // whatever text it was inflated with.
            if (textContent.length() >= maxText) {
                if (i <= textContent.length() - maxText) {
                    if (i == 0) {
                        gg.setText(textContent.substring(i, i + maxText));

                    } else {
                        gg.append("\n");
                        gg.append(textContent.substring(i, i + maxText));
                    }
                } else {
                    gg.append("\n");
                    gg.append(textContent.substring(i));
                }
            } else {
                gg.setText(textContent);
            }

        }

        gg.setTextColor(colors);
        gg.setTypeface(typeface);
        // The shadow is offset 5 right and 5 up; the calls in this class pass radius 0 and colour
        // 0.
        gg.setShadowLayer(radius, 5, -5, fadeColor);
        gg.setAlpha(opacity);


        // setLetterSpacing needs API 21, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            gg.setLetterSpacing(rotationAngle);
        }

        gg.setGravity(gravity);

        // Share.singleLine and Share.twoLine choose single or multiple lines only when exactly one
        // of them is set; otherwise the inflated setting stays.
        if (Share.singleLine && !Share.twoLine) {

            gg.setSingleLine(true);
        } else if (!Share.singleLine && Share.twoLine) {

            gg.setSingleLine(false);

        }
        Log.e("radius and color", "shadow radius and color" + radius + fadeColor);
        // Re-measure it
        viewRL.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // UNSPECIFIED lets the view take its natural width and height, which the layout and the
        // bitmap then use. A view measured 0 wide or high makes Bitmap.createBitmap throw.
        viewRL.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Relayout it
        viewRL.layout(0, 0, viewRL.getMeasuredWidth(), viewRL.getMeasuredHeight());

        // Create the bitmap
        Bitmap bitmap = Bitmap.createBitmap(viewRL.getMeasuredWidth(), viewRL.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        // Get the canvas
        Canvas canvas = new Canvas(bitmap);
        // Draw the view inside the bitmap
        viewRL.draw(canvas);


        return bitmap;
    }

    /**
     * Handles replies for request codes 1 and 10 (storage) and 12 (camera). Permissions denied but
     * still askable are requested again at once; any denied with no rationale left is treated as
     * denied for good and leads to a dialog that can open this app's settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty array means the request was interrupted, so there is nothing to handle.
        if (permissions.length == 0) {
            return;
        }
        boolean allPermissionsGranted = true;
        if (grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
        }

        if (!allPermissionsGranted) {
            boolean somePermissionsForeverDenied = false;
            // After a denial, a true rationale means the user can still be asked; false for a
            // permission that is not granted means the user chose not to be asked again.
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    //denied
                    Log.e("denied", permission);

                    switch (requestCode) {

                        case 1:
                            ActivityCompat.requestPermissions(this,
                                    new String[]
                                            {
                                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                            },
                                    1);

                            break;
                        case 10:
                            ActivityCompat.requestPermissions(this,
                                    new String[]
                                            {
                                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.READ_EXTERNAL_STORAGE,

                                            },
                                    10);
                            break;
                        case 12:
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.CAMERA},
                                    12);

                            break;
                    }

                } else {
                    // A permission granted in the same reply is only logged.
                    if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                        //allowed
                        Log.e("allowed", permission);
                    } else {
                        //set to never ask again
                        Log.e("set to never ask again", permission);
                        somePermissionsForeverDenied = true;
                    }
                }
            }
            if (somePermissionsForeverDenied) {
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Permissions Required");
                switch (requestCode) {
                    case 1:
                    case 10:
                        alertDialogBuilder.setMessage("Please allow permission for storage");
                        break;
                    case 12:
                        alertDialogBuilder.setMessage("Please allow permission for camera");
                        break;
                }
                // The button labelled Cancel is the positive one and does nothing; the one
                // labelled Ok is the negative one and opens the settings page.
                alertDialogBuilder
                        .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", getPackageName(), null));
                                // NEW_TASK starts the settings screen in its own task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            }
        }
    }

    /**
     * Filters the background after the temperature slider is released and shows the result. The
     * GPUImage and filter group are made when the task is constructed on the main thread, so each
     * release gets a fresh chain; the result goes to Share.lAST_TEMP and Share.finaldrawable.
     */
    private class adjustsaturation extends AsyncTask<Void, Void, Void> {

        private Dialog progressDialog;
        GPUImage mGPUImage = new GPUImage(TattooMyPhotoEditActivity.this);
        GPUImageFilterGroup fGrp = new GPUImageFilterGroup(null);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing is skipped while the activity is finishing.
            progressDialog = Share.showProgress(TattooMyPhotoEditActivity.this, "");
            progressDialog.setCanceledOnTouchOutside(false);

            if (!isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The source is Share.aviary_image_uri, not the image now on iv_main, so the filters
            // are applied to the same starting bitmap every time.
            mGPUImage.setImage(Share.aviary_image_uri);

            // Each filter is added only when its value is off neutral (exposure 0, contrest 0,
            // tempetature 50). The value 1.2f given to the constructor is replaced at once by
            // gammaValue, which onProgressChanged computed.
            if (exposure != 0) {
                GPUImageGammaFilter gammaFilter = new GPUImageGammaFilter(1.2f);
                gammaFilter.setGamma(gammaValue);
                fGrp.addFilter(gammaFilter);
            }

            if (contrest != 0) {
                GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter(1.2f);
                contrastFilter.setContrast(contrastValue);
                fGrp.addFilter(contrastFilter);
            }

            if (tempetature != 50) {
                GPUImageWhiteBalanceFilter TempReducFilter = new GPUImageWhiteBalanceFilter();
                TempReducFilter.setTemperature(temperatureValue);
                fGrp.addFilter(TempReducFilter);
            }

            mGPUImage.setFilter(fGrp);
            // getBitmapWithFilterApplied renders the whole chain here on the background thread and
            // returns the result.
            Share.lAST_TEMP = mGPUImage.getBitmapWithFilterApplied();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog.isShowing() || progressDialog != null) {
                progressDialog.dismiss();
                Log.e("TAG", "temp DAILOGR END");
            }

            // The result is kept in Share.finaldrawable so onResume can show it again after
            // returning to this screen.
            Share.finaldrawable = new BitmapDrawable(getResources(), Share.lAST_TEMP);
            iv_main.setImageDrawable(Share.finaldrawable);
            isSat = true;

        }
    }

    /**
     * Same work as adjustsaturation, started by the contrast slider; its result goes to
     * Share.lAST_CONTRAST and it sets isCons.
     */
    private class adjustcontrast extends AsyncTask<Void, Void, Void> {

        private Dialog progressDialog;
        GPUImage mGPUImage = new GPUImage(TattooMyPhotoEditActivity.this);
        GPUImageFilterGroup fGrp = new GPUImageFilterGroup(null);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Share.showProgress(TattooMyPhotoEditActivity.this, "");
            progressDialog.setCanceledOnTouchOutside(false);

            if (!isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Builds the same chain from the same source, so the contrast result also carries any
            // brightness and temperature already set.
            mGPUImage.setImage(Share.aviary_image_uri);

            if (exposure != 0) {
                GPUImageGammaFilter gammaFilter = new GPUImageGammaFilter(1.2f);
                gammaFilter.setGamma(gammaValue);
                fGrp.addFilter(gammaFilter);
            }

            if (contrest != 0) {
                GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter(1.2f);
                contrastFilter.setContrast(contrastValue);
                fGrp.addFilter(contrastFilter);
            }

            if (tempetature != 50) {
                GPUImageWhiteBalanceFilter TempReducFilter = new GPUImageWhiteBalanceFilter();
                TempReducFilter.setTemperature(temperatureValue);
                fGrp.addFilter(TempReducFilter);
            }

            mGPUImage.setFilter(fGrp);
            Share.lAST_CONTRAST = mGPUImage.getBitmapWithFilterApplied();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog.isShowing() || progressDialog != null) {
                progressDialog.dismiss();
                Log.e("TAG", "CONTRAST DAILOGR END");
            }

            Share.finaldrawable = new BitmapDrawable(getResources(), Share.lAST_CONTRAST);
            iv_main.setImageDrawable(Share.finaldrawable);
            isCons = true;
        }
    }

    /**
     * Same work again for the brightness slider, storing Share.lAST_EXPOSURE and setting isBright.
     */
    private class adjustbrightness extends AsyncTask<Void, Void, Void> {
        private Dialog progressDialog;
        GPUImage mGPUImage = new GPUImage(TattooMyPhotoEditActivity.this);
        GPUImageFilterGroup fGrp = new GPUImageFilterGroup(null);


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Share.showProgress(TattooMyPhotoEditActivity.this, "");
            progressDialog.setCanceledOnTouchOutside(false);

            if (!isFinishing()) {
                progressDialog.show();
            }

        }

        @Override
        protected Void doInBackground(Void... voids) {
            mGPUImage.setImage(Share.aviary_image_uri);
            Log.e("exposure", "doInBackground:------> " + exposure);
            Log.e("temprature", "doInBackground:------> " + tempetature);
            Log.e("contrast", "doInBackground:------> " + contrest);

            Log.e("vignette", "doInBackground:------> " + vignette);
            Log.e("highlight", "doInBackground:------> " + highlight);
            // Filter order is gamma, then contrast, then white balance, the same in all three
            // tasks.
            if (exposure != 0) {
                GPUImageGammaFilter gammaFilter = new GPUImageGammaFilter(1.2f);
                gammaFilter.setGamma(gammaValue);
                fGrp.addFilter(gammaFilter);
            }

            if (contrest != 0) {
                GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter(1.2f);
                contrastFilter.setContrast(contrastValue);
                fGrp.addFilter(contrastFilter);
            }

            if (tempetature != 50) {
                GPUImageWhiteBalanceFilter TempReducFilter = new GPUImageWhiteBalanceFilter();
                TempReducFilter.setTemperature(temperatureValue);
                fGrp.addFilter(TempReducFilter);
            }

            mGPUImage.setFilter(fGrp);
            Share.lAST_EXPOSURE = mGPUImage.getBitmapWithFilterApplied();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog.isShowing() || progressDialog != null) {
                progressDialog.dismiss();
                Log.e("TAG", "PROGRES DIALOGE END");
            }

            Share.finaldrawable = new BitmapDrawable(getResources(), Share.lAST_EXPOSURE);
            iv_main.setImageDrawable(Share.finaldrawable);
            isBright = true;
        }
    }

    /**
     * Writes the bitmap captured by the SaveImage method to a new PNG under Share.FULL_IMAGE_PATH
     * on a background thread, asks the media scanner to index it, then moves on to the saved-image
     * viewer.
     */
    public class SaveImage extends AsyncTask<Void, Void, Void> {

        Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Share.showProgress(TattooMyPhotoEditActivity.this, "Saving..");

            if (!isFinishing()) {
                progressDialog.show();
            }

            // Read on the main thread before the background work starts; a null bitmap makes the
            // background step return without writing.
            savedBitmap = Share.EDITED_IMAGE;

        }

        @Override
        protected Void doInBackground(Void... voids) {

            File mediaStorageDir = new File(Share.FULL_IMAGE_PATH);
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }
            // The file name is the local time to the second, year first, then .png; two saves in
            // the same second use the same name, and the second one overwrites the first.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File outputFile = null;
            try {
                if (savedBitmap == null) {
                    Log.e(TAG, "doInBackground: Image Not Saved..");
                    return null;
                }

                Log.e("Final BMP", "" + savedBitmap);
                outputFile = new File(mediaStorageDir, timeStamp + ".png");
                Log.e("TAG", "imageFile=>" + outputFile);

                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                }
                FileOutputStream outStream = null;
                try {
                    outStream = new FileOutputStream(outputFile);
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                    outStream.close();
                    // Scanning the new path lets media apps list the file; both callbacks are left
                    // empty.
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{outputFile.getAbsolutePath()}, null,
                            new MediaScannerConnection.MediaScannerConnectionClient() {
                                public void onMediaScannerConnected() {
                                }

                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });


                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    // Closes the stream again in case an exception skipped the close above; an
                    // IOException here is only printed.
                    try {
                        if (outStream != null) {
                            outStream.flush();
                            outStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The toast, navigation and Share.isFromSave happen only while the progress dialog is
            // still showing, so a save whose dialog was never shown ends without them.
            if (progressDialog.isShowing()) {


                progressDialog.dismiss();
                Toast.makeText(TattooMyPhotoEditActivity.this, getString(R.string.save_image), Toast.LENGTH_LONG).show();
                NextActivity();
                Share.isFromSave = true;

            }

        }
    }

}
