package com.my.tattoo.photos.name.styles.body.editor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.my.tattoo.photos.name.styles.body.editor.R;

/**
 * Every clickable view on this screen uses this activity as its listener. Per-view handling
 * therefore belongs in onClick, keyed by view id.
 */
public class SelectTattooActivity extends AppCompatActivity implements View.OnClickListener {
    public LinearLayout animalLayout,loveLayout,sailorLayout,birdLayout,dragonLayout,vintageLayout,flowerLayout,traditionalLayout,madalaLayout,geometricLayout;
    public ImageView backButton,moreButton;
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
        setContentView(R.layout.activity_collection);
        // initview must follow setContentView and precede initlistener. The listeners are set on
        // the fields it assigns, and those fields are null until then.
        initview();
        initlistener();
    }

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
    }
}
