/*
 * Lets the user type a tattoo name, choose a font from a grid and a colour, then renders the text
 * into a bitmap that the photo editor shows as a sticker. Results pass through static fields in
 * Share and GlobalData rather than through the intent. With Share.EDIT_FLAG set, the screen is
 * prefilled from the TEXT_MODEL at Share.STICKER_POSITION in Share.FONT_TEXT2, and Done replaces
 * that entry. Otherwise Done appends a new entry, calls nextActivity to show the editor's sticker
 * view and finish with RESULT_OK. An animated icon, shown only once the application singleton has
 * an interstitial ad loaded, opens that ad when tapped.
 */
package com.my.tattoo.photos.name.styles.body.editor.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.TattooMyPhotoApplication;
import com.my.tattoo.photos.name.styles.body.editor.adapter.FontAdapter;
import com.my.tattoo.photos.name.styles.body.editor.model.GridViewModel;
import com.my.tattoo.photos.name.styles.body.editor.model.TEXT_MODEL;
import com.my.tattoo.photos.name.styles.body.editor.share.GlobalData;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;
import com.my.tattoo.photos.name.styles.body.editor.stickerView.DrawableSticker;

import java.util.ArrayList;

public class CreateNameTattooActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView fontList;
    EditText textInput;
    ImageView colorButton, doneButton, backButton, iv_more_app, iv_blast;
    InputMethodManager inputMethodManager;
    private Boolean isExit = true;
    private FontAdapter fontAdapter;
    /**
     * Filled once by getfont with one GridViewModel per font_array entry in the same order, so an
     * adapter position equals an index into font_array.
     */
    private ArrayList<GridViewModel> list = new ArrayList<>();
    /**
     * Static, so it holds the text with its inserted line breaks from whichever call to
     * createBitmapFromLayoutWithText ran last, across all instances.
     */
    private static String lastRenderMainText;


    /**
     * Inflates row_bitmap, styles its tv_custom_text1 and draws the whole view into a new
     * ARGB_8888 bitmap exactly the size the view measures to. The text_size argument is applied as
     * the view's alpha and typeFace as its gravity. Shadow size and colour go to setShadowLayer
     * with zero offset.
     */
    public static Bitmap createBitmapFromLayoutWithText(Context ctx, String message, int textColor, Typeface fontName, float shadowSize, int shadowColor, float text_size, int typeFace, float letterSpacing) {

        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.row_bitmap, null);

        TextView mainText = (TextView) view.findViewById(R.id.tv_custom_text1);
        // Chunk width. For example, a 95-character message becomes lines of 40, 40 and 15
        // characters.
        int sublistSize = 40;


        // Break the text into lines of at most 40 characters
        for (int i = 0; i < message.length(); i += sublistSize) {
            // A message under 40 characters runs this loop only once, with i = 0, and is set
            // whole. An empty message skips the loop, so the TextView keeps the text it has in the
            // layout.
            if (message.length() >= sublistSize) {
                // True while a full 40-character chunk still fits from i. For a 95-character
                // message, i = 0 and i = 40 pass (both at most 55) and i = 80 falls to the tail
                // branch.
                if (i <= (message.length() - sublistSize)) {
                    // The first chunk uses setText so it replaces the layout's text; later chunks
                    // are appended after a break.
                    if (i == 0) {
                        mainText.setText(message.substring(0, sublistSize));
                    } else {
                        mainText.append("\n");
                        mainText.append(message.substring(i, i + sublistSize));
                    }
                } else {
                    // Remainder shorter than 40 characters, e.g. characters 80 to 94 of a
                    // 95-character message. A message whose length is a multiple of 40 never
                    // reaches this branch.
                    mainText.append("\n");
                    mainText.append(message.substring(i, message.length()));
                }

            } else {
                mainText.setText(message);
            }
        }

        mainText.setTextColor(textColor);
        mainText.setTypeface(fontName);
        mainText.setShadowLayer(shadowSize, 0, 0, shadowColor);
        mainText.setAlpha(text_size);
        mainText.setGravity(typeFace);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mainText.setLetterSpacing(letterSpacing);
        }

        // Checks the built text, so breaks added by the loop above keep the lines apart.
        if (!mainText.getText().toString().contains("\n")) {
            // Line breaks the user typed also count here, so only text without any break is forced
            // onto one line.
            mainText.setSingleLine(true);
        }

        // With 40-character chunks, five lines are filled at 200 characters; the measured height
        // stops at five lines.
        mainText.setMaxLines(5);
        lastRenderMainText = mainText.getText().toString();

        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // UNSPECIFIED in both directions lets the view take its natural content size, which then
        // becomes the bitmap's width and height.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout must run after measure and before draw, otherwise the child TextView has no
        // position or size and nothing is painted.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bitmap);

        // The canvas is backed by the bitmap, so drawing the view writes its pixels straight into
        // the returned bitmap.
        view.draw(c);

        return bitmap;
    }


    /**
     * Binds the views, restores the edited sticker's text in edit mode, sets up the three-column
     * font grid, the keyboard Done key, the ad icon and the click handlers, and finally fills the
     * font list.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_name_tattoo);
        fontList = findViewById(R.id.rv_font);
        textInput = findViewById(R.id.et_text);
        colorButton = findViewById(R.id.iv_color);
        doneButton = findViewById(R.id.iv_done);
        backButton = findViewById(R.id.iv_back);
        iv_more_app = findViewById(R.id.iv_more_app);
        iv_blast = findViewById(R.id.iv_blast);

        // Restores text, colour, typeface and opacity of the sticker being edited. Any exception,
        // such as a position outside FONT_TEXT2, is logged and leaves the field as the layout set
        // it.
        if (Share.EDIT_FLAG) {
            try {
                textInput.setText(Share.FONT_TEXT2.get(Share.STICKER_POSITION).getName());
                textInput.setTextColor(Share.FONT_TEXT2.get(Share.STICKER_POSITION).getColors());
                textInput.setTypeface(Share.FONT_TEXT2.get(Share.STICKER_POSITION).getTypeface());
                textInput.setAlpha(Share.FONT_TEXT2.get(Share.STICKER_POSITION).getOpacity());
                // Places the caret after the restored text so typing continues at the end.
                textInput.setSelection(textInput.getText().length());
            } catch (Exception e) {
                Log.e("Exception", "onCreate: " + e);
            }
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        fontList.setLayoutManager(gridLayoutManager);


        textInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager in = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                }
                // Returning false leaves the IME action unconsumed, so the default handling still
                // runs after the keyboard is hidden.
                return false;
            }
        });

        if (Share.isNeedToAdShow(this)) {
            loadGiftAd();
        }
        colorButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        getfont();
    }

    /**
     * The listener receives adapter positions, which match font_array indices because list was
     * built from font_array in order.
     */
    private void getfont() {
        /*S font style*/
        for (int i = 0; i < font_array.length; i++) {
            GridViewModel model = new GridViewModel();
            model.setFont_name(font_array[i]);
            list.add(model);
        }

        fontAdapter = new FontAdapter(this, list);
        fontList.setAdapter(fontAdapter);
        fontAdapter.setEventListener(new FontAdapter.EventListener() {
            @Override
            public void onDeleteMember(int i) {
            }

            @Override
            public void onItemViewClicked(int i) {
                // The font name lowercased serves both as the stored effect name and as the asset
                // file base name, e.g. "ardina_script" loads "ardina_script.ttf".
                Share.FONT_EFFECT = font_array[i].toString().toLowerCase();
                Typeface fontFamily = Typeface.createFromAsset(getAssets(), font_array[i].toLowerCase() + ".ttf");
                textInput.setTypeface(fontFamily);
            }
        });
    }


    /**
     * Each entry is an asset font file name without ".ttf"; the array order fixes each font's grid
     * position.
     */
    private String font_array[] = {"1", "6", "a", "ardina_script", "beyondwonderland", "coventry_garden_nf", "e", "fancy_signature", "font3",
            "font6", "font7", "font11", "font12", "font13", "font15", "font16", "font20", "font21", "font24", "g", "h", "h1", "h2", "h3", "h5",
            "h6", "h7", "h8", "h9", "h10", "h11", "h12", "h13", "h14", "h15", "h17", "h18", "h20", "h21",
            "i", "m", "o", "risthi2", "roselina_script", "saman", "shinthia_script", "variane"};


    /**
     * Publishes the typed text in GlobalData, makes the editor's static sticker view visible,
     * raises the sticker flags in Share and closes with RESULT_OK and a slide animation.
     */
    public void nextActivity() {
        GlobalData.FONT_FLAG = true;
        GlobalData.FONT_TEXT = textInput.getText().toString();
        TattooMyPhotoEditActivity.mStickerView.setVisibility(View.VISIBLE);
        Share.isStickerAvail = true;
        Share.isStickerTouch = true;
        Share.isText = true;
        setResult(RESULT_OK);
        // finish only schedules the close, so the caller in onClick keeps running and fills
        // Share.TEXT_DRAWABLE and FONT_TEXT2 before the editor resumes.
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Clears EDIT_FLAG so the next time this screen opens it starts a new text instead of editing.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Share.EDIT_FLAG = false;
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }


    /**
     * Dispatches on the clicked view's identity; the three buttons each registered this activity
     * as their listener.
     */
    public void onClick(View v) {
        if (v == colorButton) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isAcceptingText()) {
                inputMethodManager.hideSoftInputFromWindow(
                        this.getCurrentFocus().getWindowToken(), 0);
            }
            // Only the positive button applies a colour; the live selection listener and the
            // cancel button do nothing, so cancelling keeps the current colour.
            ColorPickerDialogBuilder
                    .with(this)
                    .setTitle("Choose color")
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int selectedColor) {
                        }
                    })
                    .setPositiveButton("ok", new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            textInput.setTextColor(selectedColor);
                            GlobalData.COLOR = selectedColor;
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .build()
                    .show();
        } else if (v == doneButton) {
            // Edit mode: re-renders the text and replaces the existing entry so the sticker keeps
            // its slot in FONT_TEXT2.
            if(Share.EDIT_FLAG){
                String tt = textInput.getText().toString();
                // Text of only spaces counts as empty and gets the toast instead of a sticker.
                if (tt.trim().length()!=0){
                    Bitmap bitmap = null ;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The input's current alpha is passed on, so the rendered sticker keeps
                        // the opacity restored in onCreate; shadow, gravity and letter spacing are
                        // all 0.
                        bitmap = createBitmapFromLayoutWithText(getApplicationContext(), textInput.getText().toString(), textInput.getCurrentTextColor(), textInput.getTypeface(), 0, 0, textInput.getAlpha(), 0, 0);
                    }
                    Share.FONT_TEXT_DRAWABLE = new BitmapDrawable(getResources(), bitmap);
                    if (!tt.equals("")) {
                        Share.FONT_FLAG = false;
                        Share.EDIT_FLAG = true;
                        GlobalData.FONT_TEXT = textInput.getText().toString();
                    }
                    DrawableSticker stickerObj = new DrawableSticker(Share.FONT_TEXT_DRAWABLE);

                    // 0 is treated as unset, and the primary colour is stored in its place.
                    if (Share.COLOR == 0) {
                        Share.COLOR = getResources().getColor(R.color.colorPrimary);
                    }

                    Share.TEXT_DRAWABLE = stickerObj;
                    TEXT_MODEL text_model;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        text_model = new TEXT_MODEL(textInput.getText().toString().trim(), textInput.getTypeface(), textInput.getCurrentTextColor(), 0, 0, textInput.getAlpha(), 0, 0);
                    } else {
                        text_model = new TEXT_MODEL(textInput.getText().toString().trim(), textInput.getTypeface(), textInput.getCurrentTextColor(), 0, 0, textInput.getAlpha(), 0, 0);
                    }
                    Share.FONT_TEXT2.set(Share.STICKER_POSITION, text_model);
                    // No result is set on this path, so the caller receives the default
                    // RESULT_CANCELED.
                    finish();
                }else {
                    Toast.makeText(this, "Please Enter Tattoo Name", Toast.LENGTH_SHORT).show();
                }
            }else {
                // New text: renders at full opacity (alpha 1), then appends a new TEXT_MODEL,
                // which ends up at index size minus one.
                if (textInput.getText().toString().trim().length()!=0){
                    Bitmap bitmap = null ;
                    bitmap = createBitmapFromLayoutWithText(getApplicationContext(), textInput.getText().toString(), textInput.getCurrentTextColor(), textInput.getTypeface(), 0, 0, 1, 0, 0);
                    Share.FONT_TEXT_DRAWABLE = new BitmapDrawable(getResources(), bitmap);
                    // Called before the sticker and model are built; see nextActivity on why the
                    // following steps still run.
                    nextActivity();
                    DrawableSticker stickerObj = new DrawableSticker(Share.FONT_TEXT_DRAWABLE);

                    if (Share.COLOR == 0) {
                        Share.COLOR = getResources().getColor(R.color.colorPrimary);
                    }

                    Share.TEXT_DRAWABLE = stickerObj;
                    TEXT_MODEL text_model;
                    text_model = new TEXT_MODEL(textInput.getText().toString().trim(), textInput.getTypeface(), textInput.getCurrentTextColor(), 0, 0, 1, 0, 0);
                    Share.FONT_TEXT2.add(text_model);
                    Log.e("Morgan", "TEXT_MODEL size: " + Share.FONT_TEXT2.size());
                    // Reloads the entry at STICKER_POSITION into the input. An exception anywhere
                    // in the block is printed and the remaining steps are skipped.
                    try {
                        if (!Share.FONT_TEXT2.get(Share.STICKER_POSITION).equals("")) {
                            Log.e("TAG", "onClick: "+Share.FONT_TEXT2.size());
                            Log.e("TAG", "Share.FONT_TEXT 0 "+Share.FONT_TEXT2.get(0).getName()+" "+Share.FONT_TEXT2.get(0).getColors()+" "+Share.FONT_TEXT2.get(0).getTypeface());
                            Log.e("TAG", "Share.FONT_TEXT 1 "+Share.FONT_TEXT2.get(1).getName());
                            Log.e("TAG", "Share.FONT_TEXT 2 "+Share.FONT_TEXT2.get(2).getName());
                            Log.e("TAG", "Share.FONT_TEXT 3 "+Share.FONT_TEXT2.get(3).getName());
                            Log.e("TAG", "Share.FONT_TEXT 4 "+Share.FONT_TEXT2.get(4).getName());
                            Log.e("TAG", "Share.FONT_TEXT 5 "+Share.FONT_TEXT2.get(5).getName());
                            Log.e("TAG", "Share.FONT_TEXT 6 "+Share.FONT_TEXT2.get(6).getName());
                            textInput.setText(Share.FONT_TEXT2.get(Share.STICKER_POSITION).getName());
                            textInput.setTextColor(Share.FONT_TEXT2.get(Share.STICKER_POSITION).getColors());
                            textInput.setTypeface(Share.FONT_TEXT2.get(Share.STICKER_POSITION).getTypeface());
                            int position = Share.FONT_TEXT2.get(Share.STICKER_POSITION).getName().length();
                            textInput.setSelection(position);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "Please Enter Tattoo Name", Toast.LENGTH_SHORT).show();
                }

            }
        } else if (v == backButton) {
            // Here the result is stored in the field rather than a local as in the colour branch.
            inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isAcceptingText()) {
                inputMethodManager.hideSoftInputFromWindow(
                        this.getCurrentFocus().getWindowToken(), 0);
            }
            // Goes through onBackPressed so EDIT_FLAG is reset here as well.
            onBackPressed();
        }
    }

    /**
     * Re-runs the ad setup on every resume when ads are needed, so an ad used while paused is
     * replaced. Otherwise the gift icon is hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // With ads needed, loadGiftAd also runs in onCreate, so on first start it runs twice.
        if (Share.isNeedToAdShow(this)) {
            loadGiftAd();
        } else {
            iv_more_app.setVisibility(View.GONE);
        }
    }

    /**
     * The first click listener is replaced at once by the second, so only the second ever runs.
     * The icon starts hidden and its animation running; loadInterstialAd makes it visible once an
     * ad is ready.
     */
    private void loadGiftAd() {

        iv_more_app.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });

        iv_more_app.setVisibility(View.GONE);
        // The cast below requires this background resource to be an animation list.
        iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
        ((AnimationDrawable) iv_more_app.getBackground()).start();
        loadInterstialAd();


        iv_more_app.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A tap swaps the icon for the blast animation until the ad callbacks hide both
                // views.
                isExit = false;
                iv_more_app.setVisibility(View.GONE);
                iv_blast.setVisibility(View.VISIBLE);
                ((AnimationDrawable) iv_blast.getBackground()).start();
                // Only when the singleton reports a new interstitial does this listener get
                // attached; otherwise both views are hidden at once.
                if (TattooMyPhotoApplication.singleton.requestNewInterstitial()) {
                    TattooMyPhotoApplication.singleton.mInterstitialAd.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            Log.e("ad cloced", "ad closed");
                            iv_blast.setVisibility(View.GONE);
                            iv_more_app.setVisibility(View.GONE);
                            isExit = true;
                            // After the ad closes, the next ad is prepared so the icon can
                            // reappear.
                            loadInterstialAd();
                        }

                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("fail", "fail");
                            iv_blast.setVisibility(View.GONE);
                            iv_more_app.setVisibility(View.GONE);
                        }

                        public void onAdLoaded() {
                            Log.e("loaded", "loaded");
                            isExit = false;
                            iv_blast.setVisibility(View.GONE);
                            iv_more_app.setVisibility(View.GONE);
                        }
                    });
                } else {
                    Log.e("else", "else");
                    iv_blast.setVisibility(View.GONE);
                    iv_more_app.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Shows the gift icon right away if the singleton's ad is already loaded. Otherwise it
     * discards that ad and its request, has the singleton load a new one and shows the icon from
     * that ad's onAdLoaded. Does nothing while no ad object exists; any exception is printed.
     */
    private void loadInterstialAd() {
        try {
            if (TattooMyPhotoApplication.singleton.mInterstitialAd != null) {
                if (TattooMyPhotoApplication.singleton.mInterstitialAd.isLoaded()) {
                    Log.e("if", "if");
                    iv_more_app.setVisibility(View.VISIBLE);
                } else {
                    TattooMyPhotoApplication.singleton.mInterstitialAd
                            .setAdListener(null);
                    // The old ad's listener is cleared first so its callbacks stop touching this
                    // activity's views.
                    TattooMyPhotoApplication.singleton.mInterstitialAd = null;
                    TattooMyPhotoApplication.singleton.ins_adRequest = null;
                    TattooMyPhotoApplication.singleton.LoadAds();
                    // The listener is attached after LoadAds, so it goes on the newly created ad
                    // object.
                    TattooMyPhotoApplication.singleton.mInterstitialAd
                            .setAdListener(new AdListener() {
                                // A failure hides the icon; the next onResume requests again.
                                public void onAdFailedToLoad(int errorCode) {
                                    Log.e("fail", "fail");
                                    iv_more_app.setVisibility(View.GONE);
                                }

                                public void onAdLoaded() {
                                    Log.e("load", "load");
                                    iv_more_app.setVisibility(View.VISIBLE);
                                }
                            });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
