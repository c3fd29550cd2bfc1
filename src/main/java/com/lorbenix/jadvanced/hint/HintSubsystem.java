package com.lorbenix.jadvanced.hint;

import com.lorbenix.common.FileLibrary;
import com.lorbenix.common.control.exception.InitializationException;
import com.lorbenix.common.logging.LoggingManager;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This abstraction is for the display of useful information. An application
 * may wish to display additional hints beyond a visual tool tip or other
 * normal help feedback.
 * 
 * This abstract class provides some implementation for finding and executing
 * hints, but the implementation for display and the method of specifying which
 * hint belongs to which component are left to subclasses.
 * 
 * This class does the heavy lifting of reading the hints from a file,
 * preventing them from showing (when the user checks 'do not show this hint'
 * for instance), then finding them individually and causing them to appear.
 * <br><br>
 * Each category is represented by a single file. Lines in the category
 * file are keyed on string names.  The extention of the file is .hnt
 */
public abstract class HintSubsystem implements Serializable  {
  /**
   * Each category is read from the file named category + ".hnt" in hintDirectory.
   */
  public static final String EXTENSION = ".hnt";

  public static final char DELIM = '=';

  private File hintDirectory;
  
  /**
   * Maps a category to the Set of hint names suppressed in it. reviveHint removes emptied sets.
   * The whole map is what saveState writes.
   */
  private HashMap suppressed = new HashMap();
  
  private class HintCategory implements Serializable {
    private Map entries = new HashMap();
    
    private boolean containsKey(String name) {
      return entries.containsKey(name);
    }
  };
  
  /**
   * Replaces the whole map. If the file is missing or cannot be read, the current map is kept; a
   * read failure is only logged. The file must hold a HashMap.
   */
  synchronized public void loadState(File stateDataFile) {
    if (stateDataFile.isFile()) {
      try {
        suppressed = (HashMap)FileLibrary.readObjectFromFile(stateDataFile); 
      }
      catch (Exception e) {
        LoggingManager.warn(HintSubsystem.class,"Failed to load state from file: " 
          + stateDataFile.getAbsolutePath());
      }
    }
  }
  
  /**
   * A write failure is only logged; the caller is not told.
   */
  synchronized public void saveState(File stateDataFile) {
    try {
      FileLibrary.writeObjectToFile(suppressed, stateDataFile);
    }
    catch (IOException e) {
      LoggingManager.warn(HintSubsystem.class,"Failed to save state to file: " 
        + stateDataFile.getAbsolutePath());
    }
  }
  
  /**
   * Must be called before loadHint. The directory is stored before the path check, so it stays set
   * even when InitializationException is thrown.
   */
  public void initialize(File hintDirectory) throws InitializationException {
    this.hintDirectory = hintDirectory;
    try {
      FileLibrary.ensurePathExists(hintDirectory);
    }
    catch (IOException e) {
      String message = "Failed to ensure path: " + hintDirectory.getAbsolutePath();
      LoggingManager.warn(HintSubsystem.class, message, e);
      throw new InitializationException(message); 
    }
  }
  
  final synchronized public boolean isHintSuppressed(String category, String name) {
    Set ss = (Set)suppressed.get(category);
    if (ss != null) {
      return ss.contains(name);
    }
    return false;
  }
 
  /**
   * Emptied category sets are removed. Reviving a hint that is not suppressed is only logged.
   */
  final synchronized public void reviveHint(String category, String name) {
    Set ss = (Set)suppressed.get(category);
    if (ss != null) {
      if (ss.remove(name)) {
        if (ss.isEmpty())
          suppressed.remove(category);
      }
      else 
        LoggingManager.warn(HintSubsystem.class,"Ignoring attempt to revive unsuppressed hint: " 
          + name + " in category: " + category);
    }
    else LoggingManager.warn(HintSubsystem.class,"Ignoring attempt to revive unsuppressed hint: " 
      + name + " in missing category: " + category);
  }
  
  /**
   * Adding a name twice has no further effect.
   */
  final synchronized public void suppressHint(String category, String name) {
    Set ss = (Set)suppressed.get(category);
    if (ss == null) {
      ss = new HashSet();
      suppressed.put(category,ss);
    }
    ss.add(name);
  }
  
  /**
   * If the hint is not suppressed, then display the named hint from the specified
   * category on the given component.
   */
  public  void triggerHint(Component c, String category, String name) {
    if (!isHintSuppressed(category, name)) {
      try {
        showHint(c, category, name, loadHint(category, name));
      }
      catch (HintNotFoundException e) {
        LoggingManager.severe(HintSubsystem.class, e.getMessage());
      }
    } 
  }
  
  protected abstract void showHint(Component c, String category, String name, String hint);
  
  /**
   * Reads the category file and returns the text after the first '=' on the
   * line whose key matches name. Lines starting with '#' are skipped.
   */
  public String loadHint(String category, String name) throws HintNotFoundException {
    File hintFile = new File(hintDirectory, category + EXTENSION);
    BufferedReader br = null;
    try {
      byte[] fileContents = FileLibrary.getBytesFromSmallFile(hintFile);
      br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(fileContents)));
      String line = null;
      while ((line = br.readLine()) != null) {
        if (line.length() > 0 && line.charAt(0) != '#') {
          int i = line.indexOf(DELIM);
          if (i != -1) {
            if (name.equals(line.substring(0,i).trim())) {
              return line.substring(i+1);
            }
          }
          else LoggingManager.info(HintSubsystem.class,"Ignoring malformed line: " + line);
        }
      }
    }
    catch (IOException e) {
      LoggingManager.warn(HintSubsystem.class,"Failed to read category file", e);
    }
    // Reached both when no key matches and when the file could not be read.
    throw new HintNotFoundException(category, name);
  }
}
