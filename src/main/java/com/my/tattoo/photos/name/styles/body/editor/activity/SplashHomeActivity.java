/*
 * Splash screen for a cross-promotion ad feed. On launch it loads a bundled text asset into shared
 * state, then either fetches the feed over HTTP or, when offline, rebuilds ad entries from the
 * last feed saved in SharedPrefs. GetAdData fetches the raw response and hands it to LoadAdData.
 * LoadAdData parses ad entries, app-center and home categories, more-apps items and native-ad
 * fields into the static GlobalData lists, then fills a three-column grid on the UI thread. Once
 * storage permission is settled, full-size ad images are either cached as files under
 * .AppsImages/SplashAdFull (rescanned by getData) or, if permission is denied, stored as Base64
 * JSON in SharedPrefs. The start button walks a persisted rotating index into those image lists
 * before opening MainMenuActivity.
 */
package com.my.tattoo.photos.name.styles.body.editor.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.adapter.SplashAdImageAdapterNew;
import com.my.tattoo.photos.name.styles.body.editor.custom.NativeAdvanceHelper;
import com.my.tattoo.photos.name.styles.body.editor.databse.DBAdapter;
import com.my.tattoo.photos.name.styles.body.editor.model.AdModel;
import com.my.tattoo.photos.name.styles.body.editor.model.CategoryModel;
import com.my.tattoo.photos.name.styles.body.editor.model.NotiModel;
import com.my.tattoo.photos.name.styles.body.editor.model.SubCatModel;
import com.my.tattoo.photos.name.styles.body.editor.share.AlarmReceiver;
import com.my.tattoo.photos.name.styles.body.editor.share.DisplayMetricsHandler;
import com.my.tattoo.photos.name.styles.body.editor.share.GlobalData;
import com.my.tattoo.photos.name.styles.body.editor.share.NetworkManager;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;
import com.my.tattoo.photos.name.styles.body.editor.share.SharedPrefs;
import com.my.tattoo.photos.name.styles.body.editor.webservices.Webservice;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash screen that loads the cross-promotion ad feed, shows it in a grid and caches full-size ad
 * images. When offline, it falls back to the last feed saved in SharedPrefs.
 */
