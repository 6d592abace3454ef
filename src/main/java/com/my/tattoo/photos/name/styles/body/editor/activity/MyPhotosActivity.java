/*
 * Two tabs, My Photos and Favourites; each selection replaces the content of fl_my_photos with a
 * fresh fragment for that tab. The first tab comes from Share.Fragment and is shown before the
 * listener is attached.
 */
package com.my.tattoo.photos.name.styles.body.editor.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.my.tattoo.photos.name.styles.body.editor.Fragment.FavouriteFragment;
import com.my.tattoo.photos.name.styles.body.editor.Fragment.MyPhotosFragment;
import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;

/**
 * My creations: the saved photos and the favourites, one tab shown at a time. Both tabs use the
 * delete-all button of this screen. Share.Fragment picks the tab that opens first.
 */
public class MyPhotosActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photos);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        TabLayout tabs = findViewById(R.id.tab_layout);
        tabs.addTab(tabs.newTab().setText(R.string.my_photos));
        tabs.addTab(tabs.newTab().setText(R.string.favourites));
        // "FavouriteFragment" opens tab 1; any other value, null included, opens tab 0.
        int first = "FavouriteFragment".equals(Share.Fragment) ? 1 : 0;
        // Selected before the listener exists, so no callback fires and the first fragment is
        // shown by the explicit call below.
        tabs.getTabAt(first).select();
        showTab(first);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void showTab(int position) {
        // A new fragment on every switch, so the previous tab's state is not kept.
        Fragment fragment = position == 0 ? MyPhotosFragment.newInstance() : FavouriteFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_photos, fragment).commit();
    }
}
