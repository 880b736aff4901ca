package app.imageselector.files;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import java.io.FileFilter;

public class FileUtils {

    /**
     * Returns a list of files of the provided directory.
     * <p>
     * The list will be filtered by the provided filter and will be sorted.
     * <p>
     * See {@link FileComparator} for the sort order.
     *
     * @param file       Directory to list content
     * @param fileFilter Filter to select appropriate files
     * @return List of files, will not return <code>null</code>
     */
    public static List<File> listFilesSorted(File file,
                                                   FileFilter fileFilter) {
        // listFiles returns null when the path is not a directory or cannot be read.
        File[] files = file.listFiles(fileFilter::accept);

        if (files == null) {
            return new ArrayList<>();
        }

        // This list is fixed-size: callers cannot add or remove entries, unlike the empty
        // ArrayList above.
        List<File> fileList = Arrays.asList(files);
        Collections.sort(fileList, new FileComparator());

        return fileList;
    }

    /**
     * Returns the parent of the provided directory.
     * <p>
     * If the provided directory does not have a parent <code>null</code> will be returned instead.
     *
     * @param file Directory to get parent
     * @return Parent of the provided directory if it exists or <code>null</code>
     */
    public static File getParentOrNull(File file) {
        // getParent is null for roots and for relative paths with a single name.
        if (file.getParent() == null) {
            return null;
        }

        return file.getParentFile();
    }

    /**
     * Returns whether the first provided file is contained within the second one.
     *
     * @param file      File to check.
     * @param directory Root directory where the file may be contained.
     * @return <code>true</code> if both {@link File}s have the same path until the root directory. Otherwise <code>false</code>
     */
    public static boolean isWithinDirectory(File file, File directory) {
        // A directory that does not exist contains nothing.
        if (!directory.exists() || !directory.isDirectory()) {
            return false;
        }

        File current = file;
        while (current != null) {
            // Matching uses File.equals on paths without resolving them. Relative and absolute
            // forms of the same place do not match, and a file equal to the directory counts as
            // within it.
            if (current.equals(directory)) {
                return true;
            }

            current = current.getParentFile();
        }

        return false;
    }
}
