/*
 * Shows MaterialSimpleListItem rows in a RecyclerView for a MaterialDialog. add appends an item
 * and reports the insertion. onCreateViewHolder inflates md_simplelist_item and wraps it in a
 * SimpleListVH that sends clicks back to this adapter's callback. onBindViewHolder fills the icon
 * and title using the dialog's item color and regular font. Binding and clicks both read the
 * dialog, so setDialog must run before rows can show any content.
 */
package com.afollestad.materialdialogs.simplelist;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brivimex.niceappmusic.R;
import com.afollestad.materialdialogs.internal.MDAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over MaterialSimpleListItem items. Rows are bound only after setDialog has supplied the dialog
 * whose colors they use.
 */
public class MaterialSimpleListAdapter extends RecyclerView.Adapter<MaterialSimpleListAdapter.SimpleListVH> implements MDAdapter {

    /**
     * Keeps the row's icon and title views and a link to the owning adapter, so a click can reach
     * the adapter's callback, dialog and items.
     */
    static class SimpleListVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        final ImageView icon;
        final TextView title;
        final MaterialSimpleListAdapter adapter;

        SimpleListVH(final View itemView, MaterialSimpleListAdapter adapter) {
            super(itemView);
            icon = itemView.findViewById(android.R.id.icon);
            title = itemView.findViewById(android.R.id.title);
            this.adapter = adapter;
            // The holder is the row's only click listener, and because it reads the position at
            // click time it stays correct after the row is rebound to another item.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored when no callback was given. Otherwise the callback gets the
            // dialog, getAdapterPosition(), and the item at that position.
            if (adapter.callback != null)
                adapter.callback.onMaterialListItemSelected(adapter.dialog, getAdapterPosition(), adapter.getItem(getAdapterPosition()));
        }
    }

    public interface Callback {
        /**
         * Called with the clicked item and its index.
         */
        void onMaterialListItemSelected(MaterialDialog dialog, int index, MaterialSimpleListItem item);
    }

    /**
     * May be null; clicks then do nothing.
     */
    private Callback callback;
    private MaterialDialog dialog;
    /**
     * Insertion order is both the display order and the index the callback receives.
     */
    private List<MaterialSimpleListItem> items = new ArrayList<>(4);

    public MaterialSimpleListAdapter(Callback callback) {
        this.callback = callback;
    }

    public void add(MaterialSimpleListItem item) {
        items.add(item);
        // A new item always goes last, so its position is size minus one; for example, the third
        // add reports an insertion at position 2.
        notifyItemInserted(items.size() - 1);
    }

    public MaterialSimpleListItem getItem(int index) {
        return items.get(index);
    }

    @Override
    public void setDialog(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public SimpleListVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.md_simplelist_item, parent, false);
        return new SimpleListVH(view, this);
    }

    @Override
    public void onBindViewHolder(SimpleListVH holder, int position) {
        // Without a dialog there are no colors or font to apply, so the holder is left exactly as
        // it was inflated.
        if (dialog == null)
            return;
        MaterialSimpleListItem item = items.get(position);

        if (item.getIcon() != null) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageDrawable(item.getIcon());
            // The same pixel value is used on all four sides.
            holder.icon.setPadding(item.getIconPadding(), item.getIconPadding(), item.getIconPadding(), item.getIconPadding());
            // SRC_ATOP tints only the opaque pixels of the icon's background drawable with the
            // item's backgroundColor.
            holder.icon.getBackground().setColorFilter(item.getBackgroundColor(), PorterDuff.Mode.SRC_ATOP);
        } else {
            // GONE rather than INVISIBLE, so a row without an icon does not keep space for one.
            holder.icon.setVisibility(View.GONE);
        }

        holder.title.setTextColor(dialog.getBuilder().getItemColor());
        holder.title.setText(item.getContent());
        dialog.setTypeface(holder.title, dialog.getBuilder().getRegularFont());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
