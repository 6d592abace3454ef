/*
 * Holds app-wide mutable state as public static fields that screens share: bitmaps, drawables,
 * stickers, flags, lists and positions. It also offers static helpers for permission checks that
 * relaunch the app, saving bitmaps to external storage, building alert, progress and rating
 * dialogs, opening the store page, and loading a banner ad. Ad loading and the rating prompt are
 * gated by flags kept through SharedPrefs ("is_ads_removed" and "rate_us"). screenWidth and
 * screenHeight stay 0 until getDisplaySize has run. Every field is static, so a value written by
 * one screen is what the next screen reads until something overwrites or resets it.
 */
package com.my.tattoo.photos.name.styles.body.editor.share;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.hsalf.smilerating.SmileRating;
import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.model.AppsModel;
import com.my.tattoo.photos.name.styles.body.editor.model.ImageObject;
import com.my.tattoo.photos.name.styles.body.editor.model.TEXT_MODEL;
import com.my.tattoo.photos.name.styles.body.editor.model.common;
import com.my.tattoo.photos.name.styles.body.editor.stickerView.DrawableSticker;
import com.my.tattoo.photos.name.styles.body.editor.stickerView.Sticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Share {

    /**
     * Written by getCollection; when it is called with null, the previous value is kept and
     * returned again.
     */
    public static String collection;
    public static boolean isTattoo = false;
    /**
     * Static bitmaps hold their pixel memory for as long as the class is loaded, so they should be
     * set back to null once a screen no longer needs them.
     */
    public static Bitmap bitmapforErase = null;
    public static Bitmap image_bitmap = null;
    public static boolean isFromRating = false;
    public static Bitmap mShapeBitmap;
    public static String image_path;
    public static ArrayList<AppsModel> applicationlist = new ArrayList<>();
    public static ArrayList<AppsModel> al_appsModels = new ArrayList<>();
    public static boolean isFromSave = false;
    public static boolean isStickerTouch = false;
    public static int current_item_position = 0;
    public static Bitmap DrawBitmap = null;
    public static ArrayList<String> mIdeasList = new ArrayList<>();
    public static boolean isCheck = false;
    public static Bitmap aviary_image_uri;
    public static Bitmap final_draw_bitmap;
    public static Bitmap gallery_bitmap;
    /**
     * Keeps the last touch event handed over between views; it is only a reference, so its
     * coordinates are whatever the event holds when it is read.
     */
    public static MotionEvent event;
    public static String DrawData = null;
    public static Boolean isEraseSticker = false;

    public static boolean singleLine = false;
    public static boolean twoLine = false;

    public static Bitmap bitmap_check;
    public static Drawable finaldrawable = null;
    public static Drawable drawableforCrop;
    public static Drawable drawableforErase;

    /**
     * Starts at 1 rather than 0, so a reader sees 1 until a screen stores its own value.
     */
    public static int ivchangecontrast = 1;

    /**
     * Both attribute arrays are filled once in the static block below, when the class is first
     * loaded, and are final afterwards. The order of ids in each array fixes the index each
     * attribute has within it.
     */
    public static final int[] ColorPickerPreference;
    public static final int[] ColorPickerView;

    static {
        // Index 0 is showDialogTitle and index 1 is showSelectedColorInList; reordering this array
        // changes those indexes.
        int[] preferenceAttrs = new int[]{R.attr.showDialogTitle, R.attr.showSelectedColorInList};
        ColorPickerPreference = preferenceAttrs;
        // Four view attributes: alpha channel visibility at index 0, alpha text at 1, slider
        // colour at 2 and border colour at 3.
        int[] viewAttrs = new int[]{R.attr.alphaChannelVisible, R.attr.alphaChannelText, R.attr.colorPickerSliderColor,
                R.attr.colorPickerBorderColor};
        ColorPickerView = viewAttrs;
    }

    public static String BASE_URL_APPS = "http://developer.example/artwork_apps/api";

    public static boolean eraseSticker;

    public static Bitmap lAST_EXPOSURE = null;
    public static Bitmap lAST_CONTRAST = null;
    public static Bitmap lAST_TEMP = null;

    public static boolean isMakerHome = false;
    public static boolean isEditHome = false;
    public static DrawableSticker cap_sticker;
    public static DrawableSticker goggle_sticker;
    public static DrawableSticker hair_sticker;
    public static DrawableSticker beard_sticker;
    public static Drawable FONT_TEXT_DRAWABLE = null;
    public static boolean isImageset = false;
    public static Boolean EDIT_FLAG = false;

    public static ArrayList<TEXT_MODEL> FONT_TEXT2 = new ArrayList<>();

    public static Sticker sticker;
    public static String FONT_STYLE;
    public static DrawableSticker TEXT_DRAWABLE;
    public static boolean isOpen = false;

    public static Fragment selectedFragment;
    public static Boolean isStickerfrom = false;
    public static Boolean isStickerfromHome = false;
    public static Boolean insideGallery = false;
    public static boolean Maker = false;
    public static Boolean isDrawComplete = false;
    public static Boolean isFromHome;

    /**
     * Lists of photo files and favourite files shared between screens; the two position fields
     * further down are indexes into lists like these and must stay below their sizes.
     */
    public static ArrayList<File> al_my_photos_photo = new ArrayList<>();
    public static ArrayList<File> al_my_photos_favourite = new ArrayList<>();

    public static String msg = "";
    public static Boolean resetDrawable = false;
    public static Boolean isChange = false;
    public static Boolean isAdjust = false;
    public static Boolean isFilter = false;
    public static int STICKER_POSITION = 0;
    public static boolean isStickerAvail = false;

    public static String imageUrl;
    public static int ivchangetemperature;
    public static int w;
    public static int COLOR = 0;
    public static String FONT_EFFECT = "1";
    public static boolean FONT_FLAG = false;

    public static boolean isfrom = false;
    public static boolean isFromStickerTouch = false;
    public static boolean isShapeFrom = false;
    public static boolean isInForeGround;

    public static ArrayList<common> all_list = new ArrayList<>();
    public static ArrayList<ImageObject.dataobj> datalist = new ArrayList<>();

    /**
     * Set to true by RestartAppForOnlyStorage and RestartAppStorage just before they relaunch the
     * app, so the relaunched flow can tell that a permission restart happened.
     */
    public static boolean resume_flag = false;

    public static String image = "";
    public static Uri image_uri = null;

    /**
     * Both sizes are 0 until getDisplaySize(Activity) copies the display size in pixels into them.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    public static int current_position = 0;
    public static int current_shape_position = 0;

    public static Boolean has_text = false;
    public static boolean mCurrentShape = false;
    public static int position = 0;
    public static boolean isText = false;

    /**
     * Evaluated once at class load from the external storage root, with the same folder name
     * nested twice, so the path ends in the same folder name repeated.
     */
    public static final String FULL_IMAGE_PATH = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "Tattoo My Photo" + File.separator + "Tattoo My Photo";


    public static int my_photos_position1 = 0;
    public static boolean Isflag = false;

    /**
     * This String field shares its name with the Fragment type imported above; the type on
     * selectedFragment still resolves because the field is not a type.
     */
    public static String Fragment = "MyPhotosFragment";

    public static Bitmap EDITED_IMAGE = null;

    public static String insta_id;
    public static String insta_access_token;
    public static Bitmap SELCTED_COLLECTION;
    public static Bitmap SELECTED_BITMAP;


    public static final int APP_ID = 13;

    public static int my_favourite_position = 0;

    /**
     * The inner class is not static, yet its compile-time String constants can be read as
     * Share.KEYNAME.ALBUM_ID without any instance. They serve as keys for passing album and image
     * values between screens.
     */
    public class KEYNAME {
        public static final String ALBUM_ID = "album_id";
        public static final String ALBUM_NAME = "album_name";
        public static final String SELECTED_PHONE_IMAGE = "selected_phone_image";
        public static final String SELECTED_IMAGE = "selected_image";
    }


    /**
     * Returns true and does nothing else when checkAndRequestPermissions passes. Otherwise it
     * starts this package's launch activity with FLAG_ACTIVITY_CLEAR_TOP and returns false, and
     * the caller should stop its own work at that point.
     */
    public static Boolean RestartApp(Activity act) {
        if (!checkAndRequestPermissions(act, 1)) {
            // The launch intent is looked up through the package manager under the app's own
            // package name, so the restart reaches whichever activity the manifest marks as the
            // launcher.
            Intent mStartActivity = act.getBaseContext().getPackageManager().getLaunchIntentForPackage(act.getBaseContext().getPackageName());
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            act.startActivity(mStartActivity);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same flow as RestartApp, with two differences: only the storage check is used, so a missing
     * camera permission does not trigger a restart, and resume_flag is raised before the relaunch.
     */
    public static Boolean RestartAppForOnlyStorage(Activity mAt) {
        if (!checkAndRequestPermissionsforstorage(mAt, 1)) {
            resume_flag = true;
            Intent mStartActivity = mAt.getBaseContext().getPackageManager().getLaunchIntentForPackage(mAt.getBaseContext().getPackageName());
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mAt.startActivity(mStartActivity);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses the full storage-plus-camera check like RestartApp, but also raises resume_flag before
     * relaunching.
     */
    public static Boolean RestartAppStorage(Activity mAt) {
        if (!checkAndRequestPermissions(mAt, 1)) {
            resume_flag = true;
            Intent mStartActivity = mAt.getBaseContext().getPackageManager().getLaunchIntentForPackage(mAt.getBaseContext().getPackageName());
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mAt.startActivity(mStartActivity);
            return false;
        } else {
            return true;
        }
    }


    /**
     * Only checks permissions and shows no request dialog. Storage fails only when both WRITE and
     * READ external storage are denied, so either one is enough. Camera must then be granted.
     * Example: write granted, read denied, camera granted gives true; write denied, read denied
     * gives false at once.
     */
    public static boolean checkAndRequestPermissions(Activity mAt, int PERMISION_CODE) {
        int storage = ContextCompat.checkSelfPermission(mAt, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int read = ContextCompat.checkSelfPermission(mAt, Manifest.permission.READ_EXTERNAL_STORAGE);
        int Camera = ContextCompat.checkSelfPermission(mAt, Manifest.permission.CAMERA);

        // The && makes storage fail only when both checks are denied; with || a single missing
        // storage permission would already return false.
        if (storage != PackageManager.PERMISSION_GRANTED && read != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (Camera != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * Same storage rule as checkAndRequestPermissions, with no camera check: true when write or
     * read external storage is granted.
     */
    public static boolean checkAndRequestPermissionsforstorage(Activity mAt, int PERMISION_CODE) {
        int storage = ContextCompat.checkSelfPermission(mAt, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int read = ContextCompat.checkSelfPermission(mAt, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (storage != PackageManager.PERMISSION_GRANTED && read != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * Builds the path as the external storage root plus "/.Shapes/shapes/" plus bgPath, stores it
     * in collection and returns it. A name "a.png" therefore gives "<root>/.Shapes/shapes/a.png".
     * A null name is logged and the stale or null collection is returned.
     */
    public static String getCollection(String bgPath) {
        if (null != bgPath) {
            collection = Environment.getExternalStorageDirectory().toString() + "/.Shapes/shapes/" + bgPath;
        } else {
            Log.e("Share", "getBackgrounds: no such bg on path");
        }

        return collection;
    }

    /**
     * Reads the default display of the activity's window manager and writes its width and height
     * in pixels into screenWidth and screenHeight. It must run before any code that sizes views
     * from those fields.
     */
    public static void getDisplaySize(Activity mActivity) {
        Display display = mActivity.getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
    }

    // for play store apps open in phone and also for online
    public static void rate_app(Activity act) {
        try {
            // The market: scheme is handled only when a store app is installed; otherwise
            // startActivity throws ActivityNotFoundException and the catch opens the same package
            // page over https.
            act.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + act.getPackageName())));
        } catch (ActivityNotFoundException e) {
            act.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id="
                    + act.getPackageName())));
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into an "Images" folder under the external
     * storage root. The file name is a timestamp down to the second, so two saves within the same
     * second produce the same name and the second overwrites the first. A null bitmap is only
     * logged, and nothing is written.
     */
    public static void saveImage(Context mContext, Bitmap bytes) {
        String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "Color Splash Effect" + File.separator + "Images";
        File dir = new File(path);
        // mkdirs creates every missing parent folder, so the first save also creates the parent
        // folder.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date();
        String image_name = dateFormat.format(date);

        try {
            if (bytes != null) {
                File file = new File(dir, image_name + ".jpeg");

                Log.e("TAG", "imageFile=>" + file);
                // createNewFile leaves an existing file alone, and the FileOutputStream opened
                // next truncates it anyway; this only guarantees the file exists before writing.
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileOutputStream fo = null;
                try {
                    fo = new FileOutputStream(file);
                    bytes.compress(Bitmap.CompressFormat.JPEG, 100, fo);  //Jpeg
                    fo.close();
                    // Asks the media scanner to index the new file so gallery apps can list it.
                    // The scan runs asynchronously, and both callbacks are empty, so this method
                    // does not wait for it.
                    MediaScannerConnection.scanFile(mContext, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }

                        @Override
                        public void onMediaScannerConnected() {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the stream on the failure path too, for example when compress throws
                    // before the close above has run.
                    try {
                        if (fo != null) {
                            fo.flush();
                            fo.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Log.e("TAG", "Not Saved Image------------------------------------------------------->");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<String> lst_album_image = new ArrayList<String>();

    /**
     * Passing null as the OK listener means the button simply dismisses the dialog. show() returns
     * at once rather than waiting for the user.
     */
    public static void showAlert(Activity activity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", null);
        builder.show();
    }


    /**
     * Writes the bitmap as a PNG named "profile.PNG" into a ".tempImage" folder inside
     * GlobalData.IMAGE_PATH, replacing the previous file on each call. It returns the folder path,
     * not the file path, so callers add "profile.PNG" themselves. It returns null if any step
     * throws.
     */
    public static String saveToInternalStorage(Bitmap bitmapImage) {
        File mypath = new File(GlobalData.IMAGE_PATH);
        try {
            if (!mypath.exists()) {
                // mkdir creates only the last folder level, so the parent of GlobalData.IMAGE_PATH
                // must already exist, or both folders stay missing and the write throws.
                mypath.mkdir();
            }

            File directory = new File(GlobalData.IMAGE_PATH + "/.tempImage");
            if (!directory.exists()) {
                directory.mkdir();
            }
            File mypath2 = new File(directory, "profile.PNG");
            mypath2.createNewFile();
            Log.e("TAG", "" + mypath2);
            if (mypath2.exists()) {
                FileOutputStream fos = new FileOutputStream(mypath2);
                bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } else {
                Log.e("TAG", "saveToInternalStorage Not Saved Image------------------------------------------------------->");
            }
            // Returned even when the file check above failed and only a log line was written, so a
            // non-null result does not prove the image was saved.
            return directory.getPath();
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Builds a transparent, titleless, non-cancelable dialog from dialog_item and returns it
     * without showing it, so the caller must call show() and later dismiss(). An empty message
     * hides the text view. Message must not be null, because equals is called on it.
     */
    public static Dialog showProgress(Context mContext, String Message) {
        final Dialog progressDialog = new Dialog(mContext, R.style.MyTheme);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        final View customDialogView = layoutInflater.inflate(R.layout.dialog_item, null);

        progressDialog.setContentView(customDialogView);

        TextView text = (TextView) customDialogView.findViewById(R.id.text);
        if (Message.equals("")) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(Message);
        }
        progressDialog.setCancelable(false);
        return progressDialog;

    }

    /**
     * Parses a fixed dd/MM/yyyy date in the default time zone, which gives midnight at the start
     * of that day. It returns true once the current time is past that moment and false before it.
     * If parsing throws, it returns true, so the view is shown.
     */
    public static boolean showView() {
        String sdate = "16/04/2017";
        try {
            Date date = new SimpleDateFormat("dd/MM/yyyy").parse(sdate);

            if (System.currentTimeMillis() > date.getTime()) {

                return true;
            } else {

                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Shows the rating dialog only while "rate_us" is true, with true as the default for a first
     * run. Picking any smiley stores false, so the dialog never appears again. The dismiss button
     * closes it without storing anything, so it appears again on the next call. Because the dialog
     * is not cancelable, back and outside taps cannot close it.
     */
    public static void show_Rate_Dialog(Activity activity) {

        boolean rate_us = SharedPrefs.getBoolean(activity, "rate_us", true);
        if (rate_us) {
            final Dialog ratingDialog = new Dialog(activity);
            ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ratingDialog.setCancelable(false);
            ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ratingDialog.setContentView(R.layout.rating_dialog);

            final SmileRating smileRating = (SmileRating) ratingDialog.findViewById(R.id.smile_rating);
            Button btn_dismiss = (Button) ratingDialog.findViewById(R.id.btn_dismiss);

            btn_dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ratingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });

            smileRating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
                @Override
                public void onSmileySelected(int smiley, boolean reselected) {
                    // The reselected flag is ignored, so picking a face again acts like a first
                    // pick. The three lower faces thank the user with a toast, and the two higher
                    // ones open the store page through rate_app.
                    switch (smiley) {
                        case SmileRating.BAD:
                        case SmileRating.TERRIBLE:
                        case SmileRating.OKAY:

                            SharedPrefs.savePref(activity, "rate_us", false);
                            ratingDialog.dismiss();
                            Toast.makeText(activity, "Thanks for review", Toast.LENGTH_SHORT).show();

                            break;
                        case SmileRating.GOOD:
                        case SmileRating.GREAT:

                            SharedPrefs.savePref(activity, "rate_us", false);
                            ratingDialog.dismiss();
                            rate_app(activity);

                            break;
                    }
                }
            });

            ratingDialog.show();
        }

    }

    /**
     * Returns the negation of the stored "is_ads_removed" flag, so ads should show unless that
     * flag was saved as true.
     */
    public static boolean isNeedToAdShow(Context context) {

        SharedPrefs.contain(context, "is_ads_removed");

        return !SharedPrefs.getBoolean(context, "is_ads_removed");
    }

    /**
     * Loads a banner only when "is_ads_removed" is not true. The view is looked up in the activity
     * by R.id.adView, so the activity's layout must contain that id. Any exception, including a
     * missing view, is caught and printed, so the screen stays usable without an ad.
     */
    public static void loadAdsBanner(final Activity act, final AdView adView) {

        SharedPrefs.contain(act, "is_ads_removed");
        boolean flag = !SharedPrefs.getBoolean(act, "is_ads_removed");

        if (flag) {
            try {

                final AdView adView1 = (AdView) act.findViewById(R.id.adView);

                // Each addTestDevice entry makes the ads SDK serve test ads on the device with
                // that hashed id instead of live ads.
                AdRequest adRequest =
                        new AdRequest.Builder()
                                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                .addTestDevice("E1691DF07D2BAA3BBC446A05C0D3C382")
                                .addTestDevice("41C7500B51539A9F5CB0AD3B3A41AD16")
                                .addTestDevice("646FBA6DCE0A2D59552E7E72610DE593")
                                .addTestDevice("95B94B007F385721093A7BE695E48883")
                                .addTestDevice("F9701196F3115D65D5AFA961BDCE26EE")
                                .addTestDevice("4C2AA336CD5A9D7D6E9AD8791FDB0D02")
                                .addTestDevice("557715FD6DCC0A657495268D670050E3")
                                .addTestDevice("A7AECF43063412B5CCA58A5432CBB0FA")
                                .addTestDevice("786649AFBC9C50DABDBB1EF6A20E9DAA")
                                .addTestDevice("C48EA46B470B17C1F344B07BED318179")
                                .addTestDevice("56A97CB92682EF8B74475A240BF15B5D")
                                .addTestDevice("BE141496BC4055E2E7FB626069B35953")
                                .addTestDevice("74787213CBDC03CEFED445EF306E7E85")
                                .addTestDevice("BBC106D11EEBE0A936D497469F085C62")
                                .addTestDevice("E5C66857DC9A61C466D570475B2E8A23")
                                .addTestDevice("867F4054AA1317A05F43AD7DDFC9ADA6")
                                .addTestDevice("AC17DF86093EDE2F327F3061ED385AEF")
                                .addTestDevice("8681FBA75C1D70011FED35F833588AAA")
                                .addTestDevice("C48EA46B470B17C1F344B07BED318179")
                                .addTestDevice("517048997101BE4535828AC2360582C2")
                                .addTestDevice("8B3A16A31B8D393817AD36D20B3EE170")
                                .addTestDevice("BFBCE6D6AFA583640EC661D6EEC95E11")
                                .addTestDevice("EBA06B4A59FC4CBAADE6BB3D468E9AF4")
                                .addTestDevice("CE4BF08FF7DD10A9C36F2F98AC55C13F")
                                .addTestDevice("BBC106D11EEBE0A936D497469F085C62")
                                .addTestDevice("DDC422D88ACF61BD81E9295F24402181")
                                .addTestDevice("B06AFB9BDE24C387721D9143CC3ECEF3")
                                .addTestDevice("E1691DF07D2BAA3BBC446A05C0D3C382")
                                .addTestDevice("193CC0D6677ADA1AC83B2C7B04768599")
                                .addTestDevice("EBA06B4A59FC4CBAADE6BB3D468E9AF4")
                                .addTestDevice("1C8B454D6FA4F9ADEBCDBC0D6C162B86")
                                .addTestDevice("35A8984B401AD9217BA8D9EC5D095A06")
                                .addTestDevice("C06FD03A4E58A7B183A66447BB68281A")
                                .addTestDevice("A8607A373B37F072E29816D05C89DB38")
                                .addTestDevice("2A838CD4F312D35690058DA22D94C95E")
                                .addTestDevice("DD4315BF5EF9E5C10A6E91FB7CE843DC")
                                .addTestDevice("EBB9D803DFAE876F9AE4BCF6674B6792")
                                .addTestDevice("81D51326013855DFB407768492534DF5")
                                .addTestDevice("2B787A56149F6D1E4612777A2FD67A30")
                                .addTestDevice("2C8962D317BCF6DA435127D7577A6A79")
                                .addTestDevice("F5042E8D4D7BDEDD4BA7C92C38C45603")
                                .addTestDevice("21F0F0BE366659A26DD7825720ADDFC2")
                                .addTestDevice("55D962DE8D3B24CD6018AB0DE230F7A6")
                                .addTestDevice("358595BBB48D52E22049363A304A2687")
                                .addTestDevice("24812AEF2F84D0B9E7245235EA3A0094")
                                .build();

                adView1.loadAd(adRequest);

                // The banner becomes visible when an ad arrives and is set to GONE when loading
                // fails, so it takes no layout space without an ad. The remaining callbacks are
                // empty.
                adView1.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        adView1.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        adView1.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
