/*
 * Shows the image files in the app's save folder as a three-column grid, swapping it for an
 * empty-state layout and greying out a delete-all button when there are none. onCreateView binds
 * the views and the delete button, which is owned by the host activity; onResume then calls
 * setData once Share's storage check passes. setData rebuilds both a local file list and the
 * shared list in Share, and the adapter shows the shared one. Tapping an item stores its position
 * in Share and opens a full-screen viewer, after an interstitial closes when one is requested.
 * Delete-all removes each listed file, clears favourites in the database and rescans the folder.
 */
package com.my.tattoo.photos.name.styles.body.editor.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.TattooMyPhotoApplication;
import com.my.tattoo.photos.name.styles.body.editor.activity.FullScreenImageActivity;
import com.my.tattoo.photos.name.styles.body.editor.adapter.MyPhotosAdapter;
import com.my.tattoo.photos.name.styles.body.editor.databse.DBAdapter;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;

public class MyPhotosFragment extends Fragment implements View.OnClickListener {

    public GridLayoutManager gridLayoutManager;
    public ImageView deleteAllButton;
    /**
     * Files found by the last setData call; the delete-all loop walks this list, not the copy held
     * in Share.
     */
    public ArrayList<File> al_my_photos = new ArrayList<>();
    /**
     * Position last tapped; go_on_fullscreenimage copies it into Share, so it must be assigned
     * before that call.
     */
    public int posi;
    public MyPhotosAdapter myPhotosAdapter;
    /**
     * Raw result of the folder listing; reset to null at the start of every setData call.
     */
    public File[] allFiles;
    public RecyclerView rcv_images;
    public DBAdapter dbAdapter;
    public RelativeLayout rl_my_photos;
    public LinearLayout ll_no_photos;

