/*
 * Serves as the app's home menu: each card or toolbar icon opens another screen or dialog, and
 * most of them first check storage or camera permission. Static fields on Share and GlobalData
 * carry choices such as the picked image URI and screen size to the next screen. Each resume
 * copies the bundled SQLite database if it is missing and loads the text asset into it. The same
 * activity runs the in-app purchase that hides the ad icons. It also builds the exit dialogs,
 * which finish other activities by their static references and end the process.
 */
package com.my.tattoo.photos.name.styles.body.editor.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.hsalf.smilerating.BaseRating;
import com.hsalf.smilerating.SmileRating;
import com.mvc.imagepicker.ImagePicker;
import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.custom.NativeAdvanceHelper;
import com.my.tattoo.photos.name.styles.body.editor.databse.DBAdapter;
import com.my.tattoo.photos.name.styles.body.editor.databse.ImportDatabase;
import com.my.tattoo.photos.name.styles.body.editor.share.DisplayMetricsHandler;
import com.my.tattoo.photos.name.styles.body.editor.share.GlobalData;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;
import com.my.tattoo.photos.name.styles.body.editor.share.SharedPrefs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * One instance handles clicks for every menu card and icon through the id switch in onClick, and
 * receives all BillingProcessor callbacks.
 */
public class MainMenuActivity extends AppCompatActivity implements View.OnClickListener, BillingProcessor.IBillingHandler {
    public static String TAG = "MainMenuActivity";
    /**
     * Set in onCreate and used by backActivity and the rate-dialog check as the Context for
     * dialogs and prefs.
     */
    public static Activity activity;
    /**
     * Exit-dialog targets; openExitDialog picks one by the saved "URL_INDEX" pref and then moves
     * that index forward.
     */
    public static String[] EXIT_URLs = {"https://play.google.com/store/apps/developer?id=Example+Studio&hl=en"};
    /**
     * Starts at the first entry and is replaced each time the exit dialog's Yes button picks an
     * entry.
     */
    public static String EXIT_URL = EXIT_URLs[0];
    /**
     * Holds the asset stream for "tattoo.sqlite" while CopyDB hands it to
     * ImportDatabase.copyDataBase.
     */
    public static InputStream databaseInputStream1;
    public CardView galleryCard, creationCard, makerCard, drawTattooCard, shapeCard, ideasCard;
    public ImageView removeAdsImage, shareAppsImage, rateAppsImage, moreAppsImage;
    public BillingProcessor billingProcessor;
    public ProgressDialog progressDialog;
    /**
     * Empty until findView reads it from string resources; purchaseItem passes it as the product
     * id.
     */
    public String adsProductKey = "";
    public String licenseKey = "";
    /**
     * Built when the field is initialised, with this activity as its context; CopyDB opens and
     * closes it, and onResume adds the asset text through it.
     */
    public final DBAdapter dbAdapter = new DBAdapter(this);
    /**
     * Created once in initListener and reused; openCustom and openPaintOption set their content
     * and listeners again on every opening.
     */
    public Dialog customSelectDialog, paintOptionDialog;
    public TextView galleryTextView, cameraTextView, cancelTextView, newTattooTextView, editTattooTextView, paintCancelTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = MainMenuActivity.this;
        setContentView(R.layout.activity_main_menu);

        // The contain check keeps getInt from reading a missing key; the rate dialog shows once
        // the stored count reaches 5 or more.
        if (SharedPrefs.contain(activity, SharedPrefs.opne_rate_us)) {
            Log.e("count", "onKeyDown: " + SharedPrefs.getInt(activity, SharedPrefs.opne_rate_us));
            if (SharedPrefs.getInt(activity, SharedPrefs.opne_rate_us) >= 5) {
                Share.show_Rate_Dialog(activity);
            }
        }
        // findView must run first: initListener, showAds and removeAds all use the views it finds,
        // and it also starts billing.
        findView();
        initListener();
        getDisplaySize();
        // Only the visibility of the toolbar icons changes here; onResume repeats this check so a
        // purchase made elsewhere shows up.
        if (Share.isNeedToAdShow(this)) {
            showAds();
        } else {
            removeAds();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // onClick disables these to block a second tap from starting the same screen twice; coming
        // back re-enables them.
        ideasCard.setEnabled(true);
        shapeCard.setEnabled(true);
        drawTattooCard.setEnabled(true);
        makerCard.setEnabled(true);
        creationCard.setEnabled(true);
        moreAppsImage.setEnabled(true);

        // AsyncTask.execute runs onPreExecute on this thread before returning, so the database
        // copy finishes before addData below uses it.
        new CopyDB().execute("");
        Log.e(TAG, "onResume: " + Share.DrawData);
        // The asset text is cached in a static field; if the read fails it stays null, and the
        // next resume tries again.
        if (Share.DrawData == null) {
            Share.DrawData = readDataFromAssert();
        }
        // Any exception from addData is dropped, so a failed insert never stops the menu from
        // showing.
        try {
            dbAdapter.addData(Share.DrawData);
        } catch (Exception e) {

        }

        if (Share.isNeedToAdShow(this)) {
            showAds();
        } else {
            removeAds();
        }
    }


