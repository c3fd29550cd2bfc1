package com.lorbenix.jadvanced.modular;

import com.lorbenix.common.control.Mappable;
import com.lorbenix.common.control.Permanent;
import com.lorbenix.common.control.Persistable;
import com.lorbenix.common.control.PromptBeforeExit;
import com.lorbenix.common.control.exception.UserCancelledException;
import com.lorbenix.common.control.exception.UserVisibleException;
import com.lorbenix.common.logging.LoggingManager;
import com.lorbenix.jadvanced.color.ColorUtil;
import com.lorbenix.jadvanced.modular.control.BehaviorNotInstalledException;
import com.lorbenix.jadvanced.modular.control.DefaultBehaviorControl;
import com.lorbenix.jadvanced.modular.control.ModuleBehaviorController;
import com.lorbenix.jadvanced.modular.control.ModuleDesktopManager;
import com.lorbenix.jadvanced.modular.control.ProportionalBehaviorControl;
import com.lorbenix.jadvanced.modular.control.TabPaneBehaviorControl;
import com.lorbenix.jadvanced.modular.control.WindowsBehaviorControl;
import com.lorbenix.jadvanced.modular.event.ModuleChangedEvent;
import com.lorbenix.jadvanced.modular.event.ModuleChangedListener;
import com.lorbenix.jadvanced.panel.PanelFactory;
import com.lorbenix.jadvanced.resource.Iconic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Similar to a JDesktopPane.
 * <P><B>Creator Pattern:</B> <BR>A 
 * ModuleContainerPanel is created with a default DefaultBehaviorControl, 
 * and also has a WindowsBehaviorControl, TabPaneBehaviorControl and 
 * ProportionalBehaviorControl installed. 
 * An AbstractModuleDefManager then can take responsibility for the creation 
 * and addModule's of user "modules" into the ModuleContainerPanel.
 * <BR>  
 * <BR><B>Module Switching:</B> 
 * <BR>The idea of this class is that the users can flip between various ways 
 * to view and/or access modules. These other ways are implemented by the 
 * various ModuleBehaviorController's.
 * <BR>  
 * <BR><B>Activation:</B> 
 * <BR>Only non-closed modules can be activated in this class. Perhaps the only 
 * way for a module to be activated is for it to be demanded, which brings it 
 * back into the desktop, places it at the end (so the Window's Style behavior 
 * works right), and performs other ModuleContainer tasks. Because of this, 
 * this class never sets the "activity" bit--its behaviors take care of 
 * this--but we have to interact with it in a neutral way. 
 */

public class ModuleContainerPanel extends JDesktopPane implements Persistable {

    private ModuleBehaviorController behaviorController;
    private ModuleDesktopManager desktopManager;

    /**
     *  modulesByKey and framesByKey must always be in sync. The most recently demanded module is kept last.
     */
    private Map modulesByKey, framesByKey;
    private Map behaviorsByKey;
    private Map closeAdaptersByKey;
    private boolean closableEnabled, maximizableEnabled;

    private ArrayList activityListeners;

    private final static String nullKey = null;

    /**
     * Map of AbstractModuleDefManager's registering with this module container.
     */
    private Map moduleDefManagers;

    private String banner;
    private Font bannerFont = new Font("Courier", Font.BOLD, 32);
    private Color bannerColor = Color.LIGHT_GRAY;
    private Image wallpaper;

