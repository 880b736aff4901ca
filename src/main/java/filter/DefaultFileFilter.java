package filter;

import java.io.File;

/** The file picker's default: every file and folder that isn't hidden (a name starting with a dot). */
public class DefaultFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        return !file.isHidden();
    }
}
