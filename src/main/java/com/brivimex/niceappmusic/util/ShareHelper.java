/*
 * Opens the system share chooser for one file, attaching a subject and the app's store link as
 * text. shareFile shows a toast when the file is missing. Otherwise it uses a content URI from
 * FileProvider on API 24 and up, or a plain file URI below that, because file URIs handed to other
 * apps are refused from API 24 on.
 */
package com.brivimex.niceappmusic.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.base.UiHelper;

import java.io.File;
import java.util.ArrayList;

public class ShareHelper {

    /**
     * Sent as EXTRA_TEXT with every share.
     */
    private String  storeUrl = "https://play.google.com/store/apps/details?id=com.brivimex.niceappmusic";
    private Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }

    /**
     * Share a file
     * @param file the file to be shared
     */
    public void shareFile(File file) {
        if(!file.exists()) {
            UiHelper.getInstance().showToast(context,context.getString(R.string.nothing_found));
        } else {
            // VERSION_CODES.N is API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N )
                shareWithFileProvider(file);
            else
                shareWithFileUri(file);
        }
    }

    /**
     * To be invoked in API >= 24
     * @param file the file to be shared
     */
    private void shareWithFileProvider(File file) {
        try {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, storeUrl);
            sharingIntent.setType("*/*");
            // share file
            ArrayList<Uri> files = new ArrayList<>();
            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile throws and the catch below only prints the error.
            Uri shareUri = FileProvider.getUriForFile(context, "com.brivimex.niceappmusic", file);
            files.add(shareUri);
            sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            // Any failure is printed and dropped, so the user sees no message.
            context.startActivity(Intent.createChooser(sharingIntent,""));
        } catch(Exception e) {
           e.printStackTrace();
        }

    }

    /**
     * To be invoked in API < 24
     * @param file the file to be shared
     */
    private void shareWithFileUri(File file)
    {
                try {
                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    if (file.exists()) {
                        share.setType("*/*");
                        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file));
                        share.putExtra(Intent.EXTRA_SUBJECT, "File Share: " + file.getName());
                        share.putExtra(Intent.EXTRA_TEXT, storeUrl);
                        context.startActivity(Intent.createChooser(share, file.getName()));
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
}
