package com.liulishuo.filedownloader.util;

import java.io.File;

/**
 * Stand-in for liulishuo FileDownloader's path helpers (see FileDownloader): target paths and task
 * ids (one id per url and path).
 */
public class FileDownloadUtils {
    public static String generateFilePath(String directory, String filename) {
        if (filename == null) throw new IllegalStateException("can't generate real path, the file name is null");
        if (directory == null) throw new IllegalStateException("can't generate real path, the directory is null");
        return new File(directory, filename).getPath();
    }

    public static String generateFileName(String url) {
        return Integer.toHexString(url.hashCode());
    }

    public static int generateId(String url, String path, boolean pathAsDirectory) {
        return (url + "|" + path + "|" + pathAsDirectory).hashCode();
    }
}
