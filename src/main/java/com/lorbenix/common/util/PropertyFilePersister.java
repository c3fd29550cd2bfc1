/*
 * Keeps one Properties object in step with a file. A Persistable, when one is set, copies its
 * state into the properties before each store and takes state back out after each load.
 */
package com.lorbenix.common.util;

import com.lorbenix.common.FileLibrary;
import com.lorbenix.common.control.Persistable;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

public class PropertyFilePersister {
    
    private File file = null;
    private Persistable persistable = null;
    private Properties properties = null;
    
    /**
     * Starts from an empty Properties object that the Persistable fills before each store.
     */
    public PropertyFilePersister(File file, Persistable p) {
        this(file, new Properties());
        this.persistable = p;
    }
    
    public PropertyFilePersister(File file, Properties properties) {
        this.file       = file;
        this.properties = properties;
    }
    
    public void setFile(File file) { this.file = file; }
    public File getFile() { return this.file; }

    public void setProperties(Properties properties) { this.properties = properties; }
    public Properties getProperties() { return this.properties; }

    /**
     * Runs the Persistable first, so the file receives its current state.
     */
    public void persist() throws IOException {
        if(persistable != null) {
            persistable.persist(properties);
        }
        FileLibrary.storeProperties(properties, file, "PersisTer");
    }
    
    /**
     * A RuntimeException from loading is held until the Persistable has refreshed from whatever
     * was loaded, and is then rethrown.
     */
    public void refresh() throws RuntimeException {
        RuntimeException re = null;
        try { FileLibrary.loadProperties( properties, file ); } catch(RuntimeException e) { re = e; }
        if(persistable != null) {
            persistable.refresh(properties);
        }
        if(re != null) { throw re; }
    }
    
}
