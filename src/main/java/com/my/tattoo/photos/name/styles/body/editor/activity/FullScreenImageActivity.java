/*
 * Picks the photo list and start index from Share by Share.Fragment and rebuilds the saved list
 * from disk after a save. It shows them in a pager. The favourite icon follows the database for
 * the shown page and is refreshed on page change and after each toggle. The rate dialog opens when
 * the "data" extra is "rating" and the stored count has reached the threshold. The database is
 * closed in onDestroy.
 */
package com.my.tattoo.photos.name.styles.body.editor.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.adapter.CustomPagerAdapter;
import com.my.tattoo.photos.name.styles.body.editor.databse.DBAdapter;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;
import com.my.tattoo.photos.name.styles.body.editor.share.SharedPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * A saved photo full screen, in a pager over the list that Share.Fragment names; the favourite
 * button adds or removes the shown photo in the favourites. After a save it lists the saved
 * photos itself, newest first, and opens on the new one.
 */
public class FullScreenImageActivity extends AppCompatActivity {
    /** How many saves the editor counts before the rate prompt. */
    private static final int SAVES_BEFORE_RATING = 3;

    /**
     * Used from onCreate until onDestroy closes it.
     */
    private final DBAdapter dbAdapter = new DBAdapter(this);
    /**
     * Refers to the Share list itself, not a copy.
     */
    private ArrayList<File> photos;
    private ViewPager pager;
    private ImageView favouriteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        int position;
        if ("FavouriteFragment".equals(Share.Fragment)) {
            photos = Share.al_my_photos_favourite;
            position = Share.my_favourite_position;
        } else {
            if (Share.isFromSave) {
                // Rebuilt before it is assigned below, so the pager gets the files now on disk.
                reloadSavedPhotos();
            }
            photos = Share.al_my_photos_photo;
            position = Share.my_photos_position1;
        }
        pager = findViewById(R.id.vp_full_screen);
        pager.setAdapter(new CustomPagerAdapter(this, photos));
        pager.setCurrentItem(position);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Without this the icon would keep the previous page's state.
                showFavourite();
            }
        });
        favouriteButton = findViewById(R.id.iv_favourite);
        favouriteButton.setOnClickListener(v -> toggleFavourite());
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        showFavourite();
        // Equals on the constant tolerates a missing extra. With a count of 3 the dialog shows,
        // with 2 it does not.
        if ("rating".equals(getIntent().getStringExtra("data")) && SharedPrefs.getInt(this, "count") >= SAVES_BEFORE_RATING) {
            Share.show_Rate_Dialog(this);
        }
    }

    /** The saved photos, newest first, as the My Photos tab lists them. */
    private static void reloadSavedPhotos() {
        Share.al_my_photos_photo.clear();
        // The suffix test is case-sensitive, so ".JPG" or ".PNG" files are left out.
        File[] files = new File(Share.FULL_IMAGE_PATH).listFiles((dir, name) -> name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"));
        if (files != null) {
            Share.al_my_photos_photo.addAll(Arrays.asList(files));
        }
        // Sorts by File's natural path order, reversed, so within the one folder the file names
        // decide, descending.
        Collections.sort(Share.al_my_photos_photo, Collections.reverseOrder());
    }

    private String shownPath() {
        return photos.get(pager.getCurrentItem()).getAbsolutePath();
    }

    private void showFavourite() {
        // The empty check keeps shownPath from reading a page that does not exist.
        boolean favourite = !photos.isEmpty() && dbAdapter.isFavourite(shownPath());
        favouriteButton.setImageResource(favourite ? R.drawable.ic_favourite_on : R.drawable.ic_favourite_off);
    }

    private void toggleFavourite() {
        if (photos.isEmpty()) {
            return;
        }
        // Reads the current state from the database, then writes its opposite, so the icon always
        // mirrors the stored value after showFavourite.
        if (dbAdapter.isFavourite(shownPath())) {
            dbAdapter.removeFavData(shownPath());
        } else {
            dbAdapter.addFavData(shownPath());
        }
        showFavourite();
    }

    @Override
    protected void onDestroy() {
        // Closed before the superclass call, the last use of the adapter in this screen.
        dbAdapter.close();
        super.onDestroy();
    }
}
