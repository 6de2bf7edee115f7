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
public class MaterialSimpleListAdapter extends RecyclerView.Adapter implements MDAdapter {

    static class b_2 extends RecyclerView.ViewHolder implements View.OnClickListener {

        final ImageView q;
        final TextView r;
        final MaterialSimpleListAdapter s;

        b_2(final View itemView, MaterialSimpleListAdapter adapter) {
            super(itemView);
            q = itemView.findViewById(android.R.id.icon);
            r = itemView.findViewById(android.R.id.title);
            this.s = adapter;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored when no callback was given. Otherwise the callback gets the
            // dialog, getAdapterPosition(), and the item at that position.
            if (s.c != null)
                s.c.onMaterialListItemSelected(s.a, getAdapterPosition(), s.a(getAdapterPosition()));
        }
    }

    public interface Callback {
        /**
         * Called with the clicked item and its index.
         */
        void onMaterialListItemSelected(MaterialDialog dialog, int index, MaterialSimpleListItem item);
    }

    private Callback c;
    private MaterialDialog a;
    /**
     * Starts with capacity 4 and grows as items are added.
     */
    private List<MaterialSimpleListItem> b = new ArrayList<>(4);

    public MaterialSimpleListAdapter(Callback callback) {
        this.c = callback;
    }

    public void add(MaterialSimpleListItem item) {
        b.add(item);
        notifyItemInserted(b.size() - 1);
    }

    public MaterialSimpleListItem a(int index) {
        return b.get(index);
    }

    @Override
    public void setDialog(MaterialDialog dialog) {
        this.a = dialog;
    }

    public b_2 a(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.md_simplelist_item, parent, false);
        return new b_2(view, this);
    }

    public void a(b_2 holder, int position) {
        // With no dialog set yet, the row is left unbound.
        if (a == null)
            return;
        MaterialSimpleListItem item = b.get(position);

        if (item.a() != null) {
            holder.q.setVisibility(View.VISIBLE);
            holder.q.setImageDrawable(item.a());
            holder.q.setPadding(item.c(), item.c(), item.c(), item.c());
            // The icon view must have a background drawable. A null background would throw here.
            holder.q.getBackground().setColorFilter(item.d(), PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.q.setVisibility(View.GONE);
        }

        holder.r.setTextColor(a.b().b());
        holder.r.setText(item.b());
        a.a(holder.r, a.b().c());
    }

    @Override
    public int getItemCount() {
        return b.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only creates b_2 holders.
        a((b_2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return a(parent, viewType);
    }
}