    /**
     * Constructor with no installed modules.
     * 
     * @see ModuleBehaviorController
     */
    public ModuleContainerPanel() {
        super();

        setForeground(Color.BLACK);
        setBackground(Color.LIGHT_GRAY);

        desktopManager = new ModuleDesktopManager(true);
        setDesktopManager(desktopManager);

        modulesByKey = new LinkedHashMap();
        framesByKey = new LinkedHashMap();

        closeAdaptersByKey = new HashMap();

        behaviorsByKey = new HashMap();

        closableEnabled = true;

        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                layoutIcons();
                // The current behavior sees the new size after the icons are placed again.
                behaviorController.recognizeView(ModuleContainerPanel.this);
            }
        });

        DefaultBehaviorControl defaultBehavior = new DefaultBehaviorControl();
        addModuleBehavior(defaultBehavior);
        addModuleBehavior(new WindowsBehaviorControl());
        addModuleBehavior(new TabPaneBehaviorControl());
        addModuleBehavior(new ProportionalBehaviorControl());

        // The default behavior is current after construction. Behaviors added later, including the
        // one given to the other constructor, are installed but not made current.
        behaviorController = defaultBehavior;

        activityListeners = new ArrayList();

        moduleDefManagers = new HashMap();
    }
    /**
     *  Insure that the icons do not get lost, and still work.
     */
    private void layoutIcons() {
        // Justify them to the bottom-left, work rightwards and then a row upwards
        Iterator iter = frameIterator();

        Rectangle dtpBounds = new Rectangle(new Point(0, 0), getSize());
        JInternalFrame.JDesktopIcon icon;
        Point ULIconPos;

        // Icons are packed from the bottom-left, rightwards, wrapping one row up. For example,
        // with 160x30 icons on a 500x400 desktop they land at (0,370), (160,370), (320,370), then
        // (0,340), because a fourth at x 480 would not fit.
        int right = -1;// Pre-incremented before use, so the first icon lands in column 0.
        int up = 1;
        while (iter.hasNext()) {
            JInternalFrame nextFrame = (JInternalFrame) iter.next();
            if (nextFrame.isClosed()) {
                continue;// skip to next one
            }

            if (nextFrame.isIcon()) {
                icon = nextFrame.getDesktopIcon();
                int w = icon.getWidth();
                int h = icon.getHeight();

                ULIconPos = new Point(w * (++right), getHeight() - (h * up));
                // The fit test uses the icon's preferred size, while placement uses its current
                // width and height.
                if (!dtpBounds.contains(new Rectangle(ULIconPos, icon.getPreferredSize()))) {
                    ++up;
                    // Column 0 is used for the wrapped icon, so the next pre-increment puts the
                    // following icon in column 1.
                    right = 0;
                    ULIconPos = new Point(w * right, getHeight() - (h * up));
                }
                icon.setLocation(ULIconPos);
            }
        }
    }

    /**
     *  One shot, in case there is a desire to add a custom behavior.
     */
    public ModuleContainerPanel(ModuleBehaviorController init) {
        this();
        addModuleBehavior(init);
    }

    /** 
     * Returns the module that currently has user focus. 
     */
    public ModuleDefinition getActiveModule() {
        // Nothing is selected gives null. Frames are matched against the selected frame by equals.
        JInternalFrame activeFrame = getSelectedFrame();
        if (activeFrame != null) {
            for (Iterator iter = framesByKey.keySet().iterator(); iter.hasNext();) {
                String key = (String) iter.next();
                if (framesByKey.get(key).equals(activeFrame)) {
                    return (ModuleDefinition) modulesByKey.get(key);
                }
            }
        }
        return null;
    }

    public void setModuleDragEnabled(boolean tof) {
        desktopManager.setDraggingEnabled(tof);
    }
    /**
     * Enable or disable the close capability of all module frames.
     */
    public void setModuleCloseEnabled(boolean tof) {
        // Applied to every installed frame, closed ones included.
        closableEnabled = tof;

        Iterator iter = frameIterator();
        while (iter.hasNext()) {
            ((JInternalFrame) iter.next()).setClosable(closableEnabled);
        }
    }

    /**
     * Enable or disable the maximize capability of all module frames.
     */
    public void setModuleMaximizeEnabled(boolean tof) {
        // maximizableEnabled starts false, while closableEnabled starts true. Frames created later
        // take the current values in createFrame.
        maximizableEnabled = tof;

        Iterator iter = frameIterator();
        while (iter.hasNext()) {
            ((JInternalFrame) iter.next()).setMaximizable(maximizableEnabled);
        }
    }

    /**
     * Affects all behaviors.
     */
    protected ModuleFrame createFrame(ModuleDefinition fromMod) {

        ModuleFrame frame = new ModuleFrame(fromMod);

        // Set up event tracking
        fromMod.addModuleChangedListener(new ModuleNameTracker(frame));

        // Setup initial default sizing, and size that may vary according to module requirements
        frame.pack();
        // pack gives the module's preferred size first. Fixed-size modules cannot then be resized
        // by the user.
        frame.setResizable(!(fromMod instanceof ModuleDefProperty_FixedSize));

        // Setup close and maximize capability
        frame.setClosable(closableEnabled);
        // Maximize needs both the container setting and a module that does not ignore maximizing.
        frame.setMaximizable(
            maximizableEnabled && !(fromMod instanceof ModuleDefProperty_IgnoreMaximize));

        try {
            // Frames start out closed until they are demanded.
            frame.setClosed(true);
            frame.setSelected(true);
        } catch (PropertyVetoException notExpected) {
        }

        // Listen for clicks on this frame
        frame.addInternalFrameListener(new IFActivatedAdapter(fromMod));

        // Closing is left entirely to IFCloseAdapter, so the frame stays up whenever that adapter
        // returns without dismissing or disposing.
        frame.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);

        IFCloseAdapter closeAdapter = new IFCloseAdapter(fromMod, frame);
        frame.addInternalFrameListener(closeAdapter);

        // Keyed like the module maps and removed in disposeModule.
        closeAdaptersByKey.put(((Mappable) fromMod).getMapKey(), closeAdapter);

        return frame;
    }


    /**
     * Returns only module frames that are open and not iconified.  
     */
    protected Collection getOpenFrames(boolean globalTile) {
        // Layout every one, in the order that they were installed
        ArrayList cFrames = new ArrayList(framesByKey.size());

        Iterator iter = frameIterator();
        ModuleFrame mf;
        while (iter.hasNext()) {
            mf = (ModuleFrame) iter.next();
            if (mf.isClosed() || mf.isIcon()) {
                continue;
            }

            // Passing true includes modules that ignore cascade and tile.
            if (globalTile || !(mf.definition instanceof ModuleDefProperty_IgnoreCascadeAndTile)) {
                cFrames.add(mf);
            }
        }
        return cFrames;
    }

    /** 
     * Add your own module behaviors here. <BR> See AbstractModuleDefManager.
     */
    public void addModuleBehavior(ModuleBehaviorController behavior) {
        // A behavior whose map key is already installed replaces the earlier one.
        behaviorsByKey.put(((Mappable) behavior).getMapKey(), behavior);
    }

    public void setModuleBehavior(String behaviorKey) throws BehaviorNotInstalledException {

        // A null or unknown key is rejected before the current behavior is reset, so a failed
        // switch keeps the current behavior untouched.
        if (!behaviorsByKey.containsKey(behaviorKey)) {
            throw new BehaviorNotInstalledException(behaviorKey);
        }
        try {
            // First forget initial conditions.
            behaviorController.recognizeReset();

            behaviorController = (ModuleBehaviorController) behaviorsByKey.get(behaviorKey);

            behaviorController.recognizeView(this);
        } catch (NullPointerException e) {
            throw new IllegalStateException(
                "Behavior requested (" + behaviorKey + ") is not in valid state.");
        }

        // Rebuild the new behavior from existing modules
        for (Iterator iter = framesByKey.keySet().iterator(); iter.hasNext();) {
            String key = (String) iter.next();
            JInternalFrame nextFrame = (JInternalFrame) framesByKey.get(key);
            behaviorController.addModule(key, nextFrame);
        }
    }

    public Collection getModuleBehaviorKeys() {
        // A copy, so callers may change it freely.
        return new ArrayList(behaviorsByKey.keySet());
    }

    public String getInstalledBehaviorKey() {
        return ((Mappable) behaviorController).getMapKey();
    }
    /**
     * Installs a module. 
     * Modules will be rendered according to the current behaviors. 
     * Modules will be subject to current max/close state.
     * @throws ModuleNameCollisionException
     */

    public void addModule(ModuleDefinition module)  throws ModuleNameCollisionException {

        // Like demandModule and dismissModule, this must run on the event dispatch thread.
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new IllegalStateException("addModule failed: not in SwingThread!");
        }

        ModuleFrame frame;

        String moduleKey = ((Mappable) module).getMapKey();

        // nullKey is null, so this rejects modules whose map key is null.
        if (moduleKey == nullKey) {
            throw new IllegalArgumentException("Aborted attempt to add module with null key");
        } else if (modulesByKey.containsKey(moduleKey)) {
            throw new ModuleNameCollisionException(moduleKey);
        }

        frame = createFrame(module);

        // The module must also implement Iconic and Mappable, otherwise these casts throw
        // ClassCastException. A null icon leaves the frame's default icon.
        Icon icon = ((Iconic) module).getIcon(new Dimension(16, 16));
        if (icon != null) {
            frame.setFrameIcon(icon);
        }

        // Add to maps
        modulesByKey.put(moduleKey, module);
        framesByKey.put(moduleKey, frame);

        // The behavior is told only after both maps hold the module.
        behaviorController.addModule(((Mappable) module).getMapKey(), frame);
    }
    /**
     * Retrieve the installed ModuleDefinition.  
     */
    public ModuleDefinition accessModule(String moduleKey) throws ModuleNotInstalledException {
        ModuleDefinition module = (ModuleDefinition) modulesByKey.get(moduleKey);

        if (module == null) {
            throw new ModuleNotInstalledException(moduleKey);
        }
        return module;
    }
    /**
     * Returns a list all modules in order of the last time they were demanded, most recent first.  
     */
    public ArrayList getModules() {
        ArrayList mList = new ArrayList(modulesByKey.values());
        // The maps hold the most recently demanded module last, so reversing puts it first.
        Collections.reverse(mList);
        return mList;
    }


    public ArrayList getModuleKeys() {
        ArrayList mList = new ArrayList(modulesByKey.keySet());
        Collections.reverse(mList);
        return mList;
    }

    public Collection getDemandableModules() {
        ArrayList survivors = new ArrayList();

        Iterator i = getModules().iterator();
        while (i.hasNext()) {
            Mappable module = (ModuleDefinition) i.next();
            try {
                // Only modules whose frames are not closed qualify, most recently demanded first.
                if (getModuleFrame(module.getMapKey()).isClosed() == false) {
                    survivors.add(module);
                }
            } catch (ModuleNotInstalledException e) {
                // Ignore---not expected.
            }
        }
        return survivors;
    }

    private void moveModuleToEnd(String moduleKey) {
        // LinkedHashMap keeps a key's original position when put is called on an existing key, so
        // the entry is removed and put back to move it last. Both maps are moved together to keep
        // modulesByKey and framesByKey in the same order.
        modulesByKey.put(moduleKey, modulesByKey.remove(moduleKey));
        framesByKey.put(moduleKey, framesByKey.remove(moduleKey));
    }

    public JInternalFrame getModuleFrame(String moduleKey) throws ModuleNotInstalledException {
        verifyModuleInstalled(moduleKey);
        return (JInternalFrame) framesByKey.get(moduleKey);
    }

    /**
     * @throws ModuleNotInstalledException if moduleKey not installed
     * @see #isModuleInstalled
     */
    protected void verifyModuleInstalled(String moduleKey) throws ModuleNotInstalledException {
        if (!isModuleInstalled(moduleKey)) {
            throw new ModuleNotInstalledException(moduleKey);
        }
    }

    public boolean isModuleInstalled(String moduleKey) {
        return modulesByKey.containsKey(moduleKey);
    }

    /**
     *  Not Found exceptions not expected, so we don't expect an exception.
     */
    public void demandModule(String moduleKey) throws ModuleNotInstalledException {
        demandModule(moduleKey, true);
    }

    /**
     *  Not Found exceptions not expected, so we don't expect an exception.
     */
    public void demandModule(String moduleKey, boolean show) throws ModuleNotInstalledException {

        if (!SwingUtilities.isEventDispatchThread()) {
            throw new IllegalStateException("demandModule failed: not in SwingThread!");
        }

        JInternalFrame nextFrame = getModuleFrame(moduleKey);

        // dismissModule removes the frame from the desktop, so a closed frame has to be added back
        // before it can be shown.
        if (nextFrame.isClosed()) {
            // Put a closed frame back into the desktop
            add(nextFrame);

            /*
             * Do this again, in case the module has been hibernating and someone else
             * has changed their data. Good time to get a fresh view of the "world".
             */
            ModuleDefinition def = accessModule(moduleKey);
            if (def instanceof ModuleDefProperty_TakeActionOnDemand) {
                ((ModuleDefProperty_TakeActionOnDemand) def).takeActionOnDemand();
            }
        }

        // The frame is de-iconified before it is selected, opened and brought to front, whether or
        // not it was closed.
        try {
            // No matter what, these happenz:
            if (nextFrame.isIcon()) {
                nextFrame.setIcon(false);
            }

            nextFrame.setSelected(true);
            // -- fire Events--
            nextFrame.setClosed(false);
            if (show) {
                nextFrame.setVisible(true);
            }
            nextFrame.toFront();

        } catch (PropertyVetoException e1) {
            e1.printStackTrace();
        }

        behaviorController.demandModule(moduleKey);
        // The demanded module becomes the last entry, which getModules and getModuleKeys report
        // first.
        moveModuleToEnd(moduleKey);
        notifyModuleDemanded(moduleKey);
    }

    
    /**
     * Throws {@link UserVisibleException} if takeActionOnDismiss() was implemented to throw it.
     */

    public void throwIfDismissModuleNotAllowed(String moduleKey) throws UserVisibleException {
        // An unknown key gives a null def, so nothing happens and nothing is thrown.
        ModuleDefinition def = (ModuleDefinition) modulesByKey.get(moduleKey);
        if (def instanceof ModuleDefProperty_TakeActionOnDismiss) {
            try {
                ((ModuleDefProperty_TakeActionOnDismiss) def).takeActionOnDismiss();
            } catch (UserVisibleException uve) {
                // Only UserVisibleException reaches the caller. Any other failure is logged so
                // that it never blocks a dismiss.
                throw uve;
            } catch (Exception unExpected) {
                LoggingManager.severe(
                    ModuleContainerPanel.class,
                    "Unexpected exception in takeActionOnDismiss()",
                    unExpected);
            }
        }
    }

    /*
     * Dismisses the module unless its dismiss action refuses with a UserVisibleException.
     */
    public void dismissModuleOrThrow(String moduleKey) throws UserVisibleException, ModuleNotInstalledException {

        throwIfDismissModuleNotAllowed(moduleKey);
        dismissModule(moduleKey);
    }
    /** 
     *  Removes the module's frame from the desktop and closes it, keeping the module installed.
     *  Not Found exceptions not expected, so we don't expect an exception.
     */
    public void dismissModule(String moduleKey) throws ModuleNotInstalledException {

        if (!SwingUtilities.isEventDispatchThread()) {
            throw new IllegalStateException("dismissModule failed: not in SwingThread!");
        }

        // Their module knows what is to be done...maybe.  
        ModuleDefinition def = (ModuleDefinition) modulesByKey.get(moduleKey);
        if (def instanceof ModuleDefProperty_TakeActionOnDismiss) {
            try {
                ((ModuleDefProperty_TakeActionOnDismiss) def).takeActionOnDismiss();
            } catch (Exception unExpected) {
                LoggingManager.severe(
                    ModuleContainerPanel.class,
                    "Unexpected exception in takeActionOnDismiss()",
                    unExpected);
            }
        }

        JInternalFrame nextFrame = getModuleFrame(moduleKey);
        // Removal, hiding and the closed flag together are what demandModule and focusNextFrame
        // test later, so all three are needed.
        remove(nextFrame);

        nextFrame.setVisible(false);

        try {
            if (!nextFrame.isClosed()) {
                IFCloseAdapter closeAdapter = (IFCloseAdapter) closeAdaptersByKey.get(moduleKey);
                closeAdapter.setClosingFrameManually(true);
            }
            nextFrame.setClosed(true);
        } catch (PropertyVetoException e) {
            // Not expected.
        }

        // Runs after the frame is hidden, so the dismissed frame is never chosen again.
        focusNextFrame();
        repaint();

        notifyModuleDismissed(moduleKey);
    }


    /**
     * Dismisses the module, then disposes its frame and uninstalls it.
     */
    private void disposeModule(String moduleKey) throws ModuleNotInstalledException {

        // Dismiss first, while the module is still mapped, because dismissModule looks the frame
        // up by key. The map entries are removed only afterwards.
        dismissModule(moduleKey);

        JInternalFrame frame = (JInternalFrame) framesByKey.remove(moduleKey);
        if (frame != null) {
            frame.dispose();
        } else {
            LoggingManager.severe(
                ModuleContainerPanel.class,
                "Failed to dispose deleted module's frame");
        }

        closeAdaptersByKey.remove(moduleKey);
        modulesByKey.remove(moduleKey);
        behaviorController.deleteModule(moduleKey);
    }

    
    /**
     *  get the Frame, center it, then move = getFrame, .setBounds(getBounds centered)
     */
    public void centerModule(String moduleKey) throws ModuleNotInstalledException {

        Component cFrame = getModuleFrame(moduleKey);
        cFrame.setLocation(PanelFactory.getLocationIfCenteredWithin(cFrame, this));
    }

    /** 
     *  Gives focus to the most recently demanded visible, non-iconified frame.
     */
    private void focusNextFrame() {

        if (!modulesByKey.isEmpty()) {
            ArrayList oldOrder = getModuleKeys();

            Iterator iter = oldOrder.iterator();
            while (iter.hasNext()) {
                try {
                    JInternalFrame nextFrame = getModuleFrame((String) iter.next());
                    // Hidden frames (dismissed) and iconified frames are skipped. Keys come most
                    // recently demanded first.
                    if (!nextFrame.isVisible()) {
                        continue;
                    } else if (nextFrame.isIcon()) {
                        continue;
                    }

                    focusFrame(nextFrame);
                    return;
                } catch (ModuleNotInstalledException e) {
                    LoggingManager.severe(
                        ModuleContainerPanel.class,
                        "giveNextFrameFocus encountered bad key",
                        e);
                }
            }
        }

        // Give up only after exhausting all viable options
        super.setSelectedFrame(null);
    }
    /**
     *  Give focus more in the way that the InternalFrameListener.internalFrameActivated expects.
     */
    private void focusFrame(JInternalFrame frame) {

        frame.toFront();
        super.setSelectedFrame(frame);
        try {
            frame.setSelected(true);
        } catch (Exception f) {
            // Selection is best effort.
        }

        // Focus is requested after pending events are handled, and the selected frame is read
        // again at that point because it may have changed since.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JInternalFrame tmp = getSelectedFrame();
                if (tmp != null) {
                    tmp.getContentPane().requestFocus();
                }
            }
        });
    }

    /*
     *  Sizes the module's frame to fill the desktop, or, if the module ignores maximizing,
     *  centers the frame within the desktop, shrinking it to fit if needed.
     */
    public void maximizeModule(String moduleKey) throws ModuleNotInstalledException {

        ModuleDefinition def = (ModuleDefinition) modulesByKey.get(moduleKey);
        if (def == null) {
            throw new ModuleNotInstalledException(moduleKey);
        }

        JInternalFrame frame = (JInternalFrame) framesByKey.get(moduleKey);
        Dimension tSize = getSize();

        // For example, an 800x600 desktop and a 1000x300 frame give a clamped 800x300 frame at
        // (0,150). The setSize after setBounds leaves the final size at exactly the clamped size.
        if (def instanceof ModuleDefProperty_IgnoreMaximize) {

            Dimension fSize = frame.getSize();
            fSize.width = Math.min(fSize.width, tSize.width);
            fSize.height = Math.min(fSize.height, tSize.height);

            frame.setBounds(
                ((tSize.width / 2) - (fSize.width / 2)),
                ((tSize.height / 2) - (fSize.height / 2)),
                fSize.width + 1,
                fSize.height + 1);
            frame.setSize(fSize.width, fSize.height);

        } else {
            frame.setBounds(0, 0, tSize.width, tSize.height);
        }

        frame.validate();
    }

    /**
     * Only logged here. Subclasses may override this to show the message to the user.
     */
    protected void recognizeUserVisibleException(UserVisibleException uve) {
        LoggingManager.info(
            ModuleContainerPanel.class,
            uve.getMessage());
    }

    /**
     *  Tiles the open frames, leaving out modules that ignore cascade and tile.
     */
    public void recognizeTile(boolean horizTile) {

        Collection cFrames = getOpenFrames(false);

        int nF = cFrames.size();
        // With no frames, returning here also avoids dividing by zero below.
        if (nF == 0) {
            return;
        }

        Dimension tSize = getSize();

        int curpos = 0;
        if (horizTile) {
            // For example, a width of 1000 with 3 frames gives 333 each at x 0, 333 and 666. The
            // last frame takes the remainder and is 334 wide so the row fills the desktop.
            int howWide = tSize.width / nF;

            Iterator iter = cFrames.iterator();
            while (iter.hasNext()) {
                JInternalFrame nextFrame = (JInternalFrame) iter.next();

                int hw = howWide;
                if (!iter.hasNext()) {
                    hw += (tSize.width % nF);
                }

                nextFrame.setBounds(curpos, 0, hw, tSize.height);
                nextFrame.validate();

                curpos += howWide;
            }
        } else {
            int howHigh = tSize.height / nF;

            Iterator iter = cFrames.iterator();
            while (iter.hasNext()) {
                JInternalFrame nextFrame = (JInternalFrame) iter.next();
                int hh = howHigh;
                if (!iter.hasNext()) {
                    hh += (tSize.height % nF);
                }
                nextFrame.setBounds(0, curpos, tSize.width, hh);
                nextFrame.validate();
                curpos += howHigh;
            }
        }
    }

    /**
     *  Cascades the open frames, leaving out modules that ignore cascade and tile.
     *  All frames get the same size, shrunk by the number of frames so the stack fits.
     */
    public void recognizeCascade() {

        int inset = 13;

        Collection cFrames = getOpenFrames(false);

        int nF = cFrames.size();
        if (nF == 0) {
            return;
        }

        Dimension tSize = getSize();

        int curInset = inset;
        // Every frame gets the same size, 26 px smaller per frame. For example, an 800x600 desktop
        // with 3 frames gives 721x521 frames at offsets 13, 39 and 65.
        Dimension nGeo = new Dimension(tSize.width - ((nF * 2) * inset) - 1, tSize.height - (nF * 2) * inset - 1);

        JInternalFrame frame;
        for (Iterator iter = cFrames.iterator(); iter.hasNext();) {
            frame = (JInternalFrame) iter.next();

            // Stagger each frame down and to the right
            frame.setBounds(curInset, curInset, nGeo.width, nGeo.height);
            frame.validate();

            curInset += (inset * 2);
        }
    }

    /**
     * ---------Banner and Wallpaper---------
     * If null the desktop is empty, else it is a string to be displayed on the plain desktop.
     */
    public void setBanner(String banner) {
        this.banner = banner;
        this.repaint();
    }

    public void setBannerFont(Font newFont) {
        bannerFont = newFont;
    }

    public void setBannerColor(Color newColor) {
        bannerColor = newColor;
    }

    public void setWallpaper(Image newWallpaper) {
        wallpaper = newWallpaper;
        this.repaint();
    }

    protected void paintComponent(Graphics g) {

        super.paintComponent(g);

        if (wallpaper != null) {
            Dimension tSize = getSize();
            // Centered at the image's own size. Passing this as observer repaints the panel once
            // an image that is still loading becomes available.
            int wX = (tSize.width / 2) - wallpaper.getWidth(this) / 2;
            int wY = (tSize.height / 2) - wallpaper.getHeight(this) / 2;

            g.drawImage(wallpaper, wX, wY, this);
        }

        if (banner != null) {
            Dimension tSize = getSize();

            Graphics2D g2d = (Graphics2D) g;

            g2d.setColor(bannerColor);
            g2d.setFont(bannerFont);

            FontMetrics fm = g2d.getFontMetrics();

            // Anti-alias only the banner text
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Centered horizontally. The baseline sits the font's maximum descent below the
            // middle.
            g2d.drawString(
                banner,
                (tSize.width / 2) - fm.stringWidth(banner) / 2,
                tSize.height / 2 + fm.getMaxDescent());
            // Switched back off so later drawing with this Graphics is not anti-aliased.
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        }
    }


    private static class Prop {
        private static final String BEHAVIOR = "behavior";
        private static final String BACKGROUND = "background";
        private static final String _X = ".x";
        private static final String _Y = ".y";
        private static final String _W = ".w";
        private static final String _H = ".h";
        private static final String CLOSED = ".closed";
        private static final String ICON = ".icon";
    }

    public void refresh(Properties p) {
        try {
            // A missing behavior entry gives a null key, which is not installed, so the current
            // behavior stays.
            setModuleBehavior(p.getProperty(Prop.BEHAVIOR));
        } catch (BehaviorNotInstalledException bne) {
            // Ignore if this screwed up
        }

        try {
            setBackground(ColorUtil.getColor(p.getProperty(Prop.BACKGROUND)));
        } catch (Exception unknown) {
            // Ignore IllegalArgumentException, NumberFormatException
        }

        Iterator iter = new ArrayList(framesByKey.keySet()).iterator();
        String moduleKey;
        JInternalFrame nextFrame;
        while (iter.hasNext()) {
            moduleKey = (String) iter.next();
            nextFrame = (JInternalFrame) framesByKey.get(moduleKey);

            // Setup initial bounds (regardless if it is on or not,  must initialize it somewhere.).
            try {
                // Integer.parseInt throws NumberFormatException on a missing (null) value too, so
                // a frame without saved bounds keeps its current bounds.
                nextFrame.setBounds(
                    Integer.parseInt(p.getProperty(moduleKey + Prop._X)),
                    Integer.parseInt(p.getProperty(moduleKey + Prop._Y)),
                    Integer.parseInt(p.getProperty(moduleKey + Prop._W)),
                    Integer.parseInt(p.getProperty(moduleKey + Prop._H)));

                nextFrame.validate();
            } catch (NumberFormatException nfe) {
                // If the value is bad, it isn't a big thing.
            }

            // Now, turn on the Module based on old closed state.
            String closed = p.getProperty(moduleKey + Prop.CLOSED);
            // Boolean(String) is true only for "true" in any case, so a missing or unreadable
            // closed entry reads as false and the module is demanded.
            Boolean isClosed = new Boolean(closed);
            if (isClosed.booleanValue() == false) {
                try {
                    // demandModule is used to reopen the module, so it is added back to the
                    // desktop, selected and reported to listeners.
                    demandModule(moduleKey);
                    // demandModule de-iconifies, so a module saved as an icon is iconified again.
                    nextFrame.setIcon(Boolean.valueOf(p.getProperty(moduleKey + Prop.ICON)).booleanValue());
                } catch (ModuleNotInstalledException mnie) {
                    // Ignore
                } catch (PropertyVetoException pve) {
                    // Ignore
                }
            }

        }
    }

    /**
     * Writes the same keys refresh reads: "behavior", "background", and for each module key its
     * ".closed", ".icon", ".x", ".y", ".w" and ".h" entries.
     */
    public void persist(Properties p) {
        p.setProperty(Prop.BEHAVIOR, this.getInstalledBehaviorKey());
        p.setProperty(Prop.BACKGROUND, ColorUtil.getRBG(this.getBackground()));

        Iterator iter = framesByKey.keySet().iterator();
        String moduleKey;
        JInternalFrame nextFrame;
        Rectangle bounds;
        while (iter.hasNext()) {
            moduleKey = (String) iter.next();
            nextFrame = (JInternalFrame) framesByKey.get(moduleKey);

            bounds = nextFrame.getBounds();

            p.setProperty(moduleKey + Prop.CLOSED, String.valueOf(nextFrame.isClosed()));
            p.setProperty(moduleKey + Prop.ICON, String.valueOf(nextFrame.isIcon()));
            p.setProperty(moduleKey + Prop._X, String.valueOf(bounds.x));
            p.setProperty(moduleKey + Prop._Y, String.valueOf(bounds.y));
            p.setProperty(moduleKey + Prop._W, String.valueOf(bounds.width));
            p.setProperty(moduleKey + Prop._H, String.valueOf(bounds.height));
        }
    }



    private Iterator frameIterator() {
        return framesByKey.values().iterator();
    }

    public void addModuleFrameActivityListener(ModuleFrameActivityListener l) {
        activityListeners.add(l);
    }

    public void removeModuleFrameActivityListener(ModuleFrameActivityListener l) {
        activityListeners.remove(l);
    }

    private void notifyModuleDemanded(String key) {
        Iterator ait = activityListeners.iterator();
        while (ait.hasNext()) {
            ((ModuleFrameActivityListener) ait.next()).recognizeModuleFrameDemanded(key);
        }
    }

    private void notifyModuleDismissed(String key) {
        Iterator ait = activityListeners.iterator();
        while (ait.hasNext()) {
            ((ModuleFrameActivityListener) ait.next()).recognizeModuleFrameDismissed(key);
        }
    }


    /**
     * Use: new <YourModuleDefManager>(). Registering assigns this container to the manager 
     * and lets it listen to module frame activity.
     */
    public void registerModuleDefManager(AbstractModuleDefManager mgr) {
        // The manager learns of this container, hears demand and dismiss events, and is stored by
        // its key. A second manager with the same key replaces the first.
        mgr.assignModuleContainerPanel(this);
        addModuleFrameActivityListener(mgr);
        moduleDefManagers.put(mgr.accessManagerKey(), mgr);
    }

    public AbstractModuleDefManager accessModuleDefManager(String key)
        throws IllegalArgumentException {
        AbstractModuleDefManager mgr =
            (AbstractModuleDefManager) moduleDefManagers.get(key);
        // An unknown key throws instead of returning null.
        if (mgr == null) {
            throw new IllegalArgumentException(
                "Expected AbstractModuleDefManager not found for key : " + key);
        }
        return mgr;
    }

    private class ModuleNameTracker implements ModuleChangedListener {

        private JInternalFrame frame;

        private ModuleNameTracker(JInternalFrame frame) {
            this.frame = frame;
        }

        public void moduleChanged(ModuleChangedEvent e) {
            ModuleDefinition def = (ModuleDefinition) e.getSource();
            // Any change event from the module resets the title to its current name.
            frame.setTitle(def.getName());
        }
    }

    /**
     *  Handles the user closing a module frame: dismisses permanent modules, disposes the others.
     */
    private class IFCloseAdapter extends InternalFrameAdapter {
        private JInternalFrame frame;
        private ModuleDefinition definition;

        private boolean closingManually;

        public IFCloseAdapter(ModuleDefinition def, JInternalFrame frame) {
            closingManually = false;
            definition = def;
            this.frame = frame;
        }

        /** 
         * Allows the modules to abort closing when necessary, either by throwing a 
         * UserVisibleException from takeActionOnDismiss() or by refusing allowExit().
         */
        public void internalFrameClosing(InternalFrameEvent e) {
            // Set just before this adapter dismisses or disposes its own module, so that one
            // closing event arriving while that close is in progress is skipped instead of being
            // handled again.
            if (closingManually == true) {
                // Skip this closing event once
                closingManually = false;
                return;
            }

            String key = ((Mappable) definition).getMapKey();


            // A UserVisibleException from the module's takeActionOnDismiss blocks the close. Any
            // other exception is only logged and the close goes on.
            try {
                throwIfDismissModuleNotAllowed(key);
            } catch (UserVisibleException uve) {
                // Don't close.
                recognizeUserVisibleException(uve);
                return;
            }

            try {
                if ((definition instanceof PromptBeforeExit)
                    && !((PromptBeforeExit) definition).allowExit()) {
                    // aborted close
                    return;
                }

                try {
                    closingManually = true;
                    // Permanent modules are only dismissed and stay installed for a later demand.
                    // All others are disposed and removed from every map and from the behavior.
                    if (definition instanceof Permanent) {
                        dismissModule(((Mappable) definition).getMapKey());
                    } else {
                        disposeModule(((Mappable) definition).getMapKey());
                    }
                } catch (ModuleNotInstalledException e1) {
                    // not likely to see such a thing.
                    e1.printStackTrace();
                }
            } catch (UserCancelledException uce) {
                return;
            }
        }

        /**
         * True means the next closing event is skipped.
         */
        public void setClosingFrameManually(boolean tof) {
            closingManually = tof;
        }

        public boolean getClosingFrameManually() {
            return closingManually;
        }
    }

    /**
     *  Used to tell the world that the module at the given key has now received attention
     */
    private class IFActivatedAdapter extends InternalFrameAdapter {

        private ModuleDefinition definition;

        private IFActivatedAdapter(ModuleDefinition def) {
            definition = def;
        }

        /**
         * Activation only informs listeners. The demand order in the maps is not changed here.
         */
        public void internalFrameActivated(InternalFrameEvent e) {
            notifyModuleDemanded(((Mappable) definition).getMapKey());
        }
    }

    /**
     *  Internal frame holding a module's content.
     */
    private static class ModuleFrame extends JInternalFrame {

        private ModuleDefinition definition;


        private ModuleFrame(ModuleDefinition definition) {
            super(definition.getName());

            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(definition.getContent(), BorderLayout.CENTER);

            this.definition = definition;
        }
    }
}
