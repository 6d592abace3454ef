/*
 * Pages through Share.mIdeasList with SlidingImageAdapter and opens at Share.current_position,
 * which the caller sets before starting this screen.
 */
package com.my.tattoo.photos.name.styles.body.editor.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.adapter.SlidingImageAdapter;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;

/** The tattoo ideas full screen, in a pager that opens at the idea the user tapped. */
public class FullScreenIdeaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_idea);
        ViewPager pager = findViewById(R.id.vp_ideas);
        // The shared list is passed straight to the adapter, so the pager shows whatever it holds
        // now.
        pager.setAdapter(new SlidingImageAdapter(Share.mIdeasList, this));
        pager.setCurrentItem(Share.current_position);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
    }
}
