/*
 * Lists font samples and applies the tapped font to a given EditText. Each bind writes the row's
 * font name into the static Share.FONT_STYLE and loads that font from assets to draw the word
 * "Hello". A click takes its name from the fontNames array at the same position, not from models,
 * so the two must be in the same order. Fonts are loaded as the lower-cased name plus ".ttf".
 */
package com.my.tattoo.photos.name.styles.body.editor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.model.GridViewModel;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends RecyclerView.Adapter<GridViewAdapter.MyViewHolder> {

    public Context context;
    public List<GridViewModel> models = new ArrayList<>();
    public EditText editText;
    /**
     * Indexed by adapter position on click, so it needs at least as many entries as models.
     */
    public String fontNames[];

    public GridViewAdapter(Context context, List<GridViewModel> models, String[] fontNames, EditText editText) {
        this.context = context;
        this.models = models;
        this.editText = editText;
        this.fontNames = fontNames;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Overwritten on every bind, so after scrolling it holds the font of whichever row was
        // bound last.
        Share.FONT_STYLE = models.get(position).getFont_name();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the lower-cased name of the clicked font in a shared static field
                // alongside the EditText change.
                Share.FONT_EFFECT = fontNames[position].toString().toLowerCase();
                // A name like "Roboto" loads the asset file "roboto.ttf" from the assets root.
                Typeface clickedTypeface = Typeface.createFromAsset(context.getAssets(), fontNames[position].toLowerCase() + ".ttf");
                editText.setTypeface(clickedTypeface);
            }
        });

        // Reads the value set just above, so this bind always uses its own row's font.
        Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), Share.FONT_STYLE.toLowerCase() + ".ttf");
        holder.font_name.setText("Hello");
        holder.font_name.setTypeface(typeface);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.font_item, parent, false);

        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView font_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            font_name = itemView.findViewById(R.id.tv_font_name);
        }
    }
}
