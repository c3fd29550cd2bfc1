package com.lorbenix.common.util;

import com.lorbenix.common.FileLibrary;
import com.lorbenix.common.logging.LoggingManager;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/**
 * Provides a place to store / retrieve paths in a file.
 */
public class FilePathMemory {

	/** The properties file holding the paths. */
	private File file;

	/**
	 * Create a path memory with the specified file.
	 * 
	 * @param file
	 */
	public FilePathMemory(File file) {
		this.file = file;
		// A failure here is only logged. The object is still created, and later reads and writes
		// log their own failures.
		ensurePathExists();
	}

	/**
	 * Make sure the path exists for the file we need to perform put / gets on.
	 */
	private void ensurePathExists() {
		try {
			FileLibrary.ensurePathExists(file);
		} catch (IOException e) {
			LoggingManager.warn(FilePathMemory.class, "Failed to ensure path", e);
		}
	}

	/**
	 * Given a key and a subkey, return a key.subkey string, or just the key if subkey is null. Will fail if key is
	 * null.
	 * 
	 * @param key The key.
	 * @param subkey The subkey, or null.
	 * @return The key.subkey string.
	 */
	private static String buildKey(String key, String subkey) {
		if (key == null) {
			// Not an IOException, so the callers below do not catch it and it reaches their
			// caller.
			throw new IllegalArgumentException("key cannot be null");
		} else if (subkey == null) {
			return key;
		}

		// Key "export" with subkey "last" gives "export.last".
		return key + "." + subkey;
	}

	/**
	 * Retrieves the value corresponding to this key / subkey combination. Uses the internal file structure. This method
	 * does not cache. Throws an exception. You may use {@link #getPath(String)} if you don't care if the property was
	 * defined.
	 * 
	 * @param key The key whose associated value in the file represented by this object is returned, or null if this
	 *            key is not found.
	 * @param subkey The subkey. A simple keys is assumed if this is null.
	 * @return The value associated with this key.
	 */
	private String loadPath(String key, String subkey) throws IOException {
		String theKey = buildKey(key, subkey);
		Properties prop = new Properties();
		// The whole file is read on every call, so changes by other writers are seen at once.
		FileLibrary.loadProperties(prop, file);

		// Return the value associated with the key in the properties.
		return prop.getProperty(theKey);
	}

	/**
	 * Returns true if this path memory object has memorized a path for the key specified.
	 * 
	 * @param key The key to search for (without subkey).
	 * @return True if the key is found, false otherwise. An IOException will result in a return of false.
	 */
	public boolean hasPath(String key) {
		return hasPath(key, null);
	}

	/**
	 * Retrieves the value corresponding to this key. Uses the internal file structure. This method does not cache. If
	 * there is an error or the key is not found, it returns the current directory.
	 * 
	 * @param key The key whose associated value in the file represented by this object is returned.
	 * @return The value associated with this key.
	 */
	public String getPath(String key) {
		return getPath(key, null);
	}

	/**
	 * Associates a value with the key specified.
	 * 
	 * @param key The key to search.
	 * @param value The value to associate with the key specified.
	 */
	public void setPath(String key, String value) {
		setPath(key, null, value);
	}

	/**
	 * Returns true if this path memory object has memorized a path for the key.subkey specified.
	 * 
	 * @param key The key to search.
	 * @return True if the key is found, false otherwise. An IOException will result in a return of false.
	 */
	public synchronized boolean hasPath(String key, String subkey) {
		try {
			return loadPath(key, subkey) != null;
		} catch (IOException e) {
			LoggingManager.warn(FilePathMemory.class, "IOException caught while loading properties.");
		}

		return false;
	}

	/**
	 * Retrieves the value corresponding to this key / subkey combination. Uses the internal file structure. This method
	 * does not cache. If there is an error or the key is not found, it returns the current directory.
	 * 
	 * @param key The key whose value in the file represented by this object is returned.
	 * @return The value associated with this key.
	 */
	public synchronized String getPath(String key, String subkey) {
		try {
			String value = loadPath(key, subkey);

			if (value != null) {
				return value;
			}
		} catch (IOException e) {
			LoggingManager.warn(FilePathMemory.class, "IOException caught while loading properties.");
		}

		// The absolute current working directory. It is returned both on error and when the key is
		// missing; callers that must tell these apart use hasPath.
		return new File("").getAbsolutePath();
	}

	/**
	 * Associates a value with the key and subkey specified.
	 * 
	 * @param key The key to search.
	 * @param subkey The subkey to search. If null, uses only key.
	 * @param value The value to associate with the key and subkey specified.
	 */
	public synchronized void setPath(String key, String subkey, String value) {
		// buildKey runs before the try, so a null key throws before the file is read.
		LoggingManager.debug(FilePathMemory.class, "Setting path for " + buildKey(key, subkey));

		try {
			Properties prop = new Properties();
			// Reads, changes and writes the whole file. synchronized covers only calls on this
			// instance, not other instances using the same file.
			FileLibrary.loadProperties(prop, file);

			// put the key-value association and put into persistent storage.
			String theKey = buildKey(key, subkey);
			// Properties rejects a null value with a NullPointerException, which is not caught
			// here.
			prop.setProperty(theKey, value);
			FileLibrary.storeProperties(prop, file, "<FilePathMemory>");

			LoggingManager.debug(FilePathMemory.class, "Path stored for " + theKey + " is: " + value);
		} catch (IOException e) {
			LoggingManager.warn(FilePathMemory.class, "IOException caught while storing properties.");
		}
	}
}
