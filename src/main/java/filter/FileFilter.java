package filter;

import java.io.Serializable;

/**
 * Decides which files the file picker lists; serializable, as the picker gets it as an intent extra
 * ("arg_filter").
 */
public interface FileFilter extends java.io.FileFilter, Serializable {
}
