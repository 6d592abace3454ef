/*
 * Supplies a toolbar button that shows the current pen style and, when tapped, toggles a popup
 * with seven style buttons and a width slider. The style index (0 to 6) and the width are kept in
 * the private preferences file "blub". The button icon, the popup and PenPreviewDrawable all read
 * the same values there. Each change is committed at once, then the preview and the button are
 * invalidated so they redraw. The popup reference is static, so dismissPopupMessage and a second
 * tap close whichever popup is showing, and setMainActivity must run before the first tap.
 */
package com.my.tattoo.photos.name.styles.body.editor.touch;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.core.view.ActionProvider;

import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.activity.PaintTattooActivity;
import com.my.tattoo.photos.name.styles.body.editor.listener.Dismissable;

/**
 * An {@link ActionProvider} whose action view is a button that opens a popup
 * for choosing the pen style and the pen width.
 */
public class PenActionProvider extends ActionProvider
        implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, Dismissable {

    public Context mContext;
    /**
     * Static, so one popup is tracked across all instances; it stays null until the first tap
     * opens one.
     */
    public static PopupWindow popupMessage;
    /**
     * Replaced each time the popup opens; the slider and style listeners invalidate this instance
     * so it redraws from the new preferences.
     */
    public PenPreviewDrawable	previewDrawable;
    /**
     * Set through setMainActivity; onTouch calls its dismissActionProvider before building the
     * popup.
     */
    public PaintTattooActivity mainActivity;
    /**
     * Creates ActionProvider instance
     * 
     * @param context   Activity instance
     */
    public PenActionProvider(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public boolean dismissPopupMessage(){
    	// Returns true only when a showing popup was closed, and false when none exists or it is
    	// already hidden.
    	if(popupMessage != null && popupMessage.isShowing()){
	    	popupMessage.dismiss();
	    	return true;
	    }else
	    	return false;
    }
    
    /**
     * Called when the provider is asked to provide a view to occupy
     * the Menu as an Action View.
     */
    public Button actionButton;
    @Override
    public View onCreateActionView() {

    	// Kept in a field because the popup anchors to it and every style or width change re-skins
    	// or invalidates it.
    	actionButton = new Button(mContext);
    	
    	// Fixed size of 130 by 95 in raw pixels.
    	actionButton.setLayoutParams(new LinearLayout.LayoutParams(130,95));
    	
    	actionButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Hides the eraser view, held statically by the activity, if it is visible, before
				// the popup is toggled.
				if(PaintTattooActivity.mEraser.getVisibility()==View.VISIBLE){
					PaintTattooActivity.mEraser.setVisibility(View.GONE);
				}
				onTouch();

			}
    		
    	});
    	// Restores the icon from the saved style, which defaults to 0 (the pen icon); a stored
    	// value outside 0..6 sets no background here.
    	SharedPreferences prefs = mContext.getSharedPreferences("blub", Context.MODE_PRIVATE);
    	int penStyle = prefs.getInt("penStyle", 0);
    	Drawable icon = mContext.getResources().getDrawable(R.drawable.pens_pen);
    	// This index-to-icon mapping must match the indices written in onClick: 0 pen, 1 nib, 2
    	// marker, 3 eraser, 4 calli, 5 marker2, 6 marker3.
    	if(penStyle == 0){
    		actionButton.setBackgroundDrawable(icon);
    	}else if(penStyle == 1){
    		actionButton.setBackgroundResource(R.drawable.pens_nib);
    	}else if(penStyle == 2){
    		actionButton.setBackgroundResource(R.drawable.pens_marker);
    	}else if(penStyle == 3){
    		actionButton.setBackgroundResource(R.drawable.pens_eraser);
    	}else if(penStyle == 4){
    		actionButton.setBackgroundResource(R.drawable.pens_calli);
    	}else if(penStyle == 5){
    		actionButton.setBackgroundResource(R.drawable.pens_marker2);
    	}else if(penStyle == 6){
    		actionButton.setBackgroundResource(R.drawable.pens_marker3);
    	}
        
        return actionButton;
    }

    /**
     * Returns true to indicate that this ActionProvider has
     * a sub-menu. 
     */
    @Override
    public boolean hasSubMenu() {
        return true;
    }

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		SharedPreferences prefs = mContext.getSharedPreferences("blub", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		// Stores the raw slider progress as a float; onTouch rounds it back for the slider, and
		// the preview raises anything below 1 to 1.
		edit.putFloat("penWidth", progress);
		edit.commit();
		// Redrawing the preview makes it read the width just committed.
		this.previewDrawable.invalidateSelf();
		actionButton.invalidate();
	}

	/**
	 * Nothing to do here, because every progress step is already saved in onProgressChanged.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
	
	public void onTouch(){
		// A tap while the popup is open only closes it, so the button works as a toggle.
		if(popupMessage != null && popupMessage.isShowing()){
	    	popupMessage.dismiss();
	    	return;
	    }
		mainActivity.dismissActionProvider();
		SharedPreferences prefs = mContext.getSharedPreferences("blub", Context.MODE_PRIVATE);
		// Defaults to 10 when no width is saved; a stored 12.6, for example, puts the slider at
		// 13.
		float pendSize = prefs.getFloat("penWidth", 10);
		View popupView = LayoutInflater.from(mContext).inflate(R.layout.pen_picker, null);
		SeekBar bar = (SeekBar)popupView.findViewById(R.id.penWidthSeekBar);
		bar.setProgress(Math.round(pendSize));
		bar.setOnSeekBarChangeListener(this);
		View penShower = popupView.findViewById(R.id.penShowerTextView);
		// Each popup gets a fresh preview drawable at scale 1.0.
		previewDrawable = new PenPreviewDrawable(mContext, 1.0f);
		penShower.setBackgroundDrawable(previewDrawable);
		((ImageView)popupView.findViewById(R.id.pens_pen_button)).setOnClickListener(this);
		((ImageView)popupView.findViewById(R.id.pens_nib_button)).setOnClickListener(this);
		((ImageView)popupView.findViewById(R.id.pens_marker_button)).setOnClickListener(this);
		((ImageView)popupView.findViewById(R.id.pens_eraser_button)).setOnClickListener(this);
		((ImageView)popupView.findViewById(R.id.pens_calli_button)).setOnClickListener(this);
		((ImageView)popupView.findViewById(R.id.pens_marker2_button)).setOnClickListener(this);
		((ImageView)popupView.findViewById(R.id.pens_marker3_button)).setOnClickListener(this);
		// Half-transparent black (alpha 128) behind the popup content.
		popupView.setBackgroundColor(Color.argb(128, 0, 0, 0));
		popupMessage= new PopupWindow(popupView,LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
		// Drops down below the action button, offset 10 px right and 10 px down.
		popupMessage.showAsDropDown(actionButton,10,10);
	}

	@Override
	public void onClick(View v) {
		// Each branch swaps the button icon and commits the matching style index. A click from any
		// other view writes nothing but still triggers the redraw below.
		if(v.getId() == R.id.pens_pen_button){
			actionButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pens_pen));
			SharedPreferences prefs = mContext.getSharedPreferences("blub", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("penStyle", 0);
			edit.commit();
		}else if(v.getId() == R.id.pens_nib_button){
			actionButton.setBackgroundResource(R.drawable.pens_nib);
			SharedPreferences prefs = mContext.getSharedPreferences("blub", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("penStyle", 1);
			edit.commit();
		}else if(v.getId() == R.id.pens_marker_button){
			actionButton.setBackgroundResource(R.drawable.pens_marker);
			SharedPreferences prefs = mContext.getSharedPreferences("blub", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("penStyle", 2);
			edit.commit();
		}else if(v.getId() == R.id.pens_eraser_button){
			actionButton.setBackgroundResource(R.drawable.pens_eraser);
			SharedPreferences prefs = mContext.getSharedPreferences("blub", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("penStyle", 3);
			edit.commit();
		}else if(v.getId() == R.id.pens_calli_button){
			actionButton.setBackgroundResource(R.drawable.pens_calli);
			SharedPreferences prefs = mContext.getSharedPreferences("blub", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("penStyle", 4);
			edit.commit();
		}else if(v.getId() == R.id.pens_marker2_button){
			actionButton.setBackgroundResource(R.drawable.pens_marker2);
			SharedPreferences prefs = mContext.getSharedPreferences("blub", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("penStyle", 5);
			edit.commit();
		}else if(v.getId() == R.id.pens_marker3_button){
			actionButton.setBackgroundResource(R.drawable.pens_marker3);
			SharedPreferences prefs = mContext.getSharedPreferences("blub", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("penStyle", 6);
			edit.commit();
		}
		// The preview redraw reads the newly committed penStyle.
		previewDrawable.invalidateSelf();
		actionButton.invalidate();
		
	}

	@Override
	public void setMainActivity(PaintTattooActivity activity) {
		// Must be set before the first tap, because onTouch calls into this activity.
		mainActivity = activity;
		
	}
}
