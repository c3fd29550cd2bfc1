package com.lorbenix.common.util.log;

import EDU.oswego.cs.dl.util.concurrent.ReadWriteLock;
import EDU.oswego.cs.dl.util.concurrent.WriterPreferenceReadWriteLock;

import com.lorbenix.common.Configuration;
import com.lorbenix.common.FileLibrary;
import com.lorbenix.common.ObjectLibrary;
import com.lorbenix.common.logging.LoggingManager;
import com.lorbenix.common.util.SimpleLRUCache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A LogFileManager accepts a collection of LogEntry classes and writes them to
 * log files located in a directory tree. This class is thread-safe.
 *
 * When constructing an LogFileManager, consumers provide a "root path". During
 * the initialize method, this root path must exist. Once initialized, the
 * read/write operations can be performed.
 *
 * When invoking the "write" operation(s), consumers provide a key and a
 * collection of LogEntry classes. The key is used to look up (or create if
 * none exists) the log file in an LRU cache. When the cache grows beyond its
 * limit, the oldest log files are deleted.
 *
 * The key provided is hashed. Portions of this hash are used to create a
 * two-level directory tree. Within the tree directory, the encoded key is used
 * as the file name (concatenated with a ".log" extension).
 *
 * Entries written with the same key are always written to the same file.
 *
 * Consumers looking to ensure that entries are not lost will have to perform
 * some additional locking.
 *
 * It is possible to define bounds to the LRU cache length, and the maximum file
 * log byte size.
 */
public class LogFileManager
{
    /**
     * The maximum number of first level buckets. This must be a power of 2.
     */
    private int firstLevelBuckets = 2048; // 2^11

    /**
     * The maximum number of second level buckets. This must be a power of 2.
     */
    private int secondLevelBuckets = 2048; // 2^11

    /**
     * The file extension for logs stored in this directory hierarchy.
     */
    private static final String LOG_SUFFIX = ".log";

    /**
     * The absolute directory under which this log file manager can write log
     * files.
     */
    private File rootDirectory;

    /**
     * The maximum number of log files kept in the LRU cache.
     */
    private int maxFileCount;

    /**
     * The maximum size (in bytes) to allow files to be before "rolling" the
     * entries. Individual entries within a LogEntry are preserved.
     */
    private int maxFileSize;

    /**
     * True after the initialize method is successfully called.
     */
    private boolean initialized;

    /**
     * An LRU cache mapping log keys to their log files.
     */
    private LogFileManagagerLRU lruCache;

    /**
     * A reader-writer lock to guarantee thread-safety of this class's operation
     * in its lifecycle.
     */
    private ReadWriteLock lock;

    /**
     * Constructor. String provide the root path and integers provide
     * the LRU and file size limits.
     *
     * @param rootPath
     *            Directory under which log files should be maintained.
     * @param maxFiles
     *            The maximum number of log files kept in the LRU cache.
     * @param maxBytes
     *            The maximum size (in bytes) to allow files to be before
     *            "rolling" the entries. Individual entries within a LogEntry
     *            are preserved.
     */
    public LogFileManager(String rootPath,
            int maxFiles,
            int maxBytes)
    {
        // Keep a handle to our assigned root directory.
        this.rootDirectory = new File(rootPath).getAbsoluteFile();

        // Keep handle to other parameters of this LogFileManager.
        this.maxFileCount = maxFiles;
        this.maxFileSize = maxBytes;

        // We're not initialized (yet).
        this.initialized = false;

        // Let the world know what type of log we're about to manage.
        LoggingManager.info(LogFileManager.class, "Root log directory will be: " +
                this.rootDirectory.getAbsolutePath() + "; max number of files: " +
                this.maxFileCount + "; max log file size (in bytes): " + this.maxFileSize);
    }

