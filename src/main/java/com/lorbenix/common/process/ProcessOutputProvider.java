/*
 * Lets callers choose how a child's output is handled: launchProcess asks for one listener per
 * stream and starts each non-null result.
 */
package com.lorbenix.common.process;

import java.io.BufferedReader;

public interface ProcessOutputProvider {

    public BufferedReaderListener buildListener_StdOut(BufferedReader reader,
                                                       String threadName,
                                                       Process process);

    public BufferedReaderListener buildListener_StdErr(BufferedReader reader,
                                                       String threadName,
                                                       Process process);
}
