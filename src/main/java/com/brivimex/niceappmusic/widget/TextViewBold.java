/*
 * A text view that applies the bold style to whatever typeface its XML attributes or style gave
 * it; each of the three constructors ends by applying that weight.
 */
package com.brivimex.niceappmusic.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text in the app's bold weight (the platform's default typeface, bold style).
 */
public class TextViewBold extends AppCompatTextView {

    public TextViewBold(Context context) {
        super(context);
        init();
    }

    public TextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing the current typeface keeps its family and changes only the style; when it is
        // null the platform falls back to its default family in bold.
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
