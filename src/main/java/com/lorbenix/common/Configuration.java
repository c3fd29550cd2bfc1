/*
 * Loads a master properties file into a shared static set and then sets up logging once. It uses a
 * Log4J file named in that set when one exists, and otherwise falls back to default logging.
 * init() takes the path from the config_file system property or a default under res/conf and hands
 * it to init(String). Both init methods are synchronized and return early once initialized is set.
 * getFilename and getProperties read file paths from the loaded set and refuse to run before
 * initialization. reload may be called again later to swap in a fresh set.
 */
package com.lorbenix.common;

import com.lorbenix.common.logging.LoggingManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.TimeZone;

public final class Configuration {

	public final static TimeZone GMTZone   = TimeZone.getTimeZone("GMT");
	public final static TimeZone LocalZone = TimeZone.getDefault();

	public final static class ConfigKeys {

		private final static String CONFIG_FILE_PROPERTY = "config_file";
		private final static String DEFAULT_CONFIG_FILE  = "res" + File.separator + "conf" + File.separator + "masterConfig.prp";

		public final static class JNI {

			public final static String BINARIES = "Binaries";

		}

		public final static class General {

			public final static String LOG4J = "Log4J";
		}

		private ConfigKeys() {

			super();

		}

	}

	public static String LORBENIX_RUNTYPE = "LORBENIX_RUNTYPE";

	/**
	 * Volatile so that a set swapped in by reload is seen by readers such as lookupFilename and
	 * isDefined, which take no lock.
	 */
	private static volatile Properties properties   = null;

	/**
	 * Volatile because lookupFilename reads it outside the synchronized init methods.
	 */
	private static volatile boolean initialized = false;

	private static String configFile = null;

	private static final String lineSeparatorKey = "line.separator";
	private static final String lineFeed         = "\n";
	public static final String NEW_LINE =  System.getProperty(lineSeparatorKey, lineFeed);

	private static boolean isRunTypeUnset() {

		return(System.getProperty(LORBENIX_RUNTYPE)== null);
	}

	public static synchronized void init(String configFile) {

		// Later calls do nothing even when given a different path, so the first path wins.
		if(initialized) { return; }

		Configuration.configFile = configFile;

		// Must run before the Log4J lookup below so that the key can be read. A load failure
		// throws InternalError here and leaves initialized false.
		reload();

		boolean loggingInitialized = false;

		try {

			// Passes true because initialized is still false at this point. A missing Log4J key
			// throws, is swallowed below and leads to the fallback logging.
			File file = new File(lookupFilename(ConfigKeys.General.LOG4J, true));

			if(file.isFile()) {

				LoggingManager.initLog4jImpl(file.getAbsolutePath(), true, 30);

				loggingInitialized = true;

			}

		} catch(Exception e) { }

		if(!loggingInitialized) {

			// Without the LORBENIX_RUNTYPE system property the default Log4J setup is used. With
			// it, logging goes to System.out.
			if(isRunTypeUnset()) {

				LoggingManager.initLog4jImpl();

				LoggingManager.debug(Configuration.class, "Default Log4J logging initialized");

			}

			else {

				LoggingManager.initSysOutImpl(LoggingManager.WARN);

				LoggingManager.debug(Configuration.class, "Default System.out logging initialized");

			}

		}

		else {

			LoggingManager.debug(Configuration.class, "Log4J initialized");

		}

		// Set only at the very end, so a failure above lets a later init call try again.
		initialized = true;

	}

	public static void reload() {

		try {

			// Loaded aside and then swapped in whole, so readers never see a partly loaded set.
			Properties loaded = new Properties();

			// A null configFile makes new File throw NullPointerException, which is reported like
			// any other load failure.
			FileInputStream in = new FileInputStream(new File(configFile));

			try {

				loaded.load(in);

			} finally {

				in.close();

			}

			// On any failure this line is skipped and the previous set stays in place.
			properties  = loaded;

		} catch(Exception e) {

			e.printStackTrace();

			String message = "Error loading Master Configuration File: \"" + configFile + "\"";

			System.out.println();

			System.out.println(message);

			System.out.println("****************************************************************************************");

			// InternalError is an Error, so callers catching Exception will not catch it.
			throw(new InternalError(message));

		}

	}

	public static synchronized void init() {

		if(initialized) {

			return;

		}

		// For example, -Dconfig_file=app.prp overrides the path; when it is unset,
		// res/conf/masterConfig.prp is resolved against the working directory.
		String configFile = System.getProperty(ConfigKeys.CONFIG_FILE_PROPERTY);

		if(configFile == null) {

			configFile = ConfigKeys.DEFAULT_CONFIG_FILE;

		}

		init(configFile);

	}

	public static String getFilename(String key) throws IllegalArgumentException {

		return(lookupFilename(key, false));

	}

	private static String lookupFilename(String key, boolean duringLogInit) throws IllegalArgumentException {

		if(!initialized && !duringLogInit) {

			throw(new IllegalStateException("Configuration has not yet been initialized."));

		}

		String value = properties.getProperty(key);

		if(value == null) {

			throw(new IllegalArgumentException("Could not find filename for " + key + " in " + ConfigKeys.CONFIG_FILE_PROPERTY + ": " + configFile));

		}

		return(value);

	}

	public static Properties getProperties(String key) throws IllegalArgumentException {

		Properties properties   = null;
		// Throws IllegalStateException before init and IllegalArgumentException when the key is
		// absent.
		String     propertyFile = getFilename(key);
		File       file         = new File(propertyFile);

		if(!file.isFile()) {

			throw(new IllegalArgumentException("Configuration property file " + propertyFile + " for class " + key + " not found."));

		}

		// A fresh set is built on every call; nothing is cached.
		properties = new Properties();

		FileLibrary.loadProperties(properties, file);

		return(properties);

	}

	/**
	 * Returns true only when the key is present and names an existing regular file, so a directory
	 * gives false. Unlike getFilename, it does not check initialization.
	 */
	public static boolean isDefined(String propertyName) {

		String value = properties.getProperty(propertyName);

		if(value == null) {

			return(false);

		}

		File file = new File(value);

		if(!file.isFile()) {

			return(false);

		}

		return(true);

	}

}
