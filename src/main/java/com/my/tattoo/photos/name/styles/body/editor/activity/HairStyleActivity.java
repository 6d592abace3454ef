/*
 * Lists the file names in the assets folder "hair" and shows them in a three-column grid through
 * HairStyleAdapter, which also receives this activity.
 */
package com.my.tattoo.photos.name.styles.body.editor.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.adapter.HairStyleAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/** The hair picker: the images of assets/hair in a grid; a tap hands one back to the editor. */
public class HairStyleActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hair_style);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        ArrayList<String> hairStyles = new ArrayList<>();
        try {
            // AssetManager.list gives bare names inside "hair", not full paths. If it throws, the
            // error is logged, the list stays empty and the grid shows nothing.
            hairStyles.addAll(Arrays.asList(getAssets().list("hair")));
        } catch (IOException e) {
            Log.e("HairStyleActivity", "onCreate: " + e);
        }
        RecyclerView rvHair = findViewById(R.id.rv_hair);
        // Three columns per row.
        rvHair.setLayoutManager(new GridLayoutManager(this, 3));
        rvHair.setAdapter(new HairStyleAdapter(hairStyles, this));
    }
}
