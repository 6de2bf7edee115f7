/*
 * Runs the search screen: typing into the search field looks up matching history and starts a
 * background fetch of online suggestions, and onResults merges the two into the list shown in the
 * suggestion panel. historyKeys is shared between these steps: afterTextChanged refills it before
 * each fetch, and onResults reads it when that fetch's answer arrives. A search can start from the
 * search icon, the keyboard's search action or a tapped suggestion, and each of these goes through
 * doSearch and then showResults. showResults hides the panel, saves the query to history and
 * preferences, and attaches a fresh four-tab result pager. The text listeners are registered only
 * at the end of initViews, after the history store and adapter they rely on exist.
 */
package com.brivimex.niceappmusic.core.home.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.base.BaseFragment;
import com.brivimex.niceappmusic.core.home.search.adapter.SuggestionAdapter;
import com.brivimex.niceappmusic.core.home.search.history.HistoryDbHelper;
import com.brivimex.niceappmusic.core.home.search.common.OnSuggestionClickListener;
import com.brivimex.niceappmusic.core.home.search.common.model.SearchSuggestion;
import com.brivimex.niceappmusic.core.home.search.common.suggestion.OnResultsListener;
import com.brivimex.niceappmusic.core.home.search.suggestion.task.SuggestionFetchTask;
import com.brivimex.niceappmusic.core.main.MainActivity;
import com.brivimex.niceappmusic.util.ImageLoader;
import com.brivimex.niceappmusic.widget.TextViewMedium;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class SearchFragment extends BaseFragment implements TextWatcher, TextView.OnEditorActionListener, OnResultsListener, OnSuggestionClickListener {

    /** Where the online suggestions are asked for; the answer is ["query", ["suggestion", ...]]. */
    public static String suggestionUrl = "http://suggestqueries.google.com/complete/search";

    @BindView(R.id.viewPagerResult)
    ViewPager mViewPageSearch;
    @BindView(R.id.tab_fragment_search)
    TabLayout mTab;
    @BindView(R.id.recyclerSuggestion)
    RecyclerView mSuggestion;

    @BindView(R.id.edtSearch)
    EditText mEdtSearch;
    @BindView(R.id.imgRemoveText)
    ImageView imgRemoveText;
    @BindView(R.id.rlBoundSuggestionLayout)
    RelativeLayout rlBoundSuggestionLayout;
    @BindView(R.id.ll_result)
    LinearLayout llResult;
    @BindView(R.id.txtNoNetwork)
    TextViewMedium mTxtNoNetwork;


    /**
     * Search history in the reverse of the store's order. onResults copies these entries to the
     * top of the list as type 1 items.
     */
    private ArrayList<String> historyKeys;
    private InputMethodManager inputMethodManager;
    /**
     * The list the suggestion adapter was built on in initViews. onResults clears and refills it,
     * then notifies that adapter.
     */
    private ArrayList<SearchSuggestion> suggestionItems;
    private SuggestionAdapter suggestionAdapter;
    private SearchPagerAdapter pagerAdapter;
    private HistoryDbHelper historyStore;
    /**
     * The most recent suggestion fetch, kept so that the next text change can cancel it.
     */
    private SuggestionFetchTask suggestionFetchTask;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;


    @OnClick({R.id.icSearch,
            R.id.ic_back,
            R.id.imgRemoveText,
            R.id.edtSearch
    })
    public void onClick(View view) {
        // Handles the four views bound with @OnClick. The search icon does nothing when the field
        // is empty.
        switch (view.getId()) {
            case R.id.icSearch:
                if (!TextUtils.isEmpty(mEdtSearch.getText().toString())) {
                    doSearch(mEdtSearch.getText().toString());
                }
                break;
            case R.id.ic_back:
                // Hides the keyboard before leaving, using the field's window token.
                inputMethodManager.hideSoftInputFromWindow(mEdtSearch.getWindowToken(), 0);
                getActivity().onBackPressed();
                break;
            case R.id.imgRemoveText:
                // Clearing the text also makes afterTextChanged run with empty text. The keyboard
                // is then shown again so typing can carry on at once.
                mEdtSearch.setText("");
                imgRemoveText.setVisibility(View.GONE);
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(mEdtSearch, 0);
                break;
            case R.id.edtSearch:
                // Tapping the field opens the suggestion panel again after showResults has hidden
                // it.
                rlBoundSuggestionLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void initViews() {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.prefsEditor = this.prefs.edit();
        this.inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Focus and the keyboard are requested in a runnable posted to the field with a 100 ms
        // delay, not inline.
        mEdtSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEdtSearch.requestFocus();
                inputMethodManager.showSoftInput(mEdtSearch, 0);
            }
        }, 100L);


        historyStore = new HistoryDbHelper(context);
        historyKeys = new ArrayList<>();
        // Replaces the empty list made on the line above with the full stored history.
        historyKeys = historyStore.getAllHistory();
        Collections.reverse(historyKeys);

        // History entries are shown as suggestions of type 1
        suggestionItems = new ArrayList<>();
        for (int i = 0; i < historyKeys.size(); i++) {
            SearchSuggestion suggestion = new SearchSuggestion();
            suggestion.setText(historyKeys.get(i));
            suggestion.setType(1);
            suggestionItems.add(suggestion);
        }
        // A grid with a span count of 1 lays the suggestions out as a single column.
        mSuggestion.setLayoutManager(new GridLayoutManager(context, 1));
        suggestionAdapter = new SuggestionAdapter(suggestionItems);
        suggestionAdapter.setListener(this);
        mSuggestion.setAdapter(suggestionAdapter);

        mEdtSearch.setOnEditorActionListener(this);
        mEdtSearch.addTextChangedListener(this);

        if (TextUtils.isEmpty(mEdtSearch.getText().toString()) && imgRemoveText.getVisibility() == View.VISIBLE) {
            imgRemoveText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onQueueChanged() {

    }

    @Override
    public void onPlayStateChanged() {

    }

    @Override
    public void onMediaStoreChanged() {

    }

    @Override
    public void onRepeatModeChanged() {

    }

    @Override
    public void onShuffleModeChanged() {

    }

    @Override
    public void onMusicServiceDisconnected() {

    }

    @Override
    public void onMetaChanged() {

    }

    @Override
    public void onMusicServiceConnected() {

    }

    /**
     * Passes false to two host-activity setters each time the screen resumes. The cast requires
     * the host to be MainActivity, or it throws ClassCastException.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setBackPressArmed(false);
        ((MainActivity) getActivity()).setAdVisible(false);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Only hides the clear button here. Everything else happens in afterTextChanged.
        if (TextUtils.isEmpty(charSequence.toString())) {
            if (imgRemoveText.getVisibility() == View.VISIBLE) {
                imgRemoveText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Non-empty text shows the clear button, hides the no-network message, narrows history to
        // entries matching the text and starts a new fetch.
        if (!TextUtils.isEmpty(editable.toString())) {
            if (imgRemoveText.getVisibility() == View.GONE) {
                imgRemoveText.setVisibility(View.VISIBLE);
            }
            if (mTxtNoNetwork.getVisibility() == View.VISIBLE) {
                mTxtNoNetwork.setVisibility(View.GONE);
            }

            // Empties the old list before the variable is pointed at the store's new result.
            historyKeys.clear();
            historyKeys = historyStore.searchHistory(editable.toString());
            Collections.reverse(historyKeys);

            // Fetch online suggestions; results arrive in onResults. An older fetch still under
            // way is cancelled, so its late answer cannot replace this one's.
            if (suggestionFetchTask != null) {
                suggestionFetchTask.cancel(true);
            }
            suggestionFetchTask = new SuggestionFetchTask();
            suggestionFetchTask.setListener(this);
            // Uri.encode escapes the query, so typing "ab c" puts q=ab%20c in the request.
            String url = (suggestionUrl + "?q=" + Uri.encode(editable.toString())) + "&client=firefox&hl=fr";
            suggestionFetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url.replace(" ", "%20"));
            rlBoundSuggestionLayout.setVisibility(View.VISIBLE);
        } else {
            if (imgRemoveText.getVisibility() == View.VISIBLE) {
                imgRemoveText.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the keyboard's search action is consumed. Returning false for other actions leaves
        // them to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            doSearch(mEdtSearch.getText().toString());
            return true;
        }
        return false;
    }

    @Override
    public void onSuggestionClick(int position) {
        // Any exception, such as a position outside suggestionItems, is printed and the click is
        // ignored.
        try {
            SearchSuggestion suggestion = suggestionItems.get(position);
            // setText runs afterTextChanged at once, which starts a fetch and shows the panel.
            // doSearch then hides the panel again, so a later onResults updates a hidden list.
            mEdtSearch.setText(suggestion.getText());
            doSearch(suggestion.getText());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onResults(ArrayList<String> result) {
        // Rebuilds the list from scratch each time: the current history entries come first, then
        // the online results.
        suggestionItems.clear();
        for (int i = 0; i < historyKeys.size(); i++) {
            SearchSuggestion suggestion = new SearchSuggestion();
            suggestion.setText(historyKeys.get(i));
            suggestion.setType(1);
            suggestionItems.add(suggestion);
        }
        // Online suggestions are type 2 and skipped when already listed
        if (result != null) {
            for (int i = 0; i < result.size(); i++) {
                SearchSuggestion suggestion = new SearchSuggestion();
                suggestion.setText(result.get(i));
                suggestion.setType(2);
                if (!suggestionItems.contains(suggestion)) {
                    suggestionItems.add(suggestion);
                }
            }
        }
        if (suggestionItems == null) {
            suggestionItems = new ArrayList<>();
        }
        suggestionAdapter.notifyDataSetChanged();
    }

    /**
     * Shows results, hides the keyboard and moves the cursor to the end of the field. Any
     * exception while building or sending the log event is printed and does not stop the search.
     */
    private void doSearch(String searchText) {
        showResults(searchText);
        inputMethodManager.hideSoftInputFromWindow(mEdtSearch.getWindowToken(), 0);
        int textLength = mEdtSearch.getText().length();
        try {
            mEdtSearch.setSelection(textLength);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key_search", searchText);
            ImageLoader.logEvent("key_search: " + searchText, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Always hides the suggestion panel. With no network it hides the results and shows the
     * no-network message. Empty text with a network does nothing more.
     */
    private void showResults(String searchText) {
        rlBoundSuggestionLayout.setVisibility(View.GONE);
        if (!ImageLoader.isNetworkConnected(context)) {
            llResult.setVisibility(View.GONE);
            mTxtNoNetwork.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(searchText)) {
                mTxtNoNetwork.setVisibility(View.GONE);
                // Each search saves the query to history, stores it under "search_key" in the
                // default preferences, and builds a new pager adapter for the tabs.
                historyStore.saveHistory(searchText);
                llResult.setVisibility(View.VISIBLE);
                this.prefsEditor.putString("search_key", searchText);
                this.prefsEditor.apply();
                this.prefsEditor.commit();
                pagerAdapter = new SearchPagerAdapter(getFragmentManager(),context);
                mViewPageSearch.setAdapter(pagerAdapter);
                mTab.setupWithViewPager(mViewPageSearch);
                mTab.setTabTextColors(this.getResources().getColor(R.color.color_text_hint),
                        this.getResources().getColor(R.color.color_text_tab));

                // Add spacing around each tab view
                for (int i = 0; i < mTab.getTabCount(); i++) {
                    // Takes the tab strip as the first child of the TabLayout and gives each tab
                    // view 10 px margins on the left, right and bottom.
                    View v = ((ViewGroup) mTab.getChildAt(0)).getChildAt(i);
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                    marginParams.setMargins(10, 0, 10, 10);
                    v.requestLayout();
                }

            }
        }
    }
}
