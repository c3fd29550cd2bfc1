package com.lorbenix.common;

import com.lorbenix.common.logging.LoggingManager;
import com.lorbenix.common.util.Zipper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipException;

/**
 * FileLibrary provides commonly used utilities for file operations. 
 * Contains functionality for:
 * <p>
 * <ul>
 *   <li>Path and filename normalization</li>
 *   <li>Extension handling</li>
 *   <li>Base64 encoding of stream data</li>
 *   <li>Directory construction and validation</li>
 *   <li>Exporting/importing a <code>Serializable</code> to and from a file.</li>
 *   <li> Extensive Zip file utilities (generating and extracting).</li>
 * </ul>
 * 
 * @see com.lorbenix.common.util.Zipper
 */
public class FileLibrary  {
	
  /**
   * Invalid characters for filenames.
   */
  public static final char [] INVALID_FILE_CHARS =  {
    '\\',
    '/',
    ':',
    '*',
    '?',
    '"',
    '<',
    '>',
    '|',
  };
    
  /**
   * Used in filename escaping.
   */
  private static final char ESCAPE_CHAR = '%';
    
    //********************************************************************************
    // String Utilities
    //********************************************************************************

    /**
     * Makes the char version of the file path safe for the current platform.
     * @param pathUTF8 The String to process.
     * @return A new String with safe paths.
     */
    public static String localizeFilePath(String pathUTF8) {
        return pathUTF8.replace('/', File.separatorChar);
    }
    
    /**
     * Standardize the file path to use the <b>/</b> character as the path separator.
     * 
     * @param path The String to process.
     * @return  A new String with standard file path separators.
     */
    public static String standardizeFilePath(String path) {
        return path.replace(File.separatorChar, '/');
    }
    
    //********************************************************************************
    // File Name manipulations
    //********************************************************************************
      
    /**
     * Check if a file contains an illegal character.
     * 
     * @param filename The filename to check.
     * @return The illegal character that was found,  '\0' if no illegal character was found.
     */
    public static final char hasIllegalFileCharacter(String filename) {
        for (int i = 0; i < INVALID_FILE_CHARS.length; i++) {
            if (filename.indexOf(INVALID_FILE_CHARS[i]) >= 0) {
                return INVALID_FILE_CHARS[i];
            }
        }
        return '\0';
    }
    
    /**
     * Validates if the filename is valid, throws an exception if an invalid character is found.
     * 
     * @param filename The filename to check.
     * @throws Exception If the filename contains an illegal character.
     */
    public static final void validateFileName(String filename) throws Exception {
        char chr = hasIllegalFileCharacter(filename);
        if (chr != '\0') {
            throw new Exception("Filename [ "+filename+"] must not contain the "+chr+"character");
        }
    }

    /**
     * Returns the extension for the file, or null if the file has no extension.
     * 
     * @param file The filed for which to retrieve the extension.
     * @return The file extension String or <code>null</code>.
     */
    public static final String getExtension(File file) {
        String ext = null;
        String s = file.getName();
        
        int i = s.lastIndexOf('.');
        if (i > 0 && i < s.length() - 1) {
            ext = s.substring(i + 1).toLowerCase();
        }
        
        return ext;
    }
    
    /**
     * Ensures the given file has the given extension. If not, then a new file is returned
     * with the extension appended.
     * 
     * @param file The file to check
     * @param extension The new extension to give the file
     * 
     * @return File
     */
    public static final File ensureExtension(File file, String extension) {
        
        if (!file.getName().toLowerCase().endsWith(extension.toLowerCase())) {
            StringBuffer newName = new StringBuffer();
            newName.append(file.getName()).append(extension);
            file = new File(file.getParentFile(), newName.toString());
        }

        return file;
    }
        
    /**
     * Generates an MD5 signature (hash) for a file.
     * 
     * @param file The file for which to generate an MD5 signature.
     * @return The MD5 signature for the file.
     * @throws IOException If the source file cannot be opened or read.
     */    
    public static final String md5File(File file) throws IOException {
      MessageDigest md;
      try {
        md = MessageDigest.getInstance("MD5");
      } catch(NoSuchAlgorithmException nsae) {
        throw new RuntimeException("Unable to compute MD5!",nsae);
      }
      return computeDigest(file, md);
    }
    
    /**
     * Generates an SHA-256 signature (hash) for a file.
     * 
     * @param file The file for which to generate an SHA-256 signature.
     * @return The SHA-256 signature for the file.
     * @throws IOException If the source file cannot be opened or read.
     */    
    public static final String sha256File(File file) throws IOException {
      MessageDigest md;
      try {
        md = MessageDigest.getInstance("SHA-256");
      } catch(NoSuchAlgorithmException nsae) {
        throw new RuntimeException("Unable to compute SHA-256",nsae);
      }
      return computeDigest(file, md);
    }

    /**
     * Internal method to compute the Base64 encoded digest of a file.
     */
    private static final String computeDigest(File file, MessageDigest md) 
      throws IOException
    {
      FileInputStream is = new FileInputStream(file);
      byte buffer[] = new byte[512];
      int len;
      try {
        while ((len = is.read(buffer, 0, buffer.length)) != -1) {
          md.update(buffer, 0, len);
        }
      } finally {
        if (is!=null) {
          is.close();
        }
      } 
      byte digest[] = md.digest();
      return ObjectLibrary.base64EncodeBytes(digest);
    } 
    
    //********************************************************************************
    // File Utilties
    //********************************************************************************

    /**
     * Rename a file. If renaming fails, or the destination could not be deleted, the original
     * is copied instead; the original is then deleted using a file utility that will make
     * multiple attempts to delete the file if necessary.
     * 
     * <blockquote><pre>
     *     renameOrThrow(      new File("/src/dir/original.xml")
     *                  ,      new File("/dst/dir/original.xml")
     *                  );
     * </pre></blockquote>
     * 
     * @param from The file to rename
     * @param to The new name of the file
     * @throws IOException If the rename operation fails.
     */
    public static final void renameOrThrow(File from, File to)
        throws IOException
    {
        if (!from.isFile()) {            
            throw new IOException("Source file does not exist. Cannot rename "+from.getAbsolutePath()+" to "+to.getAbsolutePath());
        }
        if (to.isDirectory()) {
            throw new IOException("Destination file is a directory. Cannot rename "+from.getAbsolutePath()+" to "+to.getAbsolutePath());
        }
        if (to.isFile()) {
            //  Attempt to delete the destination file if it exists
            try {
                deleteOrThrow(to);
            } catch (IOException exc) {
                //  Do nothing, the destination is overwritten by a copy below
            }
        }

        ensurePathExists(to);
        
        if (!to.isFile()) {
            if (!from.renameTo(to)) {
           		copyFile(from, to);
        	}
        } else {
        	copyFile(from, to);
        }

        if (!to.isFile()) {
            throw new IOException("Unable to rename "+from.getAbsolutePath()+" to "+to.getAbsolutePath());
        }

        if (from.isFile()) {
            deleteOrThrow(from);
        }
    }

