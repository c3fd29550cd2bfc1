/*
 * Checks one run through Configuration's life. Before init, lookups throw IllegalStateException.
 * After init, the Log4J entry maps to the shipped properties file, its properties are readable,
 * and LoggingManager is backed by a Log4jLogger with appenders set up. Reloading keeps that state
 * and leaves no handle open on the master file.
 */
package com.lorbenix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorbenix.common.logging.Log4jLogger;
import com.lorbenix.common.logging.LoggingManager;

import org.apache.log4j.Logger;
import org.junit.Test;

/**
 * Runs in its own JVM (the build forks one per test class), so init() reads the shipped
 * res/conf/masterConfig.prp from the working directory.
 */
public class ConfigurationTest {

    @Test
    public void initReadsTheShippedMasterConfigAndSetsUpLog4j() throws Exception {
        // Must run before init, which is why this class needs a JVM where Configuration is still
        // untouched.
        try {
            Configuration.getFilename("Log4J");
            fail();
        } catch (IllegalStateException expected) {
        }
        Configuration.init();
        assertEquals("res/conf/log4j.properties", Configuration.getFilename("Log4J"));
        assertTrue(Configuration.isDefined("Log4J"));
        assertFalse(Configuration.isDefined("Nothing"));
        assertEquals("org.apache.log4j.ConsoleAppender", Configuration.getProperties("Log4J").getProperty("log4j.appender.console"));
        try {
            // An unknown name fails with a different exception than the not-yet-initialised case,
            // while isDefined only answers false.
            Configuration.getFilename("Nothing");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertTrue(LoggingManager.getInstance() instanceof Log4jLogger);
        assertTrue(Logger.getRootLogger().getAllAppenders().hasMoreElements());
        // With the shipped log4j settings, INFO is on for Configuration and DEBUG is off.
        assertTrue(LoggingManager.isLoggingEnabled(Configuration.class, LoggingManager.INFO));
        assertFalse(LoggingManager.isLoggingEnabled(Configuration.class, LoggingManager.DEBUG));
        // Reloading twice checks that repeating the cycle neither breaks lookups nor leaks
        // handles.
        Configuration.reload();
        Configuration.reload();
        assertEquals("res/conf/log4j.properties", Configuration.getFilename("Log4J"));
        assertEquals(0, FilesAndZipsTest.openHandlesTo(new java.io.File("res/conf/masterConfig.prp")));
    }
}
