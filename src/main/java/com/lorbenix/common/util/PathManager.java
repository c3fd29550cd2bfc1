/*
 * Stores and looks up path strings in one properties file on disk, each under a key built from an
 * absolute path and a name. The caller must call init first; the first later call to hasPath,
 * getPath or setPath then finds the file through the configuration and keeps it for the process.
 * Each read or write loads the whole file again.
 */
package com.lorbenix.common.util;

import com.lorbenix.common.Configuration;
import com.lorbenix.common.FileLibrary;
import com.lorbenix.common.logging.LoggingManager;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/**
 * PathManager is used to get and store path locations, keyed by a prefix and a key,
 * in a properties file on disk
 */
public class PathManager {
    
    /**
     * Configuration key given to init. The key parameters of readPath and setPath hide this field.
     */
    private static String key;
    /**
     * Set true even when the fallback file is used, so an init call after the first lookup no
     * longer changes pathFile.
     */
    private static boolean initialized = false;
    
    private static File pathFile;
    
    private PathManager() {}    
    
    /**
     * Without this call, the first lookup throws IllegalStateException. hasPath and getPath catch
     * only IOException, so that exception reaches their caller.
     */
    public static void init(String aKey) {
        key = aKey;
    }
    
    private static void ensureInitialized() {
        if(!initialized) {
            if(key == null) { throw new IllegalStateException("Must call init( String key ) first"); }
            try {
                String filename = Configuration.getFilename(key);
                pathFile = new File(filename);
                FileLibrary.ensurePathExists(pathFile);
                LoggingManager.debug(PathManager.class, "Initialized with " + filename );
            } catch (Exception e) {
                LoggingManager.warn(PathManager.class, "Failed to get file for path file!  Using pathtemp.prp as default.", e);
                pathFile = new File("pathtemp.prp");
            }
            
            initialized = true;
        }
    }
    
    private static String readPath(String absPath, String key) throws IOException {
        ensureInitialized();
        // For example, "/home/a" and "last" give the property name "/home/a.last".
        key = keyFor(absPath, key);
        
        Properties props = new Properties();
        FileLibrary.loadProperties(props, pathFile);
        return props.getProperty(key);
    }
    
    /**
     * False both when no value is stored and when the file cannot be read.
     */
    public static synchronized boolean hasPath(String absPath, String key) {
        try {
            return readPath(absPath, key) != null;
        } catch(IOException ioe) {
            LoggingManager.warn(PathManager.class, "IOException caught while loading properties.");
        }
        
        return false;
    }
    
    /**
     * Returns the stored value, or else the absolute working directory when none is stored or
     * loading fails.
     */
    public static synchronized String getPath(String absPath, String key) {
        try {
            String path = readPath(absPath, key);
            if(path != null) {
                return path;
            }
        } catch(IOException ioe) {
            LoggingManager.warn(PathManager.class, "IOException caught while loading properties.");
        }
        
        //fall back to the current working directory
        return new File("").getAbsolutePath();
    }
    
    /**
     * Load, change and store is one step under the class lock, so two setPath calls in this JVM
     * cannot lose each other's entries.
     */
    public static synchronized void setPath(String absPath, String key, String relPath) {
        ensureInitialized();
        LoggingManager.debug(PathManager.class, "Setting path for " + keyFor(absPath, key));
        
        try {                
            Properties props = new Properties();
            FileLibrary.loadProperties( props, pathFile); 
            
            key = keyFor(absPath, key);
            props.setProperty(key, relPath);
            FileLibrary.storeProperties(props, pathFile, "<T>");
            LoggingManager.debug(PathManager.class, "Path stored for " + key + " is: " + relPath);
        } catch(IOException ioe) {
            // The error is only logged, so the caller cannot tell that the store failed.
            LoggingManager.warn(PathManager.class, "IOException caught while storing properties.");
        }
    }
    
    private static String keyFor(String absPath, String key) {
        return absPath + "." + key;
    }

}
