/*
 * Lets the user pick a tattoo shape from a two-column grid of image files kept in the app cache's
 * shapes folder. On start, every bundled asset under shapes is copied into that folder and the
 * folder's jpg and png files are handed to ShapeAdapter. An optional download fetches shapes.zip
 * over HTTP into the same folder on a background task, checks and extracts it on a second task,
 * then stores a preference flag and rebuilds the grid with its extra button cell. Dialogs are
 * shared between the tasks and the activity through fields and NetworkManager.alertDialog, and a
 * gift icon shows or hides according to the interstitial ad state held by the application
 * singleton.
 */
package com.my.tattoo.photos.name.styles.body.editor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.TattooMyPhotoApplication;
import com.my.tattoo.photos.name.styles.body.editor.adapter.ShapeAdapter;
import com.my.tattoo.photos.name.styles.body.editor.share.NetworkManager;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SelectShapeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static reference set in onCreate and used as the Context for dialogs, the adapter and
     * network checks; it keeps pointing at the last created instance.
     */
    public static Activity mActivity = null;
    /**
     * Target of the zip download, cache/shapes/shapes.zip; set by the download task and deleted on
     * cancel or failed download.
     */
    public File SHAPE_PATH;
    public ImageView iv_blast;
    public ImageView iv_more_app;
    public ShapeAdapter mAdapter;
    /**
     * Last result of filtering the shapes folder for names ending in .png or .jpg; overwritten by
     * isFilePresentForShapes and setAdapterShapes.
     */
    public File[] mAllShapes;
    public ImageView mBack;
    public Button mMore;
    public AlertDialog.Builder mAlertBuilder = null;
    public ArrayList<String> dowlist = new ArrayList<>();
    /**
     * Absolute paths shown in the grid; cleared and refilled by each directory scan, and the same
     * list instance is passed to the adapter.
     */
    public ArrayList<String> mImageShapes = new ArrayList<>();
    /**
     * Current download task; onPostExecute reads its cancelled state to decide whether to unzip.
     */
    public GetShapesData mShapesTask = null;
    /**
     * Horizontal download dialog, created in the download task's onPreExecute, so it is null until
     * a download starts.
     */
    public ProgressDialog mProgressdialog;
    public ProgressDialog mUnzipdialog;
    public RecyclerView mRvShape;
    public ProgressDialog progressDialog;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_shape);
        // Must be set before initViews, because the asset copy inside it builds the adapter with
        // mActivity as its context.
        mActivity = this;
        initViews();
        initListener();
        loadGiftAd();
    }

    /**
     * Rescans cache/shapes for names containing .jpg or .png, and copies the assets again if the
     * count is low.
     */
    private void checkImageisPresent() {
        this.mImageShapes.clear();
        File myDir = new File(getBaseContext().getCacheDir().getPath());
        File myDir2 = new File(myDir + "/shapes");
        Log.e("Files", "directory==> " + myDir2);
        File[] files = myDir2.listFiles();
        if (files != null) {
            Log.d("Files", "Size: " + files.length);
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().contains(".jpg") || files[i].getName().contains(".png")) {
                    this.mImageShapes.add(files[i].getAbsolutePath());
                }
            }
        }
        Log.e("checkImageisPresent", "ShapesImages==>" + this.mImageShapes.size());
        // Both tests together mean fewer than 48; for example 40 images fails the second test and
        // triggers a full asset copy, which also rebuilds the grid.
        if (this.mImageShapes.size() < 36 || this.mImageShapes.size() < 48) {
            getImageFromAsset();
        }
    }

    /**
     * Collects the image paths in cache/shapes and installs a fresh two-column layout and
     * ShapeAdapter; isShow is passed to the adapter and decides how the cell after the last image
     * is sized.
     */
    private void getAllImagesFromDevice(boolean isShow) {
        this.mImageShapes.clear();
        File myDir = new File(getBaseContext().getCacheDir().getPath());
        File myDir2 = new File(myDir + "/shapes");
        Log.e("Files", "directory==> " + myDir2);
        File[] files = myDir2.listFiles();
        if (files != null) {
            Log.d("Files", "Size: " + files.length);
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().contains(".jpg") || files[i].getName().contains(".png")) {
                    this.mImageShapes.add(files[i].getAbsolutePath());
                }
            }
            Log.e("Alden", "getAllImagesFromDevice:before " + this.mImageShapes);
        }
        Log.e("Alden", "getAllImagesFromDevice:after " + this.mImageShapes);
        Log.e("Alden", "ShapesImages==>" + this.mImageShapes.size());
        // Copied to a final local so the anonymous span lookup below can read it.
        final boolean showButton = isShow;
        GridLayoutManager lLayout = new GridLayoutManager(getApplicationContext(), 2);
        lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            public int getSpanSize(int position) {
                // A position equal to the path count is the cell just past the last image; with 48
                // paths, position 48 takes 1 column when the button is shown and both columns
                // otherwise, and every image takes 1.
                if (SelectShapeActivity.this.mImageShapes.size() == position) {
                    if (showButton) {
                        return 1;
                    }
                    return 2;
                }
                return 1;
            }
        });
        this.mRvShape.setLayoutManager(lLayout);
        this.mAdapter = new ShapeAdapter(mActivity, this.mImageShapes, showButton);
        this.mRvShape.setAdapter(this.mAdapter);
    }

    /**
     * Copies in 1 KB chunks until read returns -1; it never closes either stream, so the caller
     * must.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Resolves each entry name against destPath and throws IOException if its canonical path is
     * neither the base itself nor under base plus a separator. An entry such as ../x resolves
     * outside the base and aborts the whole check before any file is written.
     */
    private void checkZipEntries(String zipPath, String destPath) throws IOException {
        String base = new File(destPath).getCanonicalPath();
        ZipFile zip = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                String target = new File(destPath, name).getCanonicalPath();
                if (!target.equals(base) && !target.startsWith(base + File.separator)) {
                    throw new IOException("Invalid zip entry: " + name);
                }
            }
        } finally {
            // Closed in finally so the archive is released even when an invalid entry throws.
            zip.close();
        }
    }

    /**
     * Copies every file listed under the shapes asset folder into cache/shapes, creating the
     * folder first and overwriting earlier copies with the same name.
     */
    private void getImageFromAsset() {
        File myDir = new File(getBaseContext().getCacheDir().getPath());
        File myDir2 = new File(myDir + "/shapes");
        Log.e("Alden", "setData: myDir path ==>" + myDir2);
        if (!myDir2.exists()) {
            myDir2.mkdirs();
        }
        AssetManager assetManager = getAssets();
        try {
            // An IOException while listing or copying any file ends the loop early; files copied
            // before it stay, and the grid is still built below.
            for (String filename : assetManager.list("shapes")) {
                InputStream in = getAssets().open("shapes/" + filename);
                Log.e("dsdsd", "copyAssets: " + in);
                FileOutputStream out = new FileOutputStream(new File(myDir + "/shapes", filename));
                copyFile(in, out);
                in.close();
                out.flush();
                out.close();
            }
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
        // The grid's button mode comes from the is_Show_btn preference, which defaults to false
        // until a successful unzip sets it in setAdapterShapes.
        getAllImagesFromDevice(getSharedPreferences("img_more", MODE_PRIVATE).getBoolean("is_Show_btn", false));
    }

    private void initViews() {
        this.mBack = (ImageView) findViewById(R.id.iv_back);
        this.mMore = (Button) findViewById(R.id.btn_more);
        this.mRvShape = (RecyclerView) findViewById(R.id.rv_shape);
        this.iv_more_app = (ImageView) findViewById(R.id.iv_more_app);
        this.iv_blast = (ImageView) findViewById(R.id.iv_blast);
        // The grid is populated here during onCreate, before any listener is attached.
        getImageFromAsset();
    }

    /**
     * Only the back and more views get this activity as their click listener; the gift icon's
     * listener is set in loadGiftAd.
     */
    private void initListener() {
        this.mBack.setOnClickListener(this);
        this.mMore.setOnClickListener(this);
    }

    private void initAction() {
    }

    /**
     * Starts the download only when the folder does not already hold exactly 12 images and a
     * connection is reported; offline, it shows a dismissible alert, and when the 12 are present
     * it goes straight to the adapter refresh.
     */
    private void getImageFromServer() {
        if (!isFilePresentForShapes()) {
            Log.e("getImageFromServer", "getImageFromServer:");
            if (NetworkManager.isInternetConnected(mActivity)) {
                try {
                    this.mShapesTask = new GetShapesData();
                    this.mShapesTask.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setMessage("Please check your Internet Connection");
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }
        } else {
            setAdapterShapes();
            Log.e("getImageFromServer", "getImageFromServer:setAdapter ");
        }
    }

    /**
     * Runs from the Yes button of the cancel prompt: removes the partial zip, then cancels the
     * task with interruption so the read loop can stop.
     */
    private void cancledownload() {
        if (this.SHAPE_PATH != null && this.SHAPE_PATH.exists()) {
            this.SHAPE_PATH.delete();
        }
        try {
            if (this.mShapesTask != null) {
                this.mShapesTask.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(mActivity, "Download cancel", Toast.LENGTH_SHORT).show();
        // Progress is reset before the dialog is dismissed, so a later download starts its bar at
        // zero.
        this.mProgressdialog.setProgress(0);
        if (!mActivity.isFinishing() && this.mProgressdialog.isShowing() && this.mProgressdialog != null) {
            this.mProgressdialog.dismiss();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
      // Clears the shared shape-source flag once back handling has run.
      Share.isShapeFrom =false;
    }

    /**
     * Called on the main thread after a finished download; it resets the download bar and shows a
     * non-cancelable spinner while UnZipTask works.
     */
    public void unzip() {
        this.mProgressdialog.setMax(100);
        this.mProgressdialog.setProgress(0);
        this.mUnzipdialog = new ProgressDialog(mActivity);
        this.mUnzipdialog.setMessage("Please wait unzipping files...");
        this.mUnzipdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.mUnzipdialog.setCancelable(false);
        this.mUnzipdialog.show();
        // Dismissing the spinner also cancels the download task.
        this.mUnzipdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                try {
                    SelectShapeActivity.this.mShapesTask.cancel(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            Log.e("TAG", "unzip: ");
            File myDir = new File(getBaseContext().getCacheDir().getPath());
            // Archive and destination are both derived from the cache directory, the same paths
            // the unzip task computes for itself.
            new UnZipTask().execute(myDir + "/shapes/shapes.zip", myDir.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the folder already holds exactly 12 images the grid is refreshed with the button flag;
     * otherwise the download path is tried.
     */
    public void btnMore() {
        if (isFilePresentForShapes()) {
            Log.e("Shapes==>", "onClick:present");
            setAdapterShapes();
            return;
        }
        Log.e("Shapes==>", "onClick:notpresent");
        getImageFromServer();
    }

    /**
     * Recreates cache/shapes if it is missing, records its images in mAllShapes, then saves
     * is_Show_btn as true and rebuilds the grid in button mode.
     */
    private void setAdapterShapes() {
        File myDir = new File(getBaseContext().getCacheDir().getPath());
        File myDir2 = new File(myDir + "/shapes");
        Log.e("lastimages", "setAdapterShapes: " + myDir2);
        this.mAllShapes = null;
        if (!myDir2.exists()) {
            Log.e("lastimages", "setAdapterShapes:notexist ");
            myDir2.mkdir();
        } else {
            Log.e("lastimages", "setAdapterShapes:exist ");
        }
        if (myDir2.exists()) {
            this.mAllShapes = myDir2.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.endsWith(".png") || name.endsWith(".jpg");
                }
            });
            if (this.mAllShapes != null && this.mAllShapes.length > 0) {
                Log.e("Shapessize", "onPostExecute: allFont size is  " + this.mAllShapes.length);
                for (int i = 0; i < this.mAllShapes.length; i++) {
                    Log.e("Shapessize", "onPostExecute: allFont  is  " + this.mAllShapes[i]);
                }
            }
            // commit writes synchronously, so the flag is stored before the grid is rebuilt and is
            // then read by later asset copies.
            getSharedPreferences("img_more", MODE_PRIVATE).edit().putBoolean("is_Show_btn", true).commit();
            getAllImagesFromDevice(true);
        }
    }

    /**
     * Background extraction of shapes.zip; it returns true only when the entry check and
     * extraction both finish without an exception.
     */
    private class UnZipTask extends AsyncTask<String, Void, Boolean> {

        public void onPreExecute() {
            super.onPreExecute();
            Log.e("UNZIP", "onPreExecute:onPreExecute ");
        }

        public Boolean doInBackground(String... params) {
            try {
                File myDir = new File(SelectShapeActivity.this.getBaseContext().getCacheDir().getPath());
                // The entry check runs first; an entry that would land outside the cache directory
                // throws here, so extraction never starts and false is returned.
                SelectShapeActivity.this.checkZipEntries(myDir + "/shapes/shapes.zip", myDir + "/");
                // Entries are extracted relative to the cache directory itself, not the shapes
                // folder.
                ZipArchive.unzip(myDir + "/shapes/shapes.zip", myDir + "/", "");
                File myFolder = new File(myDir + "/shapes/");
                File[] files = myFolder.listFiles();
                // If the shapes folder is missing, listFiles returns null and the length read
                // throws, which turns into a false result.
                Log.e("UNZIP", "doInBackground:doInBackground files size: " + files.length);
                for (File f : files) {
                    Log.e("UNZIP", "doInBackground:doInBackground files name: " + f.getName());
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            try {
                // The spinner is dismissed whether or not extraction succeeded; its dismiss
                // listener then cancels the download task.
                if (SelectShapeActivity.this.mUnzipdialog != null && SelectShapeActivity.this.mUnzipdialog.isShowing()) {
                    SelectShapeActivity.this.mUnzipdialog.dismiss();
                    Log.e("UNZIP", "onPostExecute:onPostExecute ");
                }
                // The grid is rebuilt in button mode only on success.
                if (aBoolean) {
                    SelectShapeActivity.this.setAdapterShapes();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads shapes.zip into cache/shapes, publishing a percent as a string, while its dialogs
     * let the user confirm cancellation.
     */
    private class GetShapesData extends AsyncTask<String, String, String> {
        /**
         * Count of chunks read and running byte total; both start at zero for each new task
         * instance.
         */
        public int chunkCount = 0;
        public long downloadedBytes = 0;
        public int lastReadCount;

        public void onPreExecute() {
            super.onPreExecute();
            try {
                SelectShapeActivity.this.mProgressdialog = new ProgressDialog(mActivity);
                SelectShapeActivity.this.mProgressdialog.setMessage("Downloading file. Please wait..");
                SelectShapeActivity.this.mProgressdialog.setMax(100);
                SelectShapeActivity.this.mProgressdialog.setProgress(0);
                SelectShapeActivity.this.mProgressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                SelectShapeActivity.this.mProgressdialog.setCancelable(false);
                // The cancel prompt is built here but only shown when the back key is pressed on
                // the progress dialog.
                SelectShapeActivity.this.mAlertBuilder = new AlertDialog.Builder(mActivity);
                SelectShapeActivity.this.mAlertBuilder.setCancelable(true);
                SelectShapeActivity.this.mAlertBuilder.setMessage("Do you want to cancel downloading?");
                SelectShapeActivity.this.mAlertBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SelectShapeActivity.this.cancledownload();
                        // Yes cancels the download and then dismisses the shared prompt if the
                        // activity is still alive.
                        if (!mActivity.isFinishing() && NetworkManager.alertDialog != null && NetworkManager.alertDialog.isShowing()) {
                            NetworkManager.alertDialog.dismiss();
                        }
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        NetworkManager.alertDialog.dismiss();
                    }
                }).setIcon(android.R.drawable.ic_dialog_alert);
                NetworkManager.alertDialog = SelectShapeActivity.this.mAlertBuilder.create();
                // Installed before show so back presses are routed to the cancel prompt instead of
                // dismissing the non-cancelable dialog.
                SelectShapeActivity.this.mProgressdialog.setOnKeyListener(new DialogKeyListener());
                SelectShapeActivity.this.mProgressdialog.show();
                // Closing the progress dialog also closes any open cancel prompt, so the prompt
                // does not outlive the download.
                SelectShapeActivity.this.mProgressdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        try {
                            if (NetworkManager.alertDialog != null && NetworkManager.alertDialog.isShowing()) {
                                NetworkManager.alertDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public String doInBackground(String... f_url) {
            try {
                // The source is a fixed address; any spaces are turned into %20 before the URL is
                // built.
                URL url = new URL("https://assets.example/tattoo_my_photo/shapes.zip".replaceAll(" ", "%20"));
                Log.e("mSource", "doInBackground: " + url);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                // getContentLength returns -1 when the server sends no length, which leaves the
                // bar at zero.
                int lengthOfFile = con.getContentLength();
                con.connect();
                BufferedInputStream is = new BufferedInputStream(con.getInputStream(), 10000);
                File myDir = new File(SelectShapeActivity.this.getBaseContext().getCacheDir().getPath());
                File myDir2 = new File(myDir + "/shapes");
                Log.e("isFilePresent", "isFilePresentForShapes:2==> " + myDir2);
                if (!myDir2.exists()) {
                    Log.e("isFilePresent", "isFilePresentForShapes:2==>notexist ");
                    myDir2.mkdirs();
                }
                // The same path is always used, so each download overwrites the previous zip.
                SelectShapeActivity.this.SHAPE_PATH = new File(myDir + "/shapes/shapes.zip");
                Log.e("SHAPE_PATH", "doInBackground: " + SelectShapeActivity.this.SHAPE_PATH);
                if (!SelectShapeActivity.this.SHAPE_PATH.exists()) {
                    Log.e("SHAPE_PATH", "doInBackground:notexist ");
                    SelectShapeActivity.this.SHAPE_PATH.createNewFile();
                }
                OutputStream os = new FileOutputStream(SelectShapeActivity.this.SHAPE_PATH);
                byte[] data = new byte[1024];
                while ((this.lastReadCount = is.read(data)) != -1) {
                    this.downloadedBytes += this.lastReadCount;
                    this.chunkCount++;
                    // Percent is 100 times the bytes read so far divided by the total; with 2000
                    // total and 500 read that gives 25, and multiplying first in long arithmetic
                    // keeps the fraction.
                    if (lengthOfFile > 0) {
                        publishProgress("" + (int) ((100 * this.downloadedBytes) / lengthOfFile));
                    }
                    os.write(data, 0, this.lastReadCount);
                }
                os.flush();
                os.close();
                is.close();
                return null;
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    if (SelectShapeActivity.this.SHAPE_PATH != null && SelectShapeActivity.this.SHAPE_PATH.exists()) {
                        SelectShapeActivity.this.SHAPE_PATH.delete();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return null;
            }
        }

        /**
         * Runs on the main thread; the string is parsed back to an int for the bar, and a bad
         * value is only logged.
         */
        public void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            try {
                SelectShapeActivity.this.mProgressdialog.setProgress(Integer.parseInt(progress[0]));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        /**
         * Always closes the progress dialog, warns when the network is now reported as down, and
         * starts the unzip only if the zip exists and the task was not cancelled.
         */
        public void onPostExecute(String fileUrl) {
            super.onPostExecute(fileUrl);
            try {
                SelectShapeActivity.this.mProgressdialog.dismiss();
                SelectShapeActivity.this.mProgressdialog.setProgress(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!NetworkManager.isInternetConnected(mActivity)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("Network Require");
                builder.setMessage("Please Enable wifi/mobile data");
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
            if (SelectShapeActivity.this.SHAPE_PATH != null && SelectShapeActivity.this.SHAPE_PATH.exists() && !SelectShapeActivity.this.mShapesTask.isCancelled()) {
                SelectShapeActivity.this.unzip();
            }
        }
    }

    /**
     * Consumes every key except back; back opens the cancel prompt when it exists and is not
     * already showing, and returns false either way.
     */
    private class DialogKeyListener implements DialogInterface.OnKeyListener {
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            Log.e("onKeyDown: ", "onKeyDown");
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return true;
            }
            if (NetworkManager.alertDialog == null || NetworkManager.alertDialog.isShowing()) {
                return false;
            }
            NetworkManager.alertDialog.show();
            return false;
        }
    }

    /**
     * Only the back icon is handled here.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    /**
     * Creates the shapes folder if missing and refreshes mAllShapes; true only for exactly 12 png
     * or jpg files, so 11 or 13 both count as absent.
     */
    public boolean isFilePresentForShapes() {
        File myDir = new File(getBaseContext().getCacheDir().getPath());
        File myDir2 = new File(myDir + "/shapes");
        Log.e("isFilePresent", "isFilePresentForShapes: " + myDir2);
        if (!myDir2.exists()) {
            myDir2.mkdir();
        }
        this.mAllShapes = myDir2.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".png") || name.endsWith(".jpg");
            }
        });
        return this.mAllShapes != null && this.mAllShapes.length == 12;
    }

    /**
     * Runs after onCreate and on every return to the screen: the image count is rechecked first,
     * then the gift icon is set up only if Share allows ads, and hidden otherwise.
     */
    public void onResume() {
        super.onResume();
        checkImageisPresent();
        if (Share.isNeedToAdShow(this)) {
            loadGiftAd();
        } else {
            this.iv_more_app.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the gift icon and starts its frame animation; loadInterstialAd makes the icon visible
     * again once an interstitial is available.
     */
    private void loadGiftAd() {
        this.iv_more_app.setVisibility(View.GONE);
        this.iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
        ((AnimationDrawable) this.iv_more_app.getBackground()).start();
        loadInterstialAd();
        this.iv_more_app.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A click swaps the gift icon for the blast animation, which both ad callbacks and
                // the no-ad branch hide again.
                SelectShapeActivity.this.iv_more_app.setVisibility(View.GONE);
                SelectShapeActivity.this.iv_blast.setVisibility(View.VISIBLE);
                ((AnimationDrawable) SelectShapeActivity.this.iv_blast.getBackground()).start();
                if (TattooMyPhotoApplication.singleton.requestNewInterstitial()) {
                    TattooMyPhotoApplication.singleton.mInterstitialAd.setAdListener(new AdListener() {
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("fail", "fail");
                            SelectShapeActivity.this.iv_blast.setVisibility(View.GONE);
                            SelectShapeActivity.this.iv_more_app.setVisibility(View.GONE);
                        }

                        public void onAdLoaded() {
                            Log.e("loaded", "loaded");
                            SelectShapeActivity.this.iv_blast.setVisibility(View.GONE);
                            SelectShapeActivity.this.iv_more_app.setVisibility(View.GONE);
                        }

                        // After the ad closes, a new interstitial is requested so the icon can
                        // come back.
                        public void onAdClosed() {
                            Log.e("ad cloced", "ad closed");
                            SelectShapeActivity.this.iv_blast.setVisibility(View.GONE);
                            SelectShapeActivity.this.iv_more_app.setVisibility(View.GONE);
                            SelectShapeActivity.this.loadInterstialAd();
                        }
                    });
                } else {
                    Log.e("else", "else");
                    SelectShapeActivity.this.iv_blast.setVisibility(View.GONE);
                    SelectShapeActivity.this.iv_more_app.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * If the singleton's interstitial is already loaded the icon is shown at once; otherwise the
     * ad and its request are discarded, reloaded through LoadAds, and a listener shows or hides
     * the icon with the result.
     */
    private void loadInterstialAd() {
        try {
            if (TattooMyPhotoApplication.singleton.mInterstitialAd != null) {
                if (TattooMyPhotoApplication.singleton.mInterstitialAd.isLoaded()) {
                    Log.e("if", "if");
                    this.iv_more_app.setVisibility(View.VISIBLE);
                    return;
                }
                // The old listener is removed before the reference is cleared, so callbacks from
                // the discarded ad no longer touch these views.
                TattooMyPhotoApplication.singleton.mInterstitialAd.setAdListener(null);
                TattooMyPhotoApplication.singleton.mInterstitialAd = null;
                TattooMyPhotoApplication.singleton.ins_adRequest = null;
                TattooMyPhotoApplication.singleton.LoadAds();
                TattooMyPhotoApplication.singleton.mInterstitialAd.setAdListener(new AdListener() {
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("fail", "fail");
                        SelectShapeActivity.this.iv_more_app.setVisibility(View.GONE);
                    }

                    public void onAdLoaded() {
                        Log.e("load", "load");
                        SelectShapeActivity.this.iv_more_app.setVisibility(View.VISIBLE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