    /**
     * The viewer gets its source and position through static Share fields rather than intent
     * extras, so both are written before startActivity.
     */
    private void go_on_fullscreenimage() {
        Log.e("getarray", "go_on_fullscreenimage: ");
        Intent intent = new Intent(getActivity(), FullScreenImageActivity.class);
        Share.Fragment = "MyPhotosFragment";
        Share.my_photos_position1 = posi;
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Arguments bundle is empty; the fragment reads all its data from Share and the filesystem
     * instead.
     */
    public static MyPhotosFragment newInstance() {
        Bundle args = new Bundle();
        MyPhotosFragment fragment = new MyPhotosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setData() {
        File folder_downloads = new File(Share.FULL_IMAGE_PATH, "");
        // Both lists are cleared first so repeated calls, from onResume or after a delete, do not
        // append duplicates.
        al_my_photos.clear();
        Share.al_my_photos_photo.clear();
        allFiles = null;
        if (folder_downloads.exists()) {
            Log.e("if1", "if1");
            // Only image files are listed
            allFiles = folder_downloads.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // The suffix check is case-sensitive, so "a.JPG" is not listed.
                    return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
                }
            });
            Log.e("array_size", allFiles.length + "");
            if (allFiles.length > 0) {
                Log.e("if2", "if2");
                rl_my_photos.setVisibility(View.VISIBLE);
                ll_no_photos.setVisibility(View.GONE);
                deleteAllButton.setAlpha(1f);
                deleteAllButton.setEnabled(true);
                for (int i = 0; i < allFiles.length; i++) {
                    // Skips null entries and files that vanished between listing and this loop.
                    if (allFiles[i] != null && allFiles[i].exists()) {
                        al_my_photos.add(allFiles[i]);
                    }
                }
                Share.al_my_photos_favourite.clear();

                // File ordering compares path names, so reverse order is reverse lexicographic,
                // not by date: "img_20.jpg" comes before "img_100.jpg" because '2' is greater than
                // '1'.
                Collections.sort(al_my_photos, Collections.<File>reverseOrder());
                Share.al_my_photos_photo.addAll(al_my_photos);
                // A new adapter is built on each call, backed by the shared list in Share rather
                // than al_my_photos.
                myPhotosAdapter = new MyPhotosAdapter(getActivity(), Share.al_my_photos_photo, new MyPhotosAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, final int position) {
                        Share.isFromSave = false;
                        // When requestNewInterstitial returns false the viewer opens at once;
                        // otherwise opening waits for onAdClosed. The tapped position is captured
                        // as a final parameter so the callback can use it later.
                        if (!TattooMyPhotoApplication.singleton.requestNewInterstitial()) {
                            posi = position;
                            go_on_fullscreenimage();
                        } else {

                            TattooMyPhotoApplication.singleton.mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    Log.e("TAG", "onAdLoaded: ");
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    Log.e("TAG", "onAdFailedToLoad: ");
                                }

                                @Override
                                public void onAdClosed() {
                                    // Drops the listener and the ad references and starts a fresh
                                    // load before navigating, so the next tap requests a new ad.
                                    TattooMyPhotoApplication.singleton.mInterstitialAd.setAdListener(null);
                                    TattooMyPhotoApplication.singleton.mInterstitialAd = null;
                                    TattooMyPhotoApplication.singleton.ins_adRequest = null;
                                    TattooMyPhotoApplication.singleton.LoadAds();
                                    posi = position;
                                    go_on_fullscreenimage();
                                }
                            });
                        }
                    }
                });
                rcv_images.setAdapter(myPhotosAdapter);

                // Can be true even with a non-empty listing, if every entry was skipped by the
                // null or exists check.
                if (al_my_photos.size() == 0) {
                    deleteAllButton.setAlpha(0.5f);
                    deleteAllButton.setEnabled(false);
                    rl_my_photos.setVisibility(View.GONE);
                    ll_no_photos.setVisibility(View.VISIBLE);
                } else {
                    deleteAllButton.setAlpha(1f);
                    deleteAllButton.setEnabled(true);
                    rl_my_photos.setVisibility(View.VISIBLE);
                    ll_no_photos.setVisibility(View.GONE);
                }
            } else {
                // The folder exists but holds no matching images: the button is disabled at half
                // opacity and the empty layout is shown.
                Log.e("else2", "else2");
                al_my_photos.clear();
                deleteAllButton.setAlpha(0.5f);
                deleteAllButton.setEnabled(false);
                rl_my_photos.setVisibility(View.GONE);
                ll_no_photos.setVisibility(View.VISIBLE);
            }
        } else {

            // Same empty state when the save folder does not exist at all.
            Log.e("else1", "else1");
            al_my_photos.clear();
            deleteAllButton.setAlpha(0.5f);
            deleteAllButton.setEnabled(false);
            rl_my_photos.setVisibility(View.GONE);
            ll_no_photos.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // The delete-all button is the only view registered with this listener.
        if (v.getId() == R.id.iv_all_delete) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog);
            alertDialogBuilder.setMessage("Are you sure want to delete all photos ?");

            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    for (int i = 0; i < al_my_photos.size(); i++) {
                        // Rebuilds a File from the entry's path string, so both delete calls below
                        // target the same file on disk.
                        File myFile = new File(al_my_photos.get(i) + "");
                        Log.e("images file 12345 :  ", " ==============" + al_my_photos.get(i) + "  -----------" + myFile.toString());
                        myFile.delete();
                        al_my_photos.get(i).delete();
                        // Asks the media scanner, both by scanFile and by broadcast, to re-examine
                        // the deleted path so galleries stop showing it.
                        MediaScannerConnection.scanFile(getActivity(),
                                new String[]{myFile.getAbsolutePath()}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                    }
                                });
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                .parse("file://" + myFile.getAbsolutePath())));
                    }
                    al_my_photos.clear();
                    // Favourite rows are removed from the database together with the files.
                    dbAdapter.deleteFavData();
                    Log.e("count", "" + dbAdapter.GetRowCountofTable());
                    // Both checks apply the empty state early; setData below then rescans the
                    // folder and sets the final state from whatever is left on disk.
                    if (dbAdapter.GetRowCountofTable() == 0) {
                        Log.e("count1", "" + dbAdapter.GetRowCountofTable());
                        deleteAllButton.setAlpha(0.5f);
                        deleteAllButton.setEnabled(false);
                        rl_my_photos.setVisibility(View.GONE);
                        ll_no_photos.setVisibility(View.VISIBLE);
                    }
                    if (al_my_photos.size() == 0) {
                        deleteAllButton.setAlpha(0.5f);
                        deleteAllButton.setEnabled(false);
                        rl_my_photos.setVisibility(View.GONE);
                        ll_no_photos.setVisibility(View.VISIBLE);
                    }
                    setData();
                    // setData builds a new adapter only when images remain; otherwise this
                    // notifies the adapter from the previous load.
                    myPhotosAdapter.notifyDataSetChanged();
                    dialog.cancel();
                }
            });
            alertDialogBuilder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alertDialogBuilder.show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_photo, container, false);

        // A new database helper is made each time the view is created.
        dbAdapter = new DBAdapter(getActivity());
        rcv_images = (RecyclerView) view.findViewById(R.id.rcv_images);
        rcv_images.setNestedScrollingEnabled(false);
        // No item animator, so rebuilt lists redraw without change animations.
        rcv_images.setItemAnimator(null);
        // Three columns per row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rl_my_photos = (RelativeLayout) view.findViewById(R.id.rl_my_photos);
        ll_no_photos = (LinearLayout) view.findViewById(R.id.ll_no_photos);
        rcv_images.setLayoutManager(gridLayoutManager);
        // The delete-all button lives in the host activity's layout
        deleteAllButton = (ImageView) getActivity().findViewById(R.id.iv_all_delete);
        // findViewById above depends on the activity's layout already being inflated when this
        // fragment's view is created.
        deleteAllButton.setOnClickListener(this);
        // Set here and again in onResume so Share identifies this fragment as the active one after
        // returning from another screen.
        Share.Fragment = "MyPhotosFragment";
        Log.e("fragment", "oncreate");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Share.Fragment = "MyPhotosFragment";
        // The folder is rescanned only when this storage check returns true; otherwise the grid
        // keeps its earlier content.
        if (Share.RestartAppForOnlyStorage(getActivity())) {
            // Ads are reloaded only when the application reports none loaded, avoiding a second
            // request on every resume.
            if (!TattooMyPhotoApplication.singleton.isLoaded()) {
                TattooMyPhotoApplication.singleton.LoadAds();
            }
            setData();
        }
    }

}