    /**
     * Wrapper for the actual file deletion operation. It will attempt deleting the file multiple
     * times until it succeeds or a threshold is reached.
     * @param file The file to delete.
     * @throws IOException If the Deletion fails.
     */
    public static final void deleteOrThrow(File file)
        throws IOException
    {
        if (!file.exists()) {
            //  File does not exist, that's fine, do nothing.
            return;
        }
        
        if (file.isDirectory()) {
            throw new IOException("Deleting directories is not supported by this method! dir: "+file.getAbsolutePath());
        }

        int tries = 0;
        boolean isFile = file.isFile();
        while (isFile) {
            if (file.delete()) {
                return;
            }
            isFile = file.isFile();
            if (isFile) {
                if (++tries>5) {
                    throw new IOException("Unable to delete file: "+file.getAbsolutePath());
                }
                try {
                    Thread.currentThread().sleep(25);
                } catch (Exception exc) {}
            }
        }
    }
    
    /**
     * Wrapper for the actual directory contents deletion  method. It will attempt deleting the directory contents multiple
     * times until it succeeds or a threshold is reached.
     * 
     * @param directoryToDeleteContentsOf  The directory of which contents to delete.
     * @throws IOException  If the Directory contents deletion fails.
     */
    public static final void deleteTreeContentsOrThrow(File directoryToDeleteContentsOf)
        throws IOException
    {
        if (!directoryToDeleteContentsOf.exists()) {
            //  File does not exist, that's fine, do nothing.
            return;
        }
        
        if (!directoryToDeleteContentsOf.isDirectory()) {
            throw new IOException("Directory to delete contents of is not a directory! dir: "+directoryToDeleteContentsOf.getAbsolutePath());
        }

        int tries = 0;
        while (tries < 5) {
            if (deleteTreeContents(directoryToDeleteContentsOf)) {
                return;
            }
            tries++;
            try {
                Thread.currentThread().sleep(25);
            } catch (Exception exc) {}
        }
        throw new IOException("Unable to delete directory contents: "+directoryToDeleteContentsOf.getAbsolutePath());
    }
    
    /**
     * Wrapper for the actual directory deletion  method. It will attempt deleting the directory multiple
     * times until it succeeds or a threshold is reached.
     * 
     * @param directoryToDelete  The directory to delete.
     * @throws IOException  If the Directory deletion fails.
     */
    public static final void deleteEntireTreeOrThrow(File directoryToDelete)
        throws IOException
    {
        if (!directoryToDelete.exists()) {
            //  File does not exist, that's fine, do nothing.
            return;
        }
        
        if (!directoryToDelete.isDirectory()) {
            throw new IOException("Directory to delete is not a directory! dir: "+directoryToDelete.getAbsolutePath());
        }

        int tries = 0;
        while (tries < 5) {
            if (deleteEntireTree(directoryToDelete)) {
                return;
            }
            tries++;
            try {
                Thread.currentThread().sleep(25);
            } catch (Exception exc) {}
        }
        throw new IOException("Unable to delete directory: "+directoryToDelete.getAbsolutePath());
    }

    /**
     * Delete all contents of a file tree.
     * @param directoryToDeleteContentsOf The directory to delete.
     * @return <code>true</code> if all the files were deleted, <code>false</code> otherwise
     */
    public static final boolean deleteTreeContents(File directoryToDeleteContentsOf) {
        return deleteTree(directoryToDeleteContentsOf, directoryToDeleteContentsOf);
    }
    
    /**
     * Delete an entire file tree including the passed in directory.
     * 
     * @param directoryToDelete The directory to delete.
     * @return <code>true</code> if all the files were deleted, <code>false</code> otherwise
     */
    public static final boolean deleteEntireTree(File directoryToDelete) {
        return deleteTree(directoryToDelete, null);
    }
    
    /**
     * Private recursive directory deletion method.
     * @param baseDirectory The directory to delete.
     * @param dontDeleteThisDirectory An excluded directory 
     * @return <code>true</code> if all the files were deleted, <code>false</code> otherwise
     */
    private static final boolean deleteTree(
            File baseDirectory
        ,   File dontDeleteThisDirectory
        )
    {
        boolean success = true;
        if (baseDirectory.isDirectory()) {
            String [] children = baseDirectory.list();
            for (int i=0; i< children.length; i++) {
                success = deleteTree(
                                        new File(baseDirectory, children[i])
                                    ,   dontDeleteThisDirectory
                                    ) && success;
            }
        }
        if (   dontDeleteThisDirectory == null
            || (   dontDeleteThisDirectory != null
                && !baseDirectory.equals(dontDeleteThisDirectory)
                )
           ) 
        {
            success = (baseDirectory.delete()) && success;
        }
        return success;
    }
    
    /**
     * Generate a list of sub directories.
     * 
     * @param directory The directory to use as the top level in the search
     * @return The list of Directories found.
     */
    public static final List getDirectorySubdirectories(File directory) {
        if (!directory.isDirectory()) {
            //  Return an empty list
            return new ArrayList();
        }

        ArrayList sbDirectoryList = new ArrayList();
        File [] allFiles = directory.listFiles();
        for (int i=0; i<allFiles.length; i++) {
            if (allFiles[i].isDirectory()) {
                sbDirectoryList.add(allFiles[i]);
            }
        }
        return sbDirectoryList;
    }

    /**
     *  Get a list of files starting at the specified "directory". 
     *	If deep is true, traverse all sub directories, otherwise only those specified by "directory".
     * 
     * @param directory The directory to use, may be a file or directory.  
     * @param deep  If <code>true</code>, traverse all sub directories, otherwise only those specified by "directory".
     * @param filter A FilenameFilter to exclude certain file types and names.
     * @return The list of Files found or an empty list.
     */
    public static final List getDirectoryContent(File directory, boolean deep, FilenameFilter filter) {
        ArrayList files = new ArrayList();
        if (directory.isDirectory()) {
	        ArrayList lowerLevelDirs = new ArrayList();
	    	if (filter == null) {
		        File[] contents = directory.listFiles();
		        if (contents != null && contents.length > 0) {
		        	lowerLevelDirs.addAll(Arrays.asList(contents));
		        }
	    	} else {
		        File[] filteredContents = directory.listFiles(filter);
		        if (filteredContents != null && filteredContents.length > 0) {
		        	lowerLevelDirs.addAll(Arrays.asList(filteredContents));
		        }
		        if (deep) {
		            File[] contents = directory.listFiles();
			        for (int i = 0; i < contents.length; i++) {
	                    if (   contents[i].isDirectory()
	                        && !lowerLevelDirs.contains(contents[i]))
	                    {
	                    	lowerLevelDirs.add(contents[i]);
	                    }
                    }
		        }
	    	}

	        File file = null;
	        for (int i = 0, n=lowerLevelDirs.size(); i < n;i++) {
	            file = (File) lowerLevelDirs.get(i);
	            if (file.isDirectory()) {
	                if (deep) {
	                    files.addAll(getDirectoryContent(file, deep, filter));
	                }
	            } else {
                   files.add(file);
                }
	        }
        }
        return files;
    }
    
