package com.lorbenix.common.util;

import com.lorbenix.common.FileLibrary;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** A file filter for extensions. */
public class FileFilterForExtension extends FileFilter implements java.io.FileFilter {
	/** The extension to filter on according to the FileFilter interface. */
	private String extension;

	/** The description for this file filter. */
	private String description;

	/**
	 * Construct a file filter with the given extension and description.
	 * 
	 * @param extension
	 * @param description
	 */
	public FileFilterForExtension(String extension, String description) {
		this.extension = extension;
		this.description = description;
	}

	/**
	 * Implement the accept function of a file filter.
	 * 
	 * @see FileFilter#accept(java.io.File)
	 */
	public boolean accept(File f) {
		// Directories are always accepted.
		if (f.isDirectory()) {
			// Accepting directories lets a file chooser that uses this filter still navigate into
			// folders.
			return true;
		}

		String ext = FileLibrary.getExtension(f);

		// Consider the file only if the extension is the same provided
		// extension.
		if ((ext != null) && ext.equalsIgnoreCase(extension)) {
			// Compared ignoring case, so a filter for "txt", given without the dot, accepts
			// "notes.TXT".
			return true;
		}

		return false;
	}

	/**
	 * Return the expected file extension to this object. This does not contain the
	 * '.' i.e. sometimes referred to as data extension.
	 * 
	 * @return The extension expected by this file filter.
	 */
	public String getExtension() {
		return extension;
	}

	/** Returns the description of this file filter. */
	public String getDescription() {
		// Description "Text files" with extension "txt" gives "Text files (.txt)".
		return description + " (." + extension + ")";
	}

	/** Appends the extension to the specified string. */
	public String appendExtension(String path) {
		return path + "." + extension;
	}

	/**
	 * This method creates a new file with the same filename using the extension of
	 * this filter. If the original filename does not have this extension, this
	 * extension is appended.
	 * 
	 * @param file What file is meant to have an extension.
	 * @return The provided object if the file already has this extension, or a new
	 *         file with the extension appended otherwise.
	 */
	public File ensureExtension(File file) {
		// Retrieve the extension of the file passed in.
		String extsn = FileLibrary.getExtension(file);

		// If the file already has this extension, return it.
		if ((extsn != null) && (extsn.equals(extension))) {
			// This match is case-sensitive, unlike accept(): with extension "txt", "notes.TXT"
			// becomes "notes.TXT.txt". The new file is built from the absolute path, so a relative
			// input comes back absolute.
			return file;
		}

		// Create a file with the same path and this extension appended.
		return new File(file.getAbsolutePath().concat(".").concat(extension));
	}

	/**
	 * Removes this extension from the end of a specified string.
	 * 
	 * @param path
	 */
	public String removeExtension(String path) {
		String theDotExtension = "." + extension;
		if (path.endsWith(theDotExtension)) {
			// Case-sensitive: with extension "txt", "report.txt" becomes "report", while
			// "report.TXT" is returned unchanged.
			return path.substring(0, path.length() - theDotExtension.length());
		} else {
			return path;
		}
	}
}
