/*
 * Binds SearchLocalFragment's five views for ButterKnife. The constructor finds the back and clear
 * icons, the result list, the search field and the no-result label by id in the fragment's view
 * and stores each in its field, and unbind sets them back to null. The ids match the BindView
 * annotations on the fragment's fields.
 */
package com.brivimex.niceappmusic.core.home.library.search_local;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivimex.niceappmusic.R;

public class SearchLocalFragment_ViewBinding implements Unbinder {
    private SearchLocalFragment target;

    public SearchLocalFragment_ViewBinding(SearchLocalFragment target, View source) {
        this.target = target;

        target.mBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mBack'", ImageView.class);
        target.mExit = Utils.findRequiredViewAsType(source, R.id.ic_exit, "field 'mExit'", ImageView.class);
        target.mSearchResult = Utils.findRequiredViewAsType(source, R.id.rcSearchResult, "field 'mSearchResult'", RecyclerView.class);
        target.mEdtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'mEdtSearch'", EditText.class);
        target.txtNoResult = Utils.findRequiredViewAsType(source, R.id.txtNoResult, "field 'txtNoResult'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchLocalFragment target = this.target;
        // Because target is nulled before the fields are, a second unbind throws instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBack = null;
        target.mExit = null;
        target.mSearchResult = null;
        target.mEdtSearch = null;
        target.txtNoResult = null;
    }
}
