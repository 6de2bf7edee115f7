// Stand-in for the material-dialogs library: text gravity choice; not the real library.
package com.afollestad.materialdialogs;

/**
 * Where dialog text sits, resolved from theme attributes by DialogUtils.
 */
public enum GravityEnum {
    START,
    CENTER,
    END
}
