/*
 * Static helpers for dialogs. Most of them read one theme attribute with obtainStyledAttributes
 * and return it as a color, drawable, dimension, boolean, string or gravity, with a default when
 * the attribute is unset. Each recycles its TypedArray in finally, so the array is released even
 * when the read throws. The color helpers build on each other: getDisabledColor uses resolveColor,
 * isColorDark and adjustAlpha, and getActionTextStateList builds an enabled/disabled list through
 * adjustAlpha. showKeyboard and hideKeyboard cast the DialogInterface to MaterialDialog and act
 * only when the dialog has an input field.
 */
package com.afollestad.materialdialogs.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

public class DialogUtils {

    public static int getDisabledColor(Context context) {
        int titleTextColor = resolveColor(context, android.R.attr.textColorPrimary);
        // Dark primary text means the theme is light, so the disabled color is black; light
        // primary text gives white. Either way the result keeps 30% of full alpha.
        final boolean isLightTheme = isColorDark(titleTextColor);
        return adjustAlpha(isLightTheme ? Color.BLACK : Color.WHITE, 0.3f);
    }

    public static int adjustAlpha(int color, float factor) {
        // Scales the color's existing alpha and keeps its RGB; for example, an opaque color with
        // factor 0.4f gets alpha round(255 × 0.4) = 102.
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }


    public static int resolveColor(Context context, int attr) {
        // Returns 0 (transparent black) when the theme does not define attr.
        return resolveColor(context, attr, 0);
    }

