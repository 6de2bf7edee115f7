/*
 * Lazily created shared helper for replacing fragments and showing long toasts.
 */
package com.brivimex.niceappmusic.base;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class UiHelper {

    public static UiHelper instance;

    public static UiHelper getInstance() {
        if (instance == null) {
            instance = new UiHelper();
        }
        return instance;
    }

    public void replaceFragment(FragmentManager fragmentManager, int layoutId, Fragment fragment,
                                String tag) {
        // Replaces whatever is in the container and records the step on the back stack under tag.
        // It commits even after state is saved, where commit would throw, so the change may be
        // lost on restore.
        fragmentManager.beginTransaction()
                .replace(layoutId, fragment)
                .addToBackStack(tag)
                .commitAllowingStateLoss();

    }

    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

}
