/*
 * Binds SearchFragment's view fields to views found by id in the inflated layout, and wires four
 * of those views to the fragment's onClick through debounced click listeners. The constructor
 * fills the fields and listeners, and unbind clears both. A second unbind throws instead of
 * running twice.
 */
package com.brivimex.niceappmusic.core.home.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.widget.TextViewMedium;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  /**
   * References to the four clickable views are kept here so that unbind can detach their listeners
   * after the fragment's fields are nulled.
   */
  private View editSearchView;

  private View removeTextView;

  private View backView;

  private View searchView;

  /**
   * ButterKnife's findRequiredView helpers throw if an id is missing from the layout. The quoted
   * strings name the field or method used in that error.
   */
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPageSearch = Utils.findRequiredViewAsType(source, R.id.viewPagerResult, "field 'mViewPageSearch'", ViewPager.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab_fragment_search, "field 'mTab'", TabLayout.class);
    target.mSuggestion = Utils.findRequiredViewAsType(source, R.id.recyclerSuggestion, "field 'mSuggestion'", RecyclerView.class);
    // edtSearch is both a bound field and a click source, so it is found once and then cast, and
    // the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.edtSearch, "field 'mEdtSearch' and method 'onClick'");
    target.mEdtSearch = Utils.castView(view, R.id.edtSearch, "field 'mEdtSearch'", EditText.class);
    editSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgRemoveText, "field 'imgRemoveText' and method 'onClick'");
    target.imgRemoveText = Utils.castView(view, R.id.imgRemoveText, "field 'imgRemoveText'", ImageView.class);
    removeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlBoundSuggestionLayout = Utils.findRequiredViewAsType(source, R.id.rlBoundSuggestionLayout, "field 'rlBoundSuggestionLayout'", RelativeLayout.class);
    target.llResult = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'llResult'", LinearLayout.class);
    target.mTxtNoNetwork = Utils.findRequiredViewAsType(source, R.id.txtNoNetwork, "field 'mTxtNoNetwork'", TextViewMedium.class);
    // ic_back and icSearch are not stored in the fragment. They only route clicks to onClick.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icSearch, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // target is nulled first, so any later unbind call fails with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPageSearch = null;
    target.mTab = null;
    target.mSuggestion = null;
    target.mEdtSearch = null;
    target.imgRemoveText = null;
    target.rlBoundSuggestionLayout = null;
    target.llResult = null;
    target.mTxtNoNetwork = null;

    editSearchView.setOnClickListener(null);
    editSearchView = null;
    removeTextView.setOnClickListener(null);
    removeTextView = null;
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
