/*
 * Lists search suggestions in a RecyclerView, one row each, and reports taps to an optional
 * listener by adapter position. A suggestion of type 1 gets the history icon and any other type
 * gets the search icon. The list passed in is kept as given, so its owner calls the notify methods
 * after changing it.
 */
package com.brivimex.niceappmusic.core.home.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.core.home.search.common.OnSuggestionClickListener;
import com.brivimex.niceappmusic.core.home.search.common.model.SearchSuggestion;

import java.util.ArrayList;

public class SuggestionAdapter extends RecyclerView.Adapter {

    private ArrayList<SearchSuggestion> suggestions;
    private OnSuggestionClickListener listener;

    public SuggestionAdapter(ArrayList<SearchSuggestion> suggestions) {
        this.suggestions = suggestions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSuggestionViewHolder(parent, viewType);
    }

    public SuggestionViewHolder createSuggestionViewHolder(ViewGroup parent, int type) {
        return new SuggestionViewHolder(LayoutInflater.from(parent
                .getContext()).inflate(R.layout.item_suggestion, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates SuggestionViewHolder.
        bindSuggestion((SuggestionViewHolder) holder, position);
    }

    public void bindSuggestion(final SuggestionViewHolder holder, final int position) {
        holder.getIcon().setImageResource(suggestions.get(position).getType() == 1 ? R.drawable.ic_history : R.drawable.ic_search_suggestion);
        holder.getTitle().setText(suggestions.get(position).getText());
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so a row that moved after binding still
                // reports its current index; the null check covers a listener that was never set.
                if (listener != null)
                    listener.onSuggestionClick(holder.getAdapterPosition());
            }
        });
    }

    public void setListener(OnSuggestionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (suggestions == null)
            return 0;
        else
            return suggestions.size();
    }
}
