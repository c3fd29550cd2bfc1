package com.lorbenix.common.util.log;

import java.io.Serializable;

/**
 * decode(encode()) should restore the entry; keep line breaks out of encoded text.
 */
public interface LogEntry extends Serializable {
    /**
     * Encode this LogEntry into a string.
     */
    public String encode();
    
    /**
     * Restore this LogEntry per a previous 'encode()'.
     */
    public void decode(String loggedString);
}
