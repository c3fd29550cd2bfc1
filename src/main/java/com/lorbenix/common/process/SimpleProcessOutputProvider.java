/*
 * Echoes a child's output on the current console, without prefixes: stdout lines go to System.out
 * and stderr lines to System.err. It does this by overriding consumeLine in each
 * BufferedReaderListener.
 */
package com.lorbenix.common.process;

import java.io.BufferedReader;

/**
 * Will forward the sub-process' standard / error output to System.out/System.err
 */
public class SimpleProcessOutputProvider implements ProcessOutputProvider {

    public SimpleProcessOutputProvider() { }

    public BufferedReaderListener buildListener_StdOut(BufferedReader reader,
                                                       String threadName,
                                                       Process process) {
        // Only consumeLine changes; the reading loop, the thread name and the stop on process exit
        // stay those of BufferedReaderListener.
        return new BufferedReaderListener(reader, threadName, process) {
            protected void consumeLine(String line) {
                System.out.println(line);
            }
        };
    }

    public BufferedReaderListener buildListener_StdErr(BufferedReader reader,
                                                       String threadName,
                                                       Process process) {
        return new BufferedReaderListener(reader, threadName, process) {
            protected void consumeLine(String line) {
                System.err.println(line);
            }
        };
    }

}
