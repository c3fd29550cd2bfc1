package com.lorbenix.common.process;

import com.lorbenix.common.logging.LoggingManager;
import com.lorbenix.common.threading.StoppableRunnable;

import java.io.BufferedReader;

/**
 * Drains one reader line by line on its own daemon thread, handing each line to consumeLine. When
 * a process is given, it also ends once that process reports an exit value and the lines still
 * buffered have been read.
 */
public class BufferedReaderListener extends StoppableRunnable {

    private BufferedReader reader;
    private String name;
    private Process process;

    public BufferedReaderListener(BufferedReader reader, String name, Process process) {
        super("", false);
        this.reader = reader;
        this.name = name;
        this.process = process;
        Thread t = super.getThread();
        t.setName(name + " Thread");
        // Daemon, so a listener still waiting on a child's stream does not keep the JVM alive.
        t.setDaemon(true);
    }

    public final void startThread() {
        super.startThread();
    }

    public final boolean isThreadAlive() {
        return super.getThread().isAlive();
    }

    private String prefixMessage(String msg) {
        // Exact capacity is the name, the three characters of ":: ", then the message. For
        // example, a 10-character name and "hi" give 15.
        int len = name.length() + msg.length() + 3;
        StringBuffer sb = new StringBuffer(len);
        sb.append(name).append(":: ").append(msg);
        String result = new String(sb);
        return result;
    }

    /**
     * Override point for subclasses. The default logs each line at debug level with the listener
     * name in front.
     */
    protected void consumeLine(String line) {
        LoggingManager.debug(BufferedReaderListener.class, prefixMessage(line));
    }

    public final void run() {
        boolean isProcess = (process != null);
        // Counts the 50 ms passes with no line read. It is reset on every line, so the exit check
        // runs only after six quiet passes, about 300 ms.
        int itersToWaitAfterExitValCalled = 0;
        try {
            // ready() is polled rather than blocking in readLine, so each pass can recheck
            // stillAlive() and the process.
            while (stillAlive()) {
                try {
                    // Read any messages waiting for the sub-process
                    while (reader.ready()) {
                        String line = reader.readLine();
                        if (line == null) {
                            // BufferedReader is closed, so we're done !
                            return;
                        }
                        consumeLine(line);
                        itersToWaitAfterExitValCalled = 0;
                    }
                    // When the sub-process ends, sometimes the Process
                    // object hangs around until we've verified all it's
                    // messages have been read.  So call it's exitValue
                    // method and waitFor a bit to let it clean up.
                    if (isProcess && ++itersToWaitAfterExitValCalled >= 6) {
                        try {
                            // This will generate an exception if the exit 
                            // value is not available yet (and running down 
                            // the stdout and stderr messages can help the 
                            // process wake up and provide the exit code !)
                            process.exitValue();
                            // Ok, rock and roll ... now that the exitValue
                            // method is reporting an answer, go ahead and
                            // make one more attempt to read the stderr/stdout
                            // messages generated, then finish up !
                            while (reader.ready()) {
                                String line = reader.readLine();
                                if (line == null) {
                                    // BufferedReader is closed, so we're done !
                                    return;
                                }
                                consumeLine(line);
                            }
                            // Every return inside the loop still closes the reader in the finally
                            // block, but it skips the Exiting log below.
                            return;
                        }
                        catch (Exception noExVal) {
                            // Process did not terminate
                            itersToWaitAfterExitValCalled = 0;
                        }
                    }
                    try {
                        Thread.currentThread().sleep(50);
                    }
                    catch (Exception ignore) { }
                }
                catch (Throwable t) {
                    // Either a problem with the underlying BufferedReader
                    // or the process (i.e., the process has unexpectedly
                    // halted), so end if a process is being watched !
                    LoggingManager.warn(BufferedReaderListener.class, prefixMessage("Error in underlying BufferedReader"), t);
                    // With no process there is nothing here to end on error, so polling goes on
                    // until stillAlive() turns false.
                    if (isProcess) {
                        return;
                    }
                }
            }
        }
        finally {
            try { reader.close(); }
            catch (Throwable ignore) { }
        }
        LoggingManager.info(BufferedReaderListener.class, prefixMessage("Exiting"));
    }

}
