/*
 * Keeps the whole archive in memory as a name-to-bytes map, read once by the constructor. Reads
 * hand out streams over the stored bytes. Writes go through buffered streams that store their
 * entry when closed. Removals edit the map, and revert reloads it from disk. close() closes any
 * streams still open and then rewrites the whole archive from the map, but only when something
 * changed.
 */
package com.lorbenix.common.util;

import com.lorbenix.common.ObjectLibrary;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Edits a zip archive: entries are read, written and removed in memory, and close() writes the
 * archive with every pending change. A file that does not exist yet starts a new archive.
 */
public class Zipper {

    private final File archive;
    /**
     * Insertion-ordered, so close() writes entries back in the order they were read or first
     * added.
     */
    private Map entries;
    /**
     * Output streams not yet closed; close() flushes them into the map before writing.
     */
    private final List openStreams = new ArrayList();
    private boolean changed;

    public Zipper(File archive) throws IOException {
        this.archive = archive;
        this.entries = readEntries();
        // A missing file counts as changed, so close() creates the archive even when no entry was
        // added.
        this.changed = !archive.exists();
    }

    private Map readEntries() throws IOException {
        Map result = new LinkedHashMap();
        if (!archive.exists()) {
            return result;
        }
        // Every entry's bytes are loaded here, so memory use grows with the archive's uncompressed
        // size.
        ZipInputStream zis = new ZipInputStream(new FileInputStream(archive));
        try {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectLibrary.pipeStreams(zis, baos, ObjectLibrary.DEFAULT_BUFFER_SIZE, false);
                result.put(entry.getName(), baos.toByteArray());
            }
        } finally {
            zis.close();
        }
        return result;
    }

    /**
     * A stream that writes a new or replacing entry; the entry is stored when the stream closes.
     */
    public OutputStream outputStreamFor(final String pathInZip) {
        // A null or empty name gives no stream rather than an entry without a name.
        if (pathInZip == null || pathInZip.length() == 0) {
            return null;
        }
        OutputStream os = new ByteArrayOutputStream() {
            private boolean closed;

            // The flag makes a second close do nothing, so the entry is stored and the stream
            // untracked only once.
            public void close() {
                if (!closed) {
                    closed = true;
                    entries.put(pathInZip, toByteArray());
                    changed = true;
                    openStreams.remove(this);
                }
            }
        };
        openStreams.add(os);
        return os;
    }

    public InputStream inputStreamFor(String pathInZip) {
        // The returned stream reads the array stored at this moment; a later write puts a new
        // array in the map and leaves that stream unaffected.
        byte[] data = (byte[]) entries.get(pathInZip);
        return (data == null) ? null : new ByteArrayInputStream(data);
    }

    public boolean removeFile(String pathInZip) {
        // Stored values are never null, so a null from remove means the name was absent and
        // nothing changed.
        if (entries.remove(pathInZip) == null) {
            return false;
        }
        changed = true;
        return true;
    }

    public void revert() throws IOException {
        // Streams handed out before are only forgotten here, so a later close() of this Zipper no
        // longer flushes them.
        openStreams.clear();
        entries = readEntries();
        changed = false;
    }

    public String[] getCurrentEntries() {
        List names = new ArrayList();
        for (Iterator it = entries.keySet().iterator(); it.hasNext();) {
            String name = (String) it.next();
            // Names ending in a slash are folder entries and are left out of the list.
            if (!name.endsWith("/")) {
                names.add(name);
            }
        }
        return (String[]) names.toArray(new String[0]);
    }

    public void close() throws IOException {
        // A copy is iterated because each stream's close removes itself from openStreams.
        Object[] streams = openStreams.toArray();
        for (int i = 0; i < streams.length; i++) {
            ((OutputStream) streams[i]).close();
        }
        if (!changed) {
            return;
        }
        // The file is overwritten in one pass from the in-memory map.
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(archive));
        try {
            for (Iterator it = entries.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                zos.putNextEntry(new ZipEntry((String) entry.getKey()));
                zos.write((byte[]) entry.getValue());
                zos.closeEntry();
            }
        } finally {
            zos.close();
        }
        changed = false;
    }

}