    /**
     * Stores the display size both in Share's static fields and in prefs under "screen_height" and
     * "screen_width".
     */
    private void getDisplaySize() {
        /*START : set screen resolution value*/
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize gives the usable area of the default display in pixels, written into size.
        display.getSize(size);

        Share.screenWidth = size.x;
        Share.screenHeight = size.y;

        SharedPrefs.save(MainMenuActivity.this, "screen_height", Share.screenHeight);
        SharedPrefs.save(MainMenuActivity.this, "screen_width", Share.screenWidth);

        Log.e("tag", "onCreate: " + GlobalData.screenHeight + " : " + GlobalData.screenWidth);
        /*END : set screen resolution value*/
    }

    private void initListener() {
        galleryCard.setOnClickListener(this);
        makerCard.setOnClickListener(this);
        drawTattooCard.setOnClickListener(this);
        shapeCard.setOnClickListener(this);

        ideasCard.setOnClickListener(this);
        creationCard.setOnClickListener(this);

        moreAppsImage.setOnClickListener(this);
        removeAdsImage.setOnClickListener(this);
        rateAppsImage.setOnClickListener(this);
        shareAppsImage.setOnClickListener(this);

        // Both dialogs are made here, once, so their later openings reuse the same objects.
        customSelectDialog = new Dialog(this);
        paintOptionDialog = new Dialog(this);
    }

