/*
 * Checks LoggingManager's two back ends. The Log4j back end is driven by a properties file written
 * to a temporary folder, and its output file is read back and matched line by line. The System.out
 * back end has a level threshold and an exception reporter, and its console output is captured in
 * a buffer. Each test calls an init method first and then logs through the static helpers, so the
 * expected text depends on which implementation was set up last.
 */
package com.lorbenix.common.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoggingManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void log4jImplementationLogsAtTheMappedLevels() throws Exception {
        File log = new File(tmp.getRoot(), "out.log");
        File props = tmp.newFile("log4j.properties");
        // The pattern %p %m%n writes only level and message, so each call gives a line such as
        // "WARN w". Backslashes become forward slashes because a properties file reads a backslash
        // as an escape.
        Files.write(props.toPath(), ("log4j.rootLogger=DEBUG, f\n"
                + "log4j.appender.f=org.apache.log4j.FileAppender\n"
                + "log4j.appender.f.File=" + log.getAbsolutePath().replace('\\', '/') + "\n"
                + "log4j.appender.f.layout=org.apache.log4j.PatternLayout\n"
                + "log4j.appender.f.layout.ConversionPattern=%p %m%n\n").getBytes());
        LoggingManager.initLog4jImpl(props.getAbsolutePath());
        LoggingManager.debug(LoggingManagerTest.class, "d");
        LoggingManager.info(LoggingManagerTest.class, "i");
        LoggingManager.warn(LoggingManagerTest.class, "w");
        LoggingManager.severe(LoggingManagerTest.class, "s");
        LoggingManager.fatal(LoggingManagerTest.class, "f", new RuntimeException("boom"));
        String text = new String(Files.readAllBytes(log.toPath()));
        // severe is expected to come out as Log4j's ERROR, and fatal with a throwable adds the
        // exception's trace after its own line.
        assertTrue(text, text.startsWith("DEBUG d\nINFO i\nWARN w\nERROR s\nFATAL f\njava.lang.RuntimeException: boom"));
        assertTrue(LoggingManager.isLoggingEnabled(LoggingManagerTest.class, LogLevels.DEBUG));
    }

    @Test
    public void sysOutImplementationHonoursThresholdAndReporter() {
        PrintStream old = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer before System.out is restored in the
        // finally block.
        System.setOut(new PrintStream(buffer, true));
        final List reported = new ArrayList();
        try {
            LoggingManager.initSysOutImpl(LogLevels.WARN);
            // Only messages at SEVERE or above should reach the reporter. logWithoutReport below
            // still prints a FATAL line but keeps it from the reporter, so exactly one reported
            // message, "bad", is expected.
            LoggingManager.initExceptionReporter((ex, message) -> reported.add(message), LogLevels.SEVERE);
            LoggingManager.info(LoggingManagerTest.class, "hidden");
            LoggingManager.warn(LoggingManagerTest.class, "shown");
            LoggingManager.severe(LoggingManagerTest.class, "bad");
            LoggingManager.getInstance().logWithoutReport(LoggingManagerTest.class, LogLevels.FATAL, "quiet", null);
        } finally {
            System.setOut(old);
        }
        String text = buffer.toString();
        assertFalse(text.contains("hidden"));
        // Level names are padded to one width (WARN plus three spaces, FATAL plus two), followed
        // by the class name in brackets.
        assertTrue(text.contains("WARN   [" + LoggingManagerTest.class.getName() + "] shown"));
        assertTrue(text.contains("SEVERE ["));
        assertTrue(text.contains("FATAL  [") && text.contains("quiet"));
        assertEquals(1, reported.size());
        assertEquals("bad", reported.get(0));
        assertFalse(LoggingManager.isLoggingEnabled(LoggingManagerTest.class, LogLevels.INFO));
        assertTrue(LoggingManager.captureStackTrace(new IllegalStateException("trace")).startsWith("java.lang.IllegalStateException: trace"));
    }
}