public class SplashHomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static handle to the running instance, set first in onCreate; inner tasks, the exit dialog
     * and Glide loads all use it as their context.
     */
    public static Activity activity;
    public DBAdapter dbAdapter;
    public Button start;
    public RecyclerView rcv_ad_images;
    public LinearLayout ll_adview, ll_ad_data, ll_no_connection;
    public TextView tv_retry_start;
    public Runnable runnable;
    public Handler handler;
    /**
     * Entries shown in the grid; only LoadAdData fills it, so the offline path never populates the
     * grid.
     */
    public ArrayList<AdModel> list = new ArrayList<>();
    /**
     * Entries the file-caching task iterates over; filled both by Offline_Data and by LoadAdData,
     * and cleared before each refill so a retry does not duplicate entries.
     */
    public ArrayList<AdModel> offline_list = new ArrayList<>();
    /**
     * Rebuilt by checkAndRequestPermissions() with each storage permission not yet granted, then
     * turned into the array passed to requestPermissions.
     */
    public List<String> listPermissionsNeeded = new ArrayList<>();
    /**
     * Request code that onRequestPermissionsResult matches to decide which download task to start.
     */
    public int STORAGE_PERMISSION_CODE = 23;
    public ImageView iv_half_logo;
    /**
     * Last listing of the cache folder, sorted in place by getData from oldest to newest
     * modification time.
     */
    public File[] allFiles;

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        dbAdapter = new DBAdapter(SplashHomeActivity.this);

        // requestWindowFeature has to run before setContentView; Android throws if a feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_home);
        getDisplaySize();
        Log.e("SplashHomeActivity", "onCreate");
        findView();
        initView();
        tv_retry_start.setOnClickListener(this);
        // Stores the full text of assets/data.txt in Share.DrawData for other screens to use.
        Share.DrawData = readDataFromAssert();

        Log.e("DrawData", "onCreate: " + Share.DrawData.length());

        // Online path: the progress dialog shown here stays up through the GetAdData and
        // LoadAdData chain and is hidden by whichever step ends it.
        if (NetworkManager.hasInternetConnected(activity)) {
            ShowProgressDialog(activity, getString(R.string.please_wait));
            new GetAdData().execute();
        } else {
            Log.e("TAG", "else :");
            // Offline path: shows the no-connection panel, and if an earlier successful fetch
            // saved a feed, rebuilds the ad lists from that copy.
            showNoInternet();
            if (!SharedPrefs.getString(activity, "splash_ad_data").equals("")) {
                Offline_Data();
            }
        }

    }

    /**
     * Parses only the saved feed's "data" array, not the category, more-apps or native-ad
     * sections, into offline_list and GlobalData.al_ad_data, then starts image caching or asks for
     * storage permission. If permission is requested, onRequestPermissionsResult starts the right
     * download task. A JSONException stops the loop and skips the permission step, leaving only
     * the entries parsed before the failure.
     */
    private void Offline_Data() {

        String response = SharedPrefs
                .getString(activity, "splash_ad_data");
        offline_list.clear();
        GlobalData.al_ad_data.clear();
        try {
            JSONObject jsonObj = new JSONObject(response.toString());

            JSONArray jsonArray = jsonObj.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // Entries that promote this same app are skipped, so the app never advertises
                // itself.
                if (!getApplicationContext().getPackageName().equals(
                        object.getString("package_name"))) {
                    AdModel adModel = new AdModel();
                    adModel.setApp_link(object.getString("app_link"));
                    adModel.setThumb_image(object.getString("thumb_image"));
                    adModel.setFull_thumb_image(object.getString("full_thumb_image"));
                    adModel.setPackage_name(object.getString("package_name"));
                    adModel.setName(object.getString("name"));
                    offline_list.add(adModel);
                    GlobalData.al_ad_data.add(adModel);

                }
            }

            // With both permissions already granted, images go to the file cache directly;
            // otherwise the request result picks the file or Base64 path.
            if (checkAndRequestPermissions()) {
                new DownLoadFullAdDataWithPermisssion().execute("");
            } else {

                ActivityCompat.requestPermissions(SplashHomeActivity.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), STORAGE_PERMISSION_CODE);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when the feed lacks a status or reports a status other than "1". The ad area becomes
     * INVISIBLE and keeps its layout space, while both inner panels are removed; is_button_click
     * is reset.
     */
    private void hideAllView() {
        GlobalData.is_button_click = false;
        ll_adview.setVisibility(View.INVISIBLE);
        ll_ad_data.setVisibility(View.GONE);
        ll_no_connection.setVisibility(View.GONE);
    }

    /**
     * Shows the ad area with only the no-connection panel (which holds the retry control) and
     * resets is_button_click.
     */
    private void showNoInternet() {
        GlobalData.is_button_click = false;
        ll_adview.setVisibility(View.VISIBLE);
        ll_ad_data.setVisibility(View.GONE);
        ll_no_connection.setVisibility(View.VISIBLE);
    }

    private void findView() {
        rcv_ad_images = (RecyclerView) findViewById(R.id.rv_load_ads);
        ll_ad_data = (LinearLayout) findViewById(R.id.ll_ad_data);
        ll_adview = (LinearLayout) findViewById(R.id.ll_adview);
        ll_no_connection = (LinearLayout) findViewById(R.id.ll_no_connection);
        tv_retry_start = (TextView) findViewById(R.id.tv_retry_start);
        start = (Button) findViewById(R.id.start);
    }

    /**
     * Sets a three-column grid for the ad thumbnails and wires the start button.
     */
    private void initView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        rcv_ad_images.setLayoutManager(gridLayoutManager);

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored rotation index; if getInt throws, the index stays 0. The index
                // resets only when it is at or past the size of both full-image lists. For
                // example, with 4 cached files, an empty API list and a stored 4, it wraps to 0,
                // AD_index becomes 0 and 1 is saved. A stored 2 gives AD_index 2 and saves 3.
                int ad_index = 0;
                try {
                    ad_index = SharedPrefs.getInt(getApplicationContext(), "ad_index");
                } catch (Exception e) {

                }
                if (ad_index >= GlobalData.al_ad_full_image_from_storage.size() && ad_index >= GlobalData.al_ad_full_image_from_api.size()) {
                    ad_index = 0;
                    SharedPrefs.save(getApplicationContext(), "ad_index", 0);
                }
                Log.e("index", "index" + ad_index);
                GlobalData.AD_index = ad_index;
                ad_index++;
                SharedPrefs.save(getApplicationContext(), "ad_index", ad_index);
                Intent intent = new Intent(SplashHomeActivity.activity, MainMenuActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
    }

    private void initViewListner() {
        tv_retry_start.setOnClickListener(this);
    }

    /**
     * Back does not finish directly; it opens the exit confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        backActivity();
    }

    /**
     * Builds a non-cancelable exit dialog, so only its two buttons close it. It loads a native ad
     * into the placeholder when Share.isNeedToAdShow allows, sizes the dialog to 90% of the screen
     * width and shows it if not already showing.
     */
    private void backActivity() {
        final Dialog dialog = new Dialog(SplashHomeActivity.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.exit_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btn_no = (Button) dialog
                .findViewById(R.id.btn_no);
        Button btn_yes = (Button) dialog
                .findViewById(R.id.btn_yes);
        if (Share.isNeedToAdShow(SplashHomeActivity.activity)) {
            NativeAdvanceHelper.loadAd(activity, (FrameLayout) dialog.findViewById(R.id.fl_adplaceholder));
        }
        btn_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Confirming finishes the activity, launches the home screen in a new cleared task
                // and then calls System.exit(0), which terminates the process.
                if (activity != null) {
                    activity.finish();
                }
                Intent a = new Intent(Intent.ACTION_MAIN);
                a.addCategory(Intent.CATEGORY_HOME);
                a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(a);
                System.exit(0);
                finish();
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // For example, a 1080 px wide screen gives a 972 px dialog; height wraps the content.
        double width = DisplayMetricsHandler.getScreenWidth() * 0.9;
        window.setLayout((int) width, WindowManager.LayoutParams.WRAP_CONTENT);

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Handles only the retry control: when connected it restarts the same fetch chain as onCreate,
     * otherwise it shows the no-connection panel again.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            default:
                break;

            case R.id.tv_retry_start:

                if (NetworkManager.isInternetConnected(activity)) {
                    ShowProgressDialog(activity, getString(R.string.please_wait));
                    new GetAdData().execute();
                } else {
                    showNoInternet();
                }
                break;

        }
    }

    /**
     * Fetches the raw feed for this package on a background thread. On any exception, response
     * stays null, which onPostExecute treats as no connection.
     */
    private class GetAdData extends AsyncTask<String, Void, Void> {
        public String response;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(String... params) {
            try {
                // The app's own package name is appended to the request path; spaces are then
                // encoded as %20 so the string is a valid URL.
                String str_url = "http://api.example/artwork_apps/api/AdvertiseNewApplications/YOUR_APP_ID/" + getPackageName();

                str_url = str_url.replaceAll(" ", "%20");
                URL url = new URL(str_url);
                response = Webservice.GET(url);

            } catch (Exception e) {
                e.printStackTrace();
                hideProgressDialog();

            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // An empty or null reply shows the no-connection panel. Otherwise a second task parses
            // it, and the progress dialog stays up until that chain finishes.
            if (response == null || response.equals("")) {

                hideProgressDialog();
                showNoInternet();
            } else {
                try {
                    new LoadAdData(response).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgressDialog();
                }
            }
        }
    }

    /**
     * Parses one feed response. The background step fills the GlobalData lists; the UI step
     * rechecks the status and updates views, because doInBackground returns nothing to pass along.
     */
    private class LoadAdData extends AsyncTask<String, Void, Void> {
        public String json;

        public LoadAdData(String json) {
            this.json = json;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Log.e("LoadAdData", "onPreExecute");
            // Runs on the UI thread before parsing, clearing the activity's lists so a retry
            // starts from empty.
            SplashHomeActivity.this.list.clear();
            SplashHomeActivity.this.offline_list.clear();
        }

        @Override
        public Void doInBackground(String... params) {

            try {
                // The feed is accepted only if the text contains "status" and that field equals
                // "1"; anything else hides the ad views.
                if (json != null && json.contains("status")) {
                    JSONObject jsonObj = new JSONObject(json);
                    if (jsonObj.getString("status").equals("1")) {
                        GlobalData.is_button_click = true;
                        GlobalData.al_ad_data.clear();
                        GlobalData.al_app_center_home_data.clear();
                        GlobalData.al_app_center_data.clear();
                        GlobalData.al_ad_package_name.clear();
                        // The raw JSON is saved before parsing, so it becomes the copy
                        // Offline_Data uses next time, even if a later section fails to parse.
                        SharedPrefs.save(activity, "splash_ad_data", json.toString());
                        JSONArray jsonArray = jsonObj.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            if (!getApplicationContext().getPackageName().equals(object.getString("package_name"))) {
                                AdModel adModel = new AdModel();
                                adModel.setApp_link(object.getString("app_link"));
                                adModel.setThumb_image(object.getString("thumb_image"));
                                adModel.setFull_thumb_image(object.getString("full_thumb_image"));
                                adModel.setPackage_name(object.getString("package_name"));
                                adModel.setName(object.getString("name"));
                                SplashHomeActivity.this.list.add(adModel);
                                SplashHomeActivity.this.offline_list.add(adModel);
                                GlobalData.al_ad_data.add(adModel);
                                // A package name is recorded only for entries that have a
                                // non-empty full-size image.
                                if (object.getString("full_thumb_image") != null && !object.getString("full_thumb_image").equalsIgnoreCase("")) {
                                    GlobalData.al_ad_package_name.add(object.getString("package_name"));
                                }
                            }
                        }

                        // Each "app_center" category carries its own sub_category array; every
                        // field is read with getString, so a missing key throws and stops parsing
                        // here.
                        JSONArray arr1 = jsonObj.getJSONArray("app_center");
                        for (int i = 0; i < arr1.length(); i++) {
                            JSONObject object_data = arr1.getJSONObject(i);
                            CategoryModel categoryModel = new CategoryModel();
                            categoryModel.setId(object_data.getString("id"));
                            categoryModel.setName(object_data.getString("name"));
                            categoryModel.setIs_active(object_data.getString("is_active"));
                            ArrayList<SubCatModel> sub_category = new ArrayList<>();
                            JSONArray arr2 = object_data.getJSONArray("sub_category");
                            for (int j = 0; j < arr2.length(); j++) {
                                JSONObject sub_obj = arr2.getJSONObject(j);
                                SubCatModel subCatModel = new SubCatModel();
                                subCatModel.setId(sub_obj.getString("id"));
                                subCatModel.setApp_id(sub_obj.getString("app_id"));
                                subCatModel.setPosition(sub_obj.getString("position"));
                                subCatModel.setName(sub_obj.getString("name"));
                                subCatModel.setIcon(sub_obj.getString("icon"));
                                subCatModel.setStar(sub_obj.getString("star"));
                                subCatModel.setInstalled_range(sub_obj.getString("installed_range"));
                                subCatModel.setApp_link(sub_obj.getString("app_link"));
                                subCatModel.setBanner_image(sub_obj.getString("banner_image"));
                                sub_category.add(subCatModel);
                            }
                            categoryModel.setSub_category(sub_category);
                            GlobalData.al_app_center_data.add(categoryModel);
                        }

                        // "home" has the same shape as "app_center" but goes into the home list.
                        JSONArray arr4 = jsonObj.getJSONArray("home");
                        for (int i = 0; i < arr4.length(); i++) {
                            JSONObject object_data = arr4.getJSONObject(i);
                            CategoryModel categoryModel = new CategoryModel();
                            categoryModel.setId(object_data.getString("id"));
                            categoryModel.setName(object_data.getString("name"));
                            categoryModel.setIs_active(object_data.getString("is_active"));
                            ArrayList<SubCatModel> sub_category = new ArrayList<>();
                            JSONArray arr2 = object_data.getJSONArray("sub_category");
                            for (int j = 0; j < arr2.length(); j++) {
                                JSONObject sub_obj = arr2.getJSONObject(j);
                                SubCatModel subCatModel = new SubCatModel();
                                subCatModel.setId(sub_obj.getString("id"));
                                subCatModel.setApp_id(sub_obj.getString("app_id"));
                                subCatModel.setPosition(sub_obj.getString("position"));
                                subCatModel.setName(sub_obj.getString("name"));
                                subCatModel.setIcon(sub_obj.getString("icon"));
                                subCatModel.setStar(sub_obj.getString("star"));
                                subCatModel.setInstalled_range(sub_obj.getString("installed_range"));
                                subCatModel.setApp_link(sub_obj.getString("app_link"));
                                subCatModel.setBanner_image(sub_obj.getString("banner_image"));
                                sub_category.add(subCatModel);
                            }
                            categoryModel.setSub_category(sub_category);
                            GlobalData.al_app_center_home_data.add(categoryModel);
                        }

                        // Only the first "more_apps" element is read, and its items use the
                        // "banner" key instead of "banner_image". The stored list is replaced only
                        // when the array is non-empty.
                        JSONArray arr3 = jsonObj.getJSONArray("more_apps");
                        if (arr3.length() > 0) {
                            JSONObject object_data = arr3.getJSONObject(0);
                            ArrayList<SubCatModel> sub_category = new ArrayList<>();
                            JSONArray arr2 = object_data.getJSONArray("sub_category");
                            for (int j = 0; j < arr2.length(); j++) {
                                JSONObject sub_obj = arr2.getJSONObject(j);
                                SubCatModel subCatModel = new SubCatModel();
                                subCatModel.setId(sub_obj.getString("id"));
                                subCatModel.setApp_id(sub_obj.getString("app_id"));
                                subCatModel.setPosition(sub_obj.getString("position"));
                                subCatModel.setName(sub_obj.getString("name"));
                                subCatModel.setIcon(sub_obj.getString("icon"));
                                subCatModel.setStar(sub_obj.getString("star"));
                                subCatModel.setInstalled_range(sub_obj.getString("installed_range"));
                                subCatModel.setApp_link(sub_obj.getString("app_link"));
                                subCatModel.setBanner(sub_obj.getString("banner"));
                                sub_category.add(subCatModel);
                            }
                            GlobalData.more_apps_data.clear();
                            GlobalData.more_apps_data.addAll(sub_category);
                        }

                        // Image and store link for the native ad slot; a missing "native_add"
                        // object throws after every list above is already filled.
                        JSONObject object = jsonObj.getJSONObject("native_add");
                        GlobalData.ntv_img = object.getString("image");
                        GlobalData.ntv_inglink = object.getString("playstore_link");
                    } else {
                        hideProgressDialog();
                        // hideAllView changes views, so it is posted to the UI thread from this
                        // background method.
                        runOnUiThread(() -> SplashHomeActivity.this.hideAllView());
                    }
                } else {
                    hideProgressDialog();
                    runOnUiThread(() -> SplashHomeActivity.this.hideAllView());
                }
            } catch (Exception e) {
                hideProgressDialog();
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Reparses the JSON on the UI thread to repeat the status check. The grid is shown
                // only if at least one entry survived the self-package filter; otherwise the
                // no-connection panel is shown.
                if (json != null && json.contains("status")) {
                    JSONObject jsonObj = new JSONObject(json);
                    if (jsonObj.getString("status").equals("1")) {
                        if (SplashHomeActivity.this.list.size() > 0) {
                            GlobalData.is_button_click = true;
                            SplashAdImageAdapterNew adapter = new SplashAdImageAdapterNew(activity, SplashHomeActivity.this.list);
                            SplashHomeActivity.this.rcv_ad_images.setAdapter(adapter);
                            SplashHomeActivity.this.ll_adview.setVisibility(View.VISIBLE);
                            SplashHomeActivity.this.ll_ad_data.setVisibility(View.VISIBLE);
                            SplashHomeActivity.this.ll_no_connection.setVisibility(View.GONE);
                            // Same permission branch as the offline path; the progress dialog
                            // stays visible until a download task hides it.
                            if (SplashHomeActivity.this.checkAndRequestPermissions()) {
                                new DownLoadFullAdDataWithPermisssion().execute("");
                            } else {
                                ActivityCompat.requestPermissions(SplashHomeActivity.this, SplashHomeActivity.this.listPermissionsNeeded.toArray(new String[SplashHomeActivity.this.listPermissionsNeeded.size()]), SplashHomeActivity.this.STORAGE_PERMISSION_CODE);
                            }
                        } else {
                            hideProgressDialog();
                            SplashHomeActivity.this.showNoInternet();
                        }
                    } else {
                        hideProgressDialog();
                        SplashHomeActivity.this.showNoInternet();
                    }
                }
            } catch (Exception e) {
                hideProgressDialog();
                e.printStackTrace();
            }

            new SharedPrefs();
            // is_open defaults to "0". The alarm is scheduled only while it is "0" and ad entries
            // exist, and setAlarmforNotification writes "1", so scheduling happens once until that
            // value is reset. The single & evaluates both operands.
            String is_open = SharedPrefs
                    .getString(getApplicationContext(), "is_open", "0");
            if (is_open != null) {
                boolean is_application_open = is_open.equalsIgnoreCase("0");
                if (GlobalData.al_ad_data.size() > 0 & is_application_open) {
                    SplashHomeActivity.this.setAlarmforNotification();
                }
            }

        }
    }

    /**
     * Caches full-size ad images as files. onPreExecute clears the API image list, so the start
     * button's wrap check then depends on the storage list alone.
     */
    private class DownLoadFullAdDataWithPermisssion extends AsyncTask<String, Void, Void> {
        public ArrayList<Bitmap> bitmaps = new ArrayList<>();
        public ArrayList<String> packageNames = new ArrayList<>();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ShowProgressDialog(activity, getString(R.string.please_wait));
            GlobalData.al_ad_full_image_from_api.clear();
        }

        @Override
        public Void doInBackground(String... params) {
            try {

                // Scans the cache folder first to learn which package images already exist, so
                // only missing ones are downloaded.
                SplashHomeActivity.this.getData("SplashAdFull");
                bitmaps.clear();
                for (int i = 0; i < SplashHomeActivity.this.offline_list.size(); i++) {

                    if (SplashHomeActivity.this.offline_list.get(i).getFull_thumb_image() != null
                            && !SplashHomeActivity.this.offline_list.get(i).getFull_thumb_image().equalsIgnoreCase("")) {

                        // Cache names are package names with dots replaced by underscores. For
                        // example, com.a.b is looked up as com_a_b, matching a file com_a_b.jpg.
                        if (!GlobalData.al_ad_full_image_name.contains(SplashHomeActivity.this.offline_list.get(i).getPackage_name().replace(".", "_")))  {
                            // Glide's get() blocks until the bitmap is ready, which is allowed
                            // here only because this runs off the UI thread; images are requested
                            // at 300x300.
                            Bitmap myBitmap = Glide.with(SplashHomeActivity.activity)
                                    .asBitmap()
                                    .load(SplashHomeActivity.this.offline_list.get(i).getFull_thumb_image())
                                    .into(300, 300)
                                    .get();
                            // bitmaps and packageNames are appended together, so index i in one
                            // matches index i in the other when saving.
                            bitmaps.add(myBitmap);
                            packageNames.add(SplashHomeActivity.this.offline_list.get(i).getPackage_name());
                        }
                     }else {
                        // An entry without a full-size image has any previously cached file for
                        // its package deleted.
                        String name = SplashHomeActivity.this.offline_list.get(i).getPackage_name().replace(".", "_") + ".jpg";
                        File    file = new File(Environment.getExternalStorageDirectory() + "/.AppsImages/SplashAdFull");
                        if (file.exists()) {
                            File myPath = new File(file, name);
                            myPath.delete();
                        }
                    }
                }
                if (bitmaps.size() > 0) {
                    for (int i = 0; i < bitmaps.size(); i++) {
                        SplashHomeActivity.this.saveImage(bitmaps.get(i), i, "Full_thumb", packageNames);
                    }
                }
                // Rescans after saving so the storage lists and name list match the folder's final
                // contents.
                SplashHomeActivity.this.getData("SplashAdFull");

            } catch (Exception e) {
                e.printStackTrace();
                hideProgressDialog();

            }
            return null;

        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            hideProgressDialog();
        }
    }

    /**
     * Fallback when storage permission is denied: images are kept as Base64 strings in SharedPrefs
     * instead of files. Every entry with a full image is downloaded, with no cache check.
     */
    private class DownLoadFullAdDataWithOutPermisssion extends AsyncTask<String, Void, Void> {
        public ArrayList<Bitmap> bitmaps = new ArrayList<>();
        public ArrayList<Integer> indices = new ArrayList<>();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ShowProgressDialog(activity, getString(R.string.please_wait));
            GlobalData.al_ad_full_image_from_api.clear();
        }

        @Override
        public Void doInBackground(String... params) {
            try {


                for (int i = 0; i < GlobalData.al_ad_data.size(); i++) {
                    if (GlobalData.al_ad_data.get(i).getFull_thumb_image() != null
                            && !GlobalData.al_ad_data.get(i).getFull_thumb_image().equalsIgnoreCase("")) {
                        Bitmap myBitmap = Glide.with(SplashHomeActivity.activity)
                                .asBitmap()
                                .load(GlobalData.al_ad_data.get(i).getFull_thumb_image())
                                .into(300, 300)
                                .get();
                        bitmaps.add(myBitmap);
                        // Records each bitmap's position in al_ad_data, so the second loop can
                        // pair bitmap i with the right entry even when entries without images were
                        // skipped.
                        indices.add(i);
                    }

                }

                for (int i = 0; i < indices.size(); i++) {
                    int index = indices.get(i);
                    AdModel adModel = GlobalData.al_ad_data.get(index);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Re-encodes each bitmap as JPEG at quality 100 and stores the Base64 text on
                    // the shared AdModel itself, so the same objects in al_ad_data carry the
                    // image.
                    bitmaps.get(i).compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

                    adModel.setFull_img(encodedImage);
                    GlobalData.al_ad_full_image_from_api.add(adModel);
                }
                // The whole list is serialized with Gson and stored under "full_ad_img"; an
                // exception in the loops skips this save.
                String json = new Gson().toJson(GlobalData.al_ad_full_image_from_api);
                SharedPrefs.save(getApplicationContext(), "full_ad_img", json);

            } catch (Exception e) {
                e.printStackTrace();
                hideProgressDialog();

            }
            return null;

        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            hideProgressDialog();
        }
    }


    /**
     * Reads assets/data.txt as UTF-8, appending "\n" after every line, so non-empty output always
     * ends with a newline. Returns null on an IOException; the reader is closed in finally either
     * way.
     */
    private String readDataFromAssert() {
        BufferedReader reader = null;
        try {
            reader =
                    new BufferedReader(
                            new InputStreamReader(getApplicationContext().getAssets().open("data.txt"), "UTF-8"));

            // read the whole asset line by line
            StringBuilder sb = new StringBuilder();
            String mLine = reader.readLine();
            while (mLine != null) {
                sb.append(mLine).append("\n");
                mLine = reader.readLine();
            }
            return sb.toString();
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * image_name is an index into packageNames that picks the file name. Bitmaps are written
     * PNG-compressed, but the file name always ends in .jpg because the cache check and getData
     * match on that suffix.
     */
    private String saveImage(Bitmap finalBitmap, int image_name, String unique, ArrayList<String> packageNames) {
        String name = packageNames.get(image_name).replace(".", "_") + ".jpg";
        File file = new File(Environment.getExternalStorageDirectory() + "/.AppsImages/SplashAdFull");
        // mkdirs creates the hidden folder and any missing parents on the first save.
        if (!file.exists()) {
            file.mkdirs();
        }
        File myPath = new File(file, name);
        String path = myPath.getAbsolutePath();
        try {
            FileOutputStream out = new FileOutputStream(myPath);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rescans after every write, so saving n images scans the folder n times in addition to
        // the caller's own scans.
        getData("SplashAdFull");
        return path;
    }

    /**
     * Rebuilds the storage image list and name list from .AppsImages/<type>. Both lists are
     * cleared first, so they end up empty when the folder does not exist.
     */
    private void getData(String type) {
        GlobalData.al_ad_full_image_from_storage.clear();
        GlobalData.al_ad_full_image_name.clear();
        File file = new File(Environment.getExternalStorageDirectory() + "/.AppsImages/" + type);
        if (file.exists()) {

            allFiles = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
                }
            });

            // Arrays.asList is backed by allFiles, so this sort reorders allFiles in place from
            // oldest to newest modification time.
            Collections.sort(Arrays.asList(allFiles), new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    long n1 = o1.lastModified();
                    long n2 = o2.lastModified();

                    if (n1 < n2) {
                        return -1;
                    } else if (n1 > n2) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });

            if (allFiles.length > 0) {
                if (type.equalsIgnoreCase("SplashAdFull")) {
                    for (int i = 0; i < allFiles.length; i++) {
                        // Turns a file name back into a package name to exclude this app's own
                        // image. For example, com_a_b.jpg becomes com.a.b. Filtering happens only
                        // for the SplashAdFull type.
                        if (!allFiles[i].getName().replace("_", ".").replace(".jpg", "").equals(getPackageName())) {
                            GlobalData.al_ad_full_image_from_storage.add(allFiles[i]);
                        }
                    }
                }
            }
            for (int i = 0; i < GlobalData.al_ad_full_image_from_storage.size(); i++) {
                // Only ".jpg" is stripped, so a .png or .jpeg file keeps its extension in the name
                // list and will not match the cache check.
                GlobalData.al_ad_full_image_name.add(GlobalData.al_ad_full_image_from_storage.get(i).getName().replace(".jpg", ""));
            }
        }
    }

    /**
     * Requests both storage permissions only when both are denied and returns false; if either is
     * granted it returns true without asking.
     */
    private boolean checkAndRequestPermissions(int requestCode) {
        if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Checks without requesting: it refills listPermissionsNeeded with the denied permissions and
     * returns true only when that list is empty. Callers request with STORAGE_PERMISSION_CODE.
     */
    private boolean checkAndRequestPermissions() {
        listPermissionsNeeded.clear();
        int writePermission = ContextCompat.checkSelfPermission(SplashHomeActivity.this, WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(SplashHomeActivity.this, READ_EXTERNAL_STORAGE);
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(WRITE_EXTERNAL_STORAGE);
        }
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(READ_EXTERNAL_STORAGE);
        }
        Log.e("TAG", "listPermissionsNeeded===>" + listPermissionsNeeded);
        if (!listPermissionsNeeded.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Saves the ad entries, wrapped in NotiModel and serialized with Gson, for AlarmReceiver to
     * read. It marks is_open as "1" so LoadAdData will not schedule again, resets the noti_count
     * and m counters to 0, and registers a repeating broadcast alarm.
     */
    private void setAlarmforNotification() {
        Log.e("SplashHomeActivity", "setAlarmforNotification");
        NotiModel model = new NotiModel();
        model.setList(GlobalData.al_ad_data);
        String json = new Gson().toJson(model);
        Log.e("json", "json" + json);

        new SharedPrefs();
        SharedPrefs.save(getApplicationContext(), "noti_list", json);
        SharedPrefs.save(getApplicationContext(), "is_open", "1");
        SharedPrefs.save(getApplicationContext(), "noti_count", 0);
        SharedPrefs.save(getApplicationContext(), "m", 0);
        /*-Alarm Manager Declare-*/
        Calendar calendar_8_00_am = Calendar.getInstance();
        calendar_8_00_am.setTimeZone(TimeZone.getDefault());
        calendar_8_00_am.set(Calendar.HOUR_OF_DAY, 12);
        calendar_8_00_am.set(Calendar.MINUTE, 30);
        AlarmManager alarmManager;
        Intent alarmIntentServiceCast;
        PendingIntent pendingIntent;
        alarmIntentServiceCast = new Intent(getApplicationContext(), AlarmReceiver.class);
        alarmIntentServiceCast.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching pending intent and
        // replaces it, so only one alarm intent is live.
        pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, alarmIntentServiceCast, PendingIntent.FLAG_CANCEL_CURRENT);
        // The repeat uses RTC_WAKEUP wall-clock time, so it can wake the device; three times
        // INTERVAL_DAY is 259,200,000 ms for both the first delay and the period.
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // first notification after three days, then every three days
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY * 3, AlarmManager.INTERVAL_DAY * 3, pendingIntent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears any pending runnable if a handler was set, then drops both references.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (handler != null) {
                handler.removeCallbacks(runnable);
                runnable = null;
                handler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only STORAGE_PERMISSION_CODE is handled, and only grantResults[0] is checked: the write
     * permission when both were requested. A grant starts the file cache; a denial starts the
     * Base64 fallback and shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new DownLoadFullAdDataWithPermisssion().execute("");
            } else {
                new DownLoadFullAdDataWithOutPermisssion().execute("");
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Stores the default display's size in pixels in GlobalData for layouts elsewhere; it runs in
     * onCreate before any view is used.
     */
    private void getDisplaySize() {
        Display display = getWindow().getWindowManager()
                .getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        GlobalData.screenWidth = size.x;
        GlobalData.screenHeight = size.y;
        Log.e("tag", "onCreate: " + GlobalData.screenHeight + " : " + GlobalData.screenWidth);
    }
}
