/*
 * Shows favourite images in a three-column grid and lets the user open one full screen or delete
 * all favourites. Each resume that passes Share.RestartAppForOnlyStorage calls fill_Array. It
 * reads stored paths from DBAdapter, keeps the files that still exist, reverses their order,
 * mirrors them into Share.al_my_photos_favourite and installs a fresh adapter. A grid click either
 * opens FullScreenImageActivity at once or waits until the application's interstitial closes, and
 * the chosen index travels through static Share fields. The delete control lives in the host
 * activity's layout, so the activity must be attached and contain it when onCreateView runs.
 */
package com.my.tattoo.photos.name.styles.body.editor.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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
import java.util.ArrayList;

public class FavouriteFragment extends Fragment implements View.OnClickListener {
    public GridLayoutManager gridLayoutManager;
    public RecyclerView rcv_images;
    public MyPhotosAdapter myFavouriteAdapter;
    /**
     * al_my_photos is the list the adapter shows. al_dummy holds files in cursor order before
     * reversal. Both are cleared at the start of every fill.
     */
    public ArrayList<File> al_my_photos = new ArrayList<>();
    public ArrayList<File> al_dummy = new ArrayList<>();
    public File[] allFiles;
    public String imagePath;
    public Cursor cursor;
    public DBAdapter dbAdapter;
    public static final String KEY_IMAGE_PATH = "image_path";
    /**
     * Holds the clicked index between the click and go_on_fullscreenimage. It is set just before
     * each call.
     */
    public int posi;

