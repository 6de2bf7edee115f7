// Stand-in for the material-dialogs library: list adapter hook; not the real library.
package com.afollestad.materialdialogs.internal;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * A list adapter that needs the dialog showing it; MaterialDialog hands itself over before the
 * list is laid out.
 */
public interface MDAdapter {

    void setDialog(MaterialDialog dialog);
}
