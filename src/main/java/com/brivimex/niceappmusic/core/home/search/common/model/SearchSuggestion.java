/*
 * A suggestion's text and an integer type, which SuggestionAdapter uses to pick the history icon
 * for type 1 and the search icon otherwise.
 */
package com.brivimex.niceappmusic.core.home.search.common.model;

public class SearchSuggestion {

    private String text;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object object) {
        // Two suggestions are equal when their texts match, ignoring case and surrounding spaces,
        // so " Rock" equals "rock"; the type is not compared.
        SearchSuggestion suggestion = (SearchSuggestion) object;
        if (suggestion.getText().toLowerCase().trim().equals(getText()
                .toLowerCase().trim()))
            return true;
        else
            return false;
    }
}
