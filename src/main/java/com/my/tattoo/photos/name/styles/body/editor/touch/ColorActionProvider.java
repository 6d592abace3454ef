/*
 * Puts a color swatch button in the action bar and lets the user pick the paint color from a
 * popup. The color lives in the private preferences file "blub" under "color_3". The popup's
 * picker starts from that value, onColorChanged writes each new pick back, and
 * ColorPreviewDrawable reads it again on every draw, so invalidating the button is what refreshes
 * the swatch. onCreateActionView must run before onColorChanged or onTouch, and setMainActivity
 * before onTouch, because those methods use actionButton and mainActivity.
 */
package com.my.tattoo.photos.name.styles.body.editor.touch;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.view.ActionProvider;

import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.activity.PaintTattooActivity;
import com.my.tattoo.photos.name.styles.body.editor.colorpickerview.view.ColorPickerView;
import com.my.tattoo.photos.name.styles.body.editor.listener.Dismissable;

/**
 * Action button showing the current paint color. Tapping it opens a color
 * picker popup; the chosen color is stored in the preferences.
 */
public class ColorActionProvider extends ActionProvider implements ColorPickerView.OnColorChangedListener, Dismissable {

	public Context mContext;
	/**
	 * Static, so one popup is shared by every instance; dismissPopupMessage and onTouch both check
	 * it for null before use.
	 */
	public static PopupWindow popupMessage;

	public Button actionButton;

	public PaintTattooActivity mainActivity;

	public ColorActionProvider(Context context) {
		super(context);
		this.mContext = context;
	}

	/**
	 * Returns true only when a popup was showing and has now been closed, so the caller learns
	 * whether anything was dismissed.
	 */
	@Override
	public boolean dismissPopupMessage() {
		if (popupMessage != null && popupMessage.isShowing()) {
			popupMessage.dismiss();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This action provider has a submenu.
	 */
	@Override
	public boolean hasSubMenu() {
		return true;
	}

	@Override
	public void onColorChanged(int color) {
		SharedPreferences prefs = mContext.getSharedPreferences("blub",
				Context.MODE_PRIVATE);
		final SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("color_3", color);
		// commit writes before returning, so the invalidated button's drawable reads the new color
		// when it redraws.
		edit.commit();

		actionButton.invalidate();

	}

	/**
	 * Creates an icon on the ActionBar for the one color action.
	 */
	@Override
	public View onCreateActionView() {
		actionButton = new Button(mContext);
		// Sizes are in pixels: 95 wide by 90 high.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				95, 90);
		actionButton.setLayoutParams(params);
		Drawable drawable = new ColorPreviewDrawable(mContext);

		actionButton.setBackgroundDrawable(drawable);
		actionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the swatch first hides the activity's eraser view if it is visible, then
				// toggles the popup.
				if(PaintTattooActivity.mEraser.getVisibility()==View.VISIBLE){
					PaintTattooActivity.mEraser.setVisibility(View.GONE);
				}
				onTouch();
			}
		});

		return actionButton;
	}

	public void onTouch() {
		// Acts as a toggle: a tap while the popup shows closes it instead of opening a second one.
		if (popupMessage != null && popupMessage.isShowing()) {
			popupMessage.dismiss();
		} else {
			// Asks the activity to dismiss its action providers before the new popup is built;
			// mainActivity must already be set here.
			this.mainActivity.dismissActionProvider();

			// Inflate the color picker layout
			LayoutInflater layoutInflater = LayoutInflater
					.from(mContext);
			View popupView = layoutInflater.inflate(
					R.layout.dialog_color_picker, null);

			SharedPreferences prefs = mContext.getSharedPreferences("blub",
					Context.MODE_PRIVATE);

			// Black is used when no color has been picked yet.
			final int currentColor = prefs.getInt("color_3", Color.BLACK);

			final ColorPickerView colorPicker = (ColorPickerView) popupView
					.findViewById(R.id.color_picker_view);

			// Each change the picker reports goes through onColorChanged, which saves it and
			// repaints the swatch.
			colorPicker.setOnColorChangedListener(this);
			colorPicker.setColor(currentColor, true);

			// Half-transparent black (alpha 128 of 255) behind the picker.
			popupView.setBackgroundColor(Color.argb(128, 0, 0, 0));

			popupMessage = new PopupWindow(popupView,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			// Anchored below the swatch, offset 20 pixels right and 20 pixels down.
			popupMessage.showAsDropDown(actionButton, 20, 20);


		}
	}

	@Override
	public void setMainActivity(PaintTattooActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

}
