/*
 * Classifies picked files by name. The extension comes from MimeTypeMap's URL parsing, with the
 * text after the last dot as a fallback. It is then either mapped to a MIME type for the video
 * check or compared with "gif". The class also revokes URI grants and strips directories from
 * paths.
 */
package app.imagepicker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import co.garriren.uicore.imageselector.model.Files;

import java.io.File;
import java.net.URLConnection;

public class FileUtils {
    public static boolean isVideoFile(Files image) {
        String extension = getExtension(image.getName());
        String mimeTypeFromUrl;
        // With no extension, the content type is guessed from the whole name through URLConnection
        // instead.
        if (TextUtils.isEmpty(extension)) {
            mimeTypeFromUrl = URLConnection.guessContentTypeFromName(image.getName());
        } else {
            mimeTypeFromUrl = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        // A null MIME type, as for an unknown extension, counts as not a video; any type starting
        // with "video", such as video/mp4, passes.
        return mimeTypeFromUrl != null && mimeTypeFromUrl.startsWith("video");
    }

    public static boolean isGifFile(Files image) {
        return isGifPath(image.getName());
    }

    public static boolean isGifPath(String path) {
        String extension = getExtension(path);

        // The compare ignores case, and an empty extension never matches.
        return extension.equalsIgnoreCase("gif");
    }

    public static String getExtension(String path) {
        String mimeTypeFromUrl = MimeTypeMap.getFileExtensionFromUrl(path);
        if (!TextUtils.isEmpty(mimeTypeFromUrl)) {
            return mimeTypeFromUrl;
        }

        // Fallback for names MimeTypeMap returns nothing for. "a.b.jpg" gives "jpg", and a name
        // ending in a dot gives an empty string.
        if (path.contains(".")) {
            return path.substring(path.lastIndexOf(".") + 1, path.length());
        }

        return "";
    }

    public static void revokeReadPermission(Context context, Uri uri) {
        // Both the read and the write grant flags are revoked for the URI.
        context.revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    public static String getFileName(String path) {
        String separator = File.separator;
        // Example: with "/" as the separator, "dir/photo.jpg" gives "photo.jpg"; a path without a
        // separator is returned unchanged.
        if (path.contains(separator)) {
            return path.substring(path.lastIndexOf(separator) + 1);
        }
        return path;
    }
}