    /**
     * Rebuilds the displayed list from the database. It must run after onCreateView, because it
     * touches rcv_images, ivAllDelete and both layouts.
     */
    private void fill_Array() {

        al_dummy.clear();
        al_my_photos.clear();

        Share.al_my_photos_favourite.clear();

        cursor = dbAdapter.getFavData();
        // An empty cursor dims and disables delete-all and shows the no-photos layout. When rows
        // exist, delete is enabled and the grid shown, but the final choice is made again below
        // once missing files are dropped.
        if (cursor.getCount() == 0) {

            ivAllDelete.setAlpha(0.5f);
            ivAllDelete.setEnabled(false);
            rl_my_photos.setVisibility(View.GONE);
            ll_no_photos.setVisibility(View.VISIBLE);
        } else if (cursor.moveToFirst()) {
            do {
                imagePath = cursor.getString(cursor.getColumnIndex(KEY_IMAGE_PATH));
                Log.e("PATH------", "" + cursor.getString(cursor.getColumnIndex(KEY_IMAGE_PATH)));
                File file = new File(imagePath).getAbsoluteFile();
                // Paths whose files no longer exist are skipped silently, so the grid can hold
                // fewer items than the cursor has rows.
                if (file.exists()) {
                    al_dummy.add(file);
                }
            } while (cursor.moveToNext());

            ivAllDelete.setAlpha(1f);
            ivAllDelete.setEnabled(true);
            rl_my_photos.setVisibility(View.VISIBLE);
            ll_no_photos.setVisibility(View.GONE);


        }
        cursor.close();
        // Rows A, B and C give al_dummy [A, B, C] and al_my_photos [C, B, A], so the last row read
        // appears first.
        for (int i1 = al_dummy.size() - 1; i1 >= 0; i1--) {
            Log.e("TAG", "i1 = " + i1);
            al_my_photos.add(al_dummy.get(i1));
        }
        Share.al_my_photos_photo.clear();
        // The shared list gets the same order as the grid, so a clicked position indexes both.
        Share.al_my_photos_favourite.addAll(al_my_photos);

        myFavouriteAdapter = new MyPhotosAdapter(getActivity(), al_my_photos, new MyPhotosAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Share.isFromSave = false;
                // If requestNewInterstitial returns false, the image opens immediately. Otherwise
                // a listener is registered and navigation happens only in onAdClosed.
                if (!TattooMyPhotoApplication.singleton.requestNewInterstitial()) {
                    posi = position;
                    FavouriteFragment.this.go_on_fullscreenimage();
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
                            // Before navigating, the singleton's listener, ad and request fields
                            // are cleared and LoadAds is called, so a later click starts from a
                            // new ad request.
                            TattooMyPhotoApplication.singleton.mInterstitialAd.setAdListener(null);
                            TattooMyPhotoApplication.singleton.mInterstitialAd = null;
                            TattooMyPhotoApplication.singleton.ins_adRequest = null;
                            TattooMyPhotoApplication.singleton.LoadAds();

                            posi = position;
                            FavouriteFragment.this.go_on_fullscreenimage();
                        }
                    });

                }
            }
        });
        rcv_images.setAdapter(myFavouriteAdapter);

        // This check uses the filtered list. If every stored path is missing, the cursor had rows
        // but the grid is empty, so the empty state returns and delete-all is disabled.
        if (al_my_photos.size() == 0) {
            ivAllDelete.setAlpha(0.5f);
            ivAllDelete.setEnabled(false);
            rl_my_photos.setVisibility(View.GONE);
            ll_no_photos.setVisibility(View.VISIBLE);
        } else {
            ivAllDelete.setAlpha(1f);
            ivAllDelete.setEnabled(true);
            rl_my_photos.setVisibility(View.VISIBLE);
            ll_no_photos.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the flag, the source name and posi into Share, then starts the activity with a slide
     * animation. getActivity must be non-null, so the fragment must be attached.
     */
    private void go_on_fullscreenimage() {
        Log.e("TAG", "normal click");
        Intent i = new Intent(getActivity(), FullScreenImageActivity.class);
        Share.Isflag = true;
        Share.Fragment = "FavouriteFragment";
        Share.my_favourite_position = posi;
        getActivity().startActivity(i);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public FavouriteFragment() {
    }

    // newInstance factory for creating fragment with arguments
    public static FavouriteFragment newInstance() {
        FavouriteFragment fragementFirst = new FavouriteFragment();
        Bundle args = new Bundle();
        // The bundle is empty, and nothing in this class reads it.
        fragementFirst.setArguments(args);
        return fragementFirst;
    }

    /**
     * ivAllDelete comes from the activity's layout. The other two views come from this fragment's
     * inflated view.
     */
    public ImageView ivAllDelete;
    public RelativeLayout rl_my_photos;
    public LinearLayout ll_no_photos;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_all_delete:
                // Asks for confirmation before removing every favourite row.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog);
                builder.setMessage("Are you sure want to delete all Favourite photos ?");

                builder.setPositiveButton(getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // After deleteFavData, the empty state is shown only when
                                // GetRowCountofTable then reports zero. The adapter list and
                                // Share.al_my_photos_favourite stay as they are until the next
                                // fill_Array.
                                dbAdapter.deleteFavData();
                                Log.e("count", "" + dbAdapter.GetRowCountofTable());
                                if (dbAdapter.GetRowCountofTable() == 0) {
                                    Log.e("count1", "" + dbAdapter.GetRowCountofTable());
                                    ivAllDelete.setAlpha(0.5f);
                                    ivAllDelete.setEnabled(false);
                                    FavouriteFragment.this.rl_my_photos.setVisibility(View.GONE);
                                    FavouriteFragment.this.ll_no_photos.setVisibility(View.VISIBLE);
                                }

                                dialog.cancel();
                            }
                        });

                builder.setNegativeButton(getResources().getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                builder.show();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        System.gc();
        Runtime.getRuntime().gc();
        View view1 = inflater.inflate(R.layout.fragment_favourite, container, false);
        dbAdapter = new DBAdapter(getActivity());
        rcv_images = view1.findViewById(R.id.rcv_images);
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rl_my_photos = view1.findViewById(R.id.rl_my_photos);
        ll_no_photos = view1.findViewById(R.id.ll_no_photos);
        rcv_images.setLayoutManager(gridLayoutManager);
        // myFavouriteAdapter is built only in fill_Array, so on first creation it is null and the
        // grid has no adapter until onResume fills it.
        rcv_images.setAdapter(myFavouriteAdapter);

        // The host layout must contain iv_all_delete. This fragment becomes its click handler and
        // replaces any earlier listener.
        ivAllDelete = getActivity().findViewById(R.id.iv_all_delete);
        ivAllDelete.setOnClickListener(this);
        Share.Fragment = "FavouriteFragment";
        return view1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is refilled only when RestartAppForOnlyStorage returns true. LoadAds is called
        // only when the singleton reports no loaded ad.
        if (Share.RestartAppForOnlyStorage(getActivity())) {
            Share.Fragment = "FavouriteFragment";
            if (!TattooMyPhotoApplication.singleton.isLoaded()) {
                TattooMyPhotoApplication.singleton.LoadAds();
            }
            fill_Array();
        }
    }

}
