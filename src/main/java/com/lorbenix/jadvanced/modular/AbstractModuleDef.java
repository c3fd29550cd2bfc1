/*
 * Gives module definitions their shared behaviour: content built once and cached, a persistence
 * file path and a changed flag whose setters both notify registered change listeners, and a
 * display alias derived from those two values. The content, listeners and map key are transient,
 * so after Java deserialization they are null: content is rebuilt on the next getContent call, and
 * no listeners exist until one is added again. The changed flag and the persistence path are
 * serialized. Initialize, verify, mimic and the save and load hooks are empty defaults for
 * subclasses to override.
 */
package com.lorbenix.jadvanced.modular;

import com.lorbenix.common.control.Initializable;
import com.lorbenix.common.control.Verifiable;
import com.lorbenix.common.control.exception.InitializationException;
import com.lorbenix.common.control.exception.VerificationException;
import com.lorbenix.jadvanced.modular.event.ModuleChangedEvent;
import com.lorbenix.jadvanced.modular.event.ModuleChangedListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Partial save to abstract most of the requirements of the ModuleDefinition
 * interface.
 *
 */
public abstract class AbstractModuleDef implements
    ModuleDefinition, Serializable, Initializable, Verifiable {

  /**
   * Cached result of buildContent; null means it has not been built yet.
   */
  private transient JComponent content = null;
  private String persistenceFile;
  /**
   * Created on the first addModuleChangedListener call, so null simply means nothing has
   * registered; as a set, the same listener object added twice is held once.
   */
  private transient Set listeners;

  private transient String mapKey;
  private boolean changed = false;

  public void setMapKey(String mapKey) {
    this.mapKey = mapKey;
  }

  public String getMapKey() {
    return mapKey;
  }

  /**
   * Builds a placeholder icon: a transparent image crossed by two white diagonals, e.g. for 16x16
   * lines from (0,0) to (15,15) and from (0,15) to (15,0). A zero or negative width or height
   * throws IllegalArgumentException.
   */
  public Icon getIcon(Dimension size) {
    if(size.width > 0 && size.height > 0) {
      BufferedImage bi = new BufferedImage(size.width, size.height, BufferedImage.TYPE_4BYTE_ABGR);
      Graphics2D g2d = (Graphics2D) bi.getGraphics();
      // Clearing with a fully transparent background colour leaves every pixel transparent before
      // the cross is drawn.
      g2d.setBackground(new Color(0, 0, 0, 0)); //transparent
      g2d.clearRect(0, 0, size.width, size.height);

      g2d.setColor(Color.white);
      g2d.drawLine(0, 0, size.width - 1, size.height - 1);
      g2d.drawLine(0, size.height - 1, size.width - 1, 0);

      return new ImageIcon(bi);
    }
    else {
      throw new IllegalArgumentException("Icon width and height must be > 0.");
    }
  }

  /**
   * Abstract method to construct the content. Should only be access by {@link getContent()}.
   */
  protected abstract JComponent buildContent();

  /**
   * Lazily calls buildContent on the first request and returns the same component afterwards.
   */
  public JComponent getContent() {
    if(this.content == null) {
      this.content = buildContent();
    }
    return this.content;
  }

  public abstract String getName();

  /**
   * Listeners are notified even when the new path equals the old one.
   */
  public void setPersistenceFile(String persistenceFile) {
    this.persistenceFile = persistenceFile;
    notifyModuleChangedListeners();
  }

  public String getPersistenceFile() {
    return persistenceFile;
  }

  /**
   * Notifies on every call, including when the flag keeps its value.
   */
  public void setIsChanged(boolean changed) {
    this.changed = changed;
    notifyModuleChangedListeners();
  }

  public boolean isChanged() {
    return changed;
  }

  public String getUntitledAlias() {
    return "Untitled";
  }

  /**
   * Provide the visual alias of for the underlying persistence file.
   */
  public String getPersistenceFileAlias(boolean reflectChangeStatus) {
    // Falls back to the untitled alias when no file is set; e.g. with no file, changed true and
    // reflectChangeStatus true the result is "*Untitled", and file "a.mod" with changed false
    // gives "a.mod".
    String retVal;
    if(persistenceFile == null) {
      retVal = getUntitledAlias();
    }
    else {
      retVal = this.persistenceFile;
    }
    if(this.changed && reflectChangeStatus) {
      retVal = "*" + retVal;
    }
    return retVal;
  }

  ////////////////////////////////////////////////////////////
  // Implements ModuleDefinition ...


  public void mimic(ModuleDefinition moduleDefinition) {
    //overridden when necessary.
  }

  public void initialize() throws InitializationException {
    //overridden when necessary.
  }

  public void verify() throws VerificationException {
    //overridden when necessary.
  }

  public void addModuleChangedListener(
      ModuleChangedListener moduleChangedListener) {
    if (listeners == null) {
      listeners = new HashSet();
    }
    listeners.add(moduleChangedListener);
  }

  ////////////////////////////////////////////////////////////
  // Utility ...

  public void notifyModuleChangedListeners() {
    // Does nothing when no listener was ever added; otherwise a single event carrying this
    // definition is passed to every listener, in the set's unspecified order.
    if(listeners != null) {
      ModuleChangedEvent evt = new ModuleChangedEvent(this);
      Iterator iter = listeners.iterator();
      while(iter.hasNext()) {
        ((ModuleChangedListener)iter.next()).moduleChanged(evt);
      }
    }
  }

  /**
   * Save and load hooks with empty defaults.
   */
  public void saveInit() {
    //overridden if necessary.
  }

  public void loadCleanup() {
    //overridden if necessary.
  }

  public void saveCleanup() {
    //overridden if necessary.
  }
}
