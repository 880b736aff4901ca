/*
 * File-format choices for exports, each carrying the filename suffix that toString returns.
 */
package app.export.format;

import logging.Logger;

public enum ExportFormat {

    JSON(".json"), ZIP(".zip");

    public final String extension;

    ExportFormat(String extension) {
        this.extension = extension;
    }

    public String tempExtension() {
        // For example, ZIP gives ".temp.zip".
        return ".temp" + extension;
    }

    @Override
    public String toString() {
        return extension;
    }

    public static ExportFormat forFile(String fileName) {
        // Constants are tested in declaration order against the end of the name. With no match it
        // logs a warning and falls back to JSON.
        for (ExportFormat format : ExportFormat.values())
            if (fileName.endsWith(format.toString()))
                return format;

        Logger.warning("Unable to find correct extension for " + fileName);
        return JSON;
    }

}
