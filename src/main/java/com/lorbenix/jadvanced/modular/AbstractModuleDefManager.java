/*
 * Keeps module definitions by map key and coordinates with a ModuleContainerPanel, which must be
 * set through assignModuleContainerPanel before addModule or demandModuleDef, or they throw
 * IllegalStateException. addModule, demandModuleDef and dismissModule run their panel work on the
 * Swing event dispatch thread; from other threads they queue that work with invokeLater and log
 * failures instead of throwing them. As a frame activity listener, it passes demand and dismiss
 * notices to protected hook methods only for keys it holds, and it removes dismissed keys from its
 * map.
 */
package com.lorbenix.jadvanced.modular;

import com.lorbenix.common.control.Mappable;
import com.lorbenix.common.control.exception.UserVisibleException;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

public abstract class AbstractModuleDefManager implements ModuleFrameActivityListener {

  public AbstractModuleDefManager() {
    super();
  }

  /**
   * Key to be used by this manager.
   * @return Must be unique.
   */
  protected abstract String accessManagerKey();

  /**
   * Map key to definition; an entry is added only after the panel has added, demanded and
   * maximized the module.
   */
  private Map moduleDefs = new HashMap();

  /**
   * Must be set.
   */
  private ModuleContainerPanel containerPanel;

  void assignModuleContainerPanel(ModuleContainerPanel moduleContainerPanel) {
    this.containerPanel = moduleContainerPanel;
  }

  /////////////////////////////////////////////////////////////
  // Provided Methods ...

  protected final boolean containsModuleWithKey(String key) {
    return accessModuleDef(key) != null;
  }

  protected final AbstractModuleDef accessModuleDef(String key) {
    return (AbstractModuleDef) moduleDefs.get(key);
  }

  ////////////////////////////////////////////////////////////
  // Implements ModuleFrameActivityListener ...

  public final void recognizeModuleFrameDemanded(String key) {
    // Keys not held here are ignored, so subclasses' hook runs only for managed modules.
    if (moduleDefs.containsKey(key)) {
      recognizeModuleFrameDemanded_Additional(key);
    }
  }

  /**
   * Implementation's code should not duplicate there-in the code
   * <code>
   * if (this.moduleDefs.containsKey(key)) { ... }
   * </code>.
   * @param key    String
   */
  protected void recognizeModuleFrameDemanded_Additional(String key) {
  }

  public final void recognizeModuleFrameDismissed(String key) {
    // The entry is removed before the hook runs, so the hook receives the removed definition while
    // the map no longer holds it.
    AbstractModuleDef def = (AbstractModuleDef) moduleDefs.remove(key);
    if (def != null) {
      recognizeModuleFrameDismissed_Additional(key, def);
    }
  }

  /**
   * Implementation's code should not duplicate there-in the code
   * <code>
   * AbstractModuleDef def = (AbstractModuleDef) moduleDefs.remove(key); if
   * (def != null) {
   * ...
   * }
   * </code>.
   * @param key         String
   * @param moduleDef   AbstractModuleDef
   */
  protected void recognizeModuleFrameDismissed_Additional(
      String key, AbstractModuleDef moduleDef) {

  }

  protected void demandModuleDef(final String key) throws ModuleNotInstalledException {
    if (this.containerPanel == null) {
      throw new IllegalStateException(
          "Error: assignModuleContainerPanel must be called after construction!");
    }

    // Whether the key exists is checked on the calling thread, so an unknown key throws at once
    // even when the demand itself is queued.
    if (moduleDefs.containsKey(key)) {
      if(SwingUtilities.isEventDispatchThread()) {
        this.containerPanel.demandModule(key);
      }
      else {
        // Off the event thread the caller returns immediately, and a later
        // ModuleNotInstalledException from the panel is only logged.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            try {
              containerPanel.demandModule(key);
            }
            catch (ModuleNotInstalledException ex) {
                  com.lorbenix.common.logging.LoggingManager.warn(
                 AbstractModuleDefManager.class, "Error demanding module!", ex);
            }
          }
        });
      }
    }
    else {
      throw new ModuleNotInstalledException(key);
    }
  }

  protected void addModule(final ModuleDefinition moduleDef) throws
      ModuleNameCollisionException, IllegalStateException {
    if(this.containerPanel == null) {
      throw new IllegalStateException("Error: assignModuleContainerPanel must be called after construction!");
    }
    if (SwingUtilities.isEventDispatchThread()) {
      try {
        // The map put comes last, so the definition is recorded only if all three panel calls
        // finish without ModuleNotInstalledException.
        final String key = ((Mappable) moduleDef).getMapKey();

        this.containerPanel.addModule(moduleDef);
        this.containerPanel.demandModule(key);
        this.containerPanel.maximizeModule(key);

        moduleDefs.put(key, moduleDef);
      }
      //Eat this for now.
      catch (ModuleNotInstalledException ex1) {}
    }
    else {
      // Re-enters addModule on the event thread; a name collision there is logged with the
      // module's key rather than reaching the original caller.
      javax.swing.SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          try {
            addModule(moduleDef);
          }
          catch (ModuleNameCollisionException ex) {
            com.lorbenix.common.logging.
               LoggingManager.warn(AbstractModuleDefManager.class,
                                   "Error adding module: " +
                                   ((Mappable) moduleDef).getMapKey(), ex);
          }
        }
      });

    }
  }

  protected void dismissModule(final String key) {
    if (SwingUtilities.isEventDispatchThread()) {
      // The key leaves the map before the panel is asked to dismiss it, and it stays removed even
      // if the panel throws; a UserVisibleException is passed back to the panel to show.
      AbstractModuleDef def = (AbstractModuleDef) moduleDefs.remove(key);
      if(def != null) {
        try {
          this.containerPanel.dismissModuleOrThrow(key);
        }
        catch (UserVisibleException ex) {
          this.containerPanel.recognizeUserVisibleException(ex);
        }
        //Eat until a better implementation can be made.
        catch (ModuleNotInstalledException ex1) {}
      }
      else {
        // An unknown key is only logged at info level; no exception reaches the caller.
        com.lorbenix.common.logging.LoggingManager.info(AbstractModuleDefManager.class,
           "Cannot remove module; module key does not exist: " + key);
      }
    }
    else {
      javax.swing.SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          dismissModule(key);
        }
      });
    }
  }
}