    private void findView() {
        galleryCard = (CardView) findViewById(R.id.cv_gallery);
        makerCard = (CardView) findViewById(R.id.cv_maker);
        drawTattooCard = (CardView) findViewById(R.id.cv_draw_tattoo);
        shapeCard = (CardView) findViewById(R.id.cv_shape);
        ideasCard = (CardView) findViewById(R.id.cv_ideas);
        creationCard = (CardView) findViewById(R.id.cv_creation);

        moreAppsImage = (ImageView) findViewById(R.id.iv_more_apps);
        removeAdsImage = (ImageView) findViewById(R.id.iv_remove_ads);
        rateAppsImage = (ImageView) findViewById(R.id.iv_rate_apps);
        shareAppsImage = (ImageView) findViewById(R.id.iv_share_apps);
        adsProductKey = getString(R.string.ads_product_key);
        licenseKey = getString(R.string.licenseKey);

        // Passes this activity as the handler, so purchase results reach onProductPurchased;
        // initialize starts the billing connection.
        billingProcessor = new BillingProcessor(this, licenseKey, null, this);
        billingProcessor.initialize();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The gallery card shows the gallery/camera chooser dialog, and the permission checks
            // happen when an option is picked.
            case R.id.cv_gallery:
                openCustom();
                break;

            // The maker card shows the new/edit paint chooser, not a screen.
            case R.id.cv_maker:
                openPaintOption();
                break;

            case R.id.cv_draw_tattoo:
                // Code 1 asks for storage. When permission is missing, the request is sent and the
                // tap does nothing, so the user has to tap again after granting.
                if (checkAndRequestPermissions(1)) {
                    drawTattooCard.setEnabled(false);
                    startActivity(new Intent(this, SelectDrawTattooActivity.class));
                }
                break;

            case R.id.cv_shape:
                if (checkAndRequestPermissions(1)) {
                    shapeCard.setEnabled(false);
                    startActivity(new Intent(this, SelectShapeActivity.class));
                }
                break;

            case R.id.cv_ideas:
                // This screen needs no permission, so it opens straight away.
                ideasCard.setEnabled(false);
                startActivity(new Intent(this, TattooIdeasActivity.class));
                break;

            case R.id.cv_creation:
                // The card is disabled even when permission stopped the launch; it is enabled
                // again only in onResume.
                OpenCreation();
                creationCard.setEnabled(false);
                break;

            case R.id.iv_remove_ads:
                purchaseItem();
                break;

            case R.id.iv_more_apps:
                OpenMoreApps();
                // Stays enabled when no screen opened, as no resume follows then.
                moreAppsImage.setEnabled(!isFinishing());
                break;

            case R.id.iv_rate_apps:
                rate_app();
                break;

            case R.id.iv_share_apps:
                OpenShare();
                break;
        }
    }

    private void OpenCreation() {
        // Set before the permission check, so the value stays changed even when no screen opens.
        Share.Fragment = "MyPhotosFragment";
        if (checkAndRequestPermissions(1)) {
            Intent openCreationActivity = new Intent(MainMenuActivity.this, MyPhotosActivity.class);
            openCreationActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(openCreationActivity);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    private void OpenMoreApps() {
        Log.e(TAG, "OpenMoreApps: " + GlobalData.al_app_center_data);
        Log.e(TAG, "OpenMoreApps: " + GlobalData.al_app_center_home_data);
        Log.e(TAG, "OpenMoreApps: Gone");

        // Opens the app list only when either GlobalData list has entries, and then finishes this
        // menu.
        if (GlobalData.al_app_center_data.size() > 0 || GlobalData.al_app_center_home_data.size() > 0) {
            Intent openMoreAppActivity = new Intent(MainMenuActivity.this, HomePageActivity.class);
            openMoreAppActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(openMoreAppActivity);
            finish();
        }
    }

    /**
     * Storage permission (code 1) gates the paint screen; when it is missing nothing opens.
     */
    private void OpenPaintTattoo() {
        if (checkAndRequestPermissions(1)) {
            startActivity(new Intent(MainMenuActivity.this, PaintTattooActivity.class));
        }
    }

    /**
     * Clears any earlier editor image URI and sets the maker flags before opening
     * CollectionActivity, so that screen starts fresh from home.
     */
    private void OpenMaker() {
        if (checkAndRequestPermissions(1)) {
            if (Share.aviary_image_uri != null) {
                Log.e(TAG, "OpenMaker: GOne");
                Share.aviary_image_uri = null;
            }
            GlobalData.addImageSticker = false;
            Share.isMakerHome = true;
            Intent openCreationActivity = new Intent(MainMenuActivity.this, CollectionActivity.class);
            openCreationActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(openCreationActivity);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    /**
     * Clears the adjust flag and the editor URI before opening the picker; isFromHome is set right
     * after startActivity, while this method still runs.
     */
    private void OpenGallery() {
        if (checkAndRequestPermissions(1)) {
            if (Share.isAdjust) {
                Share.isAdjust = false;
            }
            if (Share.aviary_image_uri != null) {
                Share.aviary_image_uri = null;
            }
            Intent openGalleryIntent = new Intent(this, PhotoPickupActivity.class);
            openGalleryIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(openGalleryIntent);
            Share.isFromHome = true;
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    /**
     * Code 12 falls through to the camera branch of checkAndRequestPermissions; the picked image
     * comes back through onActivityResult.
     */
    private void OpenCamera() {
        if (checkAndRequestPermissions(12)) {
            ImagePicker.pickImage(this, "Select Image");
        }
    }

    /**
     * Tries the market: scheme first, and uses the web store page when no app can handle it.
     */
    private void rate_app() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * No setup is done when billing becomes ready; purchaseItem only checks that the processor is
     * not null.
     */
    @Override
    public void onBillingInitialized() {

    }

    /**
     * Dismisses any progress dialog, saves "is_ads_removed" as true, tells the user, and switches
     * the toolbar to its ad-free state.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Log.e("onProductPurchased", "Purchased");
        SharedPrefs.savePref(MainMenuActivity.this, "is_ads_removed", true);
        Share.showAlert(MainMenuActivity.this, getString(R.string.app_name), getString(R.string.remove_ads_msg));
        removeAds();

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    /**
     * Billing errors are ignored, so a failed purchase leaves the screen as it was.
     */
    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    /**
     * Ad-free state: only the share icon is visible.
     */
    private void removeAds() {
        removeAdsImage.setVisibility(View.GONE);
        moreAppsImage.setVisibility(View.GONE);
        rateAppsImage.setVisibility(View.GONE);
        shareAppsImage.setVisibility(View.VISIBLE);
    }

    /**
     * Ad state: the remove-ads and more-apps icons show; the rate icon is hidden in this state and
     * in the ad-free one.
     */
    private void showAds() {
        removeAdsImage.setVisibility(View.VISIBLE);
        moreAppsImage.setVisibility(View.VISIBLE);
        rateAppsImage.setVisibility(View.GONE);
        shareAppsImage.setVisibility(View.GONE);
    }

    /**
     * Any exception while building or starting the share chooser is dropped.
     */
    private void OpenShare() {
        try {
            Intent sendIntent = new Intent("android.intent.action.SEND");
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Download this amazing Tattoo My Photo " +
                    "app from play store\n\n\n" +
                    "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(Intent.createChooser(sendIntent, "choose one"));
        } catch (Exception e) {

        }
    }

    /**
     * Back does not finish at once; it opens the confirmation dialog in backActivity.
     */
    @Override
    public void onBackPressed() {
        backActivity();
    }

    /**
     * All the work happens in onPreExecute, on the UI thread; doInBackground only reports success,
     * and onPostExecute adds nothing beyond the superclass.
     */
    public class CopyDB extends AsyncTask<String, Void, Boolean> {
        @Override
        @SuppressLint("SdCardPath")
        public void onPreExecute() {
            try {
                // The copy runs only when this file is missing, so a database already in place is
                // never overwritten.
                File f = new File("/data/data/" + getPackageName() + "/databases/" + "tattoo.sqlite");
                Log.e("File of Local DataBase", "f  : " + f);
                if (!f.exists()) {

                    try {
                        // The adapter is opened and closed first, and then the bundled asset is
                        // copied through ImportDatabase.
                        dbAdapter.open();
                        dbAdapter.close();
                        System.out.println("Database is copying.....");

                        databaseInputStream1 = getAssets().open("tattoo.sqlite");
                        ImportDatabase.copyDataBase(databaseInputStream1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Boolean doInBackground(String... params) {
            Boolean result = false;
            try {
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public void onPostExecute(Boolean result) {

            super.onPostExecute(result);

        }

    }

    /**
     * Reads the UTF-8 asset "data.txt" line by line and puts "\n" after every line, the last one
     * too. For example "a\r\nb" becomes "a\nb\n". An empty file gives "", and an IOException gives
     * null.
     */
    private String readDataFromAssert() {
        StringBuilder returnString = new StringBuilder();
        BufferedReader input = null;
        try {
            input = new BufferedReader(
                    new InputStreamReader(getApplicationContext().getAssets().open("data.txt"), "UTF-8"));
            String line;
            while ((line = input.readLine()) != null) {
                returnString.append(line).append("\n");
            }
            return returnString.toString();
        } catch (IOException e) {
            return null;
        } finally {
            // The reader is closed on every path, and errors while closing are ignored.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e2) {
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "resultCode :" + resultCode);

        // Billing gets the result first; the superclass sees it only when BillingProcessor does
        // not handle it.
        if (billingProcessor == null || !billingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);

        // 234: image picked through ImagePicker
        if (requestCode == 234 && resultCode == RESULT_OK) {
            // The picked URI goes both to prefs and to Share.image_uri before CropActivity opens.
            Uri uri = ImagePicker.getImageFromResult(this, requestCode, resultCode, data);
            SharedPrefs.save(this, "selected_image_uri", uri.toString());
            Share.image_uri = uri;
            startActivity(new Intent(this, CropActivity.class));
        }
    }

    /**
     * Asks for confirmation before buying. The dialog can't be cancelled, so the user must pick
     * yes or no. When there is no processor, an error alert shows instead.
     */
    private void purchaseItem() {
        if (billingProcessor != null) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            builder.setTitle(R.string.app_name)
                    .setMessage(getString(R.string.remove_ad_msg))
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            progressDialog = ProgressDialog.show(MainMenuActivity.this, "Please wait", "", true);
                            // Starts the store purchase flow; the result arrives later through
                            // onProductPurchased or onBillingError.
                            billingProcessor.purchase(MainMenuActivity.this, adsProductKey, "");
                            progressDialog.dismiss();
                        }
                    })
                    .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    })
                    .setCancelable(false);
            builder.create().show();
        } else {
            Log.e("TAG", "onClick: billPr == null");
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Share.showAlert(MainMenuActivity.this, getString(R.string.app_name), getString(R.string.something_wrong));
        }
    }

    /**
     * On Exit, finishes the splash and edit screens when their static references are set, sends
     * the user to the home screen with new-task and clear flags, and then ends the process with
     * System.exit.
     */
    private void openDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainMenuActivity.this);
        alertDialogBuilder.setMessage("Are you sure you want to exit?");
        alertDialogBuilder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (SplashHomeActivity.activity != null) {
                    SplashHomeActivity.activity.finish();
                }

                if (TattooMyPhotoEditActivity.activity != null) {
                    TattooMyPhotoEditActivity.activity.finish();
                }
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                System.exit(0);
            }
        });

        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Exit dialog with a smiley rating: No ends the app the same way openDialog's Exit does, Yes
     * opens the next exit URL, and a high rating opens the store page.
     */
    private void openExitDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.choose_category_alert1);

        SmileRating smile_happy_rating = (SmileRating) dialog.findViewById(R.id.smile_rating);

        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);

        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vview) {
                dialog.dismiss();
                if (SplashHomeActivity.activity != null) {
                    SplashHomeActivity.activity.finish();
                }

                if (TattooMyPhotoEditActivity.activity != null) {
                    TattooMyPhotoEditActivity.activity.finish();
                }
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                System.exit(0);
            }
        });

        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vview) {
                try {
                    try {
                        // With the single listed URL, index 0 is below 1, so it opens; 0 is not
                        // below 0, so the index resets to 0, and every tap opens the same URL.
                        if (SharedPrefs.getInt(MainMenuActivity.this, "URL_INDEX") < EXIT_URLs.length) {
                            EXIT_URL = EXIT_URLs[SharedPrefs.getInt(MainMenuActivity.this, "URL_INDEX")];
                            Intent send = new Intent("android.intent.action.VIEW", Uri.parse(EXIT_URL));
                            startActivity(send);
                        }
                        if (SharedPrefs.getInt(MainMenuActivity.this, "URL_INDEX") < EXIT_URLs.length - 1) {
                            SharedPrefs.save(MainMenuActivity.this, "URL_INDEX", (SharedPrefs.getInt(MainMenuActivity.this, "URL_INDEX") + 1));
                        } else {
                            SharedPrefs.save(MainMenuActivity.this, "URL_INDEX", 0);
                        }
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Intent send = new Intent("android.intent.action.VIEW", Uri.parse(EXIT_URL));
                        startActivity(send);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // TERRIBLE, BAD and OKAY only show a toast, while GOOD and GREAT open the store page. The
        // dialog stays open either way.
        smile_happy_rating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
            @Override
            public void onSmileySelected(@BaseRating.Smiley int smiley, boolean reselected) {
                // reselected is false when user selects different smiley that previously selected one
                // true when the same smiley is selected.
                // Except if it first time, then the value will be false.
                switch (smiley) {
                    case SmileRating.TERRIBLE:
                        Toast.makeText(MainMenuActivity.this, "Thanks for review", Toast.LENGTH_SHORT).show();
                        break;
                    case SmileRating.BAD:
                        Toast.makeText(MainMenuActivity.this, "Thanks for review", Toast.LENGTH_SHORT).show();
                        break;
                    case SmileRating.OKAY:
                        Toast.makeText(MainMenuActivity.this, "Thanks for review", Toast.LENGTH_SHORT).show();
                        break;
                    case SmileRating.GOOD:
                        MainMenuActivity.this.rate_app();
                        break;
                    case SmileRating.GREAT:
                        MainMenuActivity.this.rate_app();
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Sets the layout and new listeners on the reused dialog each time. Each option runs its
     * action and then dismisses the dialog.
     */
    private void openCustom() {

        customSelectDialog.setContentView(R.layout.custom_select_image);
        customSelectDialog.setCanceledOnTouchOutside(false);

        galleryTextView = (TextView) customSelectDialog.findViewById(R.id.ca_iv_gallery);
        cameraTextView = (TextView) customSelectDialog.findViewById(R.id.ca_iv_camera);
        cancelTextView = (TextView) customSelectDialog.findViewById(R.id.ca_iv_cancel);

        galleryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainMenuActivity.this.OpenGallery();
                customSelectDialog.dismiss();
            }
        });

        cameraTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainMenuActivity.this.OpenCamera();
                customSelectDialog.dismiss();
            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customSelectDialog.dismiss();
            }
        });

        customSelectDialog.show();
        // The transparent background is applied after show, to the window the dialog is using.
        customSelectDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    private void backActivity() {

        // Built on the static activity reference and made non-cancelable, so the user must press
        // Yes or No to close it.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Button bt_no = (Button) dialog.findViewById(R.id.btn_no);
        Button bt_yes = (Button) dialog.findViewById(R.id.btn_yes);
        // The native ad fills the placeholder only while ads are still enabled.
        if (Share.isNeedToAdShow(activity)) {
            Log.e(TAG, "backActivity: ad show");
            NativeAdvanceHelper.loadAd(activity, (FrameLayout) dialog.findViewById(R.id.fl_adplaceholder));
        }

        bt_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });


        // Finishes the splash screen when it is set, moves to the home screen with a cleared task,
        // and ends the process with System.exit.
        bt_yes.setOnClickListener(view -> {

            if (SplashHomeActivity.activity != null) {
                SplashHomeActivity.activity.finish();
            }
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            System.exit(0);
            finish();
            dialog.dismiss();
        });


        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        double screenWidth = DisplayMetricsHandler.getScreenWidth();
        // The dialog takes 90% of the screen width; for example, a width of 1080 gives 972 pixels,
        // with the height wrapping its content.
        window.setLayout((int) (screenWidth * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);

        // The isShowing check keeps show from running on a dialog that is already visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * New tattoo goes through OpenPaintTattoo to the paint screen, while edit goes through
     * OpenMaker to CollectionActivity. Both check storage permission first.
     */
    private void openPaintOption() {

        paintOptionDialog.setContentView(R.layout.custom_select_paint_style);
        paintOptionDialog.setCanceledOnTouchOutside(false);

        newTattooTextView = (TextView) paintOptionDialog.findViewById(R.id.ca_iv_new_tattoo);
        editTattooTextView = (TextView) paintOptionDialog.findViewById(R.id.ca_iv_edit_tattoo);
        paintCancelTextView = (TextView) paintOptionDialog.findViewById(R.id.ca_iv_paint_cancel);

        newTattooTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainMenuActivity.this.OpenPaintTattoo();
                paintOptionDialog.dismiss();
            }
        });

        editTattooTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainMenuActivity.this.OpenMaker();
                paintOptionDialog.dismiss();
            }
        });

        paintCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paintOptionDialog.dismiss();
            }
        });

        paintOptionDialog.show();
        paintOptionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    // Request codes 1 and 2 ask for storage, any other code asks for the camera
    private boolean checkAndRequestPermissions(int request_code) {
        // Requests and returns false only when both WRITE and READ storage are denied; if either
        // is granted it returns true. For example, write denied with read granted gives true.
        if (request_code == 1 || request_code == 2) {
            if (ContextCompat.checkSelfPermission(MainMenuActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(MainMenuActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainMenuActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, request_code);
                return false;
            } else {
                return true;
            }
        } else {
            // Camera branch, used by OpenCamera with code 12.
            if (ContextCompat.checkSelfPermission(MainMenuActivity.this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainMenuActivity.this, new String[]{Manifest.permission.CAMERA}, request_code);
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty permissions array means the request ended without an answer, so nothing is
        // done.
        if (permissions.length == 0) {
            return;
        }
        // An empty grantResults leaves this true, so that case counts as fully granted.
        boolean allPermissionClear = true;
        if (grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionClear = false;
                    break;
                }
            }
        }
        if (!allPermissionClear) {
            boolean showRationale = false;
            // For each permission: when a rationale applies, codes 1, 10 and 12 ask again right
            // away, and other codes do not; granted ones are only logged; a denied one with no
            // rationale marks the settings dialog.
            for (String perm : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                    Log.e("denied", perm);
                    if (requestCode == 1) {
                        ActivityCompat.requestPermissions(MainMenuActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    } else if (requestCode == 10) {
                        ActivityCompat.requestPermissions(MainMenuActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 10);
                    } else if (requestCode == 12) {
                        ActivityCompat.requestPermissions(MainMenuActivity.this, new String[]{Manifest.permission.CAMERA}, 12);
                    }
                } else if (ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED) {
                    Log.e("allowed", perm);
                } else {
                    Log.e("set to never ask again", perm);
                    showRationale = true;
                }
            }
            if (showRationale) {
                openSettingsDialog(requestCode);
            }
        }
    }

    /**
     * Sets the message by request code; other codes get only the title. "Cancel" does nothing,
     * while "Ok" opens this app's system settings page in a new task.
     */
    private void openSettingsDialog(int request_code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainMenuActivity.this);
        builder.setTitle("Permissions Required");
        if (request_code == 1) {
            builder.setMessage("Please allow permission for storage");
        } else if (request_code == 10) {
            builder.setMessage("Please allow permission for storage");
        } else if (request_code == 12) {
            builder.setMessage("Please allow permission for camera");
        }

        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        })
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).setCancelable(false);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
