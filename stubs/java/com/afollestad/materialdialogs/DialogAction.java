// Stand-in for the material-dialogs library: dialog button ids; not the real library.
package com.afollestad.materialdialogs;

/**
 * Which MaterialDialog button was pressed.
 */
public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