    /**
     * Copy a file, using channels for files up to 63Meg and streams for larger files.
     *  
     * @param src The source file.
     * @param dst The destination file.
     * @throws IOException  If the copy fails.
     */
    public static final void copyFile(File src, File dst)
        throws IOException
    {
        if (src.isDirectory()) {
            throw new IllegalArgumentException("Aborted because source file is a directory");
        }
        if (dst.isDirectory()) {
            throw new IllegalArgumentException("Aborted because dest file is a directory");
        }
        
        //  If the source file is greater than 63Meg, then use the
        //  pipeStreams() utility method.
        if (src.length() > (63 * 1024 * 1024)) {
            ObjectLibrary.pipeStreams(  new FileInputStream(src)
                                     ,  new FileOutputStream(dst)
                                     ,  ObjectLibrary.DEFAULT_BUFFER_SIZE
                                     ,  true
                                     );
        } else {

            FileInputStream in = null;
            FileOutputStream out = null;
            FileChannel sourceChannel = null;
            FileChannel destinationChannel = null;
            try {
                in = new FileInputStream(src);
                out = new FileOutputStream(dst);
                sourceChannel = in.getChannel();
                destinationChannel = out.getChannel();

                //  Copy channel
                sourceChannel.transferTo(0, sourceChannel.size(), destinationChannel);
            } finally {
                if (sourceChannel !=null) {try {sourceChannel.close();} catch (Exception exc) {}}
                if (destinationChannel !=null) {try {destinationChannel.close();} catch (Exception exc) {}}
                if (in!=null) {try {in.close();} catch (Exception exc) {}}
                if (out!=null) {try {out.close();} catch (Exception exc) {}}
            }
        }
    }
    
    /**
     * Copies a tree of files from the source directory to the destination directory.
     * 
     * @param src The source Directory.
     * @param dst The destination Directory.
     * @param deep If <code>true</code>, then that all files in the <code>src</code> hierarchy are copied.
     * @throws IOException  If the Files or Directory copy fails.
     */
    public static final void copyDirectory(File src, File dst, boolean deep) 
        throws IOException
    {
        if (src.isFile()) {
            throw new IllegalArgumentException("Aborted because source file is not a directory");
        }
        if (dst.isFile()) {
            throw new IllegalArgumentException("Aborted because dest file is not a directory");
        }
        List filesToCopy = FileLibrary.getDirectoryContent(src, deep, null);
        int srcPathLength = src.getAbsolutePath().length();
        String dstBasePath = dst.getAbsolutePath();
        for (Iterator it = filesToCopy.iterator(); it.hasNext();) {
            File srcFile = (File) it.next();
            String srcFilePath = srcFile.getAbsolutePath();
            String dstFilePath = new StringBuffer().append(dstBasePath).append(srcFilePath.substring(srcPathLength)).toString();
            File dstFile = new File(dstFilePath);
            ensurePathExists(dstFile);
            FileLibrary.copyFile(srcFile, dstFile);
        }
    }
    
    /**
     * Read in the contents of a file and return the byte array.
     * @param file The file to read.
     * @return A byte array containing the bytes in the file.
     * @throws IOException  If the File read fails.
     */
    public static final byte[] getBytesFromSmallFile(File file)
        throws IOException 
    {
        byte[] data = new byte[(int) file.length()];
        DataInputStream is = null;
        try {
            is = new DataInputStream(new FileInputStream(file));
            is.readFully(data);
        } finally {
            if (is!=null) is.close();
        }
        return  data;
    }

    /**
     * Create a directory. 
     * 
     * @param dir The directory to create.
     * @throws IOException If the File Directory creation fails.
     */
    public static final void validateDirectory(File dir)
        throws IOException
    {
        if (dir.isDirectory()) {
            //  All is well, do nothing, no failure
            return;
        }
        
        if (dir.exists()) {
            throw new IOException("File Path exists but is NOT a directory: "+dir.getAbsolutePath());
        }
        
        if (!dir.mkdirs()) {
            throw new IOException("Unable to create Directory Path: "+dir.getAbsolutePath());
        }
    }

    /**
     * Creates the path for the given file.
     * 
     * @param itemPath The file whose parent directory should exist.
     * @return The File parent file, the <code>itemPath</code> parent.
     * @throws IOException If the File Directory creation fails.
     */
    public static final File ensurePathExists(File itemPath)
        throws IOException
    {
        File pathForZipFile = new File(itemPath.getAbsolutePath());
        pathForZipFile = pathForZipFile.getParentFile();
        validateDirectory(pathForZipFile);
        return pathForZipFile;
    }

    /**
     * Write a Serializable to a file.
     * 
     * @param dataObject The <code>Serializable</code> data to store in the file.
     * @param destinationFile The destination of the Serializable data.
     * @return The file length of the stored file, use the value to reset an object on retrieval.
     * @throws IOException If the data write fails.
     */
    public static final long writeObjectToFile(Serializable dataObject, File destinationFile)
            throws IOException 
    {
        ensurePathExists(destinationFile);
        FileOutputStream fileOut = null;
        ObjectOutputStream out = null;
        try {
            fileOut = new FileOutputStream(destinationFile);
            out = new ObjectOutputStream(fileOut);
            out.writeObject(dataObject);
            out.flush();
        } finally {
            if (out!=null) out.close();
            if (fileOut!=null) fileOut.close();
        }
        return destinationFile.length();
    }
    
    /**
     * Write a byte array to a file.
     * 
     * @param data The bytes to store in the file.
     * @param destinationFile The destination of the data.
     * @throws IOException If the data write fails.
     */
    public static final void writeDataToFile(byte[] data, File destinationFile)
        throws IOException 
    {
        ensurePathExists(destinationFile);
        
        int length = data.length;
        FileOutputStream fileOut = null;
        try {
            fileOut = new FileOutputStream(destinationFile);
            fileOut.write(data, 0, length);
        } finally {
            if (fileOut!=null) {
                fileOut.close();
            }
        }
    }
    
