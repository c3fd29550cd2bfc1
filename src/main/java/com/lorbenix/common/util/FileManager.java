package com.lorbenix.common.util;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Manages a structure of directories and filenames so that a large amount of files can be placed into this and
 * retrieved from this structure. Files are spread over numbered directories, each holding at most a limited number
 * of files.
 * 
 */
public class FileManager implements Serializable {
	/** All files will be stored with this extension. */
	private static final String FILE_EXTENSION = ".dat";

	/** If a maximum number of files per directory is not specified, hardwired to 100. */
	private static final int DEFAULT_MAX_USES = 100;

	/** Directories will be numbered sequentially starting from here. */
	private static final long FIRST_DIRECTORY_NUMBER = 1000;

	/** Files will be numbered sequentially starting from here. */
	private static final long FIRST_FILE_NUMBER = 100000;

	/** When creating new directories this is the one used. */
	private long nextDirectoryNumber;

	/** When creating new files this is the one used. */
	private long nextFileNumber;

	/** Maximum amount of files that can be in a single directory in this DirStructure. */
	private int maxUsesPerDirectory;

	/** If a file is discarded its name is pushed back into the list. */
	private List freeFileNames;

	/** If a directory is emptied its name is pushed back into the list. */
	private List freeDirectoryNames;

	/** Maps directory names to their number of files. Refreshed as directories are emptied. */
	private Map directoryUsage;

	public FileManager() {
		// Defaults to 100 files per directory.
		this(DEFAULT_MAX_USES);
	}

	/**
	 * A limit of 0 or less means no directory ever has room, so each getNextFile call takes a new
	 * directory name.
	 */
	public FileManager(int maxFilesPerDirectory) {
		// Assign this value.
		maxUsesPerDirectory = maxFilesPerDirectory;

		// Store here the next number to use to generate the next directory.
		nextDirectoryNumber = FIRST_DIRECTORY_NUMBER;

		// Store here the next number to generate next filename.
		nextFileNumber = FIRST_FILE_NUMBER;

		// Store here the names of the free directories.
		freeDirectoryNames = new ArrayList();

		// Store here the names of the free files.
		freeFileNames = new ArrayList();

		// Originally, no files exist. Allocate map with expected size of 128 entries.
		directoryUsage = new LinkedHashMap(128);
	}

	/**
	 * Returns the description of the next free file in this directory structure. Thus each file returned by this
	 * method is guaranteed to never be the same again unless they are freed by calling
	 * {@link #discardFile(FileDescription)} or {@link #discardAndDeleteFile(FileDescription, File)}.
	 * 
	 * @param path The root path of the directory structure. The directory of the returned file is created below it if
	 *            needed.
	 * @return The description of the directory and filename one could use to write a new file.
	 */
	public synchronized FileDescription getNextFile(File path) {
		String directoryName = null;
		String filename = null;

		// Retrieve the directory we are going to use.
		Iterator dirsIterator = directoryUsage.entrySet().iterator();
		{
			Integer directoriesUsage = null;
			Map.Entry dirsEntry = null;
			// Takes the first directory with room in insertion order. The LinkedHashMap keeps that
			// order when counts are updated, so earlier directories are refilled before later
			// ones.
			while (dirsIterator.hasNext()) {
				dirsEntry = (Map.Entry) dirsIterator.next();

				directoriesUsage = (Integer) dirsEntry.getValue();
				if (directoriesUsage.intValue() < maxUsesPerDirectory) {
					directoryName = (String) dirsEntry.getKey();
					break;
				}
			}
		}

		// If we cannot find a returnable directory, get a new one.
		if (directoryName == null) {
			// Reuse a free directory name, or generate a new one.
			if (freeDirectoryNames.size() > 0) {
				// Freed directory names are reused oldest first, before a new number is drawn.
				directoryName = (String) freeDirectoryNames.remove(0);
			} else {
				// Directory names run "1000", "1001" and so on, as plain numbers.
				directoryName = String.valueOf(nextDirectoryNumber++);
			}

			// Memorize this as being used only once.
			directoryUsage.put(directoryName, new Integer(1));
		} else {
			// Increment the directory usage.
			Integer directoriesUsage = (Integer) directoryUsage.get(directoryName);
			directoryUsage.put(directoryName, new Integer(directoriesUsage.intValue() + 1));
		}

		// Generate a new filename.
		if (freeFileNames.size() > 0) {
			// Filenames come from one counter for the whole structure and are reused only after
			// being freed. No two live files therefore share a name, whatever directory they are
			// in, and a freed name may go to a different directory.
			filename = (String) freeFileNames.remove(0);
		} else {
			// For example "100000.dat", then "100001.dat".
			filename = String.valueOf(nextFileNumber++) + FILE_EXTENSION;
		}

		// Create the directory previously specified in this method.
		File rdir = new File(path, directoryName);
		if (!rdir.isDirectory()) {
			// Only created when missing; an existing directory is reused as it is.
			rdir.mkdirs();
		}

		// Now return the file description to be used to create the file.
		return new FileDescription(directoryName, filename);
	}

