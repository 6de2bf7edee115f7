// Stand-in for the FileLister library: selection callback; not the real library.
package yogesh.firzen.filelister;

import java.io.File;

public interface OnFileSelectedListener {

    /**
     * @param file the chosen file or directory
     * @param path its absolute path
     */
    void onFileSelected(File file, String path);
}
