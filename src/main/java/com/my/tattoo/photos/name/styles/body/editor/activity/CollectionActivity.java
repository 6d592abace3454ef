/*
 * Shows ten tattoo category layouts plus back and more buttons, all reporting to onClick. A tapped
 * category is turned into its index in a fixed layout list. That index picks the matching row of
 * three drawables, and the category scroll view is then swapped for a three-column grid of them
 * through CollectionAdapter. The static activity field exposes the running instance so other
 * screens can finish it.
 */
package com.my.tattoo.photos.name.styles.body.editor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.adapter.CollectionAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every clickable view on this screen uses this activity as its listener. Per-view handling
 * therefore belongs in onClick, keyed by view id.
 */
public class CollectionActivity extends AppCompatActivity implements View.OnClickListener {
    /** The open collection screen, which the editor finishes when it closes. */
    public static Activity activity;
    /** Each category's tattoos, in the order of the category views. */
    private static final int[][] CATEGORY_TATTOOS = {
            {R.drawable.tattoo_animal_1, R.drawable.tattoo_animal_2, R.drawable.tattoo_animal_3},
            {R.drawable.tattoo_love_1, R.drawable.tattoo_love_2, R.drawable.tattoo_love_3},
            {R.drawable.tattoo_sailor_1, R.drawable.tattoo_sailor_2, R.drawable.tattoo_sailor_3},
            {R.drawable.tattoo_bird_1, R.drawable.tattoo_bird_2, R.drawable.tattoo_bird_3},
            {R.drawable.tattoo_dragon_1, R.drawable.tattoo_dragon_2, R.drawable.tattoo_dragon_3},
            {R.drawable.tattoo_vintage_1, R.drawable.tattoo_vintage_2, R.drawable.tattoo_vintage_3},
            {R.drawable.tattoo_flower_1, R.drawable.tattoo_flower_2, R.drawable.tattoo_flower_3},
            {R.drawable.tattoo_traditional_1, R.drawable.tattoo_traditional_2, R.drawable.tattoo_traditional_3},
            {R.drawable.tattoo_mandala_1, R.drawable.tattoo_mandala_2, R.drawable.tattoo_mandala_3},
            {R.drawable.tattoo_geometric_1, R.drawable.tattoo_geometric_2, R.drawable.tattoo_geometric_3}};
    /**
     * Assigned in initview from the layout; their order in onClick's list must match the rows of
     * CATEGORY_TATTOOS.
     */
    public LinearLayout animalLayout,loveLayout,sailorLayout,birdLayout,dragonLayout,vintageLayout,flowerLayout,traditionalLayout,madalaLayout,geometricLayout;
    public ImageView backButton,moreButton;
    /**
     * Registers this activity as the one listener for both buttons and all ten category layouts;
     * any field still null here would throw, hence the order in onCreate.
     */
    private void initlistener() {
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        animalLayout.setOnClickListener(this);
        loveLayout.setOnClickListener(this);
        sailorLayout.setOnClickListener(this);
        birdLayout.setOnClickListener(this);
        dragonLayout.setOnClickListener(this);
        vintageLayout.setOnClickListener(this);
        flowerLayout.setOnClickListener(this);
        traditionalLayout.setOnClickListener(this);
        madalaLayout.setOnClickListener(this);
        geometricLayout.setOnClickListener(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new instance overwrites the static reference, and nothing in this class clears it.
        activity = this;
        setContentView(R.layout.activity_collection);
        // initview must follow setContentView and precede initlistener. The listeners are set on
        // the fields it assigns, and those fields are null until then.
        initview();
        initlistener();
    }

    /**
     * Binds each field to its layout id; the ids are used as they stand in the layout.
     */
    private void initview() {
        backButton=findViewById(R.id.iv_back);
        moreButton=findViewById(R.id.iv_more);
        TextView collectionText=findViewById(R.id.tv_title);
        animalLayout=findViewById(R.id.ll_animal);
        loveLayout=findViewById(R.id.ll_love);
        sailorLayout=findViewById(R.id.ll_sailor);
        birdLayout=findViewById(R.id.ll_bird);
        dragonLayout=findViewById(R.id.ll_dragon);
        vintageLayout=findViewById(R.id.ll_vintage);
        flowerLayout=findViewById(R.id.ll_flower);
        traditionalLayout=findViewById(R.id.ll_traditional);
        madalaLayout=findViewById(R.id.ll_madala);
        geometricLayout=findViewById(R.id.ll_geomatric);
    }

    /**
     * Receives clicks from the back button, the more button and all ten category layouts.
     */
    @Override
    public void onClick(View view) {
        // Back is checked by identity before the category lookup, since it is not a category.
        if (view == backButton) {
            onBackPressed();
            return;
        }
        // The index here selects the CATEGORY_TATTOOS row: tapping flowerLayout gives 6 and the
        // row flower_1 to flower_3. Reordering this list without the array would show another
        // category's tattoos.
        List<LinearLayout> categories = Arrays.asList(animalLayout, loveLayout, sailorLayout, birdLayout, dragonLayout, vintageLayout, flowerLayout, traditionalLayout, madalaLayout, geometricLayout);
        int category = categories.indexOf(view);
        // The more button is not in the list, so indexOf gives -1 and its click ends here.
        if (category < 0) {
            return;
        }
        // The chosen category's tattoos replace the category list.
        List<Integer> tattoos = new ArrayList<>();
        // The int ids are boxed one by one, since CollectionAdapter takes a List<Integer>.
        for (int id : CATEGORY_TATTOOS[category]) {
            tattoos.add(id);
        }
        RecyclerView tattooGrid = findViewById(R.id.rv_tattoos);
        // A new layout manager and adapter are set on every category tap, replacing any earlier
        // grid.
        tattooGrid.setLayoutManager(new GridLayoutManager(this, 3));
        tattooGrid.setAdapter(new CollectionAdapter(this, tattoos));
        // The category list is hidden, and this class never makes it visible again.
        findViewById(R.id.sv_categories).setVisibility(View.GONE);
        tattooGrid.setVisibility(View.VISIBLE);
    }
}
