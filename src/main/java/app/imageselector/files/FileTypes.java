/*
 * Classifies a File for the file list. Folders are checked first; anything else is matched by the
 * lower-cased text after its last dot against each kind's extension list, falling back to OTHER.
 * Each kind carries a drawable and a string resource id, read through its two getters.
 */
package app.imageselector.files;

import java.io.File;
import java.util.Locale;

import co.garriren.city.R;

/** The kind of a file in the file list, told by its extension (folders apart): an icon and a description. */
public final class FileTypes {

    public enum FileType {
        DIRECTORY(R.drawable.file_type_folder, R.string.file_type_directory),
        IMAGE(R.drawable.msg_file_icon, R.string.file_type_image, "jpg", "jpeg", "png", "gif", "webp", "bmp", "heic"),
        VIDEO(R.drawable.msg_file_icon, R.string.file_type_video, "mp4", "3gp", "mkv", "webm", "avi", "mov"),
        AUDIO(R.drawable.msg_file_icon, R.string.file_type_audio, "mp3", "ogg", "wav", "m4a", "aac", "amr", "flac"),
        DOCUMENT(R.drawable.msg_file_icon, R.string.file_type_document, "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt"),
        ARCHIVE(R.drawable.msg_file_icon, R.string.file_type_archive, "zip", "rar", "7z", "tar", "gz"),
        OTHER(R.drawable.msg_file_icon, R.string.file_type_other);

        private final int icon;
        private final int description;
        /**
         * Empty for DIRECTORY and OTHER, so of() never returns either of them through an extension
         * match.
         */
        private final String[] extensions;

        FileType(int icon, int description, String... extensions) {
            this.icon = icon;
            this.description = description;
            this.extensions = extensions;
        }

        public int getIcon() {
            return icon;
        }

        public int getDescription() {
            return description;
        }
    }

    private FileTypes() {
    }

    public static FileType of(File file) {
        if (file.isDirectory()) {
            return FileType.DIRECTORY;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // With no dot the extension is empty and matches nothing, so the result is OTHER.
        // "Photo.JPG" gives "jpg" (IMAGE) and "backup.tar.gz" gives "gz" (ARCHIVE). Locale.ROOT
        // keeps the case mapping independent of the device language.
        String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        // Kinds are tried in declaration order, and the first list that holds the extension wins.
        for (FileType type : FileType.values()) {
            for (String e : type.extensions) {
                if (e.equals(extension)) {
                    return type;
                }
            }
        }
        return FileType.OTHER;
    }
}
