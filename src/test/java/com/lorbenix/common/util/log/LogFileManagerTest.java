/*
 * Checks LogFileManager over a JUnit temporary folder: per-key appends and reads, persistence
 * across a second manager on the same directory, clearing, trimming to a byte limit and deleting
 * files past a file limit. Each test builds a manager from a root path, a file limit and a byte
 * limit, and must call initalize before writing. The two helpers turn strings into GenericLogEntry
 * lists and entries back into their encoded text, so the expectations are plain string lists.
 */
package com.lorbenix.common.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorbenix.common.FileLibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogFileManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Maps each entry to its encode() text; the tests rely on a GenericLogEntry encoding to the
     * string it was built with.
     */
    private static List texts(List entries) {
        List result = new ArrayList();
        for (Object e : entries) result.add(((LogEntry) e).encode());
        return result;
    }

    private static List entries(String... texts) {
        List result = new ArrayList();
        for (String t : texts) result.add(new GenericLogEntry(t));
        return result;
    }

    @Test
    public void writesReadsAndClearsPerKeyLogs() throws Exception {
        File root = tmp.getRoot();
        LogFileManager manager = new LogFileManager(root.getAbsolutePath(), 10, 10000);
        // A write before initalize is expected to throw IllegalStateException.
        try {
            manager.write("job:1", new GenericLogEntry("x"));
            fail();
        } catch (IllegalStateException expected) {
        }
        manager.initalize();
        manager.write("job:1", entries("first", "second"));
        manager.write("job:1", new GenericLogEntry("third"));
        // Keys holding ':' and '/' are expected to stay separate logs that read back in append
        // order.
        manager.write("job/2", entries("other"));
        assertEquals(Arrays.asList("first", "second", "third"), texts(manager.read("job:1")));
        assertEquals(Arrays.asList("other"), texts(manager.read("job/2")));
        // hasLogFor returns only the asked keys that have a log, so "none" is dropped from the
        // result.
        assertEquals(new HashSet(Arrays.asList("job:1")), manager.hasLogFor(Arrays.asList("job:1", "none")));
        assertFalse(manager.hasLogForAny(Arrays.asList("none")));

        // A second manager over the same root finds the earlier log, so logs live on disk and not
        // only inside the first manager.
        LogFileManager reopened = new LogFileManager(root.getAbsolutePath(), 10, 10000);
        reopened.initalize();
        assertEquals(Arrays.asList("other"), texts(reopened.read("job/2")));

        // After clear the root is empty, and a read then throws NoLogFileException instead of
        // returning an empty list.
        reopened.clear();
        assertTrue(FileLibrary.getDirectoryContent(root, true, null).isEmpty());
        try {
            reopened.read("job/2");
            fail();
        } catch (NoLogFileException expected) {
        }
    }

    @Test(timeout = 20000)
    public void anInterruptedLookupLeavesTheLockWorking() throws Exception {
        LogFileManager manager = new LogFileManager(tmp.getRoot().getAbsolutePath(), 10, 10000);
        manager.initalize();
        // A pending interrupt must not leave the lock held: the lookup still answers, and once
        // Thread.interrupted clears the flag a write and a read succeed; the timeout catches a
        // hang.
        Thread.currentThread().interrupt();
        assertTrue(manager.hasLogFor(Arrays.asList("job")).isEmpty());
        Thread.interrupted();
        manager.write("job", new GenericLogEntry("after"));
        assertEquals(Arrays.asList("after"), texts(manager.read("job")));
    }

    @Test
    public void trimsToTheByteLimitAtEntryBoundaries() throws Exception {
        LogFileManager manager = new LogFileManager(tmp.getRoot().getAbsolutePath(), 10, 12);
        manager.initalize();
        // With a 12-byte limit the three four-character entries leave only bbbb and cccc, and
        // appending dd drops bbbb too, so trimming removes whole entries from the oldest end.
        manager.write("k", entries("aaaa", "bbbb", "cccc"));
        assertEquals(Arrays.asList("bbbb", "cccc"), texts(manager.read("k")));
        manager.write("k", entries("dd"));
        assertEquals(Arrays.asList("cccc", "dd"), texts(manager.read("k")));
    }

    @Test
    public void deletesTheOldestFilesPastTheFileLimit() throws Exception {
        LogFileManager manager = new LogFileManager(tmp.getRoot().getAbsolutePath(), 2, 1000);
        manager.initalize();
        manager.write("one", entries("1"));
        manager.write("two", entries("2"));
        // Reading one counts as use, so when a third file passes the limit of 2 the file deleted
        // is two, touched longest ago, and not one.
        manager.read("one");
        manager.write("three", entries("3"));
        assertEquals(new HashSet(Arrays.asList("one", "three")), manager.hasLogFor(Arrays.asList("one", "two", "three")));
        assertEquals(2, FileLibrary.getDirectoryContent(tmp.getRoot(), true, null).size());
    }
}
