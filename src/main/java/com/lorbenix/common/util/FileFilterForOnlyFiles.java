package com.lorbenix.common.util;

import com.lorbenix.common.FileLibrary;

import java.io.File;
import java.io.FileFilter;

/**
 * Implements a FileFilter that accepts only files with the provided
 * extension.
 */
public class FileFilterForOnlyFiles implements FileFilter { 

    /** The extension to filter on according to the FileFilter
     * interface. If null, only filters out dir but does not filter
     * on a specific extension. */
    private String extension;
    
    /**
     * Defaults to accept any extension.
     */
    public FileFilterForOnlyFiles() {
        this(null);
    }

    /**
     * Use the given extension as a filter on the files listed.
     * @param extension The extension to match, or null to only filter out
     * directories.
     */
    public FileFilterForOnlyFiles(String extension) {
        this.extension = extension;
    }

    /**
     * Accepts only files (not directories) with the given extension.
     *
     * @see FileFilter#accept(java.io.File)
     */
    public boolean accept(File f) {
        // Anything that is not a directory passes this test, including a path that does not exist.
        if (f.isDirectory()) {
            return false;
        }

        // Only filter on extension if it has been specified.
        if (extension == null) {
            return true;
        }

        String ext = FileLibrary.getExtension(f);

        // Consider the file only if the extension is the same extension.
        if (extension.equals(ext)) {
            // Case-sensitive, unlike FileFilterForExtension.accept. A null ext never matches a
            // non-null filter.
            return true;
        } else {
            return false;
        }
    }
}
