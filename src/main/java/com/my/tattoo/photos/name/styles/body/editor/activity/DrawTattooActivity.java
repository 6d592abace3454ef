/*
 * Flattens one category's steps into pages, one per picture, each carrying its step's text.
 * showPage sets the text, an "n of total" counter and the picture, then enables previous and next
 * only where a neighbour page exists. The buttons move the current index by one through showPage.
 */
package com.my.tattoo.photos.name.styles.body.editor.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.model.ImageObject;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;

import java.util.ArrayList;
import java.util.List;

/**
 * How to draw one category (the "position" extra into Share.datalist): its steps in order, one
 * picture at a time with its step's text; previous and next move between them.
 */
public class DrawTattooActivity extends AppCompatActivity {
    /** Each page: the step's text and one of its pictures. */
    private final List<String[]> pages = new ArrayList<>();
    /**
     * Index of the shown page; stays within 0 to pages.size() - 1 because the buttons are disabled
     * at the ends.
     */
    private int page;
    private ImageView stepImage;
    private TextView stepText, stepCount;
    private Button previousButton, nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_tattoo);
        // Without the "position" extra the first category is used.
        ImageObject.dataobj category = Share.datalist.get(getIntent().getIntExtra("position", 0));
        // Steps A with two pictures and B with one give pages [A, p1], [A, p2], [B, p3], and the
        // counter reads 1 of 3 to 3 of 3.
        for (ImageObject.dataobj.stepobj step : category.steps) {
            for (ImageObject.dataobj.stepobj.imageobj image : step.images) {
                pages.add(new String[]{step.step, image.image});
            }
        }
        ((TextView) findViewById(R.id.tv_title)).setText(category.category);
        stepImage = findViewById(R.id.iv_step);
        stepText = findViewById(R.id.tv_step_text);
        stepCount = findViewById(R.id.tv_step_count);
        previousButton = findViewById(R.id.btn_previous);
        nextButton = findViewById(R.id.btn_next);
        previousButton.setOnClickListener(v -> showPage(page - 1));
        nextButton.setOnClickListener(v -> showPage(page + 1));
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        // Opens on the first page; a category without any picture leaves pages empty and get(0)
        // cannot succeed.
        showPage(0);
    }

    private void showPage(int index) {
        page = index;
        stepText.setText(pages.get(page)[0]);
        stepCount.setText(getString(R.string.step_of, page + 1, pages.size()));
        Glide.with(this).load(pages.get(page)[1]).error(R.drawable.ic_broken_image).into(stepImage);
        // showPage itself does not check the index; disabling the buttons at the first and last
        // page keeps it in range.
        previousButton.setEnabled(page > 0);
        nextButton.setEnabled(page < pages.size() - 1);
    }
}
