/*
 * Lists the file names in the assets folder "cap" and shows them in a three-column grid through
 * CapAdapter, which also receives this activity.
 */
package com.my.tattoo.photos.name.styles.body.editor.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.adapter.CapAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/** The cap picker: the images of assets/cap in a grid; a tap hands one back to the editor. */
public class CapActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cap);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        ArrayList<String> caps = new ArrayList<>();
        try {
            // AssetManager.list gives bare names inside "cap", not full paths. If it throws, the
            // error is logged, the list stays empty and the grid shows nothing.
            caps.addAll(Arrays.asList(getAssets().list("cap")));
        } catch (IOException e) {
            Log.e("CapActivity", "onCreate: " + e);
        }
        RecyclerView rvCap = findViewById(R.id.rv_cap);
        // Three columns per row.
        rvCap.setLayoutManager(new GridLayoutManager(this, 3));
        rvCap.setAdapter(new CapAdapter(caps, this));
    }
}
