package com.my.tattoo.photos.name.styles.body.editor.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.my.tattoo.photos.name.styles.body.editor.Fragment.MainFragment;

/** The crop screen: it hosts MainFragment, which crops Share.image_uri or Share.mShapeBitmap. */
public class CropActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its retained fragment back, so it is added only once.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, MainFragment.getInstance()).commit();
        }
    }

    /** Opens the editor with the cropped picture (Share.aviary_image_uri) and leaves the crop. */
    public void startResultActivity() {
        startActivity(TattooMyPhotoEditActivity.createIntent(this));
        finish();
    }
}
