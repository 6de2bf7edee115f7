/*
 * Holds the icon, text and clickable container of one suggestion row, found once by id in the
 * constructor so binding does not search the view tree again.
 */
package com.brivimex.niceappmusic.core.home.search.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivimex.niceappmusic.R;

public class SuggestionViewHolder extends RecyclerView.ViewHolder {

    ImageView icon;
    TextView title;
    /**
     * There is no getter for this field; SuggestionAdapter, in the same package, reads it directly
     * to attach the click listener.
     */
    LinearLayout item;

    public SuggestionViewHolder(View itemView) {
        super(itemView);
        this.icon = itemView.findViewById(R.id.suggestionIcon);
        this.title = itemView.findViewById(R.id.title);
        this.item = itemView.findViewById(R.id.item);
    }

    public ImageView getIcon() {
        return icon;
    }

    public TextView getTitle() {
        return title;
    }
}
