/*
 * Each row shows "Hello" in the typeface made from the asset named by its model's font name,
 * lowercased, plus ".ttf". A row tap passes the row's position to the listener, if one is set.
 * onDeleteMember is part of the listener but is never called here.
 */
package com.my.tattoo.photos.name.styles.body.editor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.model.GridViewModel;

import java.util.List;

/**
 * The text screen's font grid. Each row shows a sample in its font, loaded from the asset
 * "<name>.ttf"; a tap tells the listener which row it was.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.MyViewHolder> {
    /**
     * Callbacks for the host; this adapter only calls onItemViewClicked.
     */
    public interface EventListener {
        void onDeleteMember(int position);

        void onItemViewClicked(int position);
    }

    public Context context;
    public List<GridViewModel> models;
    /**
     * Optional; while null, taps are ignored.
     */
    private EventListener eventListener;

    public FontAdapter(Context context, List<GridViewModel> models) {
        this.context = context;
        this.models = models;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.font_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.font_name.setText("Hello");
        // Font name "Roboto" loads the asset "roboto.ttf"; a new Typeface is created on every
        // bind.
        holder.font_name.setTypeface(Typeface.createFromAsset(context.getAssets(), models.get(position).getFont_name().toLowerCase() + ".ttf"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    // Reports the position captured at bind time, so a row moved without being
                    // rebound reports its old one.
                    eventListener.onItemViewClicked(position);
                }
            }
        });
    }

    /**
     * Holds the sample text view, looked up once per row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView font_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            font_name = itemView.findViewById(R.id.tv_font_name);
        }
    }
}
