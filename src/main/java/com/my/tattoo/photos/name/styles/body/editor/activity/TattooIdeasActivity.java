/*
 * Shows a two-column grid of tattoo idea images kept in the cache folder "ideas", filled from
 * bundled assets and, on request, from a downloaded zip. onCreate copies the assets there and
 * builds the grid through getAllImagesFromDevice, whose last cell's width follows a "show_btn"
 * preference flag. getImages shows the folder when it holds exactly 14 images; otherwise
 * GetIdeasData downloads ideas.zip, UnZipTask extracts it, and setAdapterIdeas sets the flag and
 * rebuilds the grid. The tasks share the static activity, the progress dialog fields and
 * NetworkManager.alertDialog. A gift icon separately offers the application's interstitial ad.
 */
package com.my.tattoo.photos.name.styles.body.editor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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
import com.my.tattoo.photos.name.styles.body.editor.adapter.IdeasAdapter;
import com.my.tattoo.photos.name.styles.body.editor.share.NetworkManager;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;
import com.my.tattoo.photos.name.styles.body.editor.share.SharedPrefs;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Handles clicks for itself through onClick, where only the back image is acted on.
 */
public class TattooIdeasActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView backImage;
    /**
     * Static reference set in onCreate and used by the AsyncTasks and dialogs; being static, it
     * points at whichever instance was created last.
     */
    public static Activity activity;
    public Button mMore;
    public RecyclerView ideasRecycler;
    /**
     * Absolute paths of the images shown in the grid. Each getAllImagesFromDevice call clears and
     * refills it, and the same list object is handed to the adapter and to Share.mIdeasList.
     */
    public ArrayList<String> mImageIdeas = new ArrayList<>();
    /**
     * Result of the latest .png/.jpg listing of the ideas folder, refreshed by
     * isFilePresentForIdeas and setAdapterIdeas.
     */
    public File[] mAllIdeas;
    public IdeasAdapter ideasAdapter;
    /**
     * Target of the download, cache/ideas/ideas.zip; it stays null until GetIdeasData runs, which
     * the null checks in cancledownload and onPostExecute account for.
     */
    public File IDEAS_PATH;
    Boolean mIdeasResult = true;
    Boolean mExit;
    public String isIdeasFirstTime;
    public AlertDialog.Builder mAlertBuilder = null;
    /**
     * Current download task; onPostExecute, cancledownload and the unzip spinner's dismiss
     * listener all act on it.
     */
    public GetIdeasData mIdeasTask = null;
    /**
     * mProgressdialog shows download percent and is only created in GetIdeasData.onPreExecute, so
     * cancledownload and unzip expect a download to have started; mUnzipdialog is the spinner
     * shown while extracting.
     */
    public ProgressDialog mProgressdialog, mUnzipdialog;
    public ImageView iv_more_app,iv_blast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tattoo_ideas);
        // getAllImagesFromDevice passes this static field to IdeasAdapter, so it must be set
        // before initAction runs.
        activity = this;
        initViews();
        initListener();
        initAction();
        loadGiftAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate has already set up the gift ad, so on first start it is set up twice when ads
        // are enabled; when they are disabled the icon is only hidden.
        if (Share.isNeedToAdShow(this)) {
            loadGiftAd();
        } else {
            iv_more_app.setVisibility(View.GONE);
        }
    }
    private void initViews() {
        backImage = (ImageView) findViewById(R.id.iv_back);
        mMore = (Button) findViewById(R.id.btn_more);
        ideasRecycler = (RecyclerView) findViewById(R.id.rv_ideas);
        iv_more_app =findViewById(R.id.iv_more_app);
        iv_blast =findViewById(R.id.iv_blast);
    }

    private void initListener() {
        backImage.setOnClickListener(this);
        mMore.setOnClickListener(this);
    }

    private void initAction() {
        getImageFromAsset();
    }

    private void loadGiftAd() {
        // The icon starts hidden and becomes visible only once loadInterstialAd finds or receives
        // a loaded interstitial.
        iv_more_app.setVisibility(View.GONE);
        iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
        // The background set just above is an animation list, so the cast holds and start() plays
        // its frames even while the view is hidden.
        AnimationDrawable animTimer = (AnimationDrawable) iv_more_app.getBackground();
        animTimer.start();
        loadInterstialAd();
        iv_more_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mExit = false;
                iv_more_app.setVisibility(View.GONE);
                // The cast requires iv_blast's background from the layout to be an
                // AnimationDrawable.
                iv_blast.setVisibility(View.VISIBLE);
                AnimationDrawable animTimer = (AnimationDrawable) iv_blast.getBackground();
                animTimer.start();
                // When requestNewInterstitial returns true, the listener below hides both icons
                // once the ad closes, fails or loads; after a close, loadInterstialAd requests a
                // fresh ad so the icon can return.
                if (TattooMyPhotoApplication.singleton.requestNewInterstitial()) {
                    TattooMyPhotoApplication.singleton.mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Log.e("ad cloced", "ad closed");
                            iv_blast.setVisibility(View.GONE);
                            iv_more_app.setVisibility(View.GONE);
                            mExit = true;
                            loadInterstialAd();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            Log.e("fail", "fail");
                            iv_blast.setVisibility(View.GONE);
                            iv_more_app.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded() {
                            Log.e("loaded", "loaded");
                            mExit = false;
                            iv_blast.setVisibility(View.GONE);
                            iv_more_app.setVisibility(View.GONE);
                        }
                    });
                } else {
                    Log.e("else", "else");
                    iv_blast.setVisibility(View.GONE);
                    iv_more_app.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadInterstialAd() {
        try {
            // Nothing happens when the application holds no ad object. A loaded ad only reveals
            // the gift icon, and any other ad is discarded and replaced.
            if (TattooMyPhotoApplication.singleton.mInterstitialAd != null) {

                if (TattooMyPhotoApplication.singleton.mInterstitialAd.isLoaded()) {
                    Log.e("if", "if");
                    iv_more_app.setVisibility(View.VISIBLE);
                } else {
                    // The old listener is cleared before the instance is dropped, so its callbacks
                    // no longer touch this screen's views.
                    TattooMyPhotoApplication.singleton.mInterstitialAd.setAdListener(null);
                    TattooMyPhotoApplication.singleton.mInterstitialAd = null;
                    TattooMyPhotoApplication.singleton.ins_adRequest = null;
                    TattooMyPhotoApplication.singleton.LoadAds();

                    // The listener is attached to whatever instance LoadAds leaves in the field;
                    // any exception in this block, including a missing instance, is caught and
                    // only logged.
                    TattooMyPhotoApplication.singleton.mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i) {
                            Log.e("fail", "fail");
                            iv_more_app.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded() {
                            Log.e("load", "load");
                            iv_more_app.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // mMore is also routed here but has no branch, so only the back image reacts.
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    private void getImageFromAsset() {
        File cacheDir = new File(getBaseContext().getCacheDir().getPath());
        File imageDir = new File(cacheDir + "/ideas");
        Log.e("Corin", "setData: myDir path ==>" + imageDir);
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            // Copies every file listed under the asset folder "ideas" into the cache folder,
            // overwriting copies from earlier starts. The first IOException ends the loop, so
            // later assets are skipped, but the grid is still built from whatever exists.
            files = assetManager.list("ideas");
            for (String filename : files) {
                InputStream in = null;
                OutputStream out = null;
                in = getAssets().open("ideas/" + filename);
                Log.e("dsdsd", "copyAssets: " + in);
                File outFile = null;
                outFile = new File(cacheDir + "/" + "ideas", filename);
                out = new FileOutputStream(outFile);
                copyFile(in, out);
                // Both streams are closed per file here, because copyFile closes neither.
                in.close();
                in = null;
                out.flush();
                out.close();
                out = null;
            }
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }

        SharedPreferences sharedPref = getSharedPreferences("img_ideas", Context.MODE_PRIVATE);
        // Stays false until setAdapterIdeas has run once after an unzip; it decides how the cell
        // after the last image is laid out.
        Boolean isServerCalled = sharedPref.getBoolean("show_btn", false);
        getAllImagesFromDevice(isServerCalled);
    }

    private void getAllImagesFromDevice(boolean showbtn) {
        // Clearing first keeps repeated calls from duplicating entries, since the same list object
        // is reused.
        mImageIdeas.clear();
        File cacheDir = new File(getBaseContext().getCacheDir().getPath());
        File directory = new File(cacheDir + "/ideas");
        Log.e("Files", "directory==> " + directory);

        File[] files = directory.listFiles();
        if (files != null) {
            Log.d("Files", "Size: " + files.length);
            for (int i = 0; i < files.length; i++) {
                // Uses contains, not endsWith, so a name such as a.png.tmp is also listed, unlike
                // the filters in setAdapterIdeas and isFilePresentForIdeas; ideas.zip itself never
                // matches.
                if (files[i].getName().contains(".jpg") || files[i].getName().contains(".png")) {
                    mImageIdeas.add(files[i].getAbsolutePath());
                }
            }
        }

        Log.e("Alden", "getAllAudioFromDevice:1==>" + mImageIdeas.size());
        Share.mIdeasList = mImageIdeas;
        Log.e("Alden", "getAllImagesFromDevice:2==>" + Share.mIdeasList.size());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The position equal to the image count is the cell after the last image: it spans
                // one column when showbtn is true and both columns otherwise. With 5 images,
                // positions 0 to 4 take one column each, and position 5 takes two when showbtn is
                // false.
                if (mImageIdeas.size() == position) {
                    if (showbtn) {
                        return 1;
                    } else {
                        return 2;
                    }
                } else {
                    return 1;
                }
            }
        });

        ideasRecycler.setLayoutManager(gridLayoutManager);
        // A new adapter is built on every call instead of updating the previous one.
        ideasAdapter = new IdeasAdapter(activity, mImageIdeas, showbtn);
        ideasRecycler.setAdapter(ideasAdapter);
    }


    /**
     * Downloads ideas.zip into the cache folder and shows percent progress in a dialog, then
     * starts extraction. Pressing back during the download opens a confirm dialog that can cancel
     * it.
     */
    private class GetIdeasData extends AsyncTask<String, String, String> {
        /**
         * Declared long so that totalBytes * 100 cannot overflow an int for archives over about 21
         * MB.
         */
        long totalBytes = 0;
        int bytesRead;
        int chunkCount = 0;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                mProgressdialog = new ProgressDialog(TattooIdeasActivity.activity);
                mProgressdialog.setMessage("Downloading file. Please wait..");
                mProgressdialog.setMax(100);
                mProgressdialog.setProgress(0);
                mProgressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressdialog.setCancelable(false);
                // The confirm dialog is stored in NetworkManager.alertDialog so that
                // DialogKeyListener and the dismiss listener below can show and close it.
                mAlertBuilder = new AlertDialog.Builder(activity);
                mAlertBuilder.setCancelable(true);
                mAlertBuilder.setMessage("Do you want to cancel downloading?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                cancledownload();

                                // server file cancle
                                if (!activity.isFinishing()) {
                                    if (NetworkManager.alertDialog != null && NetworkManager.alertDialog.isShowing()) {
                                        NetworkManager.alertDialog.dismiss();
                                    }
                                }
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        NetworkManager.alertDialog.dismiss();
                    }
                }).setIcon(android.R.drawable.ic_dialog_alert);
                NetworkManager.alertDialog = mAlertBuilder.create();
                DialogKeyListener mKeyListener = new DialogKeyListener();
                // The progress dialog is not cancelable, so back presses reach this listener
                // instead of closing the dialog.
                mProgressdialog.setOnKeyListener(mKeyListener);
                mProgressdialog.show();
                // Closing the progress dialog also closes the confirm dialog if that is still
                // open.
                mProgressdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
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

        @Override
        public String doInBackground(String... params) {
            try {

                isIdeasFirstTime = SharedPrefs.getString(activity, SharedPrefs.isIdeasFirstTimeApp);
                String mSource = "https://ideas-host.example/tattoo_my_photo/ideas.zip";
                mSource = mSource.replaceAll(" ", "%20");
                URL url = new URL(mSource);
                Log.e("mSource", "doInBackground: " + url);
                HttpURLConnection urlconnect = (HttpURLConnection) url
                        .openConnection();
                urlconnect.setRequestMethod("GET");
                // getContentLength is -1 when the server sends no length; in that case no progress
                // is published and the bar stays at 0.
                int filesize = urlconnect.getContentLength();

                urlconnect.connect();
                BufferedInputStream in = new BufferedInputStream(urlconnect.getInputStream(), 10000);
                // set path directory and file here
                File cacheDir = new File(getBaseContext().getCacheDir().getPath());
                File imageDir = new File(cacheDir + "/ideas");
                if (!imageDir.exists()) {
                    imageDir.mkdirs();
                }

                IDEAS_PATH = new File(cacheDir + "/ideas/ideas.zip");
                if (!IDEAS_PATH.exists()) {
                    IDEAS_PATH.createNewFile();
                }

                // FileOutputStream truncates an existing file, so every run writes the archive
                // from the start.
                FileOutputStream fos = new FileOutputStream(IDEAS_PATH);

                byte[] buffer = new byte[1024];

                while ((bytesRead = in.read(buffer)) != -1) {
                    totalBytes += bytesRead;
                    chunkCount++;
                    int lenghtOfFile = filesize;
                    if (lenghtOfFile > 0) {
                        // Percent of bytes received so far: 512000 of 1024000 bytes gives (512000
                        // * 100) / 1024000 = 50. The value travels as a string and is parsed back
                        // in onProgressUpdate.
                        String progress = "" + (int) ((totalBytes * 100) / lenghtOfFile);
                        publishProgress(progress);
                    }
                    fos.write(buffer, 0, bytesRead);
                }
                fos.flush();
                fos.close();
                in.close();
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    // Any failure deletes the partial zip, so the existence check in onPostExecute
                    // skips extraction.
                    if (IDEAS_PATH != null && IDEAS_PATH.exists()) {
                        IDEAS_PATH.delete();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                mProgressdialog.dismiss();
                mProgressdialog.setProgress(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Connectivity is checked again after the attempt; this alert is shown alongside the
            // unzip step below, not instead of it.
            if (!NetworkManager.isInternetConnected(activity)) {
                AlertDialog.Builder mNetworkDailog = new AlertDialog.Builder(
                        activity);
                mNetworkDailog.setTitle("Network Require");
                mNetworkDailog.setMessage("Please Enable wifi/mobile data");
                mNetworkDailog.setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                mNetworkDailog.show();
            }

            // Extraction runs only when a file survived the download and the task was not
            // cancelled.
            if (IDEAS_PATH != null && IDEAS_PATH.exists()) {
                if (!mIdeasTask.isCancelled()) {
                    try {
                        unzip();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        @Override
        public void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            try {
                mProgressdialog.setProgress(Integer.parseInt(progress[0]));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles keys on the download dialog. Back opens the cancel confirmation, with isShowing
     * guarding against key events that arrive for both press and release, and returns false; every
     * other key returns true and is consumed.
     */
    private class DialogKeyListener implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            Log.e("onKeyDown: ", "onKeyDown");
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Log.e("onKeyDown: ", "onKeyDown KEYCODE_BACK");

                if (NetworkManager.alertDialog != null && !NetworkManager.alertDialog.isShowing()) {
                    NetworkManager.alertDialog.show();
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Deletes the partial zip before cancelling, so a later existence check finds nothing to
     * unzip. cancel(true) also interrupts the download thread, and AsyncTask skips onPostExecute
     * for a cancelled task.
     */
    private void cancledownload() {
        if (IDEAS_PATH != null && IDEAS_PATH.exists()) {
            IDEAS_PATH.delete();
        }

        try {
            if (mIdeasTask != null) {
                mIdeasTask.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Toast.makeText(activity, "Download cancel", Toast.LENGTH_SHORT).show();
        mProgressdialog.setProgress(0);
        if (!activity.isFinishing()) {
            if (mProgressdialog != null && mProgressdialog.isShowing()) {
                mProgressdialog.dismiss();
            }
        }
    }

    /**
     * Called from GetIdeasData.onPostExecute after the download. It resets the download bar, shows
     * a non-cancelable spinner and starts UnZipTask, which dismisses the spinner when it finishes.
     */
    public void unzip() throws IOException {
        mProgressdialog.setMax(100);
        mProgressdialog.setProgress(0);

        mUnzipdialog = new ProgressDialog(activity);

        mUnzipdialog.setMessage("Please wait unzipping files...");
        mUnzipdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mUnzipdialog.setCancelable(false);
        mUnzipdialog.show();
        // Dismissing the spinner cancels the download task, which has already finished by this
        // point.
        mUnzipdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    mIdeasTask.cancel(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        try {
            Log.e("TAG", "unzip: ");
            File cacheDir = new File(getBaseContext().getCacheDir().getPath());
            // The two paths passed here are not read; doInBackground rebuilds the same zip and
            // cache paths itself.
            new UnZipTask().execute(cacheDir + "/ideas/" + "ideas.zip", cacheDir.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class UnZipTask extends AsyncTask<String, Void, Boolean> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(String... params) {

            try {
                File cacheDir = new File(getBaseContext().getCacheDir().getPath());
                // Entries are extracted relative to the cache folder itself, not cache/ideas, so
                // images reach the ideas folder only when their entry names start with ideas/.
                extractZip(new File(cacheDir + "/ideas/ideas.zip"), cacheDir);
                // If the folder cannot be listed, files is null, and the resulting exception makes
                // the task return false.
                File[] files = new File(cacheDir + "/ideas/").listFiles();
                Log.e("UNZIP", "doInBackground:doInBackground files size: " + files.length);
                for (File file : files) {
                    Log.e("UNZIP", "doInBackground:doInBackground files name: " + file.getName());
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                if (mUnzipdialog != null && mUnzipdialog.isShowing()) {
                    mUnzipdialog.dismiss();
                    Log.e("Unzip", "onPostExecute: unzip all the files");
                }
                // Only a successful extraction rebuilds the grid.
                if (result) {
                    setAdapterIdeas();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes each zip entry under destDir and creates directories as needed. An I/O failure on any
     * entry stops extraction, leaving the entries before it on disk.
     */
    private void extractZip(File zipFile, File destDir) throws IOException {
        // The trailing separator makes the prefix check exact: with destDir /data/cache, the path
        // /data/cache2/x does not start with /data/cache/.
        String destPath = destDir.getCanonicalPath() + File.separator;
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File outFile = new File(destDir, entry.getName());
                // Entries whose resolved path lies outside destDir, such as ../x, are skipped
                // without writing.
                if (!outFile.getCanonicalPath().startsWith(destPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    outFile.mkdirs();
                    continue;
                }
                File parent = outFile.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream out = new FileOutputStream(outFile);
                try {
                    // copyFile reads until the current entry ends, because ZipInputStream returns
                    // -1 at each entry's end; closing the per-entry output in finally keeps files
                    // from staying open after errors.
                    copyFile(zis, out);
                } finally {
                    out.close();
                }
            }
        } finally {
            zis.close();
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is flushed or closed here,
     * so callers own both.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    public void getImages() {
        // Uses the files already in the ideas folder when exactly 14 images are there; otherwise
        // it starts the download path.
        if (isFilePresentForIdeas()) { //already present
            Log.e("Ideas==>", "onClick:present");
            setAdapterIdeas();
        } else {
            Log.e("Ideas==>", "onClick:notpresent");
            getImageFromServer();
        }
    }

    private void getImageFromServer() {
        // Checks again, so a direct call still skips the download when the images are present.
        if (!isFilePresentForIdeas()) {
            Log.e("getImageFromServer", "getImageFromServer:");
            // Starts the task only when a connection is reported; otherwise it shows an alert and
            // leaves the grid unchanged.
            if (NetworkManager.isInternetConnected(activity)) { // internet check
                try {
                    mIdeasTask = new GetIdeasData();
                    mIdeasTask.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {  // no connection: show an internet alert

                AlertDialog.Builder mNetworkDailog = new AlertDialog.Builder(TattooIdeasActivity.this);
                mNetworkDailog.setCancelable(true);
                mNetworkDailog.setMessage("Please check your Internet Connection");
                mNetworkDailog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                mNetworkDailog.show();
            }
        } else {
            setAdapterIdeas();
            Log.e("getImageFromServer", "getImageFromServer:setAdapter ");
        }
    }

    private void setAdapterIdeas() {
        File cacheDir = new File(getBaseContext().getCacheDir().getPath());
        File imageDir = new File(cacheDir + "/ideas");
        // Lists the ideas images into mAllIdeas, which this method uses only for logging. It then
        // records show_btn as true and rebuilds the grid with that value.
        mAllIdeas = null;

        if (!imageDir.exists()) {
            imageDir.mkdir();
        }

        if (imageDir.exists()) {

            mAllIdeas = imageDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".png") || name.endsWith(".jpg");
                }
            });

            if (mAllIdeas != null && mAllIdeas.length > 0) {
                Log.e("Ideassize", "onPostExecute: allFont size is  " + mAllIdeas.length);
                for (int i = 0; i < mAllIdeas.length; i++) {
                    Log.e("Ideassize", "onPostExecute: allFont  is  " + mAllIdeas[i]);

                }
            }
            SharedPreferences sharedPref = getSharedPreferences("img_ideas", Context.MODE_PRIVATE);
            SharedPreferences.Editor isServerCalled = sharedPref.edit();
            isServerCalled.putBoolean("show_btn", true);
            // commit writes synchronously, so the flag is stored before the grid is rebuilt, and
            // getImageFromAsset reads it as true on later starts.
            isServerCalled.commit();

            getAllImagesFromDevice(true);

        }

    }

    /**
     * Returns true only when the ideas folder holds exactly 14 names ending in .png or .jpg, so 13
     * or 15 both return false and lead to a download. It creates the folder if missing and also
     * refreshes mAllIdeas.
     */
    public boolean isFilePresentForIdeas() {

        File cacheDir = new File(getBaseContext().getCacheDir().getPath());
        File imageDir = new File(cacheDir + "/ideas");

        if (!imageDir.exists()) {
            imageDir.mkdir();
        }

        mAllIdeas = imageDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".png") || name.endsWith(".jpg");
            }
        });

        if (mAllIdeas != null && mAllIdeas.length == 14) {
            return true;
        } else {
            return false;
        }

    }
}
