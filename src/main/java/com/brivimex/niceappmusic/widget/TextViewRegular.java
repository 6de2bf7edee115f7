/*
 * A text view that resets its style to normal once any of the three constructors has run, keeping
 * the typeface its attributes chose.
 */
package com.brivimex.niceappmusic.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text in the app's regular weight (the platform's default typeface, normal style).
 */
public class TextViewRegular extends AppCompatTextView {

    public TextViewRegular(Context context) {
        super(context);
        init();
    }

    public TextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A style of NORMAL clears any synthetic bold or skew the platform had applied, but it
        // keeps the typeface object as it is, so a font that is bold by itself stays bold.
        setTypeface(getTypeface(), Typeface.NORMAL);
    }
}