    /**
     *  Write the contents of a matrix to a comma separated file.
     * 
     * @param matrix The double[][] data to store in the file.
     * @param dumpFile The destination of the matrix data.
     * @throws IOException if the file write fails.
     */
    public static final void dumpMatrixToCSV(double [][] matrix, File dumpFile) 
        throws IOException
    {
    	
    	 // Create file 
	 	PrintWriter out = null;
	 	try {
		 	out = new PrintWriter(new FileOutputStream(dumpFile));
		 	for (int i = 0; i < matrix.length; i++) {
		 	  StringBuffer outLine = new StringBuffer();
		 	  double array [] = matrix[i];
		 	  for (int j = 0; j < array.length; j++) {
			 	  outLine.append(matrix[i][j]);
			  	  if ((j+1) < array.length) {
			  	  	outLine.append(',');
			 	  }        
			  } 
			
			out.println(outLine.toString());
			} 
	 	} finally {
	 	    if (out!=null) {try {out.close();} catch (Exception exc) {}}
	 	}
    }

    /**
     * Read in a Serializable object from a file.
     * 
     * @param sourceFile The file from which to retrieve the <code>Serializable</code> data.
     * @return The Serializable object.
     * @throws IOException If the file read fails.
     * @throws ClassNotFoundException  If the resulting object is not in the Class path.
     */
    public static final Serializable readObjectFromFile(File sourceFile) 
        throws IOException, ClassNotFoundException 
    {
        FileInputStream fileIn = null;
        ObjectInputStream in = null;
        
        try {
            fileIn = new FileInputStream(sourceFile);
            in = new ObjectInputStream(fileIn);
            return (Serializable) in.readObject();
        } finally {
            if (in!=null) {
                in.close();
            }
            if (fileIn!=null) {
                fileIn.close();
            }
        }
    }

