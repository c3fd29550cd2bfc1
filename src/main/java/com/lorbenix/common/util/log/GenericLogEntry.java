package com.lorbenix.common.util.log;

/**
 * A generic enough implementation that simply saves the 
 * encoded string it's constructed with, and returns the
 * encoded string on request.
 **/
public class GenericLogEntry implements LogEntry {
    private String content;
    public GenericLogEntry( String content ) {
        super();
        // The string is stored as given, null included; encode() returns it unchanged.
        decode( content );
    }

    /**
     * Encodes this log entry into a string.  
     * If a GenericLogEntry is constructed with a string, 
     * it is a "hard reference" of what that string was.
     */
    public String encode() {
        return this.content;
    }

    /**
     * Decoding a GenericLogEntry is trivial, the string becomes its content.
     */
    public void decode(String loggedString) {
        this.content = loggedString;
    }
    
    public String toString() {
        // Same text as encode(), so null when built with null.
        return this.encode();
    }
}
