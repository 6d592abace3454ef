/*
 * Hosts HomeFragment (index 0) in fl_home. Back starts a new main menu instead of returning.
 */
package com.my.tattoo.photos.name.styles.body.editor.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.my.tattoo.photos.name.styles.body.editor.Fragment.HomeFragment;
import com.my.tattoo.photos.name.styles.body.editor.R;

/** More apps: the feed's app centre. The main menu finished itself, so back opens it anew. */
public class HomePageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        // Only on first creation; after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_home, HomeFragment.getInstance(0)).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not pop to an earlier screen; it starts MainMenuActivity, finishes this one,
        // then sets the slide transition.
        startActivity(new Intent(this, MainMenuActivity.class));
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
