/*
 * Supplies the listeners that launchProcess uses when no provider is given. Each stream gets a
 * plain BufferedReaderListener, whose consumeLine writes every line to the debug log, prefixed
 * with the thread name.
 */
package com.lorbenix.common.process;

import java.io.BufferedReader;

/**
 * Logs the sub-process' standard / error output at debug level
 */
public class DefaultProcessOutputProvider implements ProcessOutputProvider {

    public DefaultProcessOutputProvider() { }

    public BufferedReaderListener buildListener_StdOut(BufferedReader reader,
                                                       String threadName,
                                                       Process process) {
        // Each call builds a fresh listener that has not been started; launchProcess starts it
        // after building both.
        return new BufferedReaderListener(reader, threadName, process);
    }

    public BufferedReaderListener buildListener_StdErr(BufferedReader reader,
                                                       String threadName,
                                                       Process process) {
        return new BufferedReaderListener(reader, threadName, process);
    }

}
