// Stand-in for the material-dialogs library: dialog theme choice; not the real library.
package com.afollestad.materialdialogs;

/**
 * The theme a MaterialDialog is drawn with (MaterialDialog.Builder.theme(Theme)). Null keeps the theme of
 * the context the dialog is built from.
 */
public enum Theme {
    LIGHT,
    DARK
}
