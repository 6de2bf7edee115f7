/*
 * A list entry built through the nested Builder, which collects the content, icon padding and
 * background tint. build() wraps the builder object itself rather than copying its values, so
 * every getter reads the builder's fields at the time of the call. Changes made to that same
 * builder after build() therefore show up in items that were already built.
 * MaterialSimpleListAdapter reads these getters when it binds rows.
 */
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
        protected Drawable icon;
        protected CharSequence content;
        int iconPadding;
        int backgroundColor;
        private final Context context;

        public Builder(Context context) {
            this.context = context;
            // Default tint is light gray until backgroundColor(int) overrides it.
            backgroundColor = Color.parseColor("#BCBCBC");
        }

        public Builder iconPaddingDp(int padding) {
            // Converts dp to pixels using the screen density, and the int cast truncates the
            // result; for example, 8 dp at density 2.0 gives 16 px.
            this.iconPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, context.getResources().getDisplayMetrics());
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public MaterialSimpleListItem build() {
            return new MaterialSimpleListItem(this);
        }
    }

    /**
     * A shared reference to the builder, not a copy.
     */
    private final Builder builder;

    private MaterialSimpleListItem(Builder builder) {
        this.builder = builder;
    }

    public Drawable getIcon() {
        return builder.icon;
    }

    public CharSequence getContent() {
        return builder.content;
    }

    public int getIconPadding() {
        return builder.iconPadding;
    }

    public int getBackgroundColor() {
        return builder.backgroundColor;
    }

    @Override
    public String toString() {
        // When there is no content this returns a placeholder instead of throwing.
        if (getContent() != null)
            return getContent().toString();
        else
            return "(no content)";
    }
}
