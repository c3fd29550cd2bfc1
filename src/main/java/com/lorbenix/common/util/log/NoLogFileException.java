package com.lorbenix.common.util.log;

/**
 * A simple class thrown when no log file is discovered with a known key in the
 * LRU cache.
 */
public class NoLogFileException extends Exception {
    /**
     * Checked, so callers of read() must handle a key with no cached file.
     */
    public NoLogFileException( String msg ){
        super( msg );
    }
    
    public NoLogFileException( String msg, Throwable nested ){
        super( msg, nested );
    }
    
    public NoLogFileException( Throwable nested ){
        super( nested );
    }
}