	/**
	 * Discards the file from the structure but does not delete it from the disk. Its directory and filename become
	 * free to be returned again by {@link #getNextFile(File)}.
	 * 
	 * @param f The file to discard.
	 */
	public synchronized void discardFile(FileDescription f) {
		String directoryName = f.getDirectoryName();
		String filename = f.getFilename();

		// Check whether this is the last entry in the specified directory.
		Integer previousUsages = (Integer) directoryUsage.get(directoryName);
		// A directory that was never handed out, or has already been emptied, has no entry and
		// throws here.
		if (previousUsages == null) {
			throw new IllegalStateException("Error in FileManager! Dir: " + directoryName + ", is not known!");
		}

		int nextUsages = previousUsages.intValue() - 1;
		// At zero the directory leaves the usage map and its name goes to the free list.
		// discardFile never touches the disk.
		if (nextUsages <= 0) {
			// Disassociate this directory from the usages since it is
			// entirely free, and insert in the free directory names.
			directoryUsage.remove(directoryName);
			freeDirectoryNames.add(directoryName);
		} else {
			// Else put the new number of usages.
			directoryUsage.put(directoryName, new Integer(nextUsages));
		}

		// Finally release the filename to be reused.
		freeFileNames.add(filename);
	}

	/**
	 * Discards the file and then deletes it from the disk. The path must point to the root of the directory structure
	 * that was passed in to {@link #getNextFile(File)}.
	 * 
	 * @param f The description of the file to discard.
	 * @param path The path, relative to which f is parsed for it location.
	 */
	public synchronized void discardAndDeleteFile(FileDescription f, File path) {
		// 1) Discard the file from memory.
		discardFile(f);

		// 2) Retrieve the file, and delete it.
		File actualFile = f.getFileRelativeTo(path);
		// The bookkeeping is freed first. If both delete attempts fail, the name can be handed out
		// again while the old file stays on disk.
		if (!actualFile.delete()) {
			// Retry once.
			actualFile.delete();
		}
	}

	// Inner class for filenames ///////////////////////////////////////////////////////

	/**
	 * Describes the path segments for a file. The actual file can be resolved if this object is given the root path
	 * of the directory structure. This class is serializable.
	 * 
	 */
	public static class FileDescription implements Serializable {
		private String directoryName;
		private String fileName;

		/**
		 * Private, so only FileManager creates descriptions, through getNextFile.
		 */
		private FileDescription(String directoryN, String filen) {
			super();

			directoryName = directoryN;
			fileName = filen;
		}

		public String getDirectoryName() {
			return directoryName;
		}

		public String getFilename() {
			return fileName;
		}

		/**
		 * Returns the file described by this FileDescription object.
		 * 
		 * @param path The root path of the directory structure.
		 * @return The file as specified by the path and by the passed in directory.
		 */
		public File getFileRelativeTo(File path) {
			File directory = new File(path, directoryName);
			return new File(directory, fileName);
		}

		public String toString() {
			// For example "1000/100000.dat" where the separator is '/'.
			return directoryName + File.separator + fileName;
		}
	}
}
