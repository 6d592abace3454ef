/*
 * Process-wide static state and helpers shared between screens. It holds ad and category lists,
 * text and font settings, screen sizes, flags and bitmaps passed between activities. Its helpers
 * relaunch the app when permissions are missing, build a styled progress dialog, load the banner
 * ad unless ads were removed, and write a bitmap to a fixed PNG in external storage. All fields
 * are static and mutable, so a value written by one screen is seen by every later reader until the
 * process ends or it is overwritten.
 */
package com.my.tattoo.photos.name.styles.body.editor.share;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.model.AdModel;
import com.my.tattoo.photos.name.styles.body.editor.model.CategoryModel;
import com.my.tattoo.photos.name.styles.body.editor.model.SubCatModel;
import com.my.tattoo.photos.name.styles.body.editor.stickerView.DrawableSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class GlobalData {

    /**
     * Static lists start empty and live for the whole process; any screen that adds to them
     * changes what every other screen reads.
     */
    public static ArrayList<AdModel> al_ad_data = new ArrayList<>();
    public static ArrayList<AdModel> full_ad = new ArrayList<>();

    public static ArrayList<SubCatModel> fragment_data = new ArrayList<>();
    public static ArrayList<CategoryModel> al_app_center_data = new ArrayList<>();
    public static ArrayList<CategoryModel> al_app_center_home_data = new ArrayList<>();
    public static ArrayList<SubCatModel> more_apps_data = new ArrayList<>();

    public static ArrayList<File> al_ad_full_image_from_storage = new ArrayList<>();
    public static ArrayList<AdModel> al_ad_full_image_from_api = new ArrayList<>();
    public static ArrayList<String> al_ad_full_image_name = new ArrayList<>();
    public static ArrayList<String> al_ad_package_name = new ArrayList<>();
    /**
     * Kept as a string rather than a number, so any comparison against it must use string
     * equality.
     */
    public static String FONT_EFFECT = "6";
    public static DrawableSticker TEXT_DRAWABLE;
    public static String FONT_TEXT = "";
    /**
     * Parsed once, when the class is first loaded, and then shared as the default text colour.
     */
    public static Integer COLOR = Color.parseColor("#00BFFF");
    public static boolean FONT_FLAG;
    public static boolean is_start = false;
    public static boolean is_more_apps = false;
    public static Boolean APD_FLAG = false;
    /**
     * Default tab and fragment names that screens read until one of them assigns new values.
     */
    public static String selected_tab = "HOME", Fragment = "MyPhotosFragment";
    public static int screenWidth, screenHeight, AD_index, h;
    public static int position = 0;
    public static final String SELECTED_PHONE_IMAGE = "selected_phone_image";
    public static String FONT_STYLE = "";
    /**
     * Asks Share.checkAndRequestPermissions whether permission is in place. If it is not, the
     * app's own launch intent is restarted with FLAG_ACTIVITY_CLEAR_TOP and false is returned, so
     * the caller should stop its current work. If it is, true is returned and nothing is launched.
     */
    public static Boolean RestartApp(Activity context) {
        if (!Share.checkAndRequestPermissions(context, 1)) {
            Intent i = context.getBaseContext().getPackageManager().getLaunchIntentForPackage(context.getBaseContext().getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Built once at class load from the external storage root plus a fixed folder name;
     * saveToInternalStorage1 writes beneath it.
     */
    public static final String IMAGE_PATH =
            Environment.getExternalStorageDirectory().getPath() + File.separator + "Tattoo My Photo";

    public static boolean isFromHomeAgain = false;
    public static boolean isFromHomeForChange = false;

    public class KEYNAME {
        public static final String ALBUM_NAME = "album_name";
    }

    public static String current_pos;

    /**
     * Same relaunch flow as RestartApp, but decided by checkAndRequestPermissionsHome, which also
     * requires the camera permission.
     */
    public static Boolean RestartAppHome(Activity context) {
        if (!checkAndRequestPermissionsHome(context, 1)) {
            Intent i = context.getBaseContext().getPackageManager().getLaunchIntentForPackage(context.getBaseContext().getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
            return false;
        } else {
            return true;
        }
    }

    public static Bitmap Bitmap_tools;
    public static Bitmap bmp_tools_save;
    public static boolean camera;
    public static boolean is_button_click;

    /**
     * Only checks the current grants and never shows a request; the permission_for argument is not
     * read. For example, read granted, write denied and camera granted gives true; camera denied
     * gives false whatever the storage grants are.
     */
    public static boolean checkAndRequestPermissionsHome(Activity context, int permission_for) {
        int ext_and_read = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int ext_and_write = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int camera = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        // storage counts as granted when either write or read is granted
        return ((ext_and_read == PackageManager.PERMISSION_GRANTED) || (ext_and_write == PackageManager.PERMISSION_GRANTED)) && (camera == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Builds a dialog with the MyTheme style and shows it when a context is present. The
     * transparent window, progress drawable and custom layout are applied after show. The caller
     * receives the shown dialog and is responsible for dismissing it.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context, R.style.MyTheme);
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
                createProgressDialog(context);
            } else if (context != null)
                dialog.show();
        } catch (Exception e) {
            // A failure while showing is printed, and the styling below still runs on the unshown
            // dialog.
            e.printStackTrace();
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setProgressDrawable(new ColorDrawable(context.getResources().getColor(R.color.colorPrimary)));
        dialog.setContentView(R.layout.custom_dialog_layout);
        return dialog;
    }

    public static String ntv_img, ntv_inglink;

    /**
     * Loads a banner ad unless the stored is_ads_removed flag is true. When ads were removed the
     * view is left untouched, so its visibility stays whatever the layout set.
     */
    public static void loadAdsBanner(final Activity activity, final AdView adView) {
        SharedPrefs.contain(activity, "is_ads_removed");
        boolean is_ads_removed = SharedPrefs.getBoolean(activity, "is_ads_removed");
        if (!is_ads_removed) {

            try {
                // the banner is looked up in the activity layout, not taken from the parameter
                final AdView bannerView = (AdView) activity.findViewById(R.id.adView);
                // Devices listed with addTestDevice receive test ads instead of live ones; each
                // entry is matched against a device's own identifier.
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("E1691DF07D2BAA3BBC446A05C0D3C382")
                        .addTestDevice("41C7500B51539A9F5CB0AD3B3A41AD16")
                        .addTestDevice("646FBA6DCE0A2D59552E7E72610DE593")
                        .addTestDevice("51DA1E0EF04EE367C6F04190042028AC")
                        .addTestDevice("F9701196F3115D65D5AFA961BDCE26EE")
                        .addTestDevice("24207F7AD46CDE6E7219B42334AE6EDB")
                        .addTestDevice("41A4DBA35ECB78358ABC886C0C5D0017")
                        .addTestDevice("A7AECF43063412B5CCA58A5432CBB0FA")
                        .addTestDevice("786649AFBC9C50DABDBB1EF6A20E9DAA")
                        .addTestDevice("0E901AE32DC6DB6273A994FD95B74A13")
                        .addTestDevice("3CD8B8C3A90C3B73ACE516A474C3AA12")
                        .addTestDevice("899DF097D7732C98C8DF21EAB4B7AA00")
                        .addTestDevice("74787213CBDC03CEFED445EF306E7E85")
                        .addTestDevice("BBC106D11EEBE0A936D497469F085C62")
                        .addTestDevice("E5C66857DC9A61C466D570475B2E8A23")
                        .addTestDevice("399E196F9A4DF7D3C04C6B894470453E")
                        .addTestDevice("AC17DF86093EDE2F327F3061ED385AEF")
                        .addTestDevice("8681FBA75C1D70011FED35F833588AAA")
                        .addTestDevice("CC513D717232BE74899329F91B1F1541")
                        .addTestDevice("517048997101BE4535828AC2360582C2")
                        .addTestDevice("8B3A16A31B8D393817AD36D20B3EE170")
                        .addTestDevice("7F71B1FD0F4E62205C456A052746EC5B")
                        .addTestDevice("F73FBEC01993C68054007761F556A05E")
                        .addTestDevice("8EE122A5A8EB9A70F47F153CE079ADAC")
                        .addTestDevice("BBC106D11EEBE0A936D497469F085C62")
                        .addTestDevice("DDC422D88ACF61BD81E9295F24402181")
                        .addTestDevice("BDEC20C671F1A76B2352587D9F38CAF3")
                        .addTestDevice("B2E8D467CDD9CBCB0F862CB512449C20")
                        .addTestDevice("8774ABF700E1CCE52A0582C21459EB35")
                        .addTestDevice("C48EA46B470B17C1F344B07BED318179")
                        .addTestDevice("1532571651D5010A546A41E500B34E16")
                        .addTestDevice("557715FD6DCC0A657495268D670050E3")
                        .addTestDevice("BE141496BC4055E2E7FB626069B35953")
                        .addTestDevice("56A97CB92682EF8B74475A240BF15B5D")
                        .addTestDevice("0D64F106CC9EEB85995C6A7A7C44466A")
                        .addTestDevice("584EE24D43A15DA2855A51812C5DCC28")
                        .addTestDevice("B19D6B5CF5D1AE2873CA3646BF8039EF")
                        .addTestDevice("56E9600691C8329186B0B0D05343E7E2")
                        .addTestDevice("DE7561671B34005F30CACF1FDD7FCA95")
                        .build();
                // The listener is attached right after the load call, and it switches the banner
                // visible on success and gone on failure. If the layout has no view with that id,
                // the resulting exception is caught and printed below, and no ad is requested.
                bannerView.loadAd(adRequest);
                bannerView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        bannerView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        bannerView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
            } catch (final Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Works only when Share.eraseSticker is true; otherwise it returns null at once. It ensures
     * the base folder and a hidden .tempImage1 subfolder exist, then writes the bitmap as
     * profile.PNG. Each call replaces the same file. The returned value is the subfolder path, not
     * the file path.
     */
    public static String saveToInternalStorage1(Bitmap bitmapImage) {

        if (Share.eraseSticker) {
            File dir = new File(IMAGE_PATH);
            try {

                if (!dir.exists()) {
                    dir.mkdir();

                }

                File directory = new File(IMAGE_PATH + "/" + ".tempImage1");
                if (!directory.exists()) {
                    directory.mkdir();
                }

                File mypath = new File(directory, "profile.PNG");
                // createNewFile returns false without error when the file already exists, so an
                // existing file is simply overwritten by the stream below.
                mypath.createNewFile();
                Log.e("TAG", mypath + "");
                if (mypath.exists()) {
                    FileOutputStream fos = new FileOutputStream(mypath);
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                } else {
                    Log.e("TAG", "saveToInternalStorage Not Saved Image------------------------------------------------------->");
                }

                Log.e("directory path", "saveToInternalStorage: " + directory.getAbsolutePath());
                return directory.getPath();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Shared flag that starts false and stays at whatever value a screen last wrote.
     */
    public static boolean addImageSticker = false;

}
