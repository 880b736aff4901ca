package filter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Lists a file only where each of its filters accepts it. */
public class CompositeFilter implements FileFilter {

    private final ArrayList<FileFilter> filters;

    public CompositeFilter(List<FileFilter> filters) {
        this.filters = new ArrayList<>(filters);
    }

    @Override
    public boolean accept(File file) {
        for (FileFilter filter : filters) {
            if (!filter.accept(file)) {
                return false;
            }
        }
        return true;
    }
}
