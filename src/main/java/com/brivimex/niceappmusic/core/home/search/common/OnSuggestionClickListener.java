/*
 * Receives the list position of a tapped search suggestion.
 */
package com.brivimex.niceappmusic.core.home.search.common;

public interface OnSuggestionClickListener {
    public void onSuggestionClick(int index);
}
