/*
 * Receives the new list of suggestion strings when results arrive.
 */
package com.brivimex.niceappmusic.core.home.search.common.suggestion;

import java.util.ArrayList;

public interface OnResultsListener {
    public void onResults(ArrayList<String> newSuggestions);
}
