// Stand-in for the FileLister library: a small folder picker dialog; not the real library.
package yogesh.firzen.filelister;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the entries of a directory with a ".." row to go up. Tapping a directory enters it;
 * "Select" hands the directory on show to the listener.
 */
public class FileListerDialog {

    public enum FILE_FILTER {
        /** Only directories are listed. */
        DIRECTORY_ONLY
    }

    private final Context context;
    private File dir = Environment.getExternalStorageDirectory();
    private FILE_FILTER filter;
    private OnFileSelectedListener listener;
    /** The files behind the rows, in order; a null entry is the ".." row. */
    private final List<File> entries = new ArrayList<>();

    private FileListerDialog(Context context) {
        this.context = context;
    }

    public static FileListerDialog createFileListerDialog(Context context) {
        return new FileListerDialog(context);
    }

    /**
     * A path that is not an existing directory keeps the external storage root.
     */
    public void setDefaultDir(String path) {
        File file = new File(path);
        if (file.isDirectory())
            dir = file;
    }

    public void setFileFilter(FILE_FILTER filter) {
        this.filter = filter;
    }

    public void setOnFileSelectedListener(OnFileSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(dir.getAbsolutePath())
                .setView(list)
                .setPositiveButton("Select", (d, which) -> select(dir))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        list.setOnItemClickListener((parent, view, position, id) -> {
            File file = entries.get(position);
            if (file == null)
                file = dir.getParentFile();
            if (file.isDirectory()) {
                dir = file;
                dialog.setTitle(dir.getAbsolutePath());
                fill(adapter);
            } else {
                // Plain files are only listed without a filter; tapping one picks it.
                select(file);
                dialog.dismiss();
            }
        });
        fill(adapter);
        dialog.show();
    }

    private void select(File file) {
        if (listener != null)
            listener.onFileSelected(file, file.getAbsolutePath());
    }

    /**
     * Rows of the current directory: ".." first unless it is the root, then the entries by name.
     */
    private void fill(ArrayAdapter<String> adapter) {
        entries.clear();
        adapter.clear();
        if (dir.getParentFile() != null) {
            entries.add(null);
            adapter.add("..");
        }
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
            for (File file : files) {
                if (filter == FILE_FILTER.DIRECTORY_ONLY && !file.isDirectory())
                    continue;
                entries.add(file);
                adapter.add(file.getName());
            }
        }
    }
}