    public static int resolveColor(Context context, int attr, int defValue) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return ta.getColor(0, defValue);
        } finally {
            ta.recycle();
        }
    }

    /**
     * A plain color attribute becomes an enabled/disabled list through getActionTextStateList.
     * Other values are read as a color state list. Anything unresolved returns fallback.
     */
    public static ColorStateList resolveActionTextColorStateList(Context context, int attr, ColorStateList fallback) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            TypedValue value = ta.peekValue(0);
            if (value == null) {
                return fallback;
            }

            // A literal color value such as #RRGGBB carries its ARGB int in data, so it is turned
            // into a state list directly instead of being read as a resource.
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return getActionTextStateList(context, value.data);
            }

            ColorStateList csl = ta.getColorStateList(0);
            if (csl != null) {
                return csl;
            }

            return fallback;
        } finally {
            ta.recycle();
        }
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static String resolveString(Context context, int attr) {
        TypedValue val = new TypedValue();
        context.getTheme().resolveAttribute(attr, val, true);
        // val.string is null when the attribute does not resolve to a string value.
        return (String) val.string;
    }

    /**
     * This is the inverse of the switch in resolveGravityEnum (START 0, CENTER 1, END 2), so a
     * default value survives the round trip through getInt.
     */
    private static int gravityEnumToAttrInt(GravityEnum gravityEnum) {
        switch (gravityEnum) {
            case CENTER:
                return 1;
            case END:
                return 2;
            default:
                return 0;
        }
    }

    public static GravityEnum resolveGravityEnum(Context context, int attr, GravityEnum defValue) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});

        try {
            // The default is encoded in the same ints, so an unset attribute maps back to
            // defValue; any unknown int falls through to START.
            int value = ta.getInt(0, gravityEnumToAttrInt(defValue));
            switch (value) {
                case 1:
                    return GravityEnum.CENTER;
                case 2:
                    return GravityEnum.END;
                default:
                    return GravityEnum.START;
            }
        } finally {
            ta.recycle();
        }
    }

    public static Drawable resolveDrawable(Context context, int attr) {
        return resolveDrawable(context, attr, null);
    }

    private static Drawable resolveDrawable(Context context, int attr, Drawable defValue) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});

        try {
            Drawable value = ta.getDrawable(0);
            // When defValue is null, the (possibly null) value is returned as-is. The public
            // resolveDrawable relies on this.
            if (value == null && defValue != null) {
                return defValue;
            }

            return value;
        } finally {
            ta.recycle();
        }
    }


    public static int resolveDimension(Context context, int attr) {
        // Returns -1 when the attribute is undefined.
        return resolveDimension(context, attr, -1);
    }

    /*
     * Resolves a dimension in pixels
     */
    private static int resolveDimension(Context context, int attr, int defValue) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // getDimensionPixelSize converts the dimension to whole pixels using the theme's
            // display metrics.
            return ta.getDimensionPixelSize(0, defValue);
        } finally {
            ta.recycle();
        }
    }

    public static boolean resolveBoolean(Context context, int attr, boolean defValue) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return ta.getBoolean(0, defValue);
        } finally {
            ta.recycle();
        }
    }

    public static boolean resolveBoolean(Context context, int attr) {
        // Returns false when the attribute is unset.
        return resolveBoolean(context, attr, false);
    }


    /**
     * Determines whether the provided color is dark.
     *
     * @param color a color int you want to check
     */
    public static boolean isColorDark(int color) {
        // A weighted brightness of the channels with weights 0.299, 0.587 and 0.114. Gray 127
        // gives darkness 0.502 and counts as dark; gray 128 gives 0.498 and does not.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness >= 0.5;
    }

    /**
     * Sets background of a view.
     *
     * @param view       Your target view.
     * @param background your background drawable.
     */
    public static void setBackgroundCompat(View view, Drawable background) {
        // setBackground exists only from API 16 (Jelly Bean), so older devices use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(background);
        } else {
            view.setBackground(background);
        }
    }

    /**
     * di must be a MaterialDialog. Nothing happens when getInputEditText() is null.
     */
    public static void showKeyboard(final DialogInterface di, final MaterialDialog.Builder builder) {
        final MaterialDialog dialog = (MaterialDialog) di;
        if (dialog.getInputEditText() == null) {
            return;
        }

        // The work is posted to the input field's queue, so the focus request and the keyboard
        // request run after the current UI work, once the view can take focus.
        dialog.getInputEditText().post(new Runnable() {
            @Override
            public void run() {
                dialog.getInputEditText().requestFocus();
                InputMethodManager imm = (InputMethodManager) builder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // If there is no input method service, the keyboard is simply not shown.
                if (imm != null)
                    imm.showSoftInput(dialog.getInputEditText(), InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public static void hideKeyboard(DialogInterface di, MaterialDialog.Builder builder) {
        MaterialDialog dialog = (MaterialDialog) di;

        // There is nothing to hide when the dialog has no input field.
        if (dialog.getInputEditText() == null)
            return;

        InputMethodManager imm = (InputMethodManager) builder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            IBinder windowToken = null;
            // Prefer the focused view's window token, then getView()'s. With neither, the
            // keyboard is left alone.
            View focusedView = dialog.getCurrentFocus();
            if (focusedView != null) {
                windowToken = focusedView.getWindowToken();
            } else if (dialog.getView() != null) {
                windowToken = dialog.getView().getWindowToken();
            }

            if (windowToken != null) {
                imm.hideSoftInputFromWindow(windowToken, 0);
            }
        }
    }

    public static ColorStateList getActionTextStateList(Context context, int color) {
        // primary color fallback
        if (color == 0) {
            color = DialogUtils.resolveColor(context, android.R.attr.textColorPrimary);
        }

        //noinspection ResourceType
        final int[][] states = {new int[]{-android.R.attr.state_enabled}, new int[]{}};
        // For example, 0xFF2196F3 gives a disabled color of 0x662196F3 (alpha 102), and the
        // enabled color stays unchanged.
        final int[] colors = {DialogUtils.adjustAlpha(color, 0.4f), color};
        return new ColorStateList(states, colors);
    }

    public static <T> boolean isIn(T t, T[] array) {
        // A null or empty array gives false; otherwise each element is compared with t using
        // equals.
        if (array != null && array.length != 0) {
            for (T value : array) {
                if (value.equals(t)) {
                    return true;
                }
            }
        }
        return false;
    }

}
