package com.afollestad.materialdialogs.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Read-only view over the builder's values. It can only be created through a_2.a().
 */
public class b_2 {

    public static class a_2 {
        protected Drawable a;
        protected CharSequence b;
        int c;
        int d;
        private final Context e;

        public a_2(Context context) {
            this.e = context;
            // Default tint is light gray until b(int) overrides it.
            d = Color.parseColor("#BCBCBC");
        }

        public a_2 a(int padding) {
            // Padding is given in dp and stored in pixels, truncated toward zero. For example, 5dp
            // at density 1.5 gives 7.5, stored as 7px.
            this.c = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, e.getResources().getDisplayMetrics());
            return this;
        }

        public a_2 a(CharSequence content) {
            this.b = content;
            return this;
        }

        public a_2 b(int color) {
            d = color;
            return this;
        }

        public b_2 a() {
            return new b_2(this);
        }
    }

    private final a_2 a;

    private b_2(a_2 builder) {
        this.a = builder;
    }

    public Drawable a() {
        return a.a;
    }

    public CharSequence b() {
        return a.b;
    }

    public int c() {
        return a.c;
    }

    public int d() {
        return a.d;
    }

    @Override
    public String toString() {
        // Null content prints as "(no content)".
        if (b() != null)
            return b().toString();
        else
            return "(no content)";
    }
}
