/*
 * Runs a drawing screen where the user paints with a PainterFrame, then passes the result to
 * TattooMyPhotoEditActivity. onCreate looks up the views, routes every button to one click switch,
 * writes default pen settings to the "blub" preferences and connects the sliders and colour picker
 * so they write back there. onResume adds the drawing frame once. The pen, colour and eraser
 * panels each hide whichever other panel is showing before toggling their own, and they store
 * their choices under penStyle, newPenStyle, penWidth and color_3. Save, back and a confirmed
 * reset each restore the default settings and set Share.isDrawComplete to false.
 */
package com.my.tattoo.photos.name.styles.body.editor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.MenuItemCompat;

import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.colorpickerview.view.ColorPickerView;
import com.my.tattoo.photos.name.styles.body.editor.listener.Dismissable;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;
import com.my.tattoo.photos.name.styles.body.editor.touch.ColorActionProvider;
import com.my.tattoo.photos.name.styles.body.editor.touch.PainterFrame;
import com.my.tattoo.photos.name.styles.body.editor.touch.PenActionProvider;
import com.my.tattoo.photos.name.styles.body.editor.touch.PenPreviewDrawable;
import com.my.tattoo.photos.name.styles.body.editor.touch.PenSetting;

import java.util.ArrayList;

public class PaintTattooActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView mBack, mSave, mClose, mPencil, mColor;
    /**
     * These are static so the reset dialog's listener can reach them through the class name. The
     * tags on mReset and mErase decide in onClick whether reset and eraser are allowed.
     */
    public static ImageView mErase, mUndo, mRedo, mReset;
    public RelativeLayout mPaintView;
    public Toolbar mBottomBar;
    /**
     * The panel containers. onClick decides what to show or hide by reading isShown on them, not
     * by keeping a separate flag.
     */
    public static ConstraintLayout mPencilPicker, mColorPicker, mEraser;
    public ColorPickerView mColorPickerView;
    public TextView mSeekbarProgress, mYes, mNo;
    public SeekBar mSbEraser;
    public TextView penShowerTextView;
    public PenPreviewDrawable penPreviewDrawable;
    public SharedPreferences prefs;
    public PainterFrame painterFrame;
    /**
     * onCreateOptionsMenu fills this with the pen and colour action providers. Each call appends
     * two more entries without clearing the list, and dismissActionProvider walks every entry.
     */
    public ArrayList<Dismissable> dismissables = new ArrayList<Dismissable>();
    /**
     * Created in the constructor, so getEraser can store the width in it before any view exists.
     */
    public PenSetting penSetting;
    public SeekBar penWidthSeekBar;
    public ImageView pens_pen_button, pens_nib_button, pens_marker_button, pens_calli_button, pens_marker2_button, pens_marker3_button;
    /**
     * Holds the same object as this and is set first thing in onCreate. It is used as the Context
     * for toasts and the save intent, and it is the activity finished on save.
     */
    public Activity activity;
    /**
     * Created once in initListeners. PaintResetAlert sets its content again and attaches fresh
     * listeners each time it opens.
     */
    public Dialog mPaintResetAlert;

    public PaintTattooActivity() {
        this.penSetting = new PenSetting();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The views are looked up first because initListeners and initAction call methods on them
        // right away.
        activity = PaintTattooActivity.this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paint_tattoo);
        initViews();
        initListeners();
        initAction();
    }

    /**
     * Yes clears the whole drawing and dims the reset, undo, redo and eraser icons to half alpha.
     * It changes the reset and erase tags to values that no longer match "Reset" and "Erase", so
     * later reset or eraser taps only show the toast. It also sets Share.isDrawComplete to false
     * and writes the default settings. No only closes the dialog.
     */
    private void PaintResetAlert() {

        mPaintResetAlert.setContentView(R.layout.custom_reset_paint_layout);
        mPaintResetAlert.setCanceledOnTouchOutside(false);
        mYes = (TextView) mPaintResetAlert.findViewById(R.id.tv_yes);
        mNo = (TextView) mPaintResetAlert.findViewById(R.id.tv_no);

        mYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                painterFrame.clearall();
                PaintTattooActivity.mReset.setAlpha(0.5f);
                PaintTattooActivity.mUndo.setAlpha(0.5f);
                PaintTattooActivity.mRedo.setAlpha(0.5f);
                PaintTattooActivity.mErase.setAlpha(0.5f);
                PaintTattooActivity.mReset.setTag("notreset");
                PaintTattooActivity.mErase.setTag("noterase");
                Share.isDrawComplete = false;
                // These are the same three defaults that initAction, save and back write: penStyle
                // 0, colour black, width 10. commit writes synchronously, so the values are stored
                // before the dialog closes.
                SharedPreferences.Editor editor = getSharedPreferences("blub", MODE_PRIVATE).edit();
                editor.putInt("penStyle", 0);
                editor.putInt("color_3", Color.BLACK);
                editor.putFloat("penWidth", 10);
                editor.commit();
                mPaintResetAlert.dismiss();

            }
        });

        mNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPaintResetAlert.dismiss();
            }
        });

        mPaintResetAlert.show();
        mPaintResetAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Only finds views and stores them in fields. It must run before anything that uses those
     * fields.
     */
    private void initViews() {
        mPaintView = findViewById(R.id.rl_paint);
        mBottomBar = findViewById(R.id.tl_bottom_bar);
        mPencilPicker = findViewById(R.id.cl_pencil_pick);
        mColorPicker = findViewById(R.id.cl_color_pick);
        mColorPickerView = findViewById(R.id.color_picker_view);
        mSeekbarProgress = findViewById(R.id.tv_seekbar_progress);
        mEraser = findViewById(R.id.cl_eraser);
        mSbEraser = findViewById(R.id.sb_eraser);
        mBack = findViewById(R.id.iv_back);
        mSave = findViewById(R.id.iv_save);
        mReset = findViewById(R.id.iv_reset);
        mClose = findViewById(R.id.iv_close);
        mPencil = findViewById(R.id.iv_pencil);
        mColor = findViewById(R.id.iv_color);
        mErase = findViewById(R.id.iv_eraser);
        mUndo = findViewById(R.id.iv_undo);
        mRedo = findViewById(R.id.iv_redo);
        pens_pen_button = findViewById(R.id.pens_pen_button);
        pens_nib_button = findViewById(R.id.pens_nib_button);
        pens_calli_button = findViewById(R.id.pens_calli_button);
        pens_marker2_button = findViewById(R.id.pens_marker2_button);
        pens_marker_button = findViewById(R.id.pens_marker_button);
        pens_marker3_button = findViewById(R.id.pens_marker3_button);
        penWidthSeekBar = findViewById(R.id.penWidthSeekBar);
        penShowerTextView = findViewById(R.id.penShowerTextView);

    }

    private void initListeners() {
        // The dialog is built here, before any click can open it. Every button shares this
        // activity's onClick switch.
        mPaintResetAlert = new Dialog(PaintTattooActivity.this);
        mBack.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mReset.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mPencil.setOnClickListener(this);
        mColor.setOnClickListener(this);
        mErase.setOnClickListener(this);
        mUndo.setOnClickListener(this);
        mRedo.setOnClickListener(this);
        pens_pen_button.setOnClickListener(this);
        pens_nib_button.setOnClickListener(this);
        pens_calli_button.setOnClickListener(this);
        pens_marker2_button.setOnClickListener(this);
        pens_marker_button.setOnClickListener(this);
        pens_marker3_button.setOnClickListener(this);

    }

    /**
     * Resets the stored pen settings to their defaults on every creation, so a new screen always
     * starts with style 0, black and width 10. It then hooks the two sliders and the colour picker
     * so that each change is written straight to the preferences.
     */
    private void initAction() {

        SharedPreferences.Editor editor = getSharedPreferences("blub", MODE_PRIVATE).edit();
        editor.putInt("penStyle", 0);
        editor.putInt("color_3", Color.BLACK);
        editor.putFloat("penWidth", 10);
        editor.commit();
        // The preview drawable is always built with the same context and 1.0f, here and everywhere
        // it is rebuilt.
        this.penPreviewDrawable = new PenPreviewDrawable(getApplicationContext(), 1.0f);
        penShowerTextView.setBackgroundDrawable(this.penPreviewDrawable);
        penWidthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                Log.e("Progress", "onProgressChanged: " + progress);

                PaintTattooActivity.this.mSeekbarProgress.setText(String.valueOf(progress));
                PaintTattooActivity.this.penPreviewDrawable = new PenPreviewDrawable(PaintTattooActivity.this.getApplicationContext(), 1.0f);
                PaintTattooActivity.this.penShowerTextView.setBackgroundDrawable(PaintTattooActivity.this.penPreviewDrawable);
                SharedPreferences.Editor editor = getSharedPreferences("blub", MODE_PRIVATE).edit();
                editor.putFloat("penWidth", (float) progress);
                editor.commit();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSbEraser.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                SharedPreferences.Editor editor = getSharedPreferences("blub", MODE_PRIVATE).edit();
                editor.putFloat("penWidth", (float) i);
                editor.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Because initAction has just written black, the picker starts at black here.
        int color = getSharedPreferences("blub", MODE_PRIVATE).getInt("color_3",Color.BLACK);
        mColorPickerView.setColor(color, true);
        mColorPickerView.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int newColor) {
                // Each colour change is stored at once under color_3. onTouchColorPicker reads it
                // back the next time the panel opens.
                SharedPreferences.Editor editor = getSharedPreferences("blub", MODE_PRIVATE).edit();
                editor.putInt("color_3",newColor);
                editor.commit();
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // The frame is created here, not in onCreate, so painterFrame is null until the first
        // onResume. Undo, redo, save, back and reset all rely on it. A later resume keeps it and
        // its drawing.
        if (this.painterFrame == null) {
            this.painterFrame= new PainterFrame(this,null);
            mPaintView.addView(this.painterFrame);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_save:
                // Saving is allowed only when Share.isDrawComplete is true. This class only ever
                // sets it to false, so until it becomes true the user just gets the toast.
                if (Share.isDrawComplete) {
                    // The bitmap is captured before painterFrame.clear() runs, while the frame
                    // still holds the drawing.
                    Share.final_draw_bitmap = painterFrame.getCurrentBitmap();
                    Intent intent = new Intent(activity, TattooMyPhotoEditActivity.class);
                    if (activity != null) {
                        activity.finish();
                    }
                    painterFrame.clear();
                    Share.isDrawComplete = false;
                    SharedPreferences.Editor editor = getSharedPreferences("blub", MODE_PRIVATE).edit();
                    editor.putInt("penStyle", 0);
                    editor.putInt("color_3", Color.BLACK);
                    editor.putFloat("penWidth", 10);
                    editor.commit();
                    startActivity(intent);

                } else {
                    Toast.makeText(activity, "Please draw tattoo", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.iv_reset:
                // Both branches make the same tag check. The first branch only hides the eraser
                // panel beforehand.
                if(mEraser.isShown()){
                    mEraser.setVisibility(View.GONE);
                    if (mReset.getTag().equals("Reset") && mErase.getTag().equals("Erase")) {
                        PaintResetAlert();
                    } else {
                        Toast.makeText(activity, "Please draw tattoo", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    if (mReset.getTag().equals("Reset") && mErase.getTag().equals("Erase")) {
                        PaintResetAlert();
                    } else {
                        Toast.makeText(activity, "Please draw tattoo", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.iv_close:
                mPencilPicker.setVisibility(View.GONE);
                break;
            case R.id.iv_pencil:
                // newPenStyle remembers the last pen chosen, because the eraser overwrites
                // penStyle with 3. For example, pick the nib (both keys become 1), then tap the
                // eraser (penStyle becomes 3, newPenStyle stays 1); tapping the pencil now copies
                // 1 back into penStyle.
                prefs = getApplicationContext().getSharedPreferences("blub", MODE_PRIVATE);
                int newpenStyle = prefs.getInt("newPenStyle", 0);
                Log.e("newpen", "onClick: "+newpenStyle );
                SharedPreferences.Editor editor = getSharedPreferences("blub", MODE_PRIVATE).edit();
                editor.putInt("penStyle", newpenStyle);
                editor.commit();
                // Hides at most one other panel, with the colour panel checked first, then toggles
                // the pen panel.
                if (mColorPicker.isShown()) {
                    mColorPicker.setVisibility(View.GONE);
                    onTouchPenPicker();
                } else if(mEraser.isShown()) {
                    mEraser.setVisibility(View.GONE);
                    onTouchPenPicker();
                }else{
                    onTouchPenPicker();
                }
                break;
            case R.id.iv_color:
                if (mPencilPicker.isShown()) {
                    mPencilPicker.setVisibility(View.GONE);
                    onTouchColorPicker();
                } else if(mEraser.isShown()) {
                    mEraser.setVisibility(View.GONE);
                    onTouchColorPicker();
                }else{
                    onTouchColorPicker();
                }
                break;
            case R.id.iv_eraser:
                // The eraser is only available while the erase tag equals "Erase". After a
                // confirmed reset it shows the toast instead.
                if (mErase.getTag().equals("Erase")) {
                    if (mPencilPicker.isShown()) {
                        mPencilPicker.setVisibility(View.GONE);
                        getEraser();
                    } else if (mColorPicker.isShown()) {
                        mColorPicker.setVisibility(View.GONE);
                        getEraser();
                    } else {
                        getEraser();
                    }
                } else {
                    Toast.makeText(activity, "Please draw tattoo", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_undo:
                // Undo, redo, save and back depend on the painterFrame that onResume creates.
                this.painterFrame.undo();

                break;
            case R.id.iv_redo:
                this.painterFrame.redo();
                break;
            case R.id.pens_pen_button:
                // Each pen button writes its code to both penStyle and newPenStyle. The buttons
                // use 0, 1, 2, 4, 5 and 6; 3 is written only by getEraser. The preview is rebuilt
                // with the same arguments whatever style is chosen.
                penPreviewDrawable=new PenPreviewDrawable(getApplicationContext(),1.0f);
                penShowerTextView.setBackgroundDrawable(penPreviewDrawable);
                 editor = getSharedPreferences("blub",0).edit();
                editor.putInt("penStyle", 0);
                editor.putInt("newPenStyle", 0);
                editor.commit();
            break;
            case R.id.pens_nib_button:
                penPreviewDrawable=new PenPreviewDrawable(getApplicationContext(),1.0f);
                penShowerTextView.setBackgroundDrawable(penPreviewDrawable);
                 editor = getSharedPreferences("blub",0).edit();
                editor.putInt("penStyle", 1);
                editor.putInt("newPenStyle", 1);

                editor.commit();
            break;
            case R.id.pens_marker_button:
                penPreviewDrawable=new PenPreviewDrawable(getApplicationContext(),1.0f);
                penShowerTextView.setBackgroundDrawable(penPreviewDrawable);
                 editor = getSharedPreferences("blub",0).edit();

                editor.putInt("penStyle", 2);
                editor.putInt("newPenStyle", 2);


                editor.commit();
            break;
            case R.id.pens_calli_button:
                penPreviewDrawable=new PenPreviewDrawable(getApplicationContext(),1.0f);
                penShowerTextView.setBackgroundDrawable(penPreviewDrawable);
                 editor = getSharedPreferences("blub",0).edit();

                editor.putInt("penStyle", 4);
                editor.putInt("newPenStyle", 4);

                editor.commit();
            break;
            case R.id.pens_marker2_button:
                penPreviewDrawable=new PenPreviewDrawable(getApplicationContext(),1.0f);
                penShowerTextView.setBackgroundDrawable(penPreviewDrawable);
                 editor = getSharedPreferences("blub",0).edit();

                editor.putInt("penStyle", 5);
                editor.putInt("newPenStyle", 5);

                editor.commit();
            break;
            case R.id.pens_marker3_button:
                penPreviewDrawable=new PenPreviewDrawable(getApplicationContext(),1.0f);
                penShowerTextView.setBackgroundDrawable(penPreviewDrawable);
                 editor = getSharedPreferences("blub",0).edit();

                editor.putInt("penStyle", 6);
                editor.putInt("newPenStyle", 6);
                editor.commit();
            break;

        }
    }

    /**
     * Loads the shared width into penSetting and the eraser slider, toggles the eraser panel and
     * sets penStyle to 3.
     */
    private void getEraser() {
        this.prefs = getApplicationContext().getSharedPreferences("blub", MODE_PRIVATE);
        this.penSetting.penWidth = this.prefs.getFloat("penWidth", 10);
        Log.e("Width", "onCreate: " + this.penSetting.penWidth);
        // setProgress fires the eraser slider's listener, which writes the same width back to
        // penWidth. The cast truncates, so 10.7 becomes 10 and 10.0 is stored.
        mSbEraser.setProgress((int) this.penSetting.penWidth);
        if (mEraser.isShown()) {
            Log.e("isShow", "getEraser:==>if ");
            mEraser.setVisibility(View.GONE);
        } else {
            Log.e("isShow", "getEraser:==>else ");
            mEraser.setVisibility(View.VISIBLE);
        }
        SharedPreferences.Editor editor2 = getApplicationContext().getSharedPreferences("blub", MODE_PRIVATE).edit();
        // penStyle 3 is written whether the panel is being shown or hidden. Tapping the eraser
        // twice hides the panel but leaves style 3 in place until a pen is chosen.
        editor2.putInt("penStyle", 3);
        editor2.commit();
    }

    /**
     * Toggles the colour panel. On opening it reloads color_3 so the picker matches the stored
     * colour, for example black right after a reset.
     */
    private void onTouchColorPicker() {
        if (!mColorPicker.isShown()) {
            mColorPicker.setVisibility(View.VISIBLE);
            int color = getSharedPreferences("blub", MODE_PRIVATE).getInt("color_3", Color.BLACK);
            mColorPickerView.setColor(color, true);
        } else {
            mColorPicker.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the pen panel. On opening it sets the slider to the stored width rounded to the
     * nearest whole number, so 10.4 gives 10 and 10.5 gives 11, and that whole value is written
     * back through the listener.
     */
    private void onTouchPenPicker() {
        if (!mPencilPicker.isShown()) {
            mPencilPicker.setVisibility(View.VISIBLE);
            float width = getSharedPreferences("blub", MODE_PRIVATE).getFloat("penWidth", 10);
            this.penWidthSeekBar.setProgress(Math.round(width));
        } else {
            mPencilPicker.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first and then the frame is cleared, so the drawing and the stored settings
        // are thrown away when leaving by back.
        super.onBackPressed();
        this.painterFrame.clear();
        SharedPreferences.Editor editor = getSharedPreferences("blub", MODE_PRIVATE).edit();
        editor.putInt("penStyle", 0);
        editor.putInt("color_3", Color.BLACK);
        editor.putFloat("penWidth", 10);
        editor.commit();
        Share.isDrawComplete = false;
    }

    @Override
    public void onStop() {
        // Only logs. The frame is kept, and onResume skips creating a new one while it exists, so
        // the drawing survives a stop and restart.
        super.onStop();
        Log.e("Morgan", "onStop: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("Morgan", "onDestroy: ");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bottom_bar_menu, menu);
        dismissables.add((Dismissable) MenuItemCompat.getActionProvider(menu.findItem(R.id.action_pen)));
        dismissables.add((Dismissable) MenuItemCompat.getActionProvider(menu.findItem(R.id.action_color)));
        for(int i = 0;i<dismissables.size();i++){
            Log.e("Data", "onCreateOptionsMenu:==>Click ");
            dismissables.get(i).setMainActivity(this);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemThatWasClickedId = item.getItemId();

        switch (itemThatWasClickedId) {
            case R.id.action_undo:
                this.painterFrame.undo();
                return true;
            case R.id.action_redo:
                this.painterFrame.redo();
                return true;
            case R.id.action_erase:
                // The erase item first closes an open popup, then opens the eraser. The pen popup
                // is checked first; if it is showing, the colour popup is not checked before
                // getEraser runs.
                if (PenActionProvider.popupMessage == null || !PenActionProvider.popupMessage.isShowing()) {
                    if (ColorActionProvider.popupMessage == null || !ColorActionProvider.popupMessage.isShowing()) {
                        getEraser();
                    } else {
                        ColorActionProvider.popupMessage.dismiss();
                        getEraser();
                    }
                } else {
                    PenActionProvider.popupMessage.dismiss();
                    getEraser();
                }
                return true;
            case R.id.action_all_erase:
                PaintResetAlert();
                return true;
            // The home button is consumed without any action, so it does not close the screen.
            case android.R.id.home:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks every provider to close its popup and returns true if any did. The loop never stops
     * early: if the first entry returns true, the second is still called, so both popups are
     * closed.
     */
    public boolean dismissActionProvider() {
        boolean result = false;
        for(int i = 0;i<dismissables.size();i++){
             if (dismissables.get(i).dismissPopupMessage()){
                 result = true;
             }
        }
        return result;
    }
}
