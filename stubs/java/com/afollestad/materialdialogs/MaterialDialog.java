// Stand-in for the material-dialogs library: a simple dialog built from a Builder; not the real library.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.internal.MDAdapter;
import com.afollestad.materialdialogs.util.DialogUtils;

/**
 * A dialog laid out in code from its Builder: title, content, an input field, a list from an
 * adapter and a row of negative/positive buttons, each present only when set.
 */
public class MaterialDialog extends Dialog implements View.OnClickListener {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    private final Builder builder;
    private final LinearLayout view;
    private EditText input;

    protected MaterialDialog(Builder builder) {
        super(builder.context, theme(builder.theme));
        this.builder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // List rows take their text color from the dialog's own theme.
        builder.itemColor = DialogUtils.a(context, android.R.attr.textColorPrimary);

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
        if (builder.content != null) {
            TextView content = new TextView(context);
            content.setText(builder.content);
            a(content, builder.regularFont);
            view.addView(content);
        }
        if (builder.inputCallback != null) {
            input = new EditText(context);
            input.setHint(builder.inputHint);
            if (builder.inputPrefill != null) {
                input.setText(builder.inputPrefill);
                input.setSelection(input.length());
            }
            view.addView(input);
            setOnShowListener(di -> DialogUtils.a(di, builder));
        }
        if (builder.adapter != null) {
            if (builder.adapter instanceof MDAdapter)
                ((MDAdapter) builder.adapter).setDialog(this);
            RecyclerView list = new RecyclerView(context);
            list.setLayoutManager(builder.layoutManager != null ? builder.layoutManager : new LinearLayoutManager(context));
            list.setAdapter(builder.adapter);
            view.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        if (builder.positiveText != null || builder.negativeText != null) {
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            addButton(buttons, builder.negativeText, DialogAction.NEGATIVE);
            addButton(buttons, builder.positiveText, DialogAction.POSITIVE);
            view.addView(buttons);
        }
        setContentView(view);
    }

    private static int theme(h theme) {
        if (theme == null)
            return 0;
        return theme == h.DARK ? android.R.style.Theme_DeviceDefault_Dialog : android.R.style.Theme_DeviceDefault_Light_Dialog;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    private void addButton(LinearLayout buttons, CharSequence text, DialogAction which) {
        if (text == null)
            return;
        Button button = new Button(getContext());
        button.setText(text);
        button.setTag(which);
        button.setOnClickListener(this);
        buttons.addView(button);
    }

    /**
     * A button press: positive first hands the input to its callback, then the button's own
     * callback runs, then the dialog closes unless autoDismiss was turned off.
     */
    @Override
    public void onClick(View v) {
        DialogAction which = (DialogAction) v.getTag();
        if (which == DialogAction.POSITIVE) {
            if (builder.inputCallback != null)
                builder.inputCallback.onInput(this, input.getText());
            if (builder.onPositive != null)
                builder.onPositive.onClick(this, which);
        } else if (builder.onNegative != null) {
            builder.onNegative.onClick(this, which);
        }
        if (builder.autoDismiss)
            dismiss();
    }

    /**
     * The keyboard the input field may have opened is hidden first.
     */
    @Override
    public void dismiss() {
        DialogUtils.b(this, builder);
        super.dismiss();
    }

    public Builder b() {
        return builder;
    }

    /**
     * The root of the dialog's layout.
     */
    public View f() {
        return view;
    }

    /**
     * The input field, or null when the builder asked for none.
     */
    public EditText g() {
        return input;
    }

    /**
     * A null typeface leaves the view's own.
     */
    public void a(TextView target, Typeface typeface) {
        if (typeface != null)
            target.setTypeface(typeface);
    }

    public static class Builder {

        protected final Context context;
        protected h theme;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence inputHint;
        protected CharSequence inputPrefill;
        protected InputCallback inputCallback;
        protected RecyclerView.Adapter<?> adapter;
        protected RecyclerView.LayoutManager layoutManager;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected SingleButtonCallback onPositive;
        protected SingleButtonCallback onNegative;
        protected boolean autoDismiss = true;
        protected int itemColor;
        protected Typeface regularFont = Typeface.DEFAULT;

        public Builder(Context context) {
            this.context = context;
        }

        public Context a() {
            return context;
        }

        /**
         * Text color of list rows.
         */
        public int b() {
            return itemColor;
        }

        /**
         * Typeface of content and list rows.
         */
        public Typeface c() {
            return regularFont;
        }

        public Builder a(h theme) {
            this.theme = theme;
            return this;
        }

        /**
         * Sets the title.
         */
        public Builder a(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        /**
         * Adds an input field; a positive press hands its text to the callback. Without positive
         * text the button reads OK.
         */
        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputCallback = callback;
            if (positiveText == null)
                positiveText = context.getText(android.R.string.ok);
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

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /**
         * Builds the dialog without showing it.
         */
        public MaterialDialog d() {
            return new MaterialDialog(this);
        }
    }
}
