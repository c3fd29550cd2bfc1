/*
 * Checks the util package's collections and file helpers. These are an LRU cache, an identity set,
 * a two-way CrossReference map, a LabeledMatrix, a bounded string history and two comparators. It
 * also covers FileManager's numbered directories and files, path storage in property files by
 * FilePathMemory and PathManager, PropertyFilePersister, and file filters. Files go under a JUnit
 * temporary folder. PathManager finds its file through Configuration, so Configuration.init comes
 * before PathManager.init.
 */
package com.lorbenix.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorbenix.common.Configuration;
import com.lorbenix.common.control.Persistable;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CollectionsAndPathsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void lruCacheEvictsTheLeastRecentlyUsed() {
        final List evicted = new ArrayList();
        // The test shows at most two entries are kept, and removingElement is told of each entry
        // evicted.
        SimpleLRUCache cache = new SimpleLRUCache(4, 2) {
            protected void removingElement(Map.Entry eldest) {
                evicted.add(eldest.getKey());
            }
        };
        cache.put("a", 1);
        cache.put("b", 2);
        // Reading a makes it most recent, so inserting c evicts b rather than a, and keySet runs
        // from least to most recently used: a, c.
        cache.get("a");
        cache.put("c", 3);
        assertEquals(Arrays.asList("b"), evicted);
        assertEquals(Arrays.asList("a", "c"), new ArrayList(cache.keySet()));
        try {
            // The size is expected to stay fixed once the cache is built.
            cache.setMaxSize(1);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void identitySetKeepsEqualButDistinctObjects() {
        IdentityHashSet set = new IdentityHashSet();
        String a = new String("x");
        String b = new String("x");
        assertTrue(set.add(a));
        assertTrue(set.add(b));
        // Two equal but distinct strings both go in, while adding the same reference again is
        // refused.
        assertFalse(set.add(b));
        assertEquals(2, set.size());
        assertTrue(set.remove(a));
        assertFalse(set.contains(a));
        assertTrue(set.contains(b));
        NeverEqualObject never = new NeverEqualObject(a);
        // NeverEqualObject does not equal even itself, so List.contains finds no match.
        assertFalse(Arrays.asList(never).contains(never));
    }

    @Test
    public void crossReferenceMapsBothWays() {
        CrossReference xref = new CrossReference();
        assertNull(xref.put("K", "V"));
        xref.put("B", "W");
        // Putting K with W, which B already holds, returns B and drops B's entry, so each value
        // keeps a single key and size stays 1.
        assertEquals("B", xref.put("K", "W"));
        assertEquals(1, xref.size());
        assertEquals("K", xref.getByValue("W"));
        assertEquals("W", xref.getByKey("K"));
        assertFalse(xref.containsKey("B"));
        // putReturnPrevVal returns the value the key held before, whereas put returned the key
        // that had held the value.
        assertEquals("W", xref.putReturnPrevVal("K", "Z"));
        assertEquals("K", xref.removeByValue("Z"));
        assertTrue(xref.isEmpty());
    }

    @Test
    public void labeledMatrixGrowsFromEmptyAndInsertsAtPositions() {
        LabeledMatrix m = new LabeledMatrix();
        // Rows and columns can be added to an empty matrix. Each later row must supply one value
        // per current column, and each later column one value per row.
        m.addColumn("c1", new ArrayList());
        m.addRow("r1", Arrays.asList("a"));
        m.addColumn("c2", Arrays.asList("b"));
        m.addRow("r3", Arrays.asList("e", "f"));
        // Inserting at row index 1 places r2 between r1 and r3.
        m.addRow(1, "r2", Arrays.asList("c", "d"));
        assertEquals(Arrays.asList("r1", "r2", "r3"), m.getRowLabels());
        assertEquals("d", m.getData("r2", "c2"));
        assertEquals("f", m.getData("r3", "c2"));
        assertEquals(Arrays.asList("a", "c", "e"), m.getColumnData("c1"));
        // Inserting c0 at index 0 prepends one value to each row, so r2 now reads y, c, d.
        m.addColumn(0, "c0", Arrays.asList("x", "y", "z"));
        assertEquals(Arrays.asList("c0", "c1", "c2"), m.getColumnLabels());
        assertEquals(Arrays.asList("y", "c", "d"), m.getRowData("r2"));
        try {
            // Two values for three columns are refused, and so is the repeated label r1 below.
            m.addRow("r4", Arrays.asList("too", "short"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            m.addRow("r1", Arrays.asList("1", "2", "3"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void historyAndComparatorsOrderAsTheySay() {
        StringHistoryModel history = new StringHistoryModel();
        // Remembering a again moves it to the front rather than adding a copy. With room for 2,
        // the history is newest first: c, a. Shrinking to 1 then keeps only f.
        history.setHistorySize(2);
        history.remember("a");
        history.remember("b");
        history.remember("a");
        history.remember("c");
        assertEquals(Arrays.asList("c", "a"), history.getHistory());
        history.setHistorySize(5);
        history.remember("d");
        history.remember("e");
        history.setHistorySize(1);
        history.remember("f");
        assertEquals(Arrays.asList("f"), history.getHistory());

        List items = new ArrayList(Arrays.asList("z", "b", "a", "y"));
        // Items missing from the given list sort first in natural order (y, z), and listed items
        // follow in list order (b, a).
        Collections.sort(items, new RetainListOrderComparator(Arrays.asList("b", "a")));
        assertEquals(Arrays.asList("y", "z", "b", "a"), items);

        Map weights = new HashMap();
        weights.put("x", 3);
        weights.put("y", 1);
        weights.put("z", 2);
        List w = new ArrayList(Arrays.asList("x", "y", "z"));
        // Sorts by each key's weight in the map, lowest first: y=1, z=2, x=3.
        Collections.sort(w, new WeightedMapComparator(weights));
        assertEquals(Arrays.asList("y", "z", "x"), w);
    }

    @Test
    public void fileManagerHandsOutAndReusesSlots() throws Exception {
        // Two files per directory. Directories are numbered from 1000 and files from 100000 with a
        // .dat suffix, so the third file lands in 1001 as 100002.dat.
        FileManager manager = new FileManager(2);
        File root = tmp.getRoot();
        FileManager.FileDescription f1 = manager.getNextFile(root);
        FileManager.FileDescription f2 = manager.getNextFile(root);
        FileManager.FileDescription f3 = manager.getNextFile(root);
        assertEquals("1000", f1.getDirectoryName());
        assertEquals("1000", f2.getDirectoryName());
        assertEquals("1001", f3.getDirectoryName());
        assertEquals("100002.dat", f3.getFilename());
        assertTrue(new File(root, "1001").isDirectory());
        Files.write(f1.getFileRelativeTo(root).toPath(), "x".getBytes());
        // Discarding with delete removes the file on disk and frees its slot, so the next request
        // reuses 1000/100000.dat.
        manager.discardAndDeleteFile(f1, root);
        assertFalse(f1.getFileRelativeTo(root).exists());
        FileManager.FileDescription f4 = manager.getNextFile(root);
        assertEquals("1000", f4.getDirectoryName());
        assertEquals("100000.dat", f4.getFilename());
        manager.discardFile(f3);
        try {
            // Discarding the same description twice is refused.
            manager.discardFile(f3);
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void pathsAndSettingsAreRememberedInPropertyFiles() throws Exception {
        File memoryFile = new File(tmp.getRoot(), "mem/paths.prp");
        FilePathMemory memory = new FilePathMemory(memoryFile);
        assertFalse(memory.hasPath("export"));
        // A path never set reads back as the current working directory's absolute path.
        assertEquals(new File("").getAbsolutePath(), memory.getPath("export"));
        memory.setPath("export", "/data/out");
        memory.setPath("export", "last", "/data/last");
        // A second instance over the same file sees both values, so setPath writes through to
        // disk, creating the mem directory as needed.
        FilePathMemory reread = new FilePathMemory(memoryFile);
        assertEquals("/data/out", reread.getPath("export"));
        assertEquals("/data/last", reread.getPath("export", "last"));

        File master = tmp.newFile("master.prp");
        Files.write(master.toPath(), ("Paths=" + new File(tmp.getRoot(), "pm/paths.prp").getAbsolutePath() + "\n").getBytes());
        // Paths is the key in the master file that gives PathManager its file, and that file must
        // exist after one setPath.
        Configuration.init(master.getAbsolutePath());
        PathManager.init("Paths");
        PathManager.setPath("/project", "images", "img");
        assertTrue(PathManager.hasPath("/project", "images"));
        assertEquals("img", PathManager.getPath("/project", "images"));
        assertTrue(new File(tmp.getRoot(), "pm/paths.prp").isFile());

        final Properties seen = new Properties();
        Persistable settings = new Persistable() {
            public void persist(Properties p) { p.setProperty("width", "640"); }
            public void refresh(Properties p) { seen.putAll(p); }
        };
        File settingsFile = new File(tmp.getRoot(), "settings.prp");
        // persist writes to the file whatever settings puts into the Properties. A fresh
        // persister's refresh reads the file back and hands it to settings.refresh.
        new PropertyFilePersister(settingsFile, settings).persist();
        new PropertyFilePersister(settingsFile, settings).refresh();
        assertEquals("640", seen.getProperty("width"));
    }

    @Test
    public void fileFiltersSelectByKindAndExtension() throws Exception {
        File dir = tmp.newFolder("d");
        File txt = tmp.newFile("a.TXT");
        File log = tmp.newFile("b.log");
        FileFilterForExtension byExt = new FileFilterForExtension("txt", "Text files");
        assertTrue(byExt.accept(txt));
        // Directories pass the extension filter, and matching ignores case (a.TXT).
        // FileFilterForOnlyFiles rejects directories and, when given an extension, files with any
        // other extension.
        assertTrue(byExt.accept(dir));
        assertFalse(byExt.accept(log));
        assertEquals("Text files (.txt)", byExt.getDescription());
        assertEquals("report", byExt.removeExtension("report.txt"));
        // ensureExtension appends .txt to a name that lacks it.
        assertEquals("notes.txt", byExt.ensureExtension(new File("notes")).getName());
        assertTrue(new FileFilterForOnlyFiles().accept(log));
        assertFalse(new FileFilterForOnlyFiles().accept(dir));
        assertFalse(new FileFilterForOnlyFiles("txt").accept(log));
        assertTrue(new FileFilterForOnlyFiles("log").accept(log));
        assertTrue(new FileFilterForOnlyDirectories().accept(dir));
        assertFalse(new FileFilterForOnlyDirectories().accept(log));
    }
}
