package mime;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * MIME types of attachment files, from their extension.
 */
public final class MimeUtils {
    private MimeUtils() {
    }

    /**
     * The MIME type the platform knows for the extension (without the dot, any case); an unknown
     * or empty extension gives the generic binary type.
     */
    public static String guessMimeTypeFromExtension(String extension) {
        if (extension == null || extension.isEmpty()) {
            return "application/octet-stream";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        return type != null ? type : "application/octet-stream";
    }
}
