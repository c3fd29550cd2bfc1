/*
 * Keeps a static map from window keys to saved bounds, serialized to a file as a whole. load must
 * run first, and it gives an empty map when the file is absent or cannot be read. persistWindow
 * records a snapshot of a window's bounds, refreshWindow writes a recorded snapshot back to a
 * window, and save writes the map out.
 */
package com.lorbenix.jadvanced.window;

import com.lorbenix.common.FileLibrary;
import com.lorbenix.common.control.exception.InitializationException;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class WindowManager {

  private static HashMap windows;

  private WindowManager() {
  }

  public static void save(File file) throws IOException {
    FileLibrary.writeObjectToFile(windows,file);
  }

  public static void load(File file) throws IOException {

    if (file.exists()) {
      try {
        windows = (HashMap)FileLibrary.readObjectFromFile(file);
      } catch (ClassNotFoundException e) {
        windows = new HashMap();
        e.printStackTrace();
      } catch (IOException e) {
        windows = new HashMap();
        throw e;
      }
    } else {
      windows = new HashMap();
    }
  }

  public static void persistWindow(WindowKey key, Window window) throws InitializationException {

    if (windows == null) {
      throw new InitializationException("WindowManager not loaded.");
    }

    windows.put(key,new WindowAttributes(window));
  }

  public static void refreshWindow(WindowKey key, Window window) throws Exception {

    WindowAttributes wa = (WindowAttributes)windows.get(key);

    if (wa == null) {
      // A key that was never persisted, or that was missing from the loaded file, ends here.
      throw new Exception(key.getID() + " has no attributes.");
    }

    wa.write(window);
  }
}