    /**
     * This method must be called before the log file manager is used.
     * Initialization entails validating the root directory and descending into
     * the existing file hierarchy to load the existing log files into the LRU
     * cache.
     *
     * @throws IOException
     *             Thrown if there is an unrecoverable error initializing the
     *             file manager.
     */
    public void initalize() throws IOException
    {
        // Force rootDir valitidity.
        FileLibrary.validateDirectory(this.rootDirectory);

        // Get all the log files (all files within the directory hierarchy that
        // end with '.log'.
        List rootFileChildren = FileLibrary.getDirectoryContent(this.rootDirectory, true, new FilenameFilter()
        {
            // Only ".log" files are loaded, so other files in the tree are never cached or
            // evicted.
            public boolean accept(File dir, String name)
            {
                return name.endsWith(LOG_SUFFIX);
            }
        });

        // Sort by last modification date, oldest first.
        Collections.sort(rootFileChildren, new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                // The sign of the difference is used rather than casting it to int, because a
                // large long difference would be truncated and could flip sign.
                long diff = ((File) o1).lastModified() - ((File) o2).lastModified();
                if (diff < 0)
                {
                    return -1;
                }
                else if (diff > 0)
                {
                    return 1;
                }
                return 0;
            }
        });

        // Now create our read-write lock.
        this.lock = new WriterPreferenceReadWriteLock();

        // Construct an LRU cache and input all the root files. Keys are files
        // without the log suffix.
        this.lruCache = new LogFileManagagerLRU(rootFileChildren.size() * 3 / 2 + 1,
                this.maxFileCount);
        // Files are inserted oldest first, so the newest file ends up most recently used. If more
        // files exist than maxFileCount, the oldest ones are evicted, and so deleted, during this
        // load.
        for (Iterator rootFileChildrenIterator = rootFileChildren.iterator(); rootFileChildrenIterator.hasNext();)
        {
            File currentFile = (File) rootFileChildrenIterator.next();
            String currentFileName = currentFile.getName();
            // The filter guarantees the ".log" suffix, so this substring cannot go negative.
            String currentFileKey = currentFileName.substring(0, currentFileName.length() -
                    LOG_SUFFIX.length());
            // Decoding reverses encodeIllegalCharacters in write(), so a reloaded file is found
            // under the same key it was written with.
            this.lruCache.put(FileLibrary.decodeIllegalCharacters(currentFileKey), currentFile);
        }

        // Provide an informational log about our initialization results.
        LoggingManager.info(LogFileManager.class, "Successfully initialized; found " +
                rootFileChildren.size() + " files in " +
                this.rootDirectory.getAbsolutePath() +
                ": LRU cache has " +
                this.lruCache.size() + " entries.");

        // We're now successfully initialized.
        this.initialized = true;
    }

    /**
     * Throws an IllegalStateException if not initialzed.
     *
     * @throws IllegalStateException
     *             Thrown if the log file manager has not been correctly
     *             initialized.
     */
    private void ensureInitialized() throws IllegalStateException
    {
        // initialized is set only as the last step of initalize(), so a failed initialization
        // leaves every operation here refusing to run.
        if (!this.initialized)
        {
            throw new IllegalStateException(
                    "Please initialize before using for log directory " +
                    this.rootDirectory.getAbsolutePath());
        }
    }

    /**
     * Set the maximum number of LRU entries. This is the number of log files
     * kept; when the limit is exceeded, the oldest log files are deleted.
     *
     * @param maxSize
     *            The new maximum size of the LRU cache.
     * @throws UnsupportedOperationException
     *             The exception is thrown if the implementation of the LRUCache
     *             does not suppor changing a cache limit.
     */
    public void setMaxLRUSize( final int maxSize )
    throws UnsupportedOperationException
    {
        // The cache exists only after initalize(); this call is not guarded by
        // ensureInitialized().
        this.lruCache.setMaxSize( maxSize );
    }

    /**
     * Quantity of bytes to allow each file to become before the oldest
     * entries are dropped.
     *
     * @param maxSizeInBytes
     *            Any positive integer defining the maximum file size in bytes.
     * @throws IllegalArgumentException
     *             Zero or negative byte limits are not supported.
     */
    public void setMaxFileSize( final int maxSizeInBytes )
    throws IllegalArgumentException
    {
        if (maxSizeInBytes <= 0)
        {
            throw new IllegalArgumentException(
                    "Zero or negative maxSizeInBytes not permitted: " +
                    maxSizeInBytes);
        }
        this.maxFileSize = maxSizeInBytes;
    }

    /**
     * Given a collection of keys, returns those keys for which a log file is
     * known in the LRU cache. No verification of file contents is performed.
     *
     * @param logKeys
     *            A collection of logKeys for which you seek log files.
     * @return A set of the logKeys for which a log file exists, but no
     *         verification of contents is performed.
     */
    public Set hasLogFor( Collection logKeys )
    {
        // Ensure initialized.
        this.ensureInitialized();

        // Create a result set.
        Set resultSet = new HashSet(logKeys == null ? 1 : logKeys.size() * 3 / 2 + 1);
        // A null or empty input gives an empty set, never null.
        if ((logKeys == null) || (logKeys.isEmpty()))
        {
            return resultSet;
        }
        // Lock against write operation.
        boolean locked = false;
        try
        {
            this.lock.readLock().acquire();
            locked = true;

            // Iterate all input keys and add those with log containers to the
            // result collection.
            for (Iterator logKeysIterator = logKeys.iterator(); logKeysIterator.hasNext();)
            {
                Object currentKey = logKeysIterator.next();
                // Keys match only by equals on the cached key, so non-String keys never match the
                // String keys written.
                if (this.lruCache.containsKey(currentKey))
                {
                    resultSet.add(currentKey);
                }
            }
        }
        // Just in case...
        catch (InterruptedException e)
        {
            LoggingManager.severe(LogFileManager.class,
                    "Error acquire()'ing a read lock in hasLogFor", e);
        }
        // Finally release the read lock.
        finally
        {
            if (locked)
            {
                this.lock.readLock().release();
            }
        }

        // Return the log of those keys with existing log containers.
        return resultSet;
    }

    /**
     * Attempts to find a log for at least one of the input keys. This method
     * returns false when none of the keys has a corresponding log file.
     *
     * @param logKeys A collection of object instances; each instance can have
     * 			   a log entry in the management system.
     * @return True if at least one of the keys has a log file,
     * 		  false otherwise.
     */
    public boolean hasLogForAny( Collection logKeys )
    {
        // Ensure initialized.
        this.ensureInitialized();

		// If there are no keys, return false.
		if (logKeys == null || logKeys.isEmpty()) {
			return false;
		}
				
        // Lock against write operation for safe key scan.
        boolean locked = false;
        try
        {
            // The read lock lets many lookups run together while a write() inserting a new file is
            // kept out.
            this.lock.readLock().acquire();
            locked = true;

            // Iterate all input keys and stop at the first one with a log file.
            for (Iterator logKeysIterator = logKeys.iterator(); logKeysIterator.hasNext();)
            {
                Object currentKey = logKeysIterator.next();
                if (this.lruCache.containsKey(currentKey))
                {
					// Short-circuit if any one of the keys has a log file.
					return true;                    
                }
            }
			// If we make it though here, then no keys with log files, return false.
			return false;
           
        }
        // Just in case...
        catch (InterruptedException e)
        {
            LoggingManager.severe(LogFileManager.class,
                    "Error acquire()'ing a read lock in hasLogForAny", e);
			// Interruption is reported as "no log found".
			return false;
        }
        // Finally release the read lock.
        finally
        {
            if (locked)
            {
                this.lock.readLock().release();
            }
        }
    }

    /**
     * Stores a single log entry to the specified key.
     *
     * @param key
     *            A key matching a container for log files.
     * @param logEntry
     *            The entry to log.
     */
    public void write( final String key, final LogEntry logEntry)
    {
        // Wraps the single entry so both overloads share the same locking and file handling.
        write(key, Collections.singletonList(logEntry));
    }

    /**
     * This method compiles a StringBuffer of the LogEntry entries, builds a
     * file path for output and appends the StringBuffer contents to
     * the identified file.
     *
     * @param key
     *            Any string that can be used to generate a hashcode. Entries
     *            with the same key are written to the same file.
     * @param logEntries
     *            A list of LogEntry instances you wish to log.
     */
    public void write( final String key, final Collection logEntries)
    {
        // Ensure initialized.
        this.ensureInitialized();

        // Attempt to find or create (a sometimes expensive) a file for this
        // key.
        File fileToWrite = null;

        // Lock against read operation for file scan.
        boolean locked = false;
        try
        {
            // Gain a write lock on this key.
            this.lock.writeLock().acquire();
            locked = true;

            // Find the log file in the cache.
            fileToWrite = (File) this.lruCache.get(key);

            // If the fileToWrite could not be found, construct a new one.
            if (fileToWrite == null)
            {
                // Get the primary key and secondary keys of our virtual hash
                // table.
                String primaryKey = String.valueOf(key.hashCode() & (this.firstLevelBuckets - 1));
                
                
                // Set partial path to file subcomponent.
                StringBuffer keyPathBuffer = new StringBuffer(this.rootDirectory.getAbsolutePath());
                // Masking with (buckets - 1) keeps the bucket between 0 and 2047 even for a
                // negative hashCode; e.g. hashCode 5000 gives 5000 & 2047 = 904. This needs a
                // power-of-two bucket count.
                keyPathBuffer.append(File.separator).append(primaryKey).append(File.separator);
                // Append a second level key based on the djb2 hash of the key
                // concatenated with the primary key.
                String secondaryKey = String.valueOf(ObjectLibrary.djb2(key + primaryKey) &
                        (this.secondLevelBuckets - 1));
                // Masked the same way, so each of the 2048 first-level directories holds at most
                // 2048 subdirectories.
                keyPathBuffer.append(secondaryKey);
                keyPathBuffer.append(File.separator);
                // Append the logfile itself. This entails an encoded form of
                // the key substitution for characters illegal in most OS file
                // systems.
                keyPathBuffer.append(FileLibrary.encodeIllegalCharacters(key));
                keyPathBuffer.append(LOG_SUFFIX);
                // A path is built only on a cache miss. After that every writer for this key gets
                // the same File instance from the cache, which writeFile(), read() and eviction
                // synchronize on. A fresh File per call would not serialize access to the file.
                fileToWrite = new File(keyPathBuffer.toString());

                // Update / reinsert that file to the LRU cache.
                this.lruCache.put( key, fileToWrite );
            } // END if fileToWrite is null.
        }
        // Just in case...
        catch (InterruptedException ie)
        {
            LoggingManager.severe(LogFileManager.class,
                    "Error acquire()'ing a write lock in write", ie);
        }
        // Finally release the write lock.
        finally
        {
            // The lock covers only the cache lookup; the slower file I/O below runs outside it, so
            // writes to different keys do not block each other.
            if (locked)
            {
                this.lock.writeLock().release();
            }
        }


        // Free from locks, attempt to write to the log.
        try
        {
            // You cannot, under safe operation, have a null fileToWrite.
            if (fileToWrite == null)
            {
                throw new IllegalStateException(
                        "Log file to write to cannot be null!");
            }

            // Runs after the cache put, so the file is cached before it exists on disk. read() on
            // such a key finds the cache entry before any content is written.
            LoggingManager.debug(LogFileManager.class,
                    "Writing " + logEntries.size() + " entries for key " + key +
                    " at file " + fileToWrite.getAbsolutePath());

            // Append all log entries to the log file.
            writeFile(fileToWrite, logEntries);

        }
        // Rather, just log a warning.
        catch (IOException ioe)
        {
            // I/O failures are only logged; callers of write() are never told the entries were not
            // stored.
            LoggingManager.warn(LogFileManager.class,
                    "Error writing log entries for key " + key + " to file " +
                    fileToWrite.getAbsolutePath(), ioe);
        }
    }

    /**
     * Critial method that handles writing the data to the target file.
     *
     * @param fileToWrite
     *            The file we're writing to.
     * @param logEntries
     *            A collection of LogEntry instances we're writing.
     * @throws IOException
     *             Thrown on I/O errors.
     */
    private void writeFile( final File fileToWrite,
            final Collection logEntries) throws IOException
    {
        // Synchronize on the file to write.
        synchronized( fileToWrite )
        {
            // Ensure path exists for file. Gets the parent.
            FileLibrary.ensurePathExists( fileToWrite );

            // The whole existing file is read and rewritten on every call. The cost grows with
            // file size, which rolling keeps near maxFileSize.
            StringBuffer sb = new StringBuffer();

            // If the fileToWrite exists, load into string buffer.
            if ( fileToWrite.exists() )
            {
                // Uses the platform default charset, matching getBytes() below and the decoding in
                // read().
                sb.append( new String( FileLibrary.getBytesFromSmallFile( fileToWrite ) ) );
            }

            // Write all LogEntry instances to the StringBuffer.
            for ( Iterator i = logEntries.iterator(); i.hasNext(); )
            {
                LogEntry currentLogEntry = (LogEntry) i.next();
                // Every entry ends with NEW_LINE. read() splits the file back into entries line by
                // line, so an entry containing a line break comes back as several entries.
                sb.append(currentLogEntry.encode()).append(Configuration.NEW_LINE);
            }

            // Now I need to find the cutoff point for the written file. This is
            // for "file rolling". Find how many bytes are in the total written
            // size.
            int cutoffFrom = 0;
            int totalSize = sb.length();
            if ( totalSize > this.maxFileSize )
            {
                // Example: maxFileSize 100 and 130 buffered characters give cutoffFrom 30. The
                // kept text then starts just after the first NEW_LINE at or beyond position 30, so
                // the result is at most 100 characters and starts on an entry boundary.
                cutoffFrom = totalSize - this.maxFileSize;
                // Attempt to find the nearest whole log entry cut-off point.
                int foundCutoff = sb.indexOf( Configuration.NEW_LINE, cutoffFrom );
                if ( foundCutoff != -1 )
                {
                    // Note, if there is no "nearest whole log entry cut-off
                    // point", the string is cut off in the middle.
                    cutoffFrom = foundCutoff + Configuration.NEW_LINE.length();
                }
            }

            // Dump all bytes contained within this string buffer.
            FileLibrary.writeDataToFile( sb.substring( cutoffFrom ).getBytes(), fileToWrite );
        }
    }

    /**
     * Reads all log entries from the specified log and returns them as
     * LogEntry instances.
     *
     * @param key
     *            The key to read from.
     * @return A list of LogEntry instances for the passed key.
     */
    public ArrayList read(final String key) throws NoLogFileException
    {
        // Ensure initialized.
        this.ensureInitialized();

        // Get the stored file.
        File fileToRead = null;

        // Acquire a read lock for the LRU scan.
        boolean locked = false;
        try
        {
            // A read lock is enough for the lookup; the file contents are read later under the
            // file's own monitor.
            this.lock.readLock().acquire();
            locked = true;
            // Get the cached file using the key.
            fileToRead = (File) this.lruCache.get( key );
        }
        catch ( InterruptedException ie )
        {
            LoggingManager.severe( LogFileManager.class,
                    "Error acquire()'ing a read lock in read", ie );
        }
        finally
        {
            if (locked)
            {
                this.lock.readLock().release();
            }
        }

        // The missing file is reported outside of the lock.
        if ( fileToRead == null )
        {
            // Checked exception: an unknown key is reported to the caller rather than returned as
            // an empty list.
            throw new NoLogFileException(
                    "No file found for the given key " + key );
        }

        // Log a message for any interested subscribers.
        LoggingManager.debug(LogFileManager.class,
                "Return file contents for " + key + " with file " +
                fileToRead.getAbsolutePath() );

        // Return all the read file contents or try to return an exception.
        BufferedReader br = null;
        try
        {
            // Required to synchronize around the file for locking dependencies.
            String fileContents = null;
            // Same File instance as write() and eviction lock, so the file is not read halfway
            // through a rewrite or deletion.
            synchronized ( fileToRead )
            {
                fileContents = new String(
                        FileLibrary.getBytesFromSmallFile( fileToRead ) );
            } // END synchronized( fileToRead )

            // Now allocate a result ArrayList for al the log entries.
            ArrayList result = new ArrayList();

            // Create our Reader around the string provided.
            br = new BufferedReader( new StringReader( fileContents ) );

            // Read entries one-by-one (line-by-line) and enter into the list.
            String workingLine = null;
            // Each line becomes one GenericLogEntry, whatever LogEntry type was originally
            // written.
            while ((workingLine = br.readLine()) != null)
            {
                result.add(new GenericLogEntry( workingLine ));
            }
            br.close();
            // Cleared so the finally block does not close the reader a second time.
            br = null;

            // Return the result ArrayList.
            return result;

        }
        // If there was an error retrieving the log, return a pseudo entry to
        // the list that will have as it's content the exception message.
        catch ( IOException ioe )
        {
            String errorDescription = "An error occured retrieving file contents for " + fileToRead.getAbsolutePath();
            LoggingManager.warn( LogFileManager.class,
                    errorDescription, ioe );
            // A read failure still returns a list; its single entry holds the error text, so it
            // cannot be told apart from logged content by type.
            ArrayList result = new ArrayList( 1 );
            result.add(
                    new GenericLogEntry( new StringBuffer( errorDescription )
                            .append( ": " ).append( ioe.getMessage() )
                            .toString() ) );
            return result;
        }
        // Cleanup in case an exception is thrown in some other part of flow.
        finally
        {
            if ( br != null )
            {
                try
                {
                    br.close();
                }
                catch ( IOException ioe )
                {
                    // Nothing further...
                }
            }
        }
    }

    /**
     * Clears all data (including subfolders and files) from the log
     * directories.
     */
    public void clear()
    {
        // Ensure initialized.
        this.ensureInitialized();

        // First, clear the LRU. This requires a write lock.
        boolean locked = false;
        try
        {
            this.lock.writeLock().acquire();
            locked = true;
            // The cache and the files are cleared under the same write lock, so no write() can
            // register a file in between.
            this.lruCache.clear();

            // Next, delete all files from the root directory.
            FileLibrary.deleteTreeContentsOrThrow( this.rootDirectory );
        }
        catch ( IOException ioe )
        {
            LoggingManager.warn( LogFileManager.class, new StringBuffer()
                    .append( "Error deleting the log directory contents " )
                    .append( this.rootDirectory.getAbsolutePath() ).toString(),
                    ioe );
            // The finally block still releases the write lock after this return.
            return;
        }
        catch ( InterruptedException ie )
        {
            LoggingManager.severe(LogFileManager.class,
                    "Error acquire()'ing a write lock in clear", ie);
        }
        finally
        {
            if (locked)
            {
                this.lock.writeLock().release();
            }
        }
    }

    /**
     * A special LRUCache that deletes the associated log file when an entry
     * is removed from the cache.
     */
    private class LogFileManagagerLRU extends SimpleLRUCache
    {
        /**
         * Only basic superclass construction uses are allowed by this class.
         *
         * @param initialSize
         *            The initial size of the underlying map.
         * @param maxSize
         *            The maximum number of items this LRUCache will hold before
         *            the older are removed.
         */
        private LogFileManagagerLRU(int initialSize, int maxSize)
        {
            // initialSize sizes the underlying map; maxSize is the entry count beyond which the
            // oldest entries are evicted.
            super(initialSize, maxSize);
        }

        /**
         * Overrides the method of the same name in SimpleLRUCache; this
         * method locks the file being removed and deletes it from the file
         * system.
         *
         * @param objectRemoved
         *            The map entry being removed.
         */
        protected void removingElement(Map.Entry objectRemoved)
        {
            // The cached value is always the File placed there by initalize() or write().
            File fileObject = (File) objectRemoved.getValue();
            // The removed entry's value is the log file. It must be deleted.
            try
            {
                LoggingManager.info(LogFileManager.class,
                        "Old log file being deleted: " +
                        fileObject.getAbsolutePath());
                // Locks the same File instance used by writeFile() and read(), so the deletion
                // cannot interleave with a read or rewrite of this file.
                synchronized (fileObject)
                {
                    FileLibrary.deleteOrThrow(fileObject);
                }
            }
            catch (IOException ioe)
            {
                // A failed deletion is only logged; the file stays on disk but is no longer
                // tracked by the cache.
                LoggingManager.warn(LogFileManager.class,
                        "Error deleting " + fileObject.getAbsolutePath(), ioe);
            }
        }
    }
}
