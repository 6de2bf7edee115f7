// Stand-in for the material-dialogs library: a simple dialog built from a Builder; not the real library.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.internal.MDAdapter;
import com.afollestad.materialdialogs.util.DialogUtils;

/**
 * A dialog laid out in code from its Builder: a title and a list from an adapter, each present
 * only when set.
 */
public class MaterialDialog extends Dialog {

    private final Builder builder;
    private final LinearLayout view;

    protected MaterialDialog(Builder builder) {
        super(builder.context, theme(builder.theme));
        this.builder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // List rows take their text color from the dialog's own theme.
        builder.itemColor = DialogUtils.resolveColor(context, android.R.attr.textColorPrimary);

        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setPadding(dp(24), dp(20), dp(24), dp(8));

        if (builder.title != null) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            title.setTypeface(builder.regularFont, Typeface.BOLD);
            title.setPadding(0, 0, 0, dp(12));
            view.addView(title);
        }
        if (builder.adapter != null) {
            if (builder.adapter instanceof MDAdapter)
                ((MDAdapter) builder.adapter).setDialog(this);
            RecyclerView list = new RecyclerView(context);
            list.setLayoutManager(builder.layoutManager != null ? builder.layoutManager : new LinearLayoutManager(context));
            list.setAdapter(builder.adapter);
            view.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        setContentView(view);
    }

    private static int theme(Theme theme) {
        if (theme == null)
            return 0;
        return theme == Theme.DARK ? android.R.style.Theme_DeviceDefault_Dialog : android.R.style.Theme_DeviceDefault_Light_Dialog;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    public Builder getBuilder() {
        return builder;
    }

    /**
     * The root of the dialog's layout.
     */
    public View getView() {
        return view;
    }

    /**
     * The input field DialogUtils looks for; this stand-in builds none, so it is always null.
     */
    public EditText getInputEditText() {
        return null;
    }

    /**
     * A null typeface leaves the view's own.
     */
    public void setTypeface(TextView target, Typeface typeface) {
        if (typeface != null)
            target.setTypeface(typeface);
    }

    public static class Builder {

        protected final Context context;
        protected Theme theme;
        protected CharSequence title;
        protected RecyclerView.Adapter<?> adapter;
        protected RecyclerView.LayoutManager layoutManager;
        protected int itemColor;
        protected Typeface regularFont = Typeface.DEFAULT;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        /**
         * Text color of list rows.
         */
        public int getItemColor() {
            return itemColor;
        }

        /**
         * Typeface of list rows.
         */
        public Typeface getRegularFont() {
            return regularFont;
        }

        public Builder theme(Theme theme) {
            this.theme = theme;
            return this;
        }

        /**
         * Sets the title.
         */
        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * A null layout manager lays the rows out in a vertical list.
         */
        public Builder adapter(RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager layoutManager) {
            this.adapter = adapter;
            this.layoutManager = layoutManager;
            return this;
        }

        /**
         * Builds the dialog without showing it.
         */
        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
