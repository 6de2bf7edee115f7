package com.afollestad.materialdialogs.simplelist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Read-only view over the builder's values. It can only be created through Builder.build().
 */
public class MaterialSimpleListItem {

    public static class Builder {
        protected Drawable a;
        protected CharSequence b;
        int c;
        int d;
        private final Context e;

        public Builder(Context context) {
            this.e = context;
            // Default tint is light gray until b(int) overrides it.
            d = Color.parseColor("#BCBCBC");
        }

        public Builder a(int padding) {
            // Padding is given in dp and stored in pixels, truncated toward zero. For example, 5dp
            // at density 1.5 gives 7.5, stored as 7px.
            this.c = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, e.getResources().getDisplayMetrics());
            return this;
        }

        public Builder a(CharSequence content) {
            this.b = content;
            return this;
        }

        public Builder b(int color) {
            d = color;
            return this;
        }

        public MaterialSimpleListItem build() {
            return new MaterialSimpleListItem(this);
        }
    }

    private final Builder a;

    private MaterialSimpleListItem(Builder builder) {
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
