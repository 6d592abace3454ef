/*
 * Runs an image crop screen: it puts a bitmap into a CropImageView, lets buttons switch the crop
 * shape or rotate, and on Done crops the image, saves it to a cache file and passes the cropped
 * bitmap to other screens through static fields in Share. The source bitmap comes from
 * Share.image_uri, loaded with Glide, or from Share.mShapeBitmap when that URI is null or empty.
 * onViewCreated and onResume load it only while the view holds no bitmap, and onPause clears it so
 * the next resume loads it again. A progress dialog fragment is added before each load or crop and
 * removed by the matching callback. The PermissionsDispatcher annotations produce
 * MainFragmentPermissionsDispatcher, and onRequestPermissionsResult hands results to it.
 */
package com.my.tattoo.photos.name.styles.body.editor.Fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdView;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.CropImageView.CropMode;
import com.isseiaoki.simplecropview.CropImageView.RotateDegrees;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;
import com.isseiaoki.simplecropview.util.Utils;
import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.activity.AlbumImagesActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.CropActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.PhotoPickupActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.SelectShapeActivity;
import com.my.tattoo.photos.name.styles.body.editor.crop.FontUtils;
import com.my.tattoo.photos.name.styles.body.editor.crop.ProgressDialogFragment;
import com.my.tattoo.photos.name.styles.body.editor.share.NetworkManager;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MainFragment extends Fragment {
    /**
     * Tag under which showProgress adds the dialog fragment; dismissProgress finds it again by the
     * same tag, so both must keep using this constant.
     */
    public static final String PROGRESS_DIALOG = "ProgressDialog";
    /**
     * Request code for the GET_CONTENT picker used below KitKat; onActivityResult loads its result
     * URI directly.
     */
    public static final int REQUEST_PICK_IMAGE = 10011;
    /**
     * Request code for the Storage Access Framework picker; onActivityResult passes its result
     * through Utils.ensureUriPermission before loading.
     */
    public static final int REQUEST_SAF_PICK_IMAGE = 10012;
    /**
     * Set in onCreateView; changecolor looks buttons up through it, so it must be set before any
     * button is clicked.
     */
    public View fragmentView;
    public List<String> listPermissionsNeeded = new ArrayList<>();
    public final int STORAGE_PERMISSION_CODE = 23;
    public LinearLayout mRootLayout;
    /**
     * Bound in bindViews from onViewCreated, which runs before onResume and onPause read or clear
     * its bitmap.
     */
    public CropImageView mCropView;
    /**
     * Each shape button sets a crop mode, calls changecolor to paint all ten shape buttons with
     * windowBackground, then paints itself with colorPrimary. v.findViewById(own id) returns v, so
     * the clicked button is the one highlighted. The rotate buttons skip changecolor and are not
     * among the buttons it resets, so once clicked they keep colorPrimary.
     */
    public final OnClickListener btnListener = new OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button16_9:
                    mCropView.setCropMode(CropMode.RATIO_16_9);
                    changecolor();
                    v.findViewById(R.id.button16_9).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
                    return;
                case R.id.button1_1:
                    mCropView.setCropMode(CropMode.SQUARE);
                    changecolor();
                    v.findViewById(R.id.button1_1).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
                    return;
                case R.id.button3_4:
                    mCropView.setCropMode(CropMode.RATIO_3_4);
                    changecolor();
                    v.findViewById(R.id.button3_4).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
                    return;
                case R.id.button4_3:
                    mCropView.setCropMode(CropMode.RATIO_4_3);
                    changecolor();
                    v.findViewById(R.id.button4_3).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
                    return;
                case R.id.button9_16:
                    mCropView.setCropMode(CropMode.RATIO_9_16);
                    changecolor();
                    v.findViewById(R.id.button9_16).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
                    return;
                case R.id.buttonCircle:
                    mCropView.setCropMode(CropMode.CIRCLE);
                    changecolor();
                    v.findViewById(R.id.buttonCircle).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
                    return;
                case R.id.buttonCustom:
                    // The frame keeps a 7 to 5 width to height ratio, so a 700 pixel wide frame is
                    // 500 pixels tall.
                    mCropView.setCustomRatio(7, 5);
                    changecolor();
                    v.findViewById(R.id.buttonCustom).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
                    return;
                case R.id.buttonDone:
                    // The shared album list is emptied before the crop starts, so it no longer
                    // holds images once the result leaves this screen.
                    Share.lst_album_image.clear();
                    cropImage();
                    return;
                case R.id.buttonFitImage:
                    mCropView.setCropMode(CropMode.FIT_IMAGE);
                    changecolor();
                    v.findViewById(R.id.buttonFitImage).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
                    return;
                case R.id.buttonFree:
                    mCropView.setCropMode(CropMode.FREE);
                    changecolor();
                    v.findViewById(R.id.buttonFree).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
                    return;
                case R.id.buttonRotateLeft:
                    mCropView.rotateImage(RotateDegrees.ROTATE_M90D);
                    v.findViewById(R.id.buttonRotateLeft).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
                    return;
                case R.id.buttonRotateRight:
                    mCropView.rotateImage(RotateDegrees.ROTATE_90D);
                    v.findViewById(R.id.buttonRotateRight).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
                    return;
                case R.id.buttonShowCircleButCropAsSquare:
                    mCropView.setCropMode(CropMode.CIRCLE_SQUARE);
                    changecolor();
                    v.findViewById(R.id.buttonShowCircleButCropAsSquare).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Passed to startLoad in onActivityResult; load success and failure both only close the dialog
     * that was opened before the load.
     */
    public final LoadCallback mLoadCallback = new LoadCallback() {
        public void onSuccess() {
            dismissProgress();
        }

        public void onError() {
            dismissProgress();
        }
    };
    /**
     * A successful crop passes the bitmap straight to redirectActivity(), and mSaveCallback
     * dismisses the progress dialog once the save to createSaveUri() finishes or fails. A failed
     * crop saves nothing, so it dismisses the dialog here.
     */
    public final CropCallback mCropCallback = new CropCallback() {
        public void onSuccess(Bitmap cropped) {
            redirectActivity(cropped);
        }

        public void onError() {
            dismissProgress();
        }
    };
    /**
     * Receives the result of writing the crop to createSaveUri(); both outcomes close the progress
     * dialog opened in cropImage.
     */
    public final SaveCallback mSaveCallback = new SaveCallback() {
        public void onSuccess(Uri outputUri) {
            dismissProgress();
        }

        public void onError() {
            dismissProgress();
        }
    };

    /**
     * Loads again only when the view has no bitmap, which is the case after onPause cleared it. A
     * null or empty Share.image_uri falls back to Share.mShapeBitmap, which may itself be null.
     */
    public void onResume() {
        super.onResume();
        if (this.mCropView.getImageBitmap() == null) {
            Log.e("TAG", "onResume==>CAMERA_FLAG");
            if (Share.image_uri == null || Share.image_uri.equals("")) {
                this.mCropView.setImageBitmap(Share.mShapeBitmap);
            } else {
                Log.e("TAG", "onResume==>CAMERA_FLAG  Share.image_uri != null");
                // Glide requests the image at 300 by 300 pixels with disk and memory caching off,
                // so each resume decodes the URI again, and the bitmap arrives later on the
                // callback.
                Glide.with(getContext()).asBitmap().load(Share.image_uri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).override(300, 300).into(new SimpleTarget<Bitmap>() {
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        MainFragment.this.mCropView.setImageBitmap(resource);
                    }
                });
            }
        }
    }

    public void onPause() {
        super.onPause();
        // Dropping the bitmap while the screen is hidden makes getImageBitmap() null, which is
        // what lets onResume reload it.
        this.mCropView.setImageBitmap(null);
    }

    public static MainFragment getInstance() {
        MainFragment fragment = new MainFragment();
        // An empty Bundle is attached, so getArguments() returns a Bundle rather than null.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment object survives configuration changes, so its fields persist, but the view
        // is rebuilt and onCreateView and onViewCreated run again.
        setRetainInstance(true);
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // applied against a container. The banner ad is loaded only when NetworkManager reports a
        // connection.
        this.fragmentView = inflater.inflate(R.layout.fragment_main, null, false);
        AdView adView = this.fragmentView.findViewById(R.id.adView);
        if (NetworkManager.isInternetConnected(getActivity())) {
            Share.loadAdsBanner(getActivity(), adView);
        }
        setToolbar(this.fragmentView);
        return this.fragmentView;
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // bindViews must run first because everything below reads mCropView and mRootLayout.
        bindViews(view);
        FontUtils.setFont(this.mRootLayout);
        // Same loading rule as onResume. If the Glide load started here has not finished by
        // onResume, onResume sees no bitmap and starts a second load.
        if (this.mCropView.getImageBitmap() == null) {
            Log.e("ImageURI", "onViewCreated: " + Share.image_uri);
            if (Share.image_uri == null || Share.image_uri.equals("")) {
                Log.e("imagetag", "onViewCreated: shapetag");
                this.mCropView.setImageBitmap(Share.mShapeBitmap);
                // The shape bitmap is set synchronously, so the Glide path below is skipped.
                return;
            }
            Log.e("imagetag", "onViewCreated: imagetag");
            Glide.with(getContext()).asBitmap().load(Share.image_uri).diskCacheStrategy(DiskCacheStrategy.NONE).override(300, 300).skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    MainFragment.this.mCropView.setImageBitmap(resource);
                }
            });
        }
    }

    /**
     * Finds the crop view and root layout and points thirteen buttons (Done, two rotate buttons
     * and ten shape buttons) at the shared btnListener, which branches on the view id.
     */
    private void bindViews(View view) {
        this.mCropView = view.findViewById(R.id.cropImageView);
        view.findViewById(R.id.buttonDone).setOnClickListener(this.btnListener);
        view.findViewById(R.id.buttonFitImage).setOnClickListener(this.btnListener);
        view.findViewById(R.id.button1_1).setOnClickListener(this.btnListener);
        view.findViewById(R.id.button3_4).setOnClickListener(this.btnListener);
        view.findViewById(R.id.button4_3).setOnClickListener(this.btnListener);
        view.findViewById(R.id.button9_16).setOnClickListener(this.btnListener);
        view.findViewById(R.id.button16_9).setOnClickListener(this.btnListener);
        view.findViewById(R.id.buttonFree).setOnClickListener(this.btnListener);
        view.findViewById(R.id.buttonRotateLeft).setOnClickListener(this.btnListener);
        view.findViewById(R.id.buttonRotateRight).setOnClickListener(this.btnListener);
        view.findViewById(R.id.buttonCustom).setOnClickListener(this.btnListener);
        view.findViewById(R.id.buttonCircle).setOnClickListener(this.btnListener);
        view.findViewById(R.id.buttonShowCircleButCropAsSquare).setOnClickListener(this.btnListener);
        this.mRootLayout = view.findViewById(R.id.layout_root);
    }

    /**
     * Resets only the ten shape buttons; Done and the two rotate buttons are not touched.
     */
    private void changecolor() {
        this.fragmentView.findViewById(R.id.buttonFitImage).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.windowBackground));
        this.fragmentView.findViewById(R.id.button1_1).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.windowBackground));
        this.fragmentView.findViewById(R.id.button3_4).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.windowBackground));
        this.fragmentView.findViewById(R.id.button4_3).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.windowBackground));
        this.fragmentView.findViewById(R.id.button9_16).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.windowBackground));
        this.fragmentView.findViewById(R.id.button16_9).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.windowBackground));
        this.fragmentView.findViewById(R.id.buttonFree).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.windowBackground));
        this.fragmentView.findViewById(R.id.buttonCustom).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.windowBackground));
        this.fragmentView.findViewById(R.id.buttonCircle).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.windowBackground));
        this.fragmentView.findViewById(R.id.buttonShowCircleButCropAsSquare).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.windowBackground));
    }

    /**
     * This only checks. It returns true only when write storage, read storage and camera are all
     * granted. listPermissionsNeeded is rebuilt on each call and holds
     * the missing ones.
     */
    private boolean checkAndRequestPermissions() {
        int storage_permission = ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
        int readStorage = ContextCompat.checkSelfPermission(getActivity(), "android.permission.READ_EXTERNAL_STORAGE");
        int camera = ContextCompat.checkSelfPermission(getActivity(), "android.permission.CAMERA");
        // Cleared first so permissions granted since the last call do not stay in the list.
        this.listPermissionsNeeded.clear();
        if (storage_permission != PackageManager.PERMISSION_GRANTED) {
            // Share.msg is not reset at the start, so a value from an earlier call stays. Camera
            // sets "camera." only when msg is null, so with storage and camera both missing the
            // message stays "storage.".
            Share.msg = "storage.";
            this.listPermissionsNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
            Log.e("PERMISSION", "onRequestPermissionsResult: " + Share.msg);
        }
        if (readStorage != PackageManager.PERMISSION_GRANTED) {
            Share.msg = "storage.";
            this.listPermissionsNeeded.add("android.permission.READ_EXTERNAL_STORAGE");
            Log.e("PERMISSION", "onRequestPermissionsResult: " + Share.msg);
        }
        if (camera != PackageManager.PERMISSION_GRANTED) {
            if (Share.msg == null) {
                Share.msg = "camera.";
            }
            Log.e("PERMISSION", "onRequestPermissionsResult: " + Share.msg);
            this.listPermissionsNeeded.add("android.permission.CAMERA");
        }
        // True only when none of the three checks added an entry.
        return this.listPermissionsNeeded.isEmpty();
    }

    /**
     * Chooses one of three exits from static flags, checking Share.isShapeFrom before
     * Share.insideGallery. Each stores the cropped bitmap in Share.aviary_image_uri and nulls
     * Share.image_uri, so the next crop screen falls back to Share.mShapeBitmap unless a new URI
     * is set.
     */
    private void redirectActivity(Bitmap mCropBitmap) {
        Log.e("redirectActivity", "redirectActivity: " + Share.insideGallery);
        Log.e("redirectActivity", "redirectActivity: " + Share.isShapeFrom);
        // Shape route: closes only the shape picker, clears the flag and the drawable, then
        // finishes this screen so the screen below receives the bitmap from Share.
        if (Share.isShapeFrom) {
            Log.e("redirectActivity", "redirectActivity--->0: ");
            if (SelectShapeActivity.mActivity != null) {
                SelectShapeActivity.mActivity.finish();
            }
            Share.aviary_image_uri = mCropBitmap;
            Share.isShapeFrom = false;
            if (Share.finaldrawable != null) {
                Share.finaldrawable = null;
            }
            Share.image_uri = null;
            getActivity().finish();
        } else if (Share.insideGallery) {
            Log.e("redirectActivity", "redirectActivity--->1: ");
            if (AlbumImagesActivity.activity != null) {
                AlbumImagesActivity.activity.finish();
            }
            if (PhotoPickupActivity.activity != null) {
                PhotoPickupActivity.activity.finish();
            }
            Share.aviary_image_uri = mCropBitmap;
            Share.image_uri = null;
            Share.insideGallery = false;
            Share.resetDrawable = true;
            if (Share.finaldrawable != null) {
                Log.e("finaldrawable", "redirectActivity:finaldrawable ");
                Share.finaldrawable = null;
            }
            getActivity().finish();
        } else {
            // Default route: closes every picker screen that is still open, then asks the host to
            // open the result screen; the cast needs the host activity to be a CropActivity.
            Log.e("redirectActivity", "redirectActivity--->2: ");
            if (AlbumImagesActivity.activity != null) {
                AlbumImagesActivity.activity.finish();
            }
            if (PhotoPickupActivity.activity != null) {
                PhotoPickupActivity.activity.finish();
            }
            if (SelectShapeActivity.mActivity != null) {
                SelectShapeActivity.mActivity.finish();
            }
            Share.aviary_image_uri = mCropBitmap;
            Share.image_uri = null;
            ((CropActivity) getActivity()).startResultActivity();
        }
    }

    /**
     * Back clears the shared image and shape so the next crop
     * screen starts empty. overridePendingTransition must follow finish() to apply to this exit.
     */
    private void setToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.findViewById(R.id.tv_back).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Share.image_uri = null;
                Share.mShapeBitmap = null;
                MainFragment.this.getActivity().finish();
                // Called after finish() so the slide animation applies to this exit.
                MainFragment.this.getActivity().overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });
    }

    /**
     * Below KitKat (API 19) it uses GET_CONTENT with REQUEST_PICK_IMAGE. From KitKat on it uses
     * OPEN_DOCUMENT with the OPENABLE category and REQUEST_SAF_PICK_IMAGE, so onActivityResult can
     * tell the two apart.
     */
    @NeedsPermission({"android.permission.READ_EXTERNAL_STORAGE"})
    public void pickImage() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            startActivityForResult(new Intent("android.intent.action.GET_CONTENT").setType("image/*"), REQUEST_PICK_IMAGE);
            return;
        }
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_SAF_PICK_IMAGE);
    }

    @NeedsPermission({"android.permission.WRITE_EXTERNAL_STORAGE"})
    public void cropImage() {
        // The dialog is added before startCrop, which ends in either mCropCallback or
        // mSaveCallback, and each of those removes it.
        showProgress();
        this.mCropView.startCrop(createSaveUri(), this.mCropCallback, this.mSaveCallback);
    }

    public void showProgress() {
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state; the trade-off is that the dialog can be missing after a state restore.
        getFragmentManager().beginTransaction().add(ProgressDialogFragment.getInstance(), PROGRESS_DIALOG).commitAllowingStateLoss();
    }

    public void dismissProgress() {
        // Callbacks can arrive after the fragment has left its activity, so it checks isAdded and
        // a non-null manager first. A second call finds no tagged fragment and does nothing.
        if (isAdded()) {
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                ProgressDialogFragment fragment = (ProgressDialogFragment) manager.findFragmentByTag(PROGRESS_DIALOG);
                if (fragment != null) {
                    getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * data is used without a null check, so an OK result is assumed to
     * carry one. SAF results go through Utils.ensureUriPermission before loading.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            showProgress();
            this.mCropView.startLoad(data.getData(), this.mLoadCallback);
        } else if (requestCode == REQUEST_SAF_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            showProgress();
            this.mCropView.startLoad(Utils.ensureUriPermission(getContext(), data), this.mLoadCallback);
        }
    }

    public Uri createSaveUri() {
        // Always the same file named "cropped" in the app cache directory, so each crop overwrites
        // the previous one.
        return Uri.fromFile(new File(getActivity().getCacheDir(), "cropped"));
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The generated dispatcher matches requestCode to the @NeedsPermission method and runs it
        // if the grant succeeded; the permissions array is not passed on.
        MainFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnShowRationale({"android.permission.READ_EXTERNAL_STORAGE"})
    public void showRationaleForPick(final PermissionRequest request) {
        new AlertDialog.Builder(getActivity()).setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
            public void onClick(@NonNull DialogInterface dialog, int which) {
                request.proceed();
            }
        }).setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
            public void onClick(@NonNull DialogInterface dialog, int which) {
                request.cancel();
            }
        }).setCancelable(false).setMessage(R.string.permission_pick_rationale).show();
    }

    @OnShowRationale({"android.permission.WRITE_EXTERNAL_STORAGE"})
    public void showRationaleForCrop(final PermissionRequest request) {
        new AlertDialog.Builder(getActivity()).setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
            public void onClick(@NonNull DialogInterface dialog, int which) {
                request.proceed();
            }
        }).setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
            public void onClick(@NonNull DialogInterface dialog, int which) {
                request.cancel();
            }
        }).setCancelable(false).setMessage(R.string.permission_crop_rationale).show();
    }
}
