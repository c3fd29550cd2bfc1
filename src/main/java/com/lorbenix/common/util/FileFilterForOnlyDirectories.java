package com.lorbenix.common.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Implements a FileFilter that accepts all directories and not files.
 * 
 */
public class FileFilterForOnlyDirectories implements FileFilter {

	/**
	 * Accepts only directories.
	 * 
	 * @see FileFilter#accept(File)
	 */
	public boolean accept(File file) {
		// A path that does not exist is not a directory, so it is rejected.
		if (file.isDirectory()) {
			return true;
		} else {
			return false;
		}
	}
}
