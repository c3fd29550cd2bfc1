/*
 * Exercises FileLibrary, its ZipUtil and XMLLibrary against real files in a JUnit temporary
 * folder. The tests cover file helpers, name encoding, plugin loading from a class list, zip
 * create, extract, remove and add, refusal of escaping entries, and XML read and write, including
 * from a zip entry. openHandlesTo counts this JVM's open descriptors for a file through
 * /proc/self/fd. The tests use it to check that helpers close what they open, and
 * ConfigurationTest uses it as well.
 */
package com.lorbenix.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class FilesAndZipsTest {

    /**
     * Gives each test a fresh folder that JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File write(File f, String text) throws Exception {
        // The tests rely on this creating missing parent folders, since for example src/sub does
        // not exist before b.log is written.
        FileLibrary.writeDataToFile(text.getBytes(), f);
        return f;
    }

    private static List names(List files, File root) {
        List result = new ArrayList();
        for (Object o : files) {
            // Paths become relative to root, with the separator after root cut off, and are
            // standardised so they compare with forward-slash strings. Sorting removes any
            // dependence on listing order.
            result.add(FileLibrary.standardizeFilePath(((File) o).getAbsolutePath().substring(root.getAbsolutePath().length() + 1)));
        }
        Collections.sort(result);
        return result;
    }

    @Test
    public void fileUtilitiesWorkOnRealFiles() throws Exception {
        File root = tmp.getRoot();
        File a = write(new File(root, "src/a.txt"), "alpha");
        write(new File(root, "src/sub/b.log"), "beta");
        assertEquals("txt", FileLibrary.getExtension(a));
        // A name without a dot has no extension and gives null, not an empty string.
        assertNull(FileLibrary.getExtension(new File("noext")));
        assertEquals("x.gif", FileLibrary.ensureExtension(new File("x"), ".gif").getName());
        // The extension is added only when missing, and the check ignores case, so x.GIF stays as
        // it is.
        assertEquals("x.GIF", FileLibrary.ensureExtension(new File("x.GIF"), ".gif").getName());
        // A file's hashes must equal the in-memory hashes of the same bytes.
        assertEquals(ObjectLibrary.md5Data("alpha".getBytes()), FileLibrary.md5File(a));
        assertEquals(ObjectLibrary.sha256Data("alpha".getBytes()), FileLibrary.sha256File(a));

        assertEquals(Arrays.asList("a.txt", "sub/b.log"), names(FileLibrary.getDirectoryContent(new File(root, "src"), true, null), new File(root, "src")));
        assertEquals(Arrays.asList("a.txt"), names(FileLibrary.getDirectoryContent(new File(root, "src"), false, null), new File(root, "src")));
        // The filter drops a.txt yet sub/b.log is still found, so it does not stop the walk from
        // entering sub.
        assertEquals(Arrays.asList("sub/b.log"), names(FileLibrary.getDirectoryContent(new File(root, "src"), true, (d, n) -> n.endsWith(".log")), new File(root, "src")));

        FileLibrary.copyDirectory(new File(root, "src"), new File(root, "dst"), true);
        assertEquals("beta", new String(FileLibrary.getBytesFromSmallFile(new File(root, "dst/sub/b.log"))));

        File moved = new File(root, "moved/a2.txt");
        // The target's folder moved does not exist yet, so the rename has to create it.
        FileLibrary.renameOrThrow(a, moved);
        assertFalse(a.exists());
        assertEquals("alpha", new String(FileLibrary.getBytesFromSmallFile(moved)));
        try {
            // The source is gone after the first move, so a repeat must throw rather than return
            // quietly.
            FileLibrary.renameOrThrow(a, moved);
            fail();
        } catch (java.io.IOException expected) {
        }

        FileLibrary.writeLinesToFile(new String[] {"one", "# comment", "  two  ", ""}, new File(root, "lines.txt"));
        // Lines come back trimmed, and blank lines and lines starting with the comment character
        // are dropped: "  two  " becomes "two".
        assertArrayEquals(new String[] {"one", "two"}, FileLibrary.readLinesFromFile(new File(root, "lines.txt"), '#'));

        Properties p = new Properties();
        p.setProperty("k", "v");
        FileLibrary.storeProperties(p, new File(root, "p/x.properties"), "c");
        assertEquals("v", FileLibrary.getPropertyFromPropertyFile(new File(root, "p/x.properties"), "k", "d"));
        // A missing property file yields the default instead of an exception.
        assertEquals("d", FileLibrary.getPropertyFromPropertyFile(new File(root, "p/none.properties"), "k", "d"));

        FileLibrary.writeObjectToFile(new ArrayList(Arrays.asList("x", 1)), new File(root, "obj.ser"));
        assertEquals(Arrays.asList("x", 1), FileLibrary.readObjectFromFile(new File(root, "obj.ser")));

        FileLibrary.dumpMatrixToCSV(new double[][] {{1, 2}, {3.5, 4}}, new File(root, "m.csv"));
        // Each row becomes one comma-separated line of double text, so 1 prints as 1.0.
        assertArrayEquals(new String[] {"1.0,2.0", "3.5,4.0"}, FileLibrary.readLinesFromFile(new File(root, "m.csv"), '#'));

        FileLibrary.gzipFile(moved, new File(root, "a.gz"));
        // 0x1f is the first byte of the standard gzip header.
        assertTrue(FileLibrary.getBytesFromSmallFile(new File(root, "a.gz"))[0] == (byte) 0x1f);
        FileLibrary.gunzipFile(new File(root, "a.gz"), new File(root, "a.out"));
        assertEquals("alpha", new String(FileLibrary.getBytesFromSmallFile(new File(root, "a.out"))));

        FileLibrary.deleteEntireTreeOrThrow(new File(root, "dst"));
        assertFalse(new File(root, "dst").exists());
        // Unlike deleteEntireTreeOrThrow, this empties src but keeps the folder itself.
        FileLibrary.deleteTreeContentsOrThrow(new File(root, "src"));
        assertTrue(new File(root, "src").isDirectory());
        assertEquals(0, new File(root, "src").list().length);
    }

    @Test
    public void illegalCharactersAreEncodedAndNamesValidated() throws Exception {
        // Contains ':' and '*', plus '%', which must survive the encoding round trip.
        String name = "a:b*c%d";
        String encoded = FileLibrary.encodeIllegalCharacters(name);
        // The NUL character is the answer for a name with no illegal character.
        assertEquals('\0', FileLibrary.hasIllegalFileCharacter(encoded));
        assertEquals(name, FileLibrary.decodeIllegalCharacters(encoded));
        assertEquals(':', FileLibrary.hasIllegalFileCharacter(name));
        try {
            FileLibrary.validateFileName(name);
            fail();
        } catch (Exception expected) {
        }
        // The illegal ':' and '*' become '_', while '%' is left as it is.
        assertEquals("a_b_c%d", FileLibrary.replaceIllegalCharacters(name, '_'));
    }

    /**
     * Public, static and with a no-argument constructor, so it can be created from its class name
     * alone.
     */
    public static class Plugin implements Runnable {
        public void run() {
        }
    }

    @Test
    public void instantiateObjectsMakesListedClassesOfTheAskedTypes() throws Exception {
        File conf = new File(tmp.getRoot(), "plugins.txt");
        // Four lines: a comment, a loadable Runnable, a loadable non-Runnable and a class that
        // does not exist.
        FileLibrary.writeLinesToFile(new String[] {"# plugins", Plugin.class.getName(), "java.lang.Object", "no.such.Clazz"}, conf);
        List all = FileLibrary.instantiateObjects(conf, null);
        // The comment and the unknown class are skipped rather than failing the call, leaving
        // Plugin and Object.
        assertEquals(2, all.size());
        // With a type list, only objects of a listed type are kept, which leaves just Plugin.
        List runnables = FileLibrary.instantiateObjects(conf, new Class[] {Runnable.class});
        assertEquals(1, runnables.size());
        assertTrue(runnables.get(0) instanceof Plugin);
        // A missing list file gives an empty list.
        assertTrue(FileLibrary.instantiateObjects(new File(tmp.getRoot(), "missing"), null).isEmpty());
        assertEquals(0, openHandlesTo(conf));
    }

    /** How many of this JVM's open file descriptors point at the file. */
    static int openHandlesTo(File file) throws Exception {
        int count = 0;
        // Each entry under /proc/self/fd is a symbolic link to what that descriptor has open; this
        // exists on Linux.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                // Compared with the canonical path because the links resolve to real, absolute
                // paths.
                if (Files.readSymbolicLink(fd.toPath()).equals(file.getCanonicalFile().toPath())) count++;
            } catch (java.io.IOException gone) {
            }
        }
        return count;
    }

    @Test
    public void zipUtilZipsExtractsAndRemoves() throws Exception {
        File dir = tmp.newFolder("data");
        write(new File(dir, "one.txt"), "1");
        write(new File(dir, "two.txt"), "22");
        write(new File(dir, "sub/three.txt"), "333");
        File zip = new File(tmp.getRoot(), "out/data.zip");
        FileLibrary.ensurePathExists(zip);
        FileLibrary.ZipUtil.zipDirectory(zip, dir, true);
        assertTrue(FileLibrary.isFileZipped(zip));
        // A plain text file must not be taken for a zip.
        assertFalse(FileLibrary.isFileZipped(new File(dir, "two.txt")));
        assertEquals("333", new String(FileLibrary.ZipUtil.extractFileBytesFromArchive(zip, "sub/three.txt")));

        File target = tmp.newFolder("target");
        FileLibrary.ZipUtil.extractAllFilesFromArchive(zip, target);
        assertEquals("22", new String(FileLibrary.getBytesFromSmallFile(new File(target, "two.txt"))));
        assertEquals("333", new String(FileLibrary.getBytesFromSmallFile(new File(target, "sub/three.txt"))));

        assertTrue(FileLibrary.ZipUtil.removeFileInArchive(zip, "one.txt"));
        // The result is false because nothere.txt is missing, yet two.txt is still removed, as the
        // next extraction shows.
        assertFalse(FileLibrary.ZipUtil.removeFilesInArchive(zip, new String[] {"two.txt", "nothere.txt"}));
        File again = tmp.newFolder("again");
        FileLibrary.ZipUtil.extractAllFilesFromArchive(zip, again);
        assertEquals(Arrays.asList("sub/three.txt"), names(FileLibrary.getDirectoryContent(again, true, null), again));

        // The entry is stored under the given name, not the source file's name.
        FileLibrary.ZipUtil.addFileToArchive(zip, "added/x.bin", new File(dir, "one.txt"));
        assertEquals("1", new String(FileLibrary.ZipUtil.extractFileBytesFromArchive(zip, "added/x.bin")));
        try {
            // A name absent from the archive raises ZipException instead of returning null.
            FileLibrary.ZipUtil.extractFileBytesFromArchive(zip, "one.txt");
            fail();
        } catch (ZipException expected) {
        }
        try {
            // The call fails when any requested name is missing, even though the first one exists.
            FileLibrary.ZipUtil.extractFilesFromArchive(zip, new String[] {"sub/three.txt", "one.txt"}, again);
            fail();
        } catch (ZipException expected) {
        }
    }

    @Test
    public void addFilesToArchiveUsesRelativeNamesOnlyInsideTheArchiveFolder() throws Exception {
        File zipDir = tmp.newFolder("zip");
        File inside = write(new File(zipDir, "in/f.txt"), "in");
        File zip = new File(zipDir, "a.zip");
        // A file inside the archive's own folder is stored by its path relative to that folder.
        FileLibrary.ZipUtil.addFilesToArchive(zip, new File[] {inside});
        assertEquals("in", new String(FileLibrary.ZipUtil.extractFileBytesFromArchive(zip, "in/f.txt")));

        File sibling = write(new File(tmp.getRoot(), "zipdata/f.txt"), "out");
        File zip2 = new File(zipDir, "b.zip");
        FileLibrary.ZipUtil.addFilesToArchive(zip2, new File[] {sibling});
        // A file outside that folder is stored under its absolute path without the leading slash
        // of the root.
        String expected = sibling.getAbsolutePath().substring(1);
        assertEquals("out", new String(FileLibrary.ZipUtil.extractFileBytesFromArchive(zip2, expected)));

        // A bare name has no parent folder, so this checks the case where the archive folder must
        // come from the working directory; finally removes the file again.
        File bare = new File("bare-name-test.zip");
        try {
            FileLibrary.ZipUtil.addFilesToArchive(bare, new File[] {sibling});
            assertEquals("out", new String(FileLibrary.ZipUtil.extractFileBytesFromArchive(bare, expected)));
        } finally {
            bare.delete();
        }
    }

    @Test
    public void zipEntryOutsideTheTargetIsRefused() throws Exception {
        // Built by hand with an entry name that climbs out of whatever folder it is extracted
        // into.
        File zip = new File(tmp.getRoot(), "evil.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            zos.putNextEntry(new ZipEntry("../escaped.txt"));
            zos.write("x".getBytes());
            zos.closeEntry();
        }
        File target = tmp.newFolder("t");
        try {
            FileLibrary.ZipUtil.extractAllFilesFromArchive(zip, target);
            fail();
        } catch (ZipException expected) {
        }
        // Besides the exception, nothing may have been written one level above the target.
        assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
    }

    @Test
    public void xmlIsReadPlainOrFromZipEntryAndWritten() throws Exception {
        File xml = write(new File(tmp.getRoot(), "doc.xml"), "<root><item name=\"a\">text</item></root>");
        Document doc = XMLLibrary.readDocument(xml);
        assertEquals("a", doc.getDocumentElement().getFirstChild().getAttributes().getNamedItem("name").getNodeValue());

        File zipped = new File(tmp.getRoot(), "doc.msj");
        // The XML is stored as the entry MSJ in a .msj file, and readDocument must find it there.
        FileLibrary.ZipUtil.addFileToArchive(zipped, "MSJ", xml);
        assertEquals("text", XMLLibrary.readDocument(zipped).getDocumentElement().getTextContent());

        File out = new File(tmp.getRoot(), "copy.xml");
        XMLLibrary.writeDocument(doc, out);
        // Trimmed so that whitespace added when writing does not affect the check.
        assertEquals("text", XMLLibrary.readDocument(out).getDocumentElement().getTextContent().trim());
        assertEquals("root", XMLLibrary.readGenericXML(out).getDocumentElement().getNodeName());

        try {
            // An unclosed root element must fail as an IOException.
            XMLLibrary.readDocument(write(new File(tmp.getRoot(), "bad.xml"), "<root>"));
            fail();
        } catch (java.io.IOException expected) {
        }
    }
}
