package app.imageselector.files;

import java.io.File;
import java.util.Comparator;

/**
 * Orders directories before files, then by name ignoring case. Entries that are neither, such as
 * missing paths, compare by name only.
 */
public class FileComparator implements Comparator<File> {

    @Override
    public int compare(File f1, File f2) {
        if (f1 == f2) {
            return 0;
        }
        if (f1.isDirectory() && f2.isFile()) {
            // Show directories above files
            return -1;
        }
        if (f1.isFile() && f2.isDirectory()) {
            // Show files below directories
            return 1;
        }
        // Sort entries of the same kind alphabetically by name
        return f1.getName().compareToIgnoreCase(
                f2.getName());
    }

}
