/*
 * A text view that applies the bold style to its current typeface after any of the three
 * constructors has run, so it draws the same as TextViewBold.
 */
package com.brivimex.niceappmusic.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text in the app's medium weight, drawn with the platform's bold style.
 */
public class TextViewMedium extends AppCompatTextView {

    public TextViewMedium(Context context) {
        super(context);
        init();
    }

    public TextViewMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewMedium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Called after super, so the typeface set from XML attributes is already in place and only
        // the style changes.
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
