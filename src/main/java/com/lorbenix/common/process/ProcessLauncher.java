/*
 * Builds command lines that start another JVM on the current class path, and launches child
 * processes with optional readers on their output. The buildJavaCmdArray overloads fill in
 * defaults and all end in the six-argument form, which lays out the array. launchProcess checks
 * and logs the command and runs Runtime.exec. When capturing, it takes one listener per stream
 * from a ProcessOutputProvider and starts it, and on failure it destroys the child and stops the
 * listeners. launchProcessAndWait adds a blocking wait for the exit code.
 */
package com.lorbenix.common.process;

import com.lorbenix.common.logging.LoggingManager;
import com.lorbenix.common.systemextensions.ExtensionFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ProcessLauncher {

    /**
     * Shared by every launch and read or changed only in nextProcessId, which is synchronized, so
     * unnamed launches get distinct numbers.
     */
    private static int counter = 0;

    private ProcessLauncher() { }

    private static synchronized int nextProcessId() {
        return ++counter;
    }

    /**
     * Keyed on the value classifyOS returns: 1 and 2 give javaw.exe, and any other value gives
     * java.
     */
    private static  String javaExecutableName() {
        String exe = null;
        switch (ExtensionFactory.classifyOS()) {
            // Windows variants
            case 1 :
            case 2 :
                exe = "javaw.exe";
                break;
            default :
                exe = "java";
                break;
        }
        return exe;
    }

    /**
     * Shortest form: no extra classpath and empty option arrays, so the result is the executable,
     * -classpath, the current class path and mainClass.
     */
    public static String[] buildJavaCmdArray(String mainClass) {
        return buildJavaCmdArray(mainClass, null, new String[0], new String[0]);
    }

    public static String[] buildJavaCmdArray(String mainClass, String[] appOpts) {
        return buildJavaCmdArray(mainClass, null, new String[0], appOpts);
    }

    public static String[] buildJavaCmdArray(String mainClass, String extraClasspathEntries, String[] appOpts) {
        return buildJavaCmdArray(mainClass, extraClasspathEntries, new String[0], appOpts);
    }

    public static String[] buildJavaCmdArray(String mainClass, String[] jvmOpts, String[] appOpts) {
        return buildJavaCmdArray(mainClass, null, jvmOpts, appOpts);
    }

    /**
     * Uses bin under java.home of the running JVM, or the bare executable name when java.home is
     * unset.
     */
    public static String[] buildJavaCmdArray(String mainClass, String extraClasspathEntries, String[] jvmOpts, String[] appOpts) {
        String classpath = System.getProperty("java.class.path");
        String javaHome = System.getProperty("java.home");
        String exeName = javaExecutableName();
        String exeNameOrPathToExe;
        if (javaHome != null) {
            exeNameOrPathToExe = javaHome + File.separator + "bin" + File.separator + exeName;
        } else {
            exeNameOrPathToExe = exeName;
        }
        // Extra entries go first, so they are searched before the current class path. With extra
        // lib/x.jar and class path app.jar on a system whose separator is a colon, the result is
        // lib/x.jar:app.jar.
        if (extraClasspathEntries != null) {
            classpath = extraClasspathEntries + File.pathSeparator + classpath;
        }
        // The path is already complete, so javaHome is passed as null to keep the six-argument
        // form from adding bin a second time.
        return buildJavaCmdArray(exeNameOrPathToExe, classpath, null, mainClass, jvmOpts, appOpts);
    }

    /**
     * jvmOpts and appOpts must not be null, so pass empty arrays instead. A non-null javaHome gets
     * bin and javaExeName appended.
     */
    public static String[] buildJavaCmdArray(String javaExeName, String classpath, String javaHome, String mainClass, String[] jvmOpts, String[] appOpts) {
        String exeNameOrPathToExe;
        if (javaHome != null) {
            exeNameOrPathToExe = javaHome + File.separator + "bin" + File.separator + javaExeName;
        } else {
            exeNameOrPathToExe = javaExeName;
        }
        int numJvmOpts = jvmOpts.length;
        int numAppOpts = appOpts.length;
        // Four fixed slots: executable, -classpath, the class path and mainClass. Example: JVM
        // option -Xmx64m and app options a and b give 1 + 2 + 4 = 7 entries: exe, -Xmx64m,
        // -classpath, cp, mainClass, a, b.
        String[] cmdArray = new String[numJvmOpts + numAppOpts + 4];
        int cmdArrayIdx = 0;
        cmdArray[cmdArrayIdx++] = exeNameOrPathToExe;
        for (int i = 0; i < numJvmOpts; i++, cmdArrayIdx++) {
            cmdArray[cmdArrayIdx] = jvmOpts[i];
        }
        cmdArray[cmdArrayIdx++] = "-classpath";
        cmdArray[cmdArrayIdx++] = classpath;
        cmdArray[cmdArrayIdx++] = mainClass;
        for (int i = 0; i < numAppOpts; i++, cmdArrayIdx++) {
            cmdArray[cmdArrayIdx] = appOpts[i];
        }
        return cmdArray;
    }

    /**
     * Returns the child's exit code. The listener threads are not waited for, so their last lines
     * may be consumed after this returns. Output that is not captured is read and dropped, so a
     * child that fills a pipe does not block.
     */
    public static int launchProcessAndWait(final String[] commandArray, final String processName, final boolean captureOutput) throws Exception {
        Process process = launchProcess(commandArray, processName, captureOutput);
        if (!captureOutput) {
            InputStream[] streams = { process.getInputStream(), process.getErrorStream() };
            for (int i = 0; i < streams.length; i++) {
                // The listener drains the stream on a daemon thread; its lines are dropped.
                new BufferedReaderListener(new BufferedReader(new InputStreamReader(streams[i])), processName + " [DROPPED]", process) {
                    protected void consumeLine(String line) { }
                }.startThread();
            }
        }
        // Blocks until the child exits; interrupting the calling thread ends the wait with
        // InterruptedException.
        return process.waitFor();
    }

    public static Process launchProcess(final String[] commandArray, final String processName, final boolean captureOutput) throws Exception {
        return launchProcess(commandArray, processName, new DefaultProcessOutputProvider(), captureOutput);
    }

    public static Process launchProcess(final String[] commandArray, final String processName, final ProcessOutputProvider processOutputProvider, final boolean captureOutput) throws Exception {
        // A null or empty name becomes Unknown_Child_Process_ plus the next shared id, for example
        // Unknown_Child_Process_1 for the first unnamed launch. This name also prefixes the
        // listener thread names.
        String procName = (processName != null && processName.length() != 0) 
                          ? processName 
                          : "Unknown_Child_Process_" + String.valueOf(nextProcessId());
        if (commandArray == null || commandArray.length == 0) {
            throw new Exception("Unable to Launch Process (" + procName + "), invalid commandArray!");
        }
        for (int i = 0; i < commandArray.length; i++) {
            if (commandArray[i] == null) {
                throw new Exception("Unable to Launch Process (" + procName + "), commandArray contains null entries!");
            }
        }
        Process process = null;
        BufferedReaderListener stdOutListener = null;
        BufferedReaderListener stdErrListener = null;
        try {
            // The joined command line is built only when INFO logging is on. Arguments are joined
            // with single spaces, so the log does not show where an argument itself contains a
            // space.
            if (LoggingManager.isLoggingEnabled(ProcessLauncher.class, LoggingManager.INFO)) {
                StringBuffer sb = new StringBuffer(commandArray[0]);
                for (int i = 1; i < commandArray.length; i++) {
                    sb.append(" ");
                    sb.append(commandArray[i]);
                }
                LoggingManager.info(ProcessLauncher.class, "Attempting to launch process (" + procName + "): " + new String(sb));
            }
            process = Runtime.getRuntime().exec(commandArray);
            if (process == null) {
                throw new Exception("Unable to Launch Process (" + procName + "), exec returned null");
            }
            // Listeners for both streams are built before either starts. A provider may return
            // null for a stream, and that stream is then left unread.
            if (captureOutput) {
                stdOutListener = processOutputProvider.buildListener_StdOut(new BufferedReader(new InputStreamReader(process.getInputStream())), procName + " [STDOUT]", process);
                stdErrListener = processOutputProvider.buildListener_StdErr(new BufferedReader(new InputStreamReader(process.getErrorStream())), procName + " [STDERR]", process);
                if (stdOutListener != null) {
                    stdOutListener.startThread();
                }
                if (stdErrListener != null) {
                    stdErrListener.startThread();
                }
            }
            return process;
        }
        catch (Throwable t) {
            // Cleanup runs for any Throwable, including a failure in the provider or while
            // starting a listener. Each step swallows its own error, so the original one is what
            // the caller sees.
            try { if (process != null) process.destroy(); }
            catch (Throwable ignore) { }
            if (captureOutput) {
                try {
                    if (stdOutListener != null) {
                        stdOutListener.signalDeath();
                        stdOutListener = null;
                    }
                } catch (Throwable ignore) { }
                try {
                    if (stdErrListener != null) {
                        stdErrListener.signalDeath();
                        stdErrListener = null;
                    }
                } catch (Throwable ignore) { }
            }
            // Exceptions are rethrown unchanged, while Errors and other Throwables are wrapped, so
            // callers only deal with Exception.
            if (t instanceof Exception) {
                throw (Exception)t;
            } else {
                throw new Exception(t);
            }
        }
    }

}