    /**
     * Store the properties in a properties file.
     * 
     * NOTE: This method is synchronized.
     * 
     * @param outputProperties The List of properties.
     * @param destinationFile The destination of the properties.
     * @param comments The comments to output in the properties file, may be null. 
     * @throws IOException  If the properties file output fails.
     */
    public static final synchronized void storeProperties(
            Properties outputProperties
        ,   File destinationFile
        ,   String comments
        ) 
        throws IOException
    {
        ensurePathExists(destinationFile);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(destinationFile);
            outputProperties.store(fos, comments);
        } finally {
            if (fos!=null) {
                fos.close();
            }
        }
    }

    /**
     * Load the properties from a properties file.
     * 
     * NOTE: This method is synchronized.
     *      
     * @param p The property object to store the data in
     * @param propertiesFilename The properties file to load
     * @throws RuntimeException  If loading the property file fails.
     */
    public static final synchronized void loadProperties(
        Properties p,
        File propertiesFilename
    )
        throws RuntimeException
    {
        if (propertiesFilename.isFile()) {
            FileInputStream fis;
            try {
                fis = new FileInputStream(propertiesFilename);
            } catch(IOException ioe) {
                throw new RuntimeException("Error loading property file: "+propertiesFilename.getAbsolutePath(),ioe);
            }
            try {
                p.load(fis);
            } catch(IOException ioe) {
                throw new RuntimeException("Error loading property file: "+propertiesFilename.getAbsolutePath(),ioe);
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch(IOException ioe2) {
                    LoggingManager.warn(FileLibrary.class,"Failed to close fis",ioe2);
                }
            }
        }
    }

    /**
     * Loads a property from a property file without requiring that it be in the classpath. 
     * 
     * @param propertiesFilename The properties file to read.
     * @param name The name of the property.
     * @param defaultValue  May be <code>null</code>
     * @return The property value found for <code>name</code>.
     */
    public static final String getPropertyFromPropertyFile(
            File propertiesFilename
        ,   String name
        ,   String defaultValue
        )
    {
        String value = null;
        Properties registeredPlugins = new Properties();
        try {
            loadProperties(registeredPlugins, propertiesFilename);
        } catch(Exception e) {
            //  Fall back to the default value
        }
        value = registeredPlugins.getProperty(name, defaultValue);
        return value;
    }
    
    //*************************************************************************
    // File compression/decompression
    //*************************************************************************

    /**
     * Starts the process of gzipping a file.
     * @param src The file to gzip.
     * @param dst The zipped file to create.
     * @throws IOException  If the file zip process fails.
     */
    public static final void gzipFile(File src, File dst)
        throws IOException
    {
        ensurePathExists(dst);
        FileInputStream fis = new FileInputStream(src);
        FileOutputStream fos = new FileOutputStream(dst);
        ObjectLibrary.pipeStreams(
                                fis
                            ,   new GZIPOutputStream(fos,ObjectLibrary.DEFAULT_BUFFER_SIZE)
                            ,   ObjectLibrary.DEFAULT_BUFFER_SIZE
                            ,   true
                            );

    }
    
    /**
     * Starts the process of unzipping a file.
     * @param src The file to unzip.
     * @param dst The unzipped  file that is created.
     * @throws IOException  If the file unzip process fails.
     */
    public static final void gunzipFile(File src, File dst)
        throws IOException
    {
        ensurePathExists(dst);
        FileInputStream fis = new FileInputStream(src);
        ObjectLibrary.pipeStreams(
                                new GZIPInputStream(fis,ObjectLibrary.DEFAULT_BUFFER_SIZE)
                            ,   new FileOutputStream(dst)
                            ,   ObjectLibrary.DEFAULT_BUFFER_SIZE
                            ,   true
                            );
    }

    //*************************************************************************
    // Character based file encoding
    //*************************************************************************

    /**
     * Encode a character into a String prefixed with the ESCAPE_CHAR character.
     * 
     * @param chr The character to encode.
     * @return The encoded form of a character prefixed with the ESCAPE_CHAR character.
     */
    private static String encodeChar(char chr) {
        String charAsString = Integer.toString(chr);
        if (chr < 10) {
            return new StringBuffer().append(ESCAPE_CHAR).append("00").append(charAsString).toString();
        } else if (chr < 100) {
            return new StringBuffer().append(ESCAPE_CHAR).append("0").append(charAsString).toString();
        }
        return new StringBuffer().append(ESCAPE_CHAR).append(charAsString).toString();
    }
    
    /**
     * Replace illegal characters with the <code>replacementChar</code>.
     * @param string The input String.
     * @param replacementChar The character to use in place of illegal characters.
     * @return The input String with the illegal characters replaced with <code>replacementChar</code>.
     */
    public static String replaceIllegalCharacters(String string, char replacementChar) {
        int strLen = string.length();
        StringBuffer outputString = new StringBuffer(strLen);
        char chr;
        boolean charReplaced;
        for (int i = 0; i < strLen; i++) {
            chr = string.charAt(i);
            charReplaced = false;
            for (int j = 0; j < INVALID_FILE_CHARS.length; j++) {
                if (chr == INVALID_FILE_CHARS[j]) {
                    outputString.append(replacementChar);
                    charReplaced = true;
                    break;
                }
            }
            if (charReplaced) {
                continue;
            }
            outputString.append(chr);
        }
        return outputString.toString();
    }

    /**
     * Encode any illegal characters using a scheme similar to URL encoding, but NOT the same.
     * @param string The input String to encode.
     * @return The input string with all illegal characters encoded.
     */
    public static String encodeIllegalCharacters(String string) {
        StringBuffer outputString = new StringBuffer();
        int strLen = string.length();
        char chr;
        boolean encoded;
        for (int i = 0; i < strLen; i++) {
            encoded = false;
            chr = string.charAt(i);
            
            //  The escape character itself is always encoded
            if (chr != ESCAPE_CHAR) {
                //  Encode all illegal file characters
                for (int j = 0; j < INVALID_FILE_CHARS.length; j++) {
                    if (chr == INVALID_FILE_CHARS[j]) {
                        outputString.append(encodeChar(INVALID_FILE_CHARS[j]));
                        encoded = true;
                        break;
                    }
                }
                if (encoded) {
                    continue;
                }
                outputString.append(chr);
            } else {
                outputString.append(encodeChar(chr));
                encoded = true;
                continue;
            }
        }
        return outputString.toString();
    }
    
    /**
     * Decodes a String generated with the <code>encodeIllegalCharacters()</code> method.
     * @param string The encoded String.
     * @return The decoded String.
     */
    public static String decodeIllegalCharacters(String string) {
        StringBuffer outputString = new StringBuffer();
        int strLen = string.length();
        char chr;
        for (int i = 0; i < strLen; i++) {
            chr = string.charAt(i);
            if (chr == ESCAPE_CHAR) {
                outputString.append((char)Integer.parseInt(string.substring(i+1,i+4)));
                i = i + 3;
                continue;
            }
            outputString.append(chr);
        }
        return outputString.toString();
    }

    /**
     * Check if a file contains zipped data, by comparing its first four bytes
     * with the Zip file signature.
     * 
     * @param fileToCheck The file to check for zipped data.
     * 
     * @return True if the value is compressed, False otherwise.
     * @throws IOException If the underlying field read of information fails.
     */
    public static boolean isFileZipped(File fileToCheck)
        throws IOException
    {
        FileInputStream fileInput = new FileInputStream(fileToCheck);
        byte [] reservationZipped = new byte[4];
        try {
            fileInput.read(reservationZipped);
        } finally {
            fileInput.close();
        }
        
        if ((new String(reservationZipped)).equals("PK\u0003\u0004")) {
            return true;
        } else {
            return false;
        }
    }
    
    //********************************************************************************
    // Instance creation via file reading and Class loading 
    //********************************************************************************
    /**
     * Instantiate a list of object based on the loaded line data in the specified file.
     * 
     * @param configFile The text file to read containing class names, one per line.
     * @param clsTypesToInstantiate  If the list contains classes that the must extend. Can be <code>null</code>
     * @return A list of Objects.
     * @throws IOException if a file operation fails.
     */
    public static List instantiateObjects(File configFile, Class [] clsTypesToInstantiate)
        throws IOException
    {
        if (configFile==null) {
            throw new IllegalArgumentException("File must not be null");
        }
        if (!configFile.exists()) {
            LoggingManager.warn(FileLibrary.class, "File "+configFile.getAbsolutePath()+" not found");
            return new ArrayList();
        }
        ArrayList objectList = new ArrayList();
        
        BufferedReader fis = new BufferedReader(new FileReader(configFile));
        String line = null;
        try {
            while ((line = fis.readLine()) != null) {
                String clsName = line.trim();
                if (clsName.equals("") || clsName.startsWith("#")) {continue;}
                try {
                    Class cls = Class.forName(clsName);
                    boolean instantiateObject = false;
                    if (clsTypesToInstantiate!=null) {
                        for (int iii = 0; iii < clsTypesToInstantiate.length; iii++) {
                            Class class1 = clsTypesToInstantiate[iii];
                            if (class1.isAssignableFrom(cls)) {
                                instantiateObject = true;
                                break;
                            }
                        }
                    } else {
                        //  Instantiate everything
                        instantiateObject = true;
                    }
                    if (instantiateObject) {
                        LoggingManager.info(FileLibrary.class, "Instantiated: "+cls.getName());
                        objectList.add(cls.newInstance());
                    } else {
                        LoggingManager.info(FileLibrary.class, "Did not instantiate Class not included: "+cls.getName());
                    }
                } catch (Exception exc) {
                    LoggingManager.severe(FileLibrary.class, "Invalid classname: "+clsName, exc);
                }
            }
        } finally {
            fis.close();
        }
        
        return objectList;
    }
 
    //********************************************************************************
    // Simple TEXT file reading and writing 
    //********************************************************************************
    /**
     * Read all the lines from a file, trim the white space from each line, and return the
     * non-empty lines that do not start with the comment character in a String array.
     * 
     * @param fileToRead The file to read.
     * @param comment Lines starting with this character are skipped.
     * @return An array of Strings
     * @throws IOException If a file operation fails
     */
    public static String [] readLinesFromFile(File fileToRead, char comment)
        throws IOException
    {
        ArrayList strList = new ArrayList();
        if (fileToRead.exists()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(fileToRead));
                String line = null;
                while ((line = br.readLine())!=null) {
                    line = line.trim();
                    if (   line.length() > 0
                        && line.charAt(0) != comment) {
                        strList.add(line);
                    }
                }
            } finally {
                if (br!=null) {
                    try {br.close(); br=null; } catch (Exception e) {
                        LoggingManager.warn(FileLibrary.class,"Failed to close reader",e);
                    }
                }
            }
        } else {
            LoggingManager.info(FileLibrary.class, "File not found: "+fileToRead.getAbsolutePath());
        }
        return (String []) strList.toArray(new String[0]);
    }
    
    /**
     * Write a String array of line to the specified file. Each Item in the array will 
     * be written on a line by itself.
     * 
     * @param lines The lines to write.
     * @param fileToWriteTo The file to write to.
     * @throws IOException If a file operation fails
     */
    public static void writeLinesToFile(String[] lines, File fileToWriteTo) 
        throws IOException 
    {
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(fileToWriteTo));
            for (int i = 0; i < lines.length; i++) {
                bw.write(lines[i]);
                bw.write('\n');
            }
        } finally {
            if (bw!=null) {
                try {bw.close(); bw=null; } catch (Exception e) {
                    LoggingManager.warn(FileLibrary.class,"Failed to close writer",e);
                }
            }
        }
    }

    /**
     * Zip Utilities. Provides common utiliy methods for creating and extracting files from zip files. 
     * 
     * @see com.lorbenix.common.util.Zipper
     */
    public static class ZipUtil {

        private ZipUtil(){}

        /**
         * Resolves a Zip entry name against the given root directory, ensuring the
         * resulting file lies within that directory.
         */
        private static File resolveEntryFile(File root, String entryName)
            throws IOException
        {
            File target = new File(root, entryName);
            String rootPath = (root == null ? new File("") : root).getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            String rootPrefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
            if (!targetPath.startsWith(rootPrefix)) {
                throw new ZipException("Entry is outside of the target directory: "+entryName);
            }
            return target;
        }

        /**
         * Compresses the directory and all files in the provided directory into the specified 
         * Zip archive. If <i>recursive</i> is specified the entire directory is added to the 
         * archive, otherwise only the base files are added. An exception is thrown, but data may 
         * have already been written to the Zip archive if a failure occurs.
         * 
         * @param toCreate The Zip file to create.
         * @param directoryToCompress The source directory.
         * @param recursive if <code>true</code> then a deep zip is done.
         * @throws ZipException if the zipping process fails.
         */
        public static final void zipDirectory(
                File toCreate
            ,   File directoryToCompress
            ,   boolean recursive
        )
            throws IOException 
        {
            zipDirectory(toCreate, directoryToCompress, recursive, null);
        }

        /**
         * Compresses the directory and all files in the provided directory into the specified 
         * Zip archive. If <i>recursive</i> is specified then the entire directory is added to the 
         * archive, otherwise only the base files are added. An exception is thrown, but data may 
         * have already been written to the Zip archive if a failure occurs.
         * 
         * @param toCreate The Zip file to create.
         * @param directoryToCompress The directory to compress (inclusive).
         * @param recursive If <code>true</code>, then the entire hierarchy is added to the Zip output.
         * @param filter A FilenameFilter for excluding files in the zipping of the directory, may be null.
         * @throws ZipException if the zipping process fails.
         */
        public static final void zipDirectory(
                File toCreate
            ,   File directoryToCompress
            ,   boolean recursive
            ,   FilenameFilter filter
        )
            throws IOException 
        {
            if (!directoryToCompress.isDirectory()) {
                throw new ZipException("Specified directory is not a directory: "+directoryToCompress.getAbsolutePath());
            }

            List filesToCompress = FileLibrary.getDirectoryContent(directoryToCompress, recursive, filter);
            if (filesToCompress.isEmpty()) {
                throw new ZipException("No files found in Directory: "+directoryToCompress.getAbsolutePath());
            }
            Zipper zipper = null;
            try {
                zipper = new Zipper(toCreate);

                int rootPathLen = directoryToCompress.getAbsolutePath().length();
            
                OutputStream outputStream = null;
                for (int i = 0, n=filesToCompress.size(); i < n; i++) {
                    File file = (File) filesToCompress.get(i);
                    String pathInZip = file.getAbsolutePath().substring(rootPathLen+1);

                    //  Use the / character as the path separator in the Zip file.
                    pathInZip = pathInZip.replace(File.separatorChar, '/');

                    outputStream = zipper.outputStreamFor(pathInZip);
                    if (outputStream == null) {
                        throw new ZipException("Unable to get output stream for: "+pathInZip);
                    }
                    ObjectLibrary.pipeStreams(new FileInputStream(file), outputStream, ObjectLibrary.DEFAULT_BUFFER_SIZE, true);
                }
                zipper.close();
                zipper = null;
            } finally {
                try {
                    if (zipper!=null) {
                        zipper.close();
                    }
                } catch (Exception exc) {}
            }
        }

        /**
         * Add the files  in the specified directory to the specified archive. If <i>recursive</i> is 
         * <code>true</code> then the entire directory is added to the archive, otherwise only 
         * the base files are added. An exception is thrown, but data may 
         * have already been written to the Zip archive if a failure occurs.
         * 
         * @param zipArchive The zip file to add the files to.
         * @param directory The directory of which contents should be added.
         * @param recursive If <code>true</code> the full directory hierachy is added to the zip data.
         * @throws IOException If The zip file creation fails.
         */
        public static final void addDirectoryToArchive(
                File zipArchive
            ,   File directory
            ,   boolean recursive
        )
            throws IOException 
        {
            addDirectoryToArchive(zipArchive, directory, recursive, null);
        }

        /**
         * Add the files  in the specified directory to the specified archive. If <i>recursive</i> is 
         * specified then the entire directory is added to the archive, otherwise only 
         * the base files are added. An exception is thrown, but data may 
         * have already been written to the Zip archive if a failure occurs.
         * 
         * @param zipArchive The zip file to add the files to.
         * @param directory The directory of which contents should be added.
         * @param recursive If <code>true</code> the full directory hierachy is added to the zip data.
         * @param filter A FilenameFilter for excluding files in the zipping of the directory, may be null.
         * @throws IOException If The zip file creation fails.
         */
        public static final void addDirectoryToArchive(
                File zipArchive
            ,   File directory
            ,   boolean recursive
            ,   FilenameFilter filter
        )
            throws IOException 
        {
            if (!directory.isDirectory()) {
                throw new ZipException("Specified directory is not a directory: "+directory.getAbsolutePath());
            }
            
            File[] filesToAdd = (File[]) FileLibrary.getDirectoryContent(directory, recursive, filter).toArray(new File[0]);
            addFilesToArchive(zipArchive, filesToAdd);
        }

        /**
         * Add an array of files to a Zip archive. 
         * 
         * @param zipArchive The file to use as the target Zip archive.
         * @param filesToAdd An array of Files to add to the Zip archive.
         * @throws IOException If the zip file creation fails.
         */
        public static final void addFilesToArchive(
                File zipArchive
            ,   File[] filesToAdd
        )
            throws IOException 
        {
            int len = filesToAdd.length;
            Zipper zipper = null;
        
            try {
                String parentPath = zipArchive.getAbsoluteFile().getParentFile().getAbsolutePath();

                //  Use oldStyle zipping only if all files are in the Zip Archive Path
                File file = null;
                boolean oldZipMode = true;
                for (int i = 0; i < len; i++) {
                    file = filesToAdd[i];
                    if (   file == null
                        || !file.isFile())
                    {
                        throw new ZipException("File does not exist: "+file.getAbsolutePath());
                    }
                    if (!file.getAbsolutePath().startsWith(parentPath + File.separator)) {
                        oldZipMode = false;
                        break;
                    }
                }
                String [] pathsInZip = new String[len];
                int idx;
                for (int i = 0; i < len; i++) {
                    String pathInZip = filesToAdd[i].getAbsolutePath();
                    if (oldZipMode) {
                        //  Extract the path relative to the Zip archive's directory
                        pathInZip = pathInZip.substring(parentPath.length()+1);
                    } else {
                        //  All files are not in the .ZIP archive's path, use alternate zip mode.
                        //  This strips everything up to and including the first path separator
                        //  (if one exists) and uses the remaining path.
                        idx = pathInZip.indexOf(File.separator);
                        if (idx!=-1) {
                            pathInZip = pathInZip.substring(idx+1);
                        }
                    }

                    //  Standardize (/ char) and store.
                    pathsInZip[i] = pathInZip.replace(File.separatorChar, '/');
                }

                zipper = new Zipper(zipArchive);
                OutputStream outputStream = null;
                for (int i = 0; i < len; i++) {
                    String pathInZip = pathsInZip[i];
                    outputStream = zipper.outputStreamFor(pathInZip);
                    if (outputStream == null) {
                        throw new ZipException("Unable to get output stream for: "+pathInZip);
                    }
                    ObjectLibrary.pipeStreams(new FileInputStream(filesToAdd[i]), outputStream, ObjectLibrary.DEFAULT_BUFFER_SIZE, true);
                }
                zipper.close();
                zipper = null;
            } finally {
                try {
                    if (zipper!=null) {
                        zipper.close();
                    }
                } catch (Exception exc) {}
            }
        }

        /**
         * Add a single file to the specified archive. The file will be added to the Zip file
         * using the <b>pathInZip</b> path name; on failure an Exception will be thrown and 
         * data may have been written to the Zip archive.
         * 
         * @param zipArchive The Zip file to append the data to.
         * @param pathInZip the path to use in the Zip file when the data is added (using '/' as the separator).
         * @param fileToAdd The file to use as the source for the data to add.
         * @throws IOException If the the file zip operation fails.
         */
        public static final void addFileToArchive(File zipArchive, String pathInZip, File fileToAdd)
            throws IOException 
        {
            Zipper zipper = null;
            OutputStream outputStream = null;
            try {
                zipper = new Zipper(zipArchive);
            
                outputStream = zipper.outputStreamFor(pathInZip);
                if (outputStream == null) {
                    throw new ZipException("Unable to get output stream for: "+pathInZip);
                }
                ObjectLibrary.pipeStreams(new FileInputStream(fileToAdd), outputStream, ObjectLibrary.DEFAULT_BUFFER_SIZE, true);
                zipper.close();
                zipper = null;
            } finally {
                try {
                    if (zipper!=null) {
                        zipper.close();
                    }
                } catch (Exception exc) {}
            }
        }
        
        /**
         * Remove the entry for the specified filename from the ZipArchive file.
         * If an IOException occurs, then the data changes are reverted.
         * 
         * @param zipArchive The source and destination zip archive.
         * @param filenameToRemove The logical filename to remove.
         * @return TRUE if the file was removed, FALSE otherwise (e.g., the file to remove was not found)
         * @throws IOException If the zip file remove operation fails.
         * @throws InterruptedException if the thread is interrupted during the Zip file operation.
         */
        public static final boolean removeFileInArchive(
                File zipArchive
            ,   String filenameToRemove
        )
            throws IOException, InterruptedException
        {
            return removeFilesInArchive(zipArchive, new String[] {filenameToRemove});
        }
        
        /**
         * Remove the entries for the specified filenames from the source Zip file.
         * If an IOException occurs, then the data changes are reverted.
         * 
         * @param zipArchive The source and destination zip archive.
         * @param filenamesToRemove The logical filenames to remove.
         * @return TRUE if all files were removed, FALSE otherwise (e.g., a file to remove was not found)
         * @throws IOException If the zip file remove operation fails.
         * @throws InterruptedException if the thread is interrupted during the Zip file operation.
         */
        public static final boolean removeFilesInArchive(
                File zipArchive
            ,   String[] filenamesToRemove
        )
            throws IOException, InterruptedException
        {
            Zipper zipper = null;
            boolean originalChanged = true;
        
            if (!zipArchive.isFile()) {
                throw new ZipException("Archive file does not exist: "+zipArchive.getAbsolutePath());
            }
        
            try {
                zipper = new Zipper(zipArchive);
                for (int i = 0; i < filenamesToRemove.length; i++) {
                    if (!zipper.removeFile(filenamesToRemove[i])) {
                        originalChanged = false;
                    }
                }
                zipper.close();
                zipper = null;
            } catch (IOException exc) {
                try {
                    if (zipper!=null) {
                        zipper.revert();
                    }
                } catch (Exception exc2) {}
                throw exc;
            }
            return originalChanged;
        }

        /**
         * Get a file out of the Zip file and return the resulting bytes.
         * 
         * @param zipArchive The Zip file to use as the source for the file extraction.
         * @param pathInZip The file to extract 
         * @return The previously stored bytes stored in the Zip archive.
         * @throws ZipException If the Zip operation fails.
         * @throws IOException If the extraction fails.
         */
        public static final byte[] extractFileBytesFromArchive(File zipArchive, String pathInZip)
            throws ZipException, IOException
        {
            InputStream inputStream = null;
            Zipper zipper = null;
            if (!zipArchive.isFile()) {
                throw new ZipException("Archive file does not exist: "+zipArchive.getAbsolutePath());
            }
            try {
                zipper = new Zipper(zipArchive);

                inputStream = zipper.inputStreamFor(pathInZip);
                if (inputStream == null) {
                    throw new ZipException("Unable to get input stream for: "+pathInZip);
                }

                ByteArrayOutputStream baos = new ByteArrayOutputStream(ObjectLibrary.DEFAULT_BUFFER_SIZE);
                ObjectLibrary.pipeStreams(inputStream, baos, ObjectLibrary.DEFAULT_BUFFER_SIZE, true);
                zipper.close();
                zipper = null;
                return baos.toByteArray();
            } finally {
                try {
                    if (zipper!=null) {
                        zipper.close();
                    }
                } catch (Exception exc) {}
            }
        }

        /**
         * Get a file or folder out of the Zip file  based on the target filename.
         * Most of the time you want to use extractAllFilesFromArchive() instead of this.
         * Otherwise this accepts only one... and not several
         * 
         * @param zipArchive The Zip file to use as the source for the file extraction.
         * @param fileToExtract The entry in the zip file to be extracted 
         * @throws ZipException If the Zip operation fails.
         * @throws IOException If either the Zip or file operation fails.
         */
        public static final void extractFileFromArchive(File zipArchive, String fileToExtract)
            throws ZipException, IOException
        {
            extractFileFromArchiveToFile(zipArchive, fileToExtract, null);
        }

        /**
         * Get a file or folder out of a Zip file and store it in a target file 
         * with the target filename. 
         * Most of the time you want to use extractAllFilesFromArchive() instead of this.
         * Otherwise this accepts only one... and not several
         * 
         * @param zipArchive The Zip file to use as the source for the file extraction.
         * @param fileToExtract The entry in the zip file to be extracted 
         * @param targetFile The file in which the data should be stored (may be <code>null</code>).
         * @throws ZipException If the Zip operation fails.
         * @throws IOException If either the Zip or file operation fails.
         */
        public static final void extractFileFromArchiveToFile(
                File zipArchive
            ,   String fileToExtract
            ,   File targetFile
        )
            throws ZipException, IOException
        {
            //  Extract the file to the same path in the file system as it is in the Zip file
            //  if targetFile == null.
            InputStream inputStream = null;
            Zipper zipper = null;
            if (!zipArchive.isFile()) {
                throw new ZipException("Archive file does not exist: "+zipArchive.getAbsolutePath());
            }
            try {
                zipper = new Zipper(zipArchive);

                inputStream = zipper.inputStreamFor(fileToExtract);
                if (inputStream == null) {
                    throw new ZipException("Unable to get input stream for: "+fileToExtract);
                }

                if (targetFile == null) {
                    File destinationPath = zipArchive.getParentFile();
                    targetFile = resolveEntryFile(destinationPath, fileToExtract);
                }
                FileLibrary.ensurePathExists(targetFile);
                ObjectLibrary.pipeStreams(inputStream, new FileOutputStream(targetFile), ObjectLibrary.DEFAULT_BUFFER_SIZE, true);
                zipper.close();
                zipper = null;
            } finally {
                try {
                    if (zipper!=null) {
                        zipper.close();
                    }
                } catch (Exception exc) {}
            }
        }

        /**
         * Extract all files and folders in a Zip file to a Directory with the same path in the 
         * file system as the Zip file.
         * 
         * @param zipArchive The Zip file to use as the source for the file extraction.
         * @throws ZipException If the Zip operation fails.
         * @throws IOException If the extraction operation fails.
         */
        public static final void extractAllFilesFromArchive(File zipArchive)
            throws ZipException, IOException
        {
            extractFilesFromArchive(zipArchive, null, null);
        }

        /**
         * Extract all files and folders in a Zip file to a specific directory.
         * If null is passed as the targetDirectory then the files are extracted
         * to the directory in which the Zip file is stored.
         *
         * @param zipArchive The Zip file to use as the source for the file extraction.
         * @param targetDirectory The directory to write the extracted files to.
         * @throws ZipException If the Zip operation fails.
         * @throws IOException If the extraction operation fails.
         */
        public static final void extractAllFilesFromArchive(File zipArchive, File targetDirectory)
            throws ZipException, IOException
        {
            extractFilesFromArchive(zipArchive, null, targetDirectory);
        }

        /**
         * Extract the specified files in a Zip file to the same path in the 
         * file system as the Zip file. If <code>filesToExtract</code> is null, all
         * files are extracted.
         * 
         * @param zipArchive The Zip file to use as the source for the file extraction.
         * @param filesToExtract An array of files to extract from the zip file.
         * @throws ZipException If the Zip operation fails.
         * @throws IOException If the extraction operation fails.
         */
        public static final void extractFilesFromArchive(File zipArchive, String[] filesToExtract)
            throws ZipException, IOException
        {
            extractFilesFromArchive(zipArchive, filesToExtract, null);
        }

        /**
         * Extract the specified files in a Zip file, or all files if <code>filesToExtract</code> is null.
         * If the destinationRoot is null, uses the same path in the file system as the Zip file
         * or otherwise the path where the destinationRoot is pointing to.
         * 
         * @param zipArchive The Zip file to use as the source for the file extraction.
         * @param filesToExtract An array of files to extract from the zip file.
         * @param destinationRoot The root directory to write the extracted files to. May be <code>null</code>.
         * @throws ZipException If the Zip operation fails.
         * @throws IOException If the extraction operation fails.
         */
        public static final void extractFilesFromArchive(
            File zipArchive
            ,   String[] filesToExtract
            ,   File destinationRoot
            )
            throws ZipException, IOException
        {
            InputStream inputStream = null;
            Zipper zipper = null;
            if (!zipArchive.isFile()) {
                throw new ZipException("Archive file does not exist: "+zipArchive.getAbsolutePath());
            }
            try {
                zipper = new Zipper(zipArchive);

                List extractedFileList = null;
                List filesToExtractList = null;
                if (filesToExtract != null) {
                    extractedFileList = Arrays.asList(zipper.getCurrentEntries());
                    filesToExtractList = Arrays.asList(filesToExtract);
                    if (!extractedFileList.containsAll(filesToExtractList)) {
                        throw new ZipException("The archive "+zipArchive.getAbsolutePath()+" does not contain all the requested files.");
                    }
                } else {
                    extractedFileList = Arrays.asList(zipper.getCurrentEntries());
                    filesToExtractList = extractedFileList;
                }

                File absoluteRootFile = null;
                if (destinationRoot == null) {
                    absoluteRootFile = zipArchive.getParentFile();
                } else {
                    absoluteRootFile = destinationRoot;
                }
                
                File targetFile = null;
                for (Iterator it = filesToExtractList.iterator(); it.hasNext();) {
                    String fileToExtract = (String) it.next();

                    inputStream = zipper.inputStreamFor(fileToExtract);
                    if (inputStream == null) {
                        throw new ZipException("Unable to get input stream for: "+fileToExtract);
                    }
                    targetFile = resolveEntryFile(absoluteRootFile, fileToExtract);
                    FileLibrary.ensurePathExists(targetFile);
                    ObjectLibrary.pipeStreams(inputStream, new FileOutputStream(targetFile), ObjectLibrary.DEFAULT_BUFFER_SIZE, true);
                }
                zipper.close();
                zipper = null;
            } finally {
                try {
                    if (zipper!=null) {
                        zipper.close();
                    }
                } catch (Exception exc) {}
            }
        }
    } // End Class ZipUtil
}
